/*
 * Declares the contract of the payment outcome screen. The listener sends a payment to a contact
 * and confirms a payment simulation, both taking the amount as a long. The view shows messages,
 * errors, a favourite-setting result and a cancel result.
 */
package com.velvonia.applogic.contracts.jiffy;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.ResponseAnnullaPagamentoJiffyNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.response.ResponsePagamentoJiffySimulationNetwork;
import com.velvonia.model.networking.services.setPreferitiJiffy.ResponseSetPreferitiJiffyNetwork;

public interface JiffyPagamentoEsitoContracts {

    interface View extends BaseView {

        void showError(String message);

        void showMessage(String message);

        void showFavoriteResult(ResponseSetPreferitiJiffyNetwork responseSetPreferitiJiffyNetwork);

        void showCancelResult(ResponseAnnullaPagamentoJiffyNetwork responseAnnullaPagamentoJiffyNetwork);
    }

    interface ActionsListener extends InterfaceBusPresenter {

        void sendPaymentToContact(Context context, Contatto contact, long amount);

        /**
         * Takes the whole simulation response together with the focus password and the long
         * amount.
         */
        void confirmPaymentSimulation(Context context, ResponsePagamentoJiffySimulationNetwork paymentSimulation, String focusPassword, long amount);

    }

}
