/*
 * Declares the view and presenter sides of a screen that loads info for an id and starts a
 * transaction. The presenter gets a Context and string inputs. The view shows progress, simulation
 * or execution info, errors, messages, and confirm or fingerprint dialogs.
 */
package com.velvonia.applogic.contracts.atmsmart;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMExecutionPayload;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMSimulationPayload;

public interface AtmSmartContracts {

    interface View extends BaseView {
        void showProgress();
        void hideProgress();

        void showSimulationInfo(ResponseGetInfoATMSimulationPayload response);
        void showExecutionInfo(ResponseGetInfoATMExecutionPayload response);
        void showError(ErrorNetwork error);
        void showMessage(String message);

        void showConfirmDialog();

        void showFingerprintDialog();

        Context getContext();
    }

    interface ActionListener extends InterfaceBusPresenter {
        void loadInfo(Context context, String atmSmartId);
        /**
         * Importo, iban and causale all arrive as unparsed strings; isAmountValid and checkInputs
         * offer separate boolean checks on input.
         */
        void startTransaction(Context context, String importo, String iban, String causale);
        boolean checkInputs();
        void submit();
        boolean isAmountValid(String value);
    }
}
