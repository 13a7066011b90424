package com.velvonia.applogic.contracts.aroundme;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.networking.services.attivaDeal.ErrorAttivaDeal;
import com.velvonia.model.networking.services.attivaDeal.response.ResponseAttivaDeal;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.model.networking.services.verificaDeal.ErrorVerificaDeal;
import com.velvonia.model.networking.services.verificaDeal.response.ResponseVerificaDeal;

public interface AroundMeShowDetailsContracts {

    /**
     * Verification and activation each have a result callback and an error callback.
     * showActivationResult also covers a failed activation, so the view must check isActivated
     * rather than treat the call as success.
     */
    interface View {
        /**
         * Show success verification deal view
         *
         * @param responseVerificaDeal
         */
        void showVerificationResult(ResponseVerificaDeal responseVerificaDeal);

        /**
         * Verification failed
         *
         * @param errorVerificaDeal
         */
        void showVerificationError(ErrorVerificaDeal errorVerificaDeal);

        /**
         * Activation succeed. Can be a "done" or "failed" result
         *
         * @param responseAttivaDeal
         */
        void showActivationResult(ResponseAttivaDeal responseAttivaDeal, boolean isActivated);

        /**
         * Activation error. Something happened during the online communication
         *
         * @param error
         */
        void showActivationError(ErrorAttivaDeal error);
    }

    /**
     * verifyDeal takes the Deal, but verifyDealCode takes only the PIN string. Any deal that
     * verifyDealCode checks must therefore already be known to the implementation.
     */
    interface ActionsListener extends InterfaceBusPresenter {

        /**
         * Send request to verify if deal is active
         *
         * @param context
         * @param verifyAutomatically
         */
        void verifyDeal(Context context, Deal deal, boolean verifyAutomatically);

        /**
         * Send request form user code at verify to check if operation is correct
         *
         * @param context
         * @param enteredPin
         */
        void verifyDealCode(Context context, String enteredPin);

        /**
         * Send request to activate deal
         *
         * @param context
         * @param selectedDeal
         */
        void activateDeal(Context context, Deal selectedDeal);
    }
}
