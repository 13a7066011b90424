/*
 * Declares the contract for a screen that issues blockTempCard and unblockCard requests.
 * ActionsListener also loads card info and card blocks, each call taking a Context and a request
 * object, and View has a result and an error callback for each of those four services.
 * loadCardByCode and the synchronous canUnblock check complete the listener.
 */
package com.velvonia.applogic.contracts.carte;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.sbloccocarta.ErrorSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCarta;

public interface CarteSospensioneSbloccoContracts
{
    interface View extends BaseView
    {
        @UiThread
        void showLoading();

        @UiThread
        void showBlockTempError(ErrorBloccoTempCarta error);

        @UiThread
        void showBlockTempResult(ResponseBloccoTempCarta response);

        @UiThread
        void showCardInfoError(ErrorGetInfoCarta error);

        /**
         * Receives ResponseGetInfoCarta, the response type for the request given to loadCardInfo
         * below.
         */
        @UiThread
        void showCardInfo(ResponseGetInfoCarta response);

        @UiThread
        void showCardBlocksError(ErrorGetListCardBlock error);

        @UiThread
        void showCardBlocks(ResponseGetListCardBlock response);

        @UiThread
        void showUnblockError(ErrorSbloccoCarta error);

        @UiThread
        void showUnblockResult(ResponseSbloccoCarta response);

        @UiThread
        void showMessage(String message);

        @UiThread
        void hideLoading();

        void showProgress();

        void hideProgress();

        Context getContext();
    }

    interface ActionsListener
    {
        /**
         * Takes a RequestGetInfoCarta, while loadCardInfo in CarteInformativaContracts takes a
         * CarteDetail, a cache map and further values instead.
         */
        void loadCardInfo(Context context, RequestGetInfoCarta request);

        void loadCardBlocks(Context context, RequestGetListCardBlock request);

        /**
         * blockTempCard and unblockCard take separate request types and report through separate
         * result and error callbacks.
         */
        void blockTempCard(Context context, RequestBloccoTempCarta request);

        void unblockCard(Context context, RequestSbloccoCarta request);

        void loadCardByCode(Context context, String cardCode);

        /**
         * Returns synchronously with only a Context as input, so the answer rests on that Context
         * and on what the implementation holds.
         */
        boolean canUnblock(Context context);
    }
}
