/*
 * Declares the contract between a view and a presenter for a revocation summary flow. Unlike the
 * detail contract, the detail callbacks here carry only the payload, and the
 * ElencoDisposizioniRevocabili entry reaches the view through its own methods, including five
 * revocation-stage callbacks. The presenter side offers four revoke entry points that differ in
 * whether a detail payload, a Context or both are supplied, plus a confirmation step that takes an
 * authorization code.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanPayload;
import com.velvonia.model.networking.services.detailCBILL.ResponseCBILLPaymentDetailPayload;
import com.velvonia.model.networking.services.detailF24.detailF24Ordinario.ResponseDetailF24OrdinarioPayload;
import com.velvonia.model.networking.services.detailF24.detailF24Semplificato.ResponseDettaglioF24SemplificatoPayload;
import com.velvonia.model.networking.services.dettaglioBollettino.ResponseDettaglioBollettinoPayload;
import com.velvonia.model.networking.services.getDetailInTransfer.ResponseGetDetailsInTransferPayload;
import com.velvonia.model.networking.services.getDetailTransfer.ResponseGetDetailTransferPayload;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;
import com.velvonia.model.networking.services.multePaymentDetail.ResponseMultePaymentDetailPayload;

public interface RevocheRiepilogoContracts {

    interface View {

        void showLoading();

        void hideLoading();

        void showNetworkError(ErrorNetwork errorNetwork);

        void showIbanCheck(ResponseCheckIbanPayload checkIbanPayload);

        void showCbillDetail(ResponseCBILLPaymentDetailPayload cbillDetail);

        void showF24OrdinarioDetail(ResponseDetailF24OrdinarioPayload detail);

        void showF24SemplificatoDetail(ResponseDettaglioF24SemplificatoPayload detail);

        void showBollettinoDetail(ResponseDettaglioBollettinoPayload detail);

        void showInTransferDetails(ResponseGetDetailsInTransferPayload detail);

        void showTransferDetail(ResponseGetDetailTransferPayload detail);

        void showMultePaymentDetail(ResponseMultePaymentDetailPayload detail);

        void showDisposizione(ElencoDisposizioniRevocabili disposizione);

        void updateDisposizione(ElencoDisposizioniRevocabili disposizione);

        /**
         * This is the only View method that pairs the entry with the generic
         * ResponseDetailPayload, the same type that the revoke calls accept.
         */
        void showDisposizioneDetail(ElencoDisposizioniRevocabili disposizione, ResponseDetailPayload detail);

        /**
         * The five revocation callbacks from here on each take only the entry, and the interface
         * does not fix the order in which they are called.
         */
        void showRevocationStatus(ElencoDisposizioniRevocabili disposizione);

        void showRevocationConfirm(ElencoDisposizioniRevocabili disposizione);

        void showRevocationResult(ElencoDisposizioniRevocabili disposizione);

        void showRevocationError(ElencoDisposizioniRevocabili disposizione);

        void showRevocationMessage(ElencoDisposizioniRevocabili disposizione);

        void showRetry();

        /**
         * The parameter is a boxed Boolean, so an implementation that unboxes it throws
         * NullPointerException if null is passed.
         */
        void setConfirmEnabled(Boolean b);

        void clearDisplay();

    }

    interface ActionListener extends InterfaceBusPresenter {

        void revokeWithDetail(ElencoDisposizioniRevocabili disposizione, ResponseDetailPayload detail);

        void revokeFromContext(ElencoDisposizioniRevocabili disposizione, Context context);

        /**
         * Unlike the revoke methods it takes no entry, and its Context comes first rather than
         * last.
         */
        void confirmWithCode(Context context, String authorizationCode);

        /**
         * Combines the arguments of revokeWithDetail and revokeFromContext in one call.
         */
        void revokeWithDetailAndContext(ElencoDisposizioniRevocabili elementToRevoke, ResponseDetailPayload dettaglio, Context context);
    }
}
