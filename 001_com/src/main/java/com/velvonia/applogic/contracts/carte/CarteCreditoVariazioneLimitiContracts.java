/*
 * Declares the View and ActionsListener pair for a screen that uses three services. These are
 * CartaCreditoVariazioneTemporanea, split into a Service call and a Simulation call,
 * DettaglioCartaCreditoVariazioneTemporanea and GetListCardBlock. Each of the four request methods
 * on the listener has a pair of View callbacks, VariazioneLimiti, VariazioneLimitiSimulation,
 * DettaglioVariazioneLimiti or ListCardBlock. One callback of each pair takes the typed response
 * and the other the typed error. Only the Service send takes an otp string. The View also shows a
 * code string, supports back and close and exposes its Context. The listener offers start,
 * checkCode, isValid and isNetworkAvailable.
 */
package com.velvonia.applogic.contracts.carte;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.ErrorCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.ErrorCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response.ResponseCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response.ResponseCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.ErrorDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.RequestDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response.ResponseDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;

public interface CarteCreditoVariazioneLimitiContracts {

    interface View extends BaseView {

        @UiThread
        void showLoading();

        @UiThread
        void showVariazioneLimitiError(ErrorCartaCreditoVariazioneTemporaneaService errorResponse);

        @UiThread
        void showVariazioneLimitiSimulationError(ErrorCartaCreditoVariazioneTemporaneaSimulation errorResponse);

        @UiThread
        void showVariazioneLimitiResult(ResponseCartaCreditoVariazioneTemporaneaService response);

        @UiThread
        void showVariazioneLimitiSimulationResult(ResponseCartaCreditoVariazioneTemporaneaSimulation response);

        @UiThread
        void showDettaglioVariazioneLimitiError(ErrorDettaglioCartaCreditoVariazioneTemporanea errorResponse);

        @UiThread
        void showDettaglioVariazioneLimitiResult(ResponseDettaglioCartaCreditoVariazioneTemporanea response);

        @UiThread
        void showListCardBlockError(ErrorGetListCardBlock errorResponse);

        @UiThread
        void showListCardBlockResult(ResponseGetListCardBlock response);

        @UiThread
        void showCode(String code);

        @UiThread
        void hideLoading();

        void onBack();

        void onClose();

        /**
         * Lets the listener reach a Context through the View, for example from start, which takes
         * no arguments.
         */
        Context getContext();

    }

    interface ActionsListener {

        void start();

        /**
         * Takes the Service request type plus an otp. The Simulation counterpart takes its own
         * request type and no otp, and each of the two reports to its own Result and Error
         * callbacks.
         */
        void sendVariazioneLimiti(Context context, RequestCartaCreditoVariazioneTemporaneaService params, String otp);

        void sendVariazioneLimitiSimulation(Context context, RequestCartaCreditoVariazioneTemporaneaSimulation params);

        void loadDettaglioVariazioneLimiti(Context context, RequestDettaglioCartaCreditoVariazioneTemporanea params);

        void loadListCardBlock(Context context, RequestGetListCardBlock params);

        void checkCode(Context context, String code);

        boolean isValid();

        boolean isNetworkAvailable(Context context);

    }

}
