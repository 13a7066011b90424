/*
 * Declares the contract for a virtual card screen. ActionsListener has a simulation call and a
 * create call, loads the virtual card list, the status of a virtual card and the card blocks, and
 * looks a card up by code. View pairs each of these five services with a result callback and an
 * error callback. canCreateVirtualCard and isLoading answer synchronously, and onStart takes no
 * arguments.
 */
package com.velvonia.applogic.contracts.carte;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.createcartavirtuale.ErrorCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.ErrorCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.createcartavirtuale.response.ResponseCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.response.ResponseCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.getcardlistvirtuali.ErrorGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.RequestGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.response.ResponseGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardstatusvirtuali.ErrorGetCardStatusVirtuali;
import com.velvonia.model.networking.services.getcardstatusvirtuali.request.RequestGetCardStatusVirtuali;
import com.velvonia.model.networking.services.getcardstatusvirtuali.response.ResponseGetCardStatusVirtuali;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;

public interface CreaCartaVirtualeContracts
{
    interface View extends BaseView
    {
        @UiThread
        void showLoading();

        @UiThread
        void showCreateError(ErrorCreateCartaVirtuale error);

        @UiThread
        void showCreateSimulationError(ErrorCreateCartaVirtualeSimulation error);

        /**
         * The virtual card list and the virtual card status have separate error types, so each
         * failure gets its own callback.
         */
        @UiThread
        void showVirtualCardsError(ErrorGetCardListVirtuali error);

        @UiThread
        void showVirtualStatusError(ErrorGetCardStatusVirtuali error);

        @UiThread
        void showCardBlocksError(ErrorGetListCardBlock error);

        @UiThread
        void showCreateResult(ResponseCreateCartaVirtuale response);

        @UiThread
        void showCreateSimulation(ResponseCreateCartaVirtualeSimulation response);

        @UiThread
        void showVirtualCards(ResponseGetCardListVirtuali response);

        @UiThread
        void showVirtualStatus(ResponseGetCardStatusVirtuali response);

        @UiThread
        void showCardBlocks(ResponseGetListCardBlock response);

        @UiThread
        void showMessage(String message);

        @UiThread
        void hideLoading();

        void showProgress();

        /**
         * Pairs with showProgress; an implementation must provide it under exactly the name
         * hideProgress22.
         */
        void hideProgress22();

        Context getContext();
    }

    interface ActionsListener
    {
        /**
         * Takes the card number as a String beside the request, the same shape as
         * executePinRequest and requestDuplicateCard.
         */
        void createVirtualCard(Context context, RequestCreateCartaVirtuale request, String cardNumber);

        /**
         * Its RequestCreateCartaVirtualeSimulation matches showCreateSimulation and
         * showCreateSimulationError, which are kept apart from the create callbacks.
         */
        void simulateVirtualCard(Context context, RequestCreateCartaVirtualeSimulation request);

        /**
         * The list and the status loads each take their own request type and report through
         * showVirtualCards or showVirtualStatus.
         */
        void loadVirtualCards(Context context, RequestGetCardListVirtuali request);

        void loadVirtualCardStatus(Context context, RequestGetCardStatusVirtuali request);

        void loadCardBlocks(Context context, RequestGetListCardBlock request);

        void loadCardByCode(Context context, String cardCode);

        /**
         * Returns a boolean synchronously from a Context alone, without any request object.
         */
        boolean canCreateVirtualCard(Context context);

        /**
         * Interfaces carry no fields, so the loading state this reports is kept by the
         * implementing class.
         */
        boolean isLoading();

        /**
         * The only listener method here with neither a Context argument nor a return value.
         */
        void onStart();
    }
}
