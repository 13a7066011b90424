/*
 * Declares a View and a Presenter. The View reports network and confirmation errors, messages,
 * warnings, success and loading, and shows device and activation data. The Presenter activates
 * either from a confirmation code alone or from an activation number, an activation code and a
 * confirmation code.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.location.Location;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;

public interface OkeySmartSecondDeviceActivationContract {
    interface View extends BaseView{
        Context getViewContext();
        void showNetworkError(ErrorNetwork errorNetwork);
        void showMessage(String message);
        void setLoading5(boolean loading);
        void showSuccess();
        Location getLocation();
        void showConfirmError(ErrorNetwork errorNetwork);
        void showWarning(String warning);
        void showDeviceInfo(String modelId, String deviceName);
        void showActivationInfo(String activationCode, String activationNumber, String deviceId);
        void navigateNext();
    }
    interface Presenter{
        void activate(String confirmationCode);
        /**
         * All three codes are Strings, so passing them in the wrong order compiles without error.
         */
        void activateWithCode(String activationNumber,
                              String activationCode,
                              String confirmationCode);
    }
}
