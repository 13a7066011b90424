/*
 * Declares the contract for choosing the recipient of a Jiffy payment and paying them. The
 * listener loads, searches and selects recipients, checks a number's profile, and sends a payment
 * simulation and a payment confirmation. The view receives the recipient or merchant, the profile
 * check, balances, the account balance, and the simulation and confirmation results of both
 * person-to-person and buyer payments.
 */
package com.velvonia.applogic.contracts.jiffy;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfileNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response.ResponsePagamentoJiffyConfirmationNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.response.ResponsePagamentoJiffySimulationNetwork;

public interface JiffyDestinatarioContracts {

    interface View extends BaseView {
        void showRecipient(Contatto contatto);

        /**
         * numeroJiffyP2BAbilitato, numeroJiffyP2PAbilitato and numeroJiffyNonAbilitato each take a
         * timeSession long, and only the P2P variant also carries a Utente.
         */
        void numeroJiffyP2BAbilitato(long timeSession);

        void showMerchantRecipient(LMerchantContatto lMerchantContatto);

        void showPaymentConfirmed(ResponsePagamentoJiffyConfirmationNetwork paymentConfirmation);

        void showPaymentSimulation(ResponsePagamentoJiffySimulationNetwork paymentSimulation);

        void showError(String message);

        void showAccountBalance(ResponseGetAccountBalance response);

        void showBuyerSimulation(ResponseBuyerPaymentSimulation responseBuyerPaymentSimulation);

        void showProfileCheck(ResponseCheckJiffyProfileNetwork profileCheck);

        void showBalances(ResponseGetSaldi saldo);

        void numeroJiffyP2PAbilitato(Utente utente, long timeSession);

        void numeroJiffyNonAbilitato(long timeSession);
    }

    interface ActionsListener extends InterfaceBusPresenter {

        void selectRecipient(Context context, Contatto contatto, long saldoDisponibile);

        /**
         * The amount travels as a long in importo, ag and conto are strings, and linea is a
         * RapportiJiffy. The confirmation call takes the same fields plus otp and focus.
         */
        void submitPaymentSimulation( Context context,String note,String ag,String conto,RapportiJiffy linea,long importo);

        void submitPaymentConfirmation( Context context,String note,String ag,String conto,RapportiJiffy linea,String otp,String focus,long importo);

        void checkRecipientProfile(Context context, String number);

        void loadRecipientDetail(String telefono);

        /**
         * Unlike the simulation and confirmation calls, this one takes the amount as a String and
         * adds a currency, with the available balance as a long.
         */
        void submitP2PRequest(Context context, String name, String amount, String currency, String account, long saldoDisponibile);

        void loadRecipients(Context context);

        void searchRecipient(Context context, String search);

    }

}
