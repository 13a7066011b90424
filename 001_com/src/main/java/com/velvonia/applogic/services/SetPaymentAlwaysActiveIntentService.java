/*
 * Applies one setPaymentAlwaysActive value to the proximity payment module on the IntentService
 * worker thread. Callers use start(), which puts the flag into the intent. onHandleIntent reads
 * the flag back and passes it to the module, with this service as the context.
 */
package com.velvonia.applogic.services;

import ams.moveandpaymodule.hce.ProximityModuleInterface;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.velvonia.applogic.utils.LogUtils;

/**
 * Will perform a parametrized setPaymentAlwaysActive
 */

public class SetPaymentAlwaysActiveIntentService extends IntentService {

    public SetPaymentAlwaysActiveIntentService() {
        super("SetPaymentAlwaysActiveIntentService");
    }

    /**
     * Queues a request. Repeated calls are handled one after another on the worker thread, each
     * with its own flag.
     */
    public static void start(Context context, boolean openAppToPay) {
        Intent intent = new Intent(context, SetPaymentAlwaysActiveIntentService.class);
        intent.putExtra("OPEN_APP_TO_PAY_KEY", openAppToPay);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.logInfo("SetPaymentAlwaysActiveIntentService", "onHandleIntent");

        if( intent != null ) {
            try {
                // A missing extra falls back to true.
                boolean shouldOpenAppToPay = intent.getBooleanExtra("OPEN_APP_TO_PAY_KEY", true);
                ProximityModuleInterface.getInstance().setPaymentAlwaysActive(shouldOpenAppToPay, this);
            }
            catch (Exception e) {
                LogUtils.logInfoWithError("SetPaymentAlwaysActiveIntentService", "Error during setPaymentAlwaysActive", e);
            }
        }
    }

}
