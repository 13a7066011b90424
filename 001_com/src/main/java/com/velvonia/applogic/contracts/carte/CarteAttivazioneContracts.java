/*
 * Declares the View and ActionsListener pair for the ConfermaAttivazioneCarta service. The service
 * comes in a real variant and a Simulation variant, and each variant has its own request, response
 * and error types. The real send takes an otp string and the Simulation send does not. Besides
 * results, the View shows a code string and can be told to go back or close. The listener adds
 * start, code checking, a validity check and a network check.
 */
package com.velvonia.applogic.contracts.carte;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.confermaattivazionecarta.ErrorConfermaAttivazioneCarta;
import com.velvonia.model.networking.services.confermaattivazionecarta.ErrorConfermaAttivazioneCartaSimulation;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCarta;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCartaSimulation;
import com.velvonia.model.networking.services.confermaattivazionecarta.response.ResponseConfermaAttivazioneCarta;
import com.velvonia.model.networking.services.confermaattivazionecarta.response.ResponseConfermaAttivazioneCartaSimulation;

public interface CarteAttivazioneContracts {

    interface View extends BaseView {

        @UiThread
        void showLoading();

        @UiThread
        void showConfermaAttivazioneError(ErrorConfermaAttivazioneCarta errorResponse);

        @UiThread
        void showConfermaAttivazioneSimulationError(ErrorConfermaAttivazioneCartaSimulation errorResponse);

        @UiThread
        void showConfermaAttivazioneResult(ResponseConfermaAttivazioneCarta response);

        @UiThread
        void showConfermaAttivazioneSimulationResult(ResponseConfermaAttivazioneCartaSimulation response);

        @UiThread
        void showCode(String code);

        @UiThread
        void hideLoading();

        void onBack();

        void onClose();

        /**
         * Exposes the View's Context, so the listener can reach one in methods such as start and
         * isValid that receive none.
         */
        Context getContext();

    }

    interface ActionsListener {

        void start();

        void sendConfermaAttivazione(Context context, RequestConfermaAttivazioneCarta params, String otp);

        void sendConfermaAttivazioneSimulation(Context context, RequestConfermaAttivazioneCartaSimulation params);

        void checkCode(Context context, String code);

        /**
         * Takes no arguments, so any state it checks has to be held inside the implementation.
         */
        boolean isValid();

        boolean isNetworkAvailable(Context context);

    }

}
