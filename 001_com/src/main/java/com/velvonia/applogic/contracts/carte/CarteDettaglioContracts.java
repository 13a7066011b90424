/*
 * Declares the View and ActionsListener pair for four services: BloccoTempCarta,
 * BlockCartaVirtuale, GetCardListVirtuali and SbloccoCarta. Each listener request passes a Context
 * and a request object, and the View gets a Result or Error callback typed to that service.
 * sendBloccoTempCarta and sendSbloccoCarta also take an otp string. Three of the four result
 * callbacks receive an otp string next to the response, and the card list result is the exception.
 */
package com.velvonia.applogic.contracts.carte;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.blockcartavirtuale.ErrorBlockCartaVirtuale;
import com.velvonia.model.networking.services.blockcartavirtuale.request.RequestBlockCartaVirtuale;
import com.velvonia.model.networking.services.blockcartavirtuale.response.ResponseBlockCartaVirtuale;
import com.velvonia.model.networking.services.getcardlistvirtuali.ErrorGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.RequestGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.response.ResponseGetCardListVirtuali;
import com.velvonia.model.networking.services.sbloccocarta.ErrorSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCarta;

public interface CarteDettaglioContracts {

    interface View extends BaseView {
        @UiThread
        void showLoading();

        @UiThread
        void showBloccoTempCartaError(ErrorBloccoTempCarta errorResponse);

        /**
         * Unlike the result callbacks in the other contracts in this package, this one receives an
         * otp string along with the response.
         */
        @UiThread
        void showBloccoTempCartaResult(ResponseBloccoTempCarta result, String otp);

        @UiThread
        void showBlockCartaVirtualeError(ErrorBlockCartaVirtuale errorResponse);

        /**
         * Receives an otp string even though sendBlockCartaVirtuale takes none, so the value
         * passed here cannot come from that request's parameters.
         */
        @UiThread
        void showBlockCartaVirtualeResult(ResponseBlockCartaVirtuale result, String otp);

        @UiThread
        void showCardListVirtualiError(ErrorGetCardListVirtuali errorResponse);

        @UiThread
        void showCardListVirtualiResult(ResponseGetCardListVirtuali result);

        @UiThread
        void showSbloccoCartaError(ErrorSbloccoCarta errorResponse);

        @UiThread
        void showSbloccoCartaResult(ResponseSbloccoCarta result, String otp);

        @UiThread
        void hideLoading();

    }

    /**
     * Like CarteAllegaDenunciaContracts, this listener declares only request methods, with no
     * start, checkCode, isValid or isNetworkAvailable.
     */
    interface ActionsListener {

        void sendBloccoTempCarta(Context context, RequestBloccoTempCarta params, String otp);

        void sendBlockCartaVirtuale(Context context, RequestBlockCartaVirtuale params);

        void loadCardListVirtuali(Context context, RequestGetCardListVirtuali params);

        void sendSbloccoCarta(Context context, RequestSbloccoCarta params, String otp);

    }

}
