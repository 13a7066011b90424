/*
 * Turns a revocable payment order and its already loaded detail into the view call for that
 * order's type, and passes a loaded country list to the view. The view and repository arrive
 * through the constructor. reload asks the repository for countries, and onEventMainThread hands
 * the resulting list to the view.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;

import com.velvonia.applogic.contracts.RevocheDettaglioContracts;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.detailF24.detailF24Ordinario.ResponseDetailF24OrdinarioPayload;
import com.velvonia.model.networking.services.detailF24.detailF24Semplificato.ResponseDettaglioF24SemplificatoPayload;
import com.velvonia.model.networking.services.dettaglioBollettino.ResponseDettaglioBollettinoPayload;
import com.velvonia.model.networking.services.getDetailInTransfer.ResponseGetDetailsInTransferPayload;
import com.velvonia.model.networking.services.getDetailTransfer.ResponseGetDetailTransferPayload;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.multePaymentDetail.ResponseMultePaymentDetailPayload;

import java.util.List;

public class RevocheDettaglioPresenter extends BasePresenter implements RevocheDettaglioContracts.ActionListener {
    private Repository repository;
    private RevocheDettaglioContracts.View view;

    public RevocheDettaglioPresenter(RevocheDettaglioContracts.View view, Repository
            repository) {
        this.repository = repository;
        this.view = view;
    }

    @Override
    public void revokeWithDetail(ElencoDisposizioniRevocabili revoca, ResponseDetailPayload responseDetailPayload) {
        // The type is upper-cased before matching, so its case does not matter, but it must be
        // non-null; unknown types fall through to the empty default and show nothing.
        switch (revoca.getTipologia().toUpperCase()) {
            case "BONIFICO":
                // Transfer details are shown only when the detail is of the matching class; any
                // other or null detail is ignored without notice.
                if (responseDetailPayload != null && responseDetailPayload instanceof ResponseGetDetailTransferPayload) {
                    view.showTransferDetail(revoca, (ResponseGetDetailTransferPayload) responseDetailPayload);
                }
                break;
            case "BONIFICOESTERO":
                if (responseDetailPayload != null && responseDetailPayload instanceof ResponseGetDetailsInTransferPayload) {
                    view.showInTransferDetails(revoca, (ResponseGetDetailsInTransferPayload) responseDetailPayload);
                }
                break;
            case "BOLLETTINOPREMARCATO":
                // Prepaid slips always get a null detail, whatever was passed in.
                view.showBollettinoDetail(revoca, (ResponseDettaglioBollettinoPayload) null);
                break;
            case "MAV":
                view.showDisposizione(revoca);
                break;
            case "RAV":
                view.showDisposizione(revoca);
                break;
            case "MULTA":
                // Fines and both F24 kinds cast the detail directly, so it must be null or of the
                // matching class.
                view.showMultePaymentDetail(revoca, (ResponseMultePaymentDetailPayload) responseDetailPayload);
                break;
            case "RIBA":
                // RIBA orders update the listed order instead of opening a detail screen.
                view.updateDisposizione(revoca);
                break;
            case "F24SEMPLIFICATO":
                view.showF24SemplificatoDetail(revoca, (ResponseDettaglioF24SemplificatoPayload) responseDetailPayload);
                break;
            case "F24ORDINARIO":
                view.showF24OrdinarioDetail(revoca, (ResponseDetailF24OrdinarioPayload) responseDetailPayload);
                break;
            default:
        }
    }

    @Override
    public void reload(Context context) {
        repository.loadCountries(context);
    }

    /**
     * A null response or a missing view is ignored; the payload list is passed on as given, even
     * if null.
     */
    public void onEventMainThread(ResponseGetCountries response) {
        if (response != null) {
            if (view != null) {
                List<Country> countries = response.getPayload();
                view.showCountries(countries);
            }
        }
    }
}
