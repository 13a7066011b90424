/*
 * Pairs a prelogin card block view with its presenter. The presenter has two requests, loading the
 * card block list and asking for a temporary block. Each takes a Context, a payload and a fragment
 * tag. The results reach the view through its show methods, which are marked for the UI thread.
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
 * Contracts for the prelogin "blocco" flows in carte.
 *
 */
public interface CarteBloccoPreloginContracts {

    interface View extends BaseView {
        @UiThread
        void showCardBlockResponse(final ResponseGetListCardBlock response);
        @UiThread
        void showCardBlockError(final ErrorGetListCardBlock error);
        @UiThread
        void onCardBlockUnavailable();
        /**
         * The result arrives as a String-keyed map, mirroring the String-keyed map that
         * requestTempCardBlock takes.
         */
        @UiThread
        void showTempCardBlockResponse(final Map<String,WrappedResponseBloccoTempCartaPrelogin> result);
        /**
         * Takes no argument, so it carries no result data, only the signal that the temporary
         * block step is over.
         */
        @UiThread
        void showTempCardBlockDone();
    }

    interface ActionsListener {
        void loadCardBlockList(final Context context, final RequestGetListCardBlock payload, final String fragmentTag);
        void requestTempCardBlock(final Context context, final Map<String, WrappedRequestBloccoTempCarta> payload, final String fragmentTag);
    }
}
