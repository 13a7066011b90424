/*
 * Declares a View and a Presenter. The View reports network errors, messages, warnings, success
 * and a loading state, shows device, activation and detail data, and exposes a Context and a
 * Location. The Presenter activates either from an alias and a challenge token or from a PIN and
 * personal details.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.location.Location;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;

public interface OkeySmartActivationContract {
    interface View extends BaseView{
        Context getContext();
        void showNetworkError(ErrorNetwork errorNetwork);
        void showMessage(String message);
        void showDeviceInfo(String modelId, String deviceName);
        void showActivationInfo(String activationCode, String activationNumber, String deviceId);
        void showDetails(String serialNumber, String activationCode, String activationNumber, String deviceId);
        void setLoading4(boolean loading);
        void showSuccess();
        void showError(String s);
        Location getLocation();
        void showWarning(String warning);
        void navigateNext();
    }
    interface Presenter{
        void activate(String aliasOkeyConRapporto, String challengeToken);
        /**
         * Takes five Strings in a row, so swapping any two arguments still compiles and the
         * compiler cannot catch the mistake.
         */
        void activateWithDetails(String pin,
                                 String dataNascita,
                                 String comuneNascita,
                                 String cognome,
                                 String nome);
    }
}
