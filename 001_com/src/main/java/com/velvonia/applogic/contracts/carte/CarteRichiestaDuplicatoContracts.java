/*
 * Declares the contract for a card duplicate screen. ActionsListener has a simulation call and a
 * service call for the duplicate, each paired by type with its own result and error callbacks on
 * View, plus loadCardBlocks, loadCardByCode and the synchronous canRequestDuplicate and isLoading
 * checks. View exposes its Context through provideContext.
 */
package com.velvonia.applogic.contracts.carte;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.duplicatecard.ErrorDuplicateCardService;
import com.velvonia.model.networking.services.duplicatecard.ErrorDuplicateCardSimulation;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardService;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardSimulation;
import com.velvonia.model.networking.services.duplicatecard.response.ResponseDuplicateCardService;
import com.velvonia.model.networking.services.duplicatecard.response.ResponseDuplicateCardSimulation;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;

public interface CarteRichiestaDuplicatoContracts
{
    interface View extends BaseView
    {
        void showLoading();

        @UiThread
        void showDuplicateError(ErrorDuplicateCardService error);

        @UiThread
        void showDuplicateSimulationError(ErrorDuplicateCardSimulation error);

        @UiThread
        void showCardBlocksError(ErrorGetListCardBlock error);

        @UiThread
        void showDuplicateResult(ResponseDuplicateCardService response);

        @UiThread
        void showDuplicateSimulation(ResponseDuplicateCardSimulation response);

        @UiThread
        void showCardBlocks(ResponseGetListCardBlock response);

        @UiThread
        void showMessage(String message);

        void showFeedback();

        Context provideContext();

        @UiThread
        void showProgress();

        @UiThread
        void dismissProgress();
    }

    interface ActionsListener
    {
        /**
         * Takes the card number as a String beside the request; the simulation call below takes
         * only its request.
         */
        void requestDuplicateCard(Context context, RequestDuplicateCardService request, String cardNumber);

        /**
         * Uses RequestDuplicateCardSimulation, whose outcome types match showDuplicateSimulation
         * and showDuplicateSimulationError.
         */
        void simulateDuplicateCard(Context context, RequestDuplicateCardSimulation request);

        void loadCardBlocks(Context context, RequestGetListCardBlock request);

        void loadCardByCode(Context context, String cardCode);

        boolean canRequestDuplicate(Context context);

        /**
         * Returns a plain boolean; any in-flight state it reports is held by the implementing
         * class, since interfaces carry no fields.
         */
        boolean isLoading();

        void onStart();
    }
}
