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

        /**
         * Opens the fingerprint dialog, whose challenge confirms the activation.
         */
        void hideProgress23();

        void showProgress();

        void showActivationResult(ResponseAttivazioneJiffyNetwork response);

        Context getContext();

        void showActivationSimulation(ResponseAttivazioneJiffySimulNetwork response);
    }

    interface ActionsListener extends InterfaceBusPresenter {

        void loadActivationDetail(Context context);

        void sendActivationRequest(Context context, ResponseCheckJiffyProfilePayload payload);

        /**
         * The PIN gives the OTP of the O-Key smart, handed to the View by showMessage.
         */
        void submitPin(Context context, String pin);

        /**
         * Takes the simulation response as input, so a simulation must have completed before
         * activation can be confirmed.
         */
        void confirmSimulatedActivation(ResponseAttivazioneJiffySimulNetwork response, String otp, String authMode);

        /**
         * Answers synchronously, without the View: whether the device holds an O-Key smart, whose
         * PIN gives the OTP.
         */
        boolean isActivationValid();

        /**
         * Called when the screen goes: closes the O-Key store it opened.
         */
        void startActivation();

    }

}
