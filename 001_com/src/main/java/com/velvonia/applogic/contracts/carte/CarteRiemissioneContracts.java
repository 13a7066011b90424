/*
 * Declares the contract for a card renewal screen. ActionsListener offers simulateRenewCard and
 * renewCard, each with its own request type matched by a result and an error callback on View,
 * plus loadCardBlocks, loadCardByCode and the synchronous canRenew and isLoading checks. View also
 * has refreshView and showDispositiveEnabled, which take no data.
 */
package com.velvonia.applogic.contracts.carte;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.rinnovocarta.ErrorRinnovoCartaService;
import com.velvonia.model.networking.services.rinnovocarta.ErrorRinnovoCartaSimulation;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaService;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaSimulation;
import com.velvonia.model.networking.services.rinnovocarta.response.ResponseRinnovoCartaService;
import com.velvonia.model.networking.services.rinnovocarta.response.ResponseRinnovoCartaSimulation;

public interface CarteRiemissioneContracts
{
    interface View extends BaseView
    {
        /**
         * Supplies the view's Context; the listener methods still receive one as an explicit
         * argument.
         */
        Context provideContext();

        @UiThread
        void showCardBlocksError(ErrorGetListCardBlock error);

        @UiThread
        void showRenewError(ErrorRinnovoCartaService error);

        @UiThread
        void showRenewSimulationError(ErrorRinnovoCartaSimulation error);

        @UiThread
        void showCardBlocks(ResponseGetListCardBlock response);

        @UiThread
        void showRenewResult(ResponseRinnovoCartaService response);

        @UiThread
        void showRenewSimulation(ResponseRinnovoCartaSimulation response);

        @UiThread
        void showMessage(String message);

        @UiThread
        void showFeedback();

        @UiThread
        void showProgress();

        void refreshView();

        void showDispositiveEnabled();
    }

    interface ActionsListener
    {
        void loadCardBlocks(Context context, RequestGetListCardBlock request);

        /**
         * Takes the request plus a String named cardCode; executePinRequest, requestDuplicateCard
         * and createVirtualCard name that String cardNumber.
         */
        void renewCard(Context context, RequestRinnovoCartaService requestRinnovoCartaService, String cardCode);

        void simulateRenewCard(Context context, RequestRinnovoCartaSimulation request);

        void loadCardByCode(Context context, String cardCode);

        boolean canRenew(Context context);

        /**
         * Answers synchronously; any in-flight state behind it lives in the implementing class.
         */
        boolean isLoading();

        /**
         * Neither takes a Context nor returns a value.
         */
        void onStart();
    }
}
