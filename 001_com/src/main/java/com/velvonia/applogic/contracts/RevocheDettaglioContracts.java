/*
 * Declares the view and presenter sides of a screen for one revocable ElencoDisposizioniRevocabili
 * entry. The view receives the entry on its own, a country list, or the entry paired with one of
 * six service-specific detail payloads, with one method per payload type. The presenter side takes
 * a reload request and a revoke request. ActionListener extends InterfaceBusPresenter, so
 * implementations carry that type's members too.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.networking.services.detailF24.detailF24Ordinario.ResponseDetailF24OrdinarioPayload;
import com.velvonia.model.networking.services.detailF24.detailF24Semplificato.ResponseDettaglioF24SemplificatoPayload;
import com.velvonia.model.networking.services.dettaglioBollettino.ResponseDettaglioBollettinoPayload;
import com.velvonia.model.networking.services.getDetailInTransfer.ResponseGetDetailsInTransferPayload;
import com.velvonia.model.networking.services.getDetailTransfer.ResponseGetDetailTransferPayload;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.multePaymentDetail.ResponseMultePaymentDetailPayload;

import java.util.List;

public interface RevocheDettaglioContracts {

    interface View {

        void showDisposizione(ElencoDisposizioniRevocabili disposizione);

        void updateDisposizione(ElencoDisposizioniRevocabili disposizione);

        void showCountries(List<Country> countries);

        /**
         * Each detail method passes the entry together with its detail, so the view does not
         * depend on having kept the entry from an earlier showDisposizione call.
         */
        void showF24OrdinarioDetail(ElencoDisposizioniRevocabili disposizione, ResponseDetailF24OrdinarioPayload detail);

        void showF24SemplificatoDetail(ElencoDisposizioniRevocabili disposizione, ResponseDettaglioF24SemplificatoPayload detail);

        void showBollettinoDetail(ElencoDisposizioniRevocabili disposizione, ResponseDettaglioBollettinoPayload detail);

        void showInTransferDetails(ElencoDisposizioniRevocabili disposizione, ResponseGetDetailsInTransferPayload detail);

        void showTransferDetail(ElencoDisposizioniRevocabili disposizione, ResponseGetDetailTransferPayload detail);

        void showMultePaymentDetail(ElencoDisposizioniRevocabili disposizione, ResponseMultePaymentDetailPayload detail);

    }

    interface ActionListener extends InterfaceBusPresenter {

        void reload(Context context);

        /**
         * Revocation takes the generic ResponseDetailPayload, not any of the typed detail payloads
         * that the View methods receive.
         */
        void revokeWithDetail(ElencoDisposizioniRevocabili disposizione, ResponseDetailPayload detail);

    }
}
