/*
 * Declares the view and presenter contracts of a withdrawal flow. The presenter loads an account,
 * keeps an amount as text, validates the form, and runs simulation or execution from request
 * payloads. The view shows loading, results, a confirmation, a summary, errors and messages. The
 * presenter also exposes description, account number and code strings plus confirm and reset
 * calls, so implementations keep form state between calls.
 */
package com.velvonia.applogic.contracts.atmsmart;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.createPEExecution.RequestCreatePEExecutionPayload;
import com.velvonia.model.networking.services.createPEExecution.ResponseCreatePEExecutionPayload;
import com.velvonia.model.networking.services.createPESimulation.RequestCreatePESimulationPayload;
import com.velvonia.model.networking.services.createPESimulation.ResponseCreatePESimulationNetwork;

public interface PrelievoEmergenzaContracts {

    interface View extends BaseView {
        void showLoading();
        void hideLoading();

        void showExecutionResult(ResponseCreatePEExecutionPayload response);
        /**
         * Simulation results arrive as ResponseCreatePESimulationNetwork, while execution results
         * arrive as a payload type.
         */
        void showSimulationResult(ResponseCreatePESimulationNetwork responseCreatePESimulationNetwork);
        void showConfirmation();
        void showSummary();

        void showError(ErrorNetwork error);
        void showMessage(String message);
        Context getContext();

    }

    interface ActionListener extends InterfaceBusPresenter {
        String getDescription(Context context);
        String getAccountNumber();
        void executeWithdrawal(RequestCreatePEExecutionPayload requestCreatePEExecutionPayload,
                               Context context, String description);
        void loadAccount(Context context, String accountId);
        boolean isFormValid();

        /**
         * getAmountText and setAmount form a get/set pair, so the amount is held as a String
         * inside the presenter.
         */
        String getAmountText();
        void setAmount(String newAmount);
        void simulateWithdrawal(
                RequestCreatePESimulationPayload requestCreatePESimulationPayload,
                Context context);

        /**
         * Takes description, ticket id and amount as plain strings instead of a request payload.
         */
        void createEmergencyWithdrawal(
                Context context, String description, String eTicketID, String amountGlobal);

        String getCode(Context context);
        void confirm();
        void reset();
    }
}
