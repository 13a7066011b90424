/*
 * Declares the contract for changing Jiffy details. The listener loads the detail, submits a
 * profile payload, sends a request with a credential type, and confirms a simulated modification
 * with a credential value and a cell number. The view shows loading, the simulation and final
 * results, a fingerprint dialog, a silently generated OTP, and errors as either an ErrorNetwork or
 * a string.
 */
package com.velvonia.applogic.contracts.jiffy;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulNetwork;

public interface JiffyModificaDettaglioContracts {

    interface View extends BaseView {

        void showConfirmation();

        void handleErrorNetwork(ErrorNetwork networkError);

        void onSilentOTPGenerated(String otp);

        void showNetworkError(String errorMessage);

        void showLoading();

        void showModificationResult(ResponseAttivazioneJiffyNetwork response);

        Context getContext();

        void showError(String message);

        void showModificationSimulation(ResponseAttivazioneJiffySimulNetwork response);

        void showFingerprintAuthDialog();

    }

    interface ActionsListener extends InterfaceBusPresenter {

        void startModification();

        /**
         * Answers with a boolean directly rather than through a view callback, unlike every other
         * listener method here, all of which return void.
         */
        boolean isModificationValid();

        void loadModificationDetail(Context context);

        void submitProfileModification(Context context, ResponseCheckJiffyProfilePayload body);

        void sendModificationRequest(Context context, String credentialType);

        void confirmSimulatedModification(ResponseAttivazioneJiffySimulNetwork response, String credentialValue, String cellNumber);

    }

}
