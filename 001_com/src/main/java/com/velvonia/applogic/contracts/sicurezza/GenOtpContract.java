/*
 * Links a screen that shows a one-time code to a presenter asked for it through the argument-free
 * requestOtp, while setLoading2 toggles the busy state.
 */
package com.velvonia.applogic.contracts.sicurezza;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;

public interface GenOtpContract {
    interface View extends BaseView {
        void showOtp(String otp);
        void setLoading2(boolean sts);
        Context getContext();
    }

    interface Presenter {
        void requestOtp();
    }
}
