/*
 * Declares the View and ActionsListener pair for a screen that drives four services: BloccoCarta,
 * which also has a Simulation variant, BloccoTempCarta, GetInfoCarta and GetListCardBlock. Each
 * listener request hands in a Context and a request object typed to its service. The View then
 * receives a Result or an Error callback typed to that same service. The View also shows a code
 * string, can go back and can show that the device is disabled. The listener exposes start, code
 * checking, validity and network checks.
 */
package com.velvonia.applogic.contracts.carte;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.bloccocarta.ErrorBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.ErrorBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccocarta.response.ResponseBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.response.ResponseBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;

public interface CarteBloccoContracts {

    interface View extends BaseView {

        @UiThread
        void showLoading();

        @UiThread
        void showBloccoCartaError(ErrorBloccoCarta errorResponse);

        @UiThread
        void showBloccoCartaSimulationError(ErrorBloccoCartaSimulation errorResponse);

        @UiThread
        void showBloccoCartaResult(ResponseBloccoCarta response);

        @UiThread
        void showBloccoCartaSimulationResult(ResponseBloccoCartaSimulation response);

        @UiThread
        void showBloccoTempCartaError(ErrorBloccoTempCarta errorResponse);

        @UiThread
        void showBloccoTempCartaResult(ResponseBloccoTempCarta response);

        @UiThread
        void showInfoCartaError(ErrorGetInfoCarta errorResponse);

        @UiThread
        void showInfoCartaResult(ResponseGetInfoCarta response);

        @UiThread
        void showListCardBlockError(ErrorGetListCardBlock errorResponse);

        @UiThread
        void showListCardBlockResult(ResponseGetListCardBlock response);

        @UiThread
        void showCode(String code);

        @UiThread
        void hideLoading();

        void onBack();

        void showDispositiveDisabled();

        Context getContext();

    }

    interface ActionsListener {

        void start();

        /**
         * This is the only request in this contract that carries an otp. Its Simulation
         * counterpart below takes a separate request type and no otp, and it reports through its
         * own Simulation Result and Error callbacks.
         */
        void sendBloccoCarta(Context context, RequestBloccoCarta params, String otp);

        void sendBloccoCartaSimulation(Context context, RequestBloccoCartaSimulation params);

        void sendBloccoTempCarta(Context context, RequestBloccoTempCarta params);

        void loadInfoCarta(Context context, RequestGetInfoCarta params);

        /**
         * Unlike the loadListCardBlock in CarteAllegaDenunciaContracts, this one takes no otp
         * string, although both return the same ResponseGetListCardBlock type.
         */
        void loadListCardBlock(Context context, RequestGetListCardBlock params);

        void checkCode(Context context, String code);

        boolean isValid();

        boolean isNetworkAvailable(Context context);

    }

}
