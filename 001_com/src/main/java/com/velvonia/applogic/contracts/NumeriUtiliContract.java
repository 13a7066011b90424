/*
 * Declares a View and an ActionsListener. The View reports PIN and OTP errors, success, messages
 * and a loading state, and exposes a Context, a Location and a runOnUiThread hook. The
 * ActionsListener checks location permission and offers dialling, dial-or-save and sending an SMS,
 * each given a Context.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.location.Location;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;

public interface NumeriUtiliContract {
    interface View extends BaseView{
        Context getViewContext();
        void showPinError(ErrorCheckPin errorCheckPin);
        void showOtpError(ErrorCheckOtp errorCheckOtp);
        void showSuccess();
        void showLoading();
        void hideLoading();
        void showMessage(String message);
        Location getLocation();
        void runOnUiThread(Runnable action);
    }
    interface ActionsListener{
        boolean hasLocationPermission();
        void dial(Context context, String phoneNumber);
        void dialOrSave(Context context, String phoneNumber, boolean b);
        void sendSms(Context context, String filiale);
    }
}
