/*
 * Declares the contract for the Jiffy profile. The listener loads the profile, validates it by
 * field name, saves the profile payload with password and codFiscale strings, and reports
 * completeness as a boolean. The view shows loading, the activation result, a confirmation, a
 * silent OTP, messages, and validation or network errors.
 */
package com.velvonia.applogic.contracts.jiffy;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;

public interface JiffyProfiloContracts {

    interface View extends BaseView {

        void showActivationResult(ResponseAttivazioneJiffyNetwork responseActivation);

        void onSilentOTPGenerated(String otp);

        void showLoading();

        void hideLoading();

        void showConfirmation();

        void showValidationError(ErrorNetwork error);

        Context getContext();

        void showNetworkError(ErrorNetwork networkError);

        void showMessage(String messaggio);
    }

    interface ActionsListener extends InterfaceBusPresenter {

        /**
         * This is the only listener call here that returns a value, and every other one returns
         * void.
         */
        boolean isProfileComplete();

        void loadProfile();

        void saveProfile(ResponseCheckJiffyProfilePayload profileMobile, String password, String codFiscale);

        void validateProfile(String fieldName);

    }

}
