/*
 * Declares the contract for saving a cell number and loading the address book. The listener offers
 * a simulate call and a confirm call for a cell number, and the view answers them with
 * showCellNumberSimulation and showCellNumberConfirmed. Each has its own response type.
 */
package com.velvonia.applogic.contracts.jiffy;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareConfirmation.ResponseSaveNumeroCellulareConfirmationNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareSimulation.ResponseSaveNumeroCellulareSimulationNetwork;

public interface JiffyAttivaDatiContracts {

    interface View extends BaseView {

        void showCellNumberSimulation(ResponseSaveNumeroCellulareSimulationNetwork response);

        void showCellNumberConfirmed(ResponseSaveNumeroCellulareConfirmationNetwork response);

        void showError(String message);

        void showMessage(String message);

        void showProgress();

        /**
         * Lets the listener ask the view for a Context, although every listener method here also
         * takes one as a parameter.
         */
        Context getContext();
    }

    interface ActionsListener extends InterfaceBusPresenter {

        void loadAddressBook(Context context, RequestGetRubricaNetwork body);

        void simulateCellNumberSave(Context context, String cellNumber);

        void confirmCellNumberSave(Context context, String cellNumber);
    }

}
