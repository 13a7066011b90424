/*
 * Declares the contract for a card information screen as two nested interfaces. ActionsListener
 * holds the calls the screen makes, each taking a Context and mostly a request object, and View
 * holds the callbacks that display a response, the error for that same service, a loading state or
 * a message. Request, response and error types pair up by service: blockTempCard takes a
 * RequestBloccoTempCarta, and View has showBlockTempResult and showBlockTempError for it. The
 * cache map given to loadCardInfo has the same type that showCardInfoMap receives.
 */
package com.velvonia.applogic.contracts.carte;

import ams.moveandpaymodule.hce.bean.Card;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.RequestDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response.ResponseDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.RequestDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.ResponseDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.getMovimentiCarta.WrappedErrorGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCartaWithAggiuntiveAggregate;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcardlist.ErrorGetCardList;
import com.velvonia.model.networking.services.getcardlist.RequestGetCardList;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.nfc.checkprofile.response.ResponseCheckProfileGeneric;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.WrappedErrorFunzioniAbilitate;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.request.WrappedRequestFunzioniAbilitate;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.WrappedResponseFunzioniAbilitate;
import com.velvonia.model.networking.services.sbloccocarta.ErrorSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCarta;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface CarteInformativaContracts
{
    interface View extends BaseView
    {
        /**
         * Takes no argument, so nothing here ties it to one request; hideLoading is its
         * counterpart.
         */
        @UiThread
        void showLoading();

        @UiThread
        void showNetworkError(ErrorNetwork error);

        @UiThread
        void showBlockTempError(ErrorBloccoTempCarta error);

        @UiThread
        void showBlockTempResult(ResponseBloccoTempCarta response);

        @UiThread
        void showMovementsError(WrappedErrorGetMovimentiCarta error);

        /**
         * The int aggregateType has the same name as the last parameter of loadCardInfo, so a
         * caller can pass that value through to this callback.
         */
        @UiThread
        void showMovementsWithAggregate(ResponseGetMovimentiCartaWithAggiuntiveAggregate response, int aggregateType);

        void showCardDetail(CarteDetail selectedCardDetail);

        @UiThread
        void showCardListError(ErrorGetCardList error);

        @UiThread
        void showCardList(ResponseGetCardList response);

        @UiThread
        void showCardInfoError(ErrorGetInfoCarta error);

        @UiThread
        void showCardBlockListError(ErrorGetListCardBlock error);

        /**
         * The int intenzionalita matches the extra parameter of loadCardBlockList, so the caller's
         * value can arrive together with the block list response.
         */
        @UiThread
        void showCardBlockList(ResponseGetListCardBlock response, int intenzionalita);

        void showProfileCheck(ResponseCheckProfileGeneric checkOutput);

        @UiThread
        void showEnabledFunctionsError(WrappedErrorFunzioniAbilitate error);

        @UiThread
        void showEnabledFunctions(WrappedResponseFunzioniAbilitate response);

        @UiThread
        void showUnblockError(ErrorSbloccoCarta error);

        @UiThread
        void showUnblockResult(ResponseSbloccoCarta response);

        @UiThread
        void showMessage(String message);

        /**
         * The statoAbilitazione String is the parameter loadCreditCardTempDetail also takes, here
         * delivered with the credit response; showDebitCardTempDetail mirrors this with the debit
         * response type.
         */
        @UiThread
        void showCreditCardTempDetail(String statoAbilitazione, ResponseDettaglioCartaCreditoVariazioneTemporanea response);

        @UiThread
        void showDebitCardTempDetail(String statoAbilitazione, ResponseDettaglioCartaDebitoVariazioneTemporanea response);

        /**
         * Receives a map from String to InfoCartaOutput, the same shape that loadCardInfo accepts
         * as responseCache.
         */
        @UiThread
        void showCardInfoMap(Map<String, InfoCartaOutput> responseCache);

        @UiThread
        void hideLoading();

        void showPending();

        void showPinCheck();

        /**
         * Gives the listener side access to an Android Context; every ActionsListener method also
         * takes a Context as its first argument.
         */
        Context getContext();
    }

    /**
     * Every method is void except canShowCardInfo, so apart from that check, results can reach the
     * screen only through View callbacks.
     */
    interface ActionsListener
    {
        void loadCardList(Context context, RequestGetCardList request);

        /**
         * Takes the selected CarteDetail, the responseCache map, a long date, a long accountNameId
         * and an int aggregateType, in that order.
         */
        void loadCardInfo(Context context, CarteDetail cardDetail, Map<String, InfoCartaOutput> responseCache, long date, long accountNameId, int aggregateType);

        void loadCardBlockList(Context context, RequestGetListCardBlock request, int intenzionalita);

        /**
         * Takes an ArrayList of Card, while processCardDetails takes a List of CarteDetail.
         */
        void processCards(Context context, ArrayList<Card> cardList);

        void processCardDetails(Context context, List<CarteDetail> carteDetailList);

        void loadEnabledFunctions(Context context, WrappedRequestFunzioniAbilitate request);

        /**
         * Receives the full CarteDetail list and one chosen entry; showCardDetail takes a single
         * CarteDetail, the type such a selection would pass on.
         */
        void selectCardDetail(Context context, List<CarteDetail> response, CarteDetail cardDetail);

        void blockTempCard(Context context, RequestBloccoTempCarta request);

        void unblockCard(Context context, RequestSbloccoCarta request);

        void loadCreditCardTempDetail(Context context, RequestDettaglioCartaCreditoVariazioneTemporanea request, String statoAbilitazione);

        void loadDebitCardTempDetail(Context context, RequestDettaglioCartaDebitoVariazioneTemporanea request, String statoAbilitazione);

        /**
         * Looks a card up by a plain String code; the same method appears in
         * CarteRichiediPinContracts, CarteRichiestaDuplicatoContracts, CarteRiemissioneContracts,
         * CarteSospensioneSbloccoContracts and CreaCartaVirtualeContracts.
         */
        void loadCardByCode(Context context, String cardCode);

        /**
         * Returns a boolean synchronously, so a caller can decide on the spot whether to go on,
         * without waiting for a View callback.
         */
        boolean canShowCardInfo(Context context);
    }
}
