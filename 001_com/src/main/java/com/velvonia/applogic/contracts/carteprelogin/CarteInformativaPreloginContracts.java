/*
 * Pairs a prelogin card information view with its presenter across three loads: the card list,
 * details for a list of cards, and the card block list. Each load takes a Context and a fragment
 * tag. The view receives results, errors, an unavailable notice and a signal to hide loading, all
 * on the UI thread.
 */
package com.velvonia.applogic.contracts.carteprelogin;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcardlist.ErrorGetCardList;
import com.velvonia.model.networking.services.getcardlist.RequestGetCardList;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;

import java.util.List;
import java.util.Map;

/**
 * Contracts for the prelogin "informative" flows in the carte module.
 *
 */
public interface CarteInformativaPreloginContracts {

    interface View extends BaseView {
        @UiThread
        void showCardList(ResponseGetCardList cardList);
        @UiThread
        void showCardBlockResponse(final ResponseGetListCardBlock response);
        @UiThread
        void showCardListError(final ErrorGetCardList error);
        /**
         * Card details come back as a String-keyed map of InfoCartaOutput, while loadCardDetails
         * takes its input as a list of CarteDetail.
         */
        @UiThread
        void showCardInfo(final Map<String, InfoCartaOutput> info);
        @UiThread
        void showCardInfoError(final ErrorGetInfoCarta error);
        @UiThread
        void showCardBlockError(final ErrorGetListCardBlock errorGetListCardBlock);
        @UiThread
        void onCardInfoUnavailable();
        @UiThread
        void hideCardInfoLoading();
    }

    interface ActionsListener {
        void loadCardList(final Context context, final RequestGetCardList payload, final String fragmentTag);
        /**
         * Takes a list of CarteDetail instead of a single request object, so one call can carry
         * several entries.
         */
        void loadCardDetails(final Context context, final List<CarteDetail> details, final String fragmentTag);
        void loadCardBlockInfoList(final Context context, final RequestGetListCardBlock payload, final String fragmentTag);
    }
}
