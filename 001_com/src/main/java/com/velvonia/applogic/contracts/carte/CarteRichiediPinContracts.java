/*
 * Declares the contract for a PIN request screen. ActionsListener offers a simulation call and an
 * execution call, each with its own request type, and View has a result and an error callback for
 * each. loadCardBlocks and loadCardByCode sit beside them, and canRequestPin and isLoading answer
 * synchronously as booleans.
 */
package com.velvonia.applogic.contracts.carte;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.richiestaepinexecution.ErrorRichiestaEPinExecution;
import com.velvonia.model.networking.services.richiestaepinexecution.request.RequestRichiestaEPinExecution;
import com.velvonia.model.networking.services.richiestaepinexecution.response.ResponseRichiestaEPinExecution;
import com.velvonia.model.networking.services.richiestaepinsimulation.ErrorRichiestaEPinSimulation;
import com.velvonia.model.networking.services.richiestaepinsimulation.request.RequestRichiestaEPinSimulation;
import com.velvonia.model.networking.services.richiestaepinsimulation.response.ResponseRichiestaEPinSimulation;

public interface CarteRichiediPinContracts
{
    interface View extends BaseView
    {
        /**
         * Named getViewContext here, while the sibling contracts use getContext or provideContext
         * for the same return type.
         */
        Context getViewContext();

        @UiThread
        void showCardBlocksError(ErrorGetListCardBlock error);

        @UiThread
        void showPinExecutionError(ErrorRichiestaEPinExecution error);

        @UiThread
        void showPinSimulationError(ErrorRichiestaEPinSimulation error);

        @UiThread
        void showCardBlocks(ResponseGetListCardBlock response);

        @UiThread
        void showPinExecutionResult(ResponseRichiestaEPinExecution response);

        @UiThread
        void showPinSimulationResult(ResponseRichiestaEPinSimulation response);

        @UiThread
        void showMessage(String message);

        @UiThread
        void showFeedback();

        @UiThread
        void showProgress();

        void hideRetry();

        void hideProgress();
    }

    interface ActionsListener
    {
        void loadCardBlocks(Context context, RequestGetListCardBlock request);

        /**
         * Takes the card number as a separate String besides the request; requestDuplicateCard and
         * createVirtualCard have the same shape.
         */
        void executePinRequest(Context context, RequestRichiestaEPinExecution request, String cardNumber);

        void simulatePinRequest(Context context, RequestRichiestaEPinSimulation request);

        void loadCardByCode(Context context, String cardCode);

        boolean canRequestPin(Context context);

        /**
         * Interfaces carry no fields, so whatever state this boolean reports lives in the
         * implementing class.
         */
        boolean isLoading();

        /**
         * The only listener method here that has neither a Context argument nor a return value.
         */
        void onStart();
    }
}
