/*
 * Pairs a View that shows progress, fingerprint authentication, OTP input, clearing and resend
 * with a Presenter that sends the OTP and reports whether it is valid.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;

public interface GeneraOTPContract {
    interface View extends BaseView {
        void showProgress();

        void showFingerprintAuth();

        Context getViewContext();

        void showOtpInput();

        void clearOtp();

        void onResendOtp();
    }

    interface Presenter {
        void sendOtp();

        boolean isOtpValid();
    }
}
