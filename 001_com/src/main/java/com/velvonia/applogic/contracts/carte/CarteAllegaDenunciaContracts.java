/*
 * Declares the contract between a screen and its presenter for the CaricaDenuncia and
 * ListCardBlock services. Both ActionsListener requests take a Context, a typed request object and
 * an otp string. The View receives each outcome through a typed Result callback or through one of
 * two error callbacks, the plain one or the Prelogin one. The View also offers showLoading and
 * hideLoading.
 */
package com.velvonia.applogic.contracts.carte;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.caricadenuncia.ErrorCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenuncia.request.RequestCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenuncia.response.ResponseCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenunciaprelogin.ErrorCaricaDenunciaPrelogin;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblockprelogin.ErrorGetListCardBlockPrelogin;

public interface CarteAllegaDenunciaContracts {

    interface View extends BaseView {
        @UiThread
        void showLoading();

        @UiThread
        void showCaricaDenunciaError(ErrorCaricaDenuncia error);

        @UiThread
        void showCaricaDenunciaPreloginError(ErrorCaricaDenunciaPrelogin error);

        @UiThread
        void showCaricaDenunciaResult(ResponseCaricaDenuncia result);

        @UiThread
        void showListCardBlockError(ErrorGetListCardBlock error);

        /**
         * ActionsListener declares no separate prelogin request, so a View implementation has to
         * handle both error types for the same loadListCardBlock operation.
         */
        @UiThread
        void showListCardBlockPreloginError(ErrorGetListCardBlockPrelogin error);

        @UiThread
        void showListCardBlockResult(ResponseGetListCardBlock result);

        @UiThread
        void hideLoading();

    }

    interface ActionsListener {

        void sendCaricaDenuncia(Context context, RequestCaricaDenuncia params, String otp);

        void loadListCardBlock(Context context, RequestGetListCardBlock params, String otp);

    }

}
