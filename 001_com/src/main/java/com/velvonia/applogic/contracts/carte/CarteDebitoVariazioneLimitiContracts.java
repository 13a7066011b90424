/*
 * Declares the View and ActionsListener pair for a screen built on the
 * CartaDebitoVariazioneTemporanea Service and Simulation calls,
 * DettaglioCartaDebitoVariazioneTemporanea and GetListCardBlock. Method for method, it has the
 * same names as CarteCreditoVariazioneLimitiContracts, and only the Debito request, response and
 * error types differ. Each listener request passes a Context and a typed request, and the outcome
 * arrives through the matching typed Result or Error callback on the View. Only the Service send
 * adds an otp string. The remaining members cover showing a code, back and close navigation, the
 * View's Context, and start, code, validity and network checks.
 */
package com.velvonia.applogic.contracts.carte;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.ErrorCartaDebitoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.ErrorCartaDebitoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request.RequestCartaDebitoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request.RequestCartaDebitoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response.ResponseCartaDebitoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response.ResponseCartaDebitoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.ErrorDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.RequestDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.ResponseDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;

public interface CarteDebitoVariazioneLimitiContracts {

    interface View extends BaseView {

        @UiThread
        void showLoading();

        @UiThread
        void showVariazioneLimitiError(ErrorCartaDebitoVariazioneTemporaneaService errorResponse);

        @UiThread
        void showVariazioneLimitiSimulationError(ErrorCartaDebitoVariazioneTemporaneaSimulation errorResponse);

        @UiThread
        void showVariazioneLimitiResult(ResponseCartaDebitoVariazioneTemporaneaService response);

        @UiThread
        void showVariazioneLimitiSimulationResult(ResponseCartaDebitoVariazioneTemporaneaSimulation response);

        @UiThread
        void showDettaglioVariazioneLimitiError(ErrorDettaglioCartaDebitoVariazioneTemporanea errorResponse);

        @UiThread
        void showDettaglioVariazioneLimitiResult(ResponseDettaglioCartaDebitoVariazioneTemporanea response);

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
         * Gives the listener access to a Context through the View, useful where a listener method
         * such as start receives none.
         */
        Context getContext();

    }

    interface ActionsListener {

        void start();

        /**
         * Together with the otp this takes the Service request, while the Simulation method below
         * takes a different request type without an otp. The two never share a callback, because
         * each has its own typed Result and Error methods.
         */
        void sendVariazioneLimiti(Context context, RequestCartaDebitoVariazioneTemporaneaService params, String otp);

        void sendVariazioneLimitiSimulation(Context context, RequestCartaDebitoVariazioneTemporaneaSimulation params);

        /**
         * Its outcome goes only to showDettaglioVariazioneLimitiResult or
         * showDettaglioVariazioneLimitiError, typed to the Debito detail service.
         */
        void loadDettaglioVariazioneLimiti(Context context, RequestDettaglioCartaDebitoVariazioneTemporanea params);

        void loadListCardBlock(Context context, RequestGetListCardBlock params);

        void checkCode(Context context, String code);

        boolean isValid();

        boolean isNetworkAvailable(Context context);

    }

}
