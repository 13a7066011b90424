/*
 * Contract for generating a virtual okey from a PIN: the listener checks canGenerate and then
 * generates, and the view shows progress, the result, or a retry state.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.OTPManager;
import com.velvonia.library.mvp.BaseView;

public interface VirtualOkeyGeneratorContract {
    interface View extends BaseView {
        void showOkey();
        void showRetry5();
        void showGenerating();
        void hideGenerating();
        Context getContext();
        /**
         * The view supplies the OTPManager, so the presenter works through the instance the view
         * owns.
         */
        OTPManager getOtpManager();
    }

    interface ActionsListener {
        boolean canGenerate();
        void generateOkey(String pin);
    }
}
