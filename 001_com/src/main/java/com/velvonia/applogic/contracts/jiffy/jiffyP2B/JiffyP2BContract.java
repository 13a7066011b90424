/*
 * Defines the presenter and view for a payment flow. The presenter simulates a payment, looks up
 * contact details by shop identifier and sends a payment to a contact, and the view receives each
 * outcome. Both contact outcome callbacks carry a long time value, and sendPaymentToContact also
 * takes one.
 */
package com.velvonia.applogic.contracts.jiffy.jiffyP2B;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.request.RequestBuyerPaymentSimulationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulation;

public interface JiffyP2BContract {

    interface ActionsListener extends InterfaceBusPresenter {

        void simulatePayment(Context context, RequestBuyerPaymentSimulationPayload requestBuyerPaymentSimulationPayload);

        /**
         * Takes a shop identifier; a merchant found this way reaches the view as an
         * LMerchantContatto.
         */
        void fetchContactDetails(Context context, String shopId);

        void sendPaymentToContact(Context context, Contatto contact, long sessionTime);
    }

    interface View extends BaseView{

        /**
         * The request's time session is passed alongside the profile, not read from it.
         */
        void onP2PContactFound(Utente recipientProfile, long requestTimestamp);

        void showSimulationResult(ResponseBuyerPaymentSimulation responseBuyerPaymentSimulation);

        void showErrorMessage(String errorResponse);

        /**
         * Exposes a Context, which every presenter method here also takes as its first argument.
         */
        Context getContext();

        void noJiffyContactFound(long timeSession);

        /**
         * Carries a merchant contact type, unlike onP2PContactFound, which carries a user profile.
         */
        void onMerchantFound(LMerchantContatto contatto);
    }
}
