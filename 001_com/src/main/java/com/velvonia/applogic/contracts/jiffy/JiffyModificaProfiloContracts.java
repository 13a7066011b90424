/*
 * Declares the contract for editing the Jiffy profile and its cell number. The listener loads the
 * profile and submits an update with the profile payload, a user and an id. It also saves a cell
 * number through a submit call, a simulate call and a confirm call, and the view answers the
 * latter two with their own response types. The view also shows loading, a confirmation and a
 * silently generated OTP. Errors arrive as a string, a network ErrorNetwork or a validation
 * ErrorNetwork.
 */
package com.velvonia.applogic.contracts.jiffy;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareConfirmation.ResponseSaveNumeroCellulareConfirmationNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareSimulation.ResponseSaveNumeroCellulareSimulationNetwork;

public interface JiffyModificaProfiloContracts {

    interface View extends BaseView {

        void showCellNumberSimulation(ResponseSaveNumeroCellulareSimulationNetwork response);

        void showCellNumberConfirmed(ResponseSaveNumeroCellulareConfirmationNetwork response);

        void showError(String error);

        void showLoading();

        void hideLoading();

        void showUpdateResult(ResponseAttivazioneJiffyNetwork responseActivation);

        void showConfirmation();

        Context getContext();

        void showNetworkError(ErrorNetwork networkError);

        /**
         * Takes the same ErrorNetwork type as showNetworkError, so the caller chooses the method
         * that matches the kind of failure.
         */
        void showValidationError(ErrorNetwork networkError);

        void onSilentOTPGenerated(String otp);
    }

    interface ActionsListener extends InterfaceBusPresenter {

        boolean isProfileValid();

        void loadProfile();

        void submitCellNumber(Context context, String cellNumber);

        void submitProfileUpdate(Context context, ResponseCheckJiffyProfilePayload profileMobile, String user, String id);

        void simulateCellNumberUpdate(Context context, String cellNumber);

        void confirmCellNumberUpdate(Context context, String cellNumber);

    }

}
