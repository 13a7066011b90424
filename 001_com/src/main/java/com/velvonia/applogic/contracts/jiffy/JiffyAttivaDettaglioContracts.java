package com.velvonia.applogic.contracts.jiffy;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulNetwork;

public interface JiffyAttivaDettaglioContracts {

    /**
     * Errors arrive in two forms: showNetworkError gets the structured ErrorNetwork, and showError
     * gets a plain message.
     */
    interface View extends BaseView {

        void showNetworkError(ErrorNetwork networkError);

        void showMessage(String message);

        void showError(String errorMessage);

        void hideProgress();

        void showProgress();

        void showActivationResult(ResponseAttivazioneJiffyNetwork response);

        Context getContext();

        void showActivationSimulation(ResponseAttivazioneJiffySimulNetwork response);
    }

    interface ActionsListener extends InterfaceBusPresenter {

        void loadActivationDetail(Context context);

        void submitProfileActivation(Context context, ResponseCheckJiffyProfilePayload payload);

        void sendActivationRequest(Context context, String cellPhone);

        /**
         * Takes the simulation response as input, so a simulation must have completed before
         * activation can be confirmed.
         */
        void confirmSimulatedActivation(ResponseAttivazioneJiffySimulNetwork response, String token, String phoneNumber);

        /**
         * Answers synchronously with a boolean and does not call back through the View.
         */
        boolean isActivationValid();

        void startActivation();

    }

}
