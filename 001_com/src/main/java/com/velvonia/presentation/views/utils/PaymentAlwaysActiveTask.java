/*
 * Calls the proximity SDK's setPaymentAlwaysActive on a background thread using the context and
 * alwaysActive fields, which must be assigned before execute(). Any exception is logged under
 * NfcUtils' tag.
 */
package com.velvonia.presentation.views.utils;

import ams.moveandpaymodule.hce.ProximityModuleInterface;

import android.content.Context;
import android.os.AsyncTask;

import com.velvonia.applogic.utils.LogUtils;

final class PaymentAlwaysActiveTask extends AsyncTask<Void, Void, Void> {

    Context context;
    boolean alwaysActive;

    @Override
    protected Void doInBackground(Void... params) {
        LogUtils.logInfo(NfcUtils.LOG_TAG, "doInBackground");

        try {
            ProximityModuleInterface.getInstance().setPaymentAlwaysActive(alwaysActive, context);
        } catch (Exception e) {
            LogUtils.logInfoWithError(NfcUtils.LOG_TAG, "Error during setPaymentAlwaysActive", e);
        }

        return null;
    }
}
