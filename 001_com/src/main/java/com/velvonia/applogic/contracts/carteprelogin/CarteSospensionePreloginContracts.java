/*
 * Pairs a prelogin card suspension view with its presenter. The presenter loads the card block
 * list and requests a temporary suspension, each with a Context, a payload and a fragment tag.
 * Results come back to the view on the UI thread.
 */
package com.velvonia.applogic.contracts.carteprelogin;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.bloccotempcarta.WrappedRequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcartaprelogin.WrappedResponseBloccoTempCartaPrelogin;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;

import java.util.Map;

/**
 * Contracts for the prelogin "sospensione" flows in carte.
 *
 */
public interface CarteSospensionePreloginContracts {

    interface View extends BaseView {
        @UiThread
        void showSuspensionResponse(final ResponseGetListCardBlock response);
        @UiThread
        void showSuspensionError(final ErrorGetListCardBlock error);
        @UiThread
        void onSuspensionUnavailable();
        /**
         * Delivers temporary suspension results as a String-keyed map, mirroring the String-keyed
         * map taken by requestTempCardSuspension.
         */
        @UiThread
        void showTempSuspensionResponse(final Map<String, WrappedResponseBloccoTempCartaPrelogin> result);
        @UiThread
        void hideSuspensionProgress();
    }

    interface ActionsListener {
        /**
         * The view's showSuspensionResponse and showSuspensionError take the same card block list
         * response and error types that this request's service uses.
         */
        void loadSuspensionCardBlockList(final Context context, final RequestGetListCardBlock payload, final String fragmentTag);
        void requestTempCardSuspension(final Context context, final Map<String, WrappedRequestBloccoTempCarta> payload, final String fragmentTag);
    }
}
