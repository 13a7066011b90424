/*
 * Sends the PIN entered in a CheckFragment to the activity's listener, with two fixed identifiers
 * and the device id. OTP input is ignored.
 */
package com.velvonia.presentation.activity.sicurezza;

import android.content.Context;

import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.CheckFragment;

class AggiornaPinCallback implements CheckFragment.CheckFragmentCallback {

    /**
     * Must be set before onPinComplete runs, or the call throws NullPointerException.
     */
    AggiornaPinActivity activity;

    @Override
    public void onPinComplete(String pin) {

        activity.actionsListener.updatePin(
                pin,
                "<APP_ID_1>",
                "<APP_ID_2>",
                AndroidUtils.getDeviceId((Context) activity));
    }

    @Override
    public void onOtpComplete(String otp) {

    }
}
