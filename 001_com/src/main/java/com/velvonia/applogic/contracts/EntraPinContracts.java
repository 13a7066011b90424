/*
 * Declares the View and Presenter of a PIN and OTP entry screen. The Presenter starts the session,
 * says whether an OTP or a PIN is required, and sends RequestCheckPin, RequestCheckOtp and
 * RequestAttivaRicordami objects. The View is driven for loading, keyboard, errors, titles and
 * navigation. It also answers the presenter's questions about permission, Context, Location and
 * network availability.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.attivaRicordami.RequestAttivaRicordami;
import com.velvonia.model.networking.services.checkotp.RequestCheckOtp;
import com.velvonia.model.networking.services.checkpin.RequestCheckPin;

public interface EntraPinContracts {
    interface View extends BaseView {
        void requestFocus();

        void showLoading();

        void hideLoading();

        void clearPin();

        void onOtpComplete(String otp);

        boolean hasPermission();

        Context getContext();

        Location getLocation();

        void showPinError(String arg);

        void showNetworkError(ErrorNetwork errorNetwork);

        void showKeyboard();

        void hideKeyboard();

        boolean isNetworkAvailable();

        void showTitle(String displayName);

        void showMessage(String body);

        void openUri(Uri intent);

        void onBackPressed();

        void showBirthdayCheck();

        void finishView();
    }

    interface Presenter {

        void startSession();

        boolean isOtpRequired();

        boolean isPinRequired();

        void checkPin(RequestCheckPin check);

        void checkOtp(RequestCheckOtp otp);

        /**
         * Takes the OTP as its own String beside the RequestAttivaRicordami, so the caller must
         * already hold an OTP when it calls this.
         */
        void activateReminders(RequestAttivaRicordami active, String otp);
    }
}
