/*
 * Drives the summary screen for revoking a payment order. It builds typed requests from an
 * ElencoDisposizioniRevocabili, hands them to Repository and passes the answers to riepilogoView.
 * revokeFromContext updates the view and, for five order types, fetches extra detail;
 * revokeWithDetailAndContext then sends the revocation itself, chosen by the same type string.
 * Each network call is paired with an anonymous BusNetworkListener whose handlers unregister it on
 * the first event. They turn a success into one view call, and an error into retry, network error
 * or hidden loading. riepilogoView, set in attachView, is the state that every handler shares.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;

import com.velvonia.applogic.contracts.RevocheRiepilogoContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.CBILLPaymentDetail.ResponseDettaglioCBILLNetwork;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIban;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanPayload;
import com.velvonia.model.networking.services.detailCBILL.RequestCBILLPaymentDetailNetwork;
import com.velvonia.model.networking.services.detailCBILL.RequestDetailCBILLPayload;
import com.velvonia.model.networking.services.detailCBILL.ResponseCBILLPaymentDetailPayload;
import com.velvonia.model.networking.services.detailF24.RequestDetailF24Network;
import com.velvonia.model.networking.services.detailF24.RequestDetailF24Payload;
import com.velvonia.model.networking.services.detailF24.detailF24Ordinario.ResponseDetailF24OrdinarioNetwork;
import com.velvonia.model.networking.services.detailF24.detailF24Semplificato.ResponseDettaglioF24SemplificatoNetwork;
import com.velvonia.model.networking.services.getDetailInTransfer.RequestGetDetailsInTransferNetwork;
import com.velvonia.model.networking.services.getDetailInTransfer.RequestGetDetailsInTransferPayload;
import com.velvonia.model.networking.services.getDetailInTransfer.ResponseGetDetailsInTransferNetwork;
import com.velvonia.model.networking.services.getDetailInTransfer.ResponseGetDetailsInTransferPayload;
import com.velvonia.model.networking.services.getDetailTransfer.RequestGetDetailTransferNetwork;
import com.velvonia.model.networking.services.getDetailTransfer.RequestGetDetailTransferPayload;
import com.velvonia.model.networking.services.getDetailTransfer.ResponseGetDetailTransferNetwork;
import com.velvonia.model.networking.services.getDetailTransfer.ResponseGetDetailTransferPayload;
import com.velvonia.model.networking.services.getDetailsRevocable.ErrorGetDettagliBonifico;
import com.velvonia.model.networking.services.getDetailsRevocable.ErrorGetDettagliBonificoEstero;
import com.velvonia.model.networking.services.getDetailsRevocable.ErrorGetDettagliCBILL;
import com.velvonia.model.networking.services.getDetailsRevocable.ErrorGetDettagliF24Ordinario;
import com.velvonia.model.networking.services.getDetailsRevocable.ErrorGetDettagliF24Semplificato;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;
import com.velvonia.model.networking.services.getRevocableList.DisposizioneRevocabile;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;
import com.velvonia.model.networking.services.revocaDispositiva.ErrorRevocaDispositiva;
import com.velvonia.model.networking.services.revokeBollettinoPostalePremarcatoPayment.BollettinoRevocabile;
import com.velvonia.model.networking.services.revokeBollettinoPostalePremarcatoPayment.RequestRevocaBollettinoNetwork;
import com.velvonia.model.networking.services.revokeBollettinoPostalePremarcatoPayment.RequestRevocaBollettinoPayload;
import com.velvonia.model.networking.services.revokeBollettinoPostalePremarcatoPayment.ResponseRevocaBollettinoNetwork;
import com.velvonia.model.networking.services.revokeCBILLPayment.RequestRevocaCBILLNetwork;
import com.velvonia.model.networking.services.revokeCBILLPayment.ResponseRevokeCBILLPaymentNetwork;
import com.velvonia.model.networking.services.revokeF24Payment.PagamentoImpostaRevocabile;
import com.velvonia.model.networking.services.revokeF24Payment.RequestRevokeF24PaymentNetwork;
import com.velvonia.model.networking.services.revokeF24Payment.RequestRevokeF24PaymentPayload;
import com.velvonia.model.networking.services.revokeF24Payment.ResponseRevokeF24PaymentNetwork;
import com.velvonia.model.networking.services.revokeInPayment.RequestRevocaBonificoEsteroNetwork;
import com.velvonia.model.networking.services.revokeInPayment.RequestRevocaBonificoEsteroPayload;
import com.velvonia.model.networking.services.revokeInPayment.ResponseRevocaBonificoEsteroNetwork;
import com.velvonia.model.networking.services.revokeMavPayment.RequestRevocaMavNetwork;
import com.velvonia.model.networking.services.revokeMavPayment.RequestRevocaMavPayload;
import com.velvonia.model.networking.services.revokeMavPayment.ResponseRevocaMavNetwork;
import com.velvonia.model.networking.services.revokeMultaPayment.DatiAggiuntivi;
import com.velvonia.model.networking.services.revokeMultaPayment.Multe;
import com.velvonia.model.networking.services.revokeMultaPayment.RequestRevocaMultaNetwork;
import com.velvonia.model.networking.services.revokeMultaPayment.RequestRevocaMultaPayload;
import com.velvonia.model.networking.services.revokeMultaPayment.ResponseRevocaMultaNetwork;
import com.velvonia.model.networking.services.revokePayment.RequestRevocaBonificoNetwork;
import com.velvonia.model.networking.services.revokePayment.RequestRevocaBonificoPayload;
import com.velvonia.model.networking.services.revokePayment.ResponseRevocaBonificoNetwork;
import com.velvonia.model.networking.services.revokeRavPayment.RequestRevocaRavNetwork;
import com.velvonia.model.networking.services.revokeRavPayment.RequestRevocaRavPayload;
import com.velvonia.model.networking.services.revokeRavPayment.ResponseRevocaRavNetwork;
import com.velvonia.model.networking.services.revokeRibaPayment.RequestRevocaRibaNetwork;
import com.velvonia.model.networking.services.revokeRibaPayment.RequestRevocaRibaPayload;
import com.velvonia.model.networking.services.revokeRibaPayment.ResponseRevocaRibaNetwork;
import com.velvonia.model.networking.services.revokeRibaPayment.Riba;

/**
 * The view calls the ActionListener methods, and the results come back to it through
 * riepilogoView, asynchronously through the listeners or directly in the switch branches.
 */
public class RevocheRiepilogoPresenter extends BasePresenter implements RevocheRiepilogoContracts.ActionListener{

    /**
     * Null until attachView runs. Success handlers return early while it is null, so a response
     * that arrives before a view is attached is not shown.
     */
    RevocheRiepilogoContracts.View riepilogoView;

    @Override
    public void attachView(BaseView view) {
        // super.attachView runs before the cast, so a view that does not implement
        // RevocheRiepilogoContracts.View has already been passed to the base class when the
        // ClassCastException is thrown.
        super.attachView(view);
        riepilogoView = (RevocheRiepilogoContracts.View) view;
    }

    @Override
    public void confirmWithCode(Context ctx, String code) {
        try{
            this.subscribeCheckIban();
            Repository.getInstance().checkIban(ctx, code);
        }catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - checkIban()");
        }
    }

    private void subscribeCheckIban(){
        // No reference to this listener is kept in the presenter. Its own handlers remove it by
        // calling eventBus.unregister(this).
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {

            public void onEventMainThread(ResponseCheckIban networkResponse) {
                // eventBus.unregister(this) runs first in every handler, before any null check, so it
                // happens whatever the outcome.
                eventBus.unregister(this);
                // A null response or a detached view ends the handler. Otherwise the payload goes
                // to showIbanCheck.
                if (networkResponse == null || riepilogoView == null) return;
                ResponseCheckIbanPayload payload = networkResponse.getPayload();
                riepilogoView.showIbanCheck(payload);
            }

            public void onEventMainThread(ErrorNetwork errorNetwork) {
                eventBus.unregister(this);
                // Errors are told apart by their error string, compared exactly. "SESSION_DELETED"
                // shows retry, "SESSION_EXPIRED" hands the error object to showNetworkError, and
                // any other string, a null string or a null event just hides the loading. Every
                // listener in this class repeats this routing for its own error type.
                if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorNetwork);
                else
                    riepilogoView.hideLoading();
            }
        };
    }

    /**
     * Makes no request. It only forwards the order and its already fetched detail to
     * showDisposizioneDetail.
     */
    @Override
    public void revokeWithDetail(ElencoDisposizioniRevocabili disposizione, ResponseDetailPayload payload) {
        riepilogoView.showDisposizioneDetail(disposizione,payload);
    }

    /**
     * First step of a revocation. It shows the order according to its type. For bonifico, bonifico
     * estero, CBILL and both F24 types it also requests details, which reach the view later
     * through a listener. The type is upper-cased before matching, so "Bonifico" takes the
     * BONIFICO branch. getTipologia() must not be null, and a type that matches no case does
     * nothing.
     */
    @Override
    public void revokeFromContext(ElencoDisposizioniRevocabili disposizione, Context ctx) {
        switch (disposizione.getTipologia().toUpperCase()){
            case "BONIFICO":
                // showDisposizione runs at once. The detail request that follows reports back
                // later through showTransferDetail.
                riepilogoView.showDisposizione(disposizione);
                requestBonificoDetail(disposizione, ctx);
                break;
            case "BONIFICOESTERO": {
                riepilogoView.showDisposizione(disposizione);
                requestBonificoEsteroDetail(disposizione, ctx);
                break;
            }
            // BOLLETTINOPREMARCATO, MAV, RAV, MULTA and RIBA request no details in this step. Each
            // makes a single view call.
            case "BOLLETTINOPREMARCATO": {
                riepilogoView.showRevocationConfirm(disposizione);
                break;
            }
            case "CBILL": {
                // CBILL details are fetched here because the CBILL revocation in
                // revokeWithDetailAndContext needs a ResponseCBILLPaymentDetailPayload.
                riepilogoView.showRevocationMessage(disposizione);
                requestCbillDetail(disposizione, ctx);
                break;
            }
            case "F24SEMPLIFICATO": {
                riepilogoView.showRevocationError(disposizione);
                // Both F24 branches build the same RequestDetailF24Network, so this type string is
                // the only value in the repository call that tells them apart.
                requestF24SemplificatoDetail(disposizione, ctx, "F24SEMPLIFICATO");
                break;
            }
            case "F24ORDINARIO": {
                riepilogoView.showRevocationError(disposizione);
                requestF24OrdinarioDetail(disposizione, ctx, "F24ORDINARIO");
                break;
            }
            case "MAV":
                riepilogoView.updateDisposizione(disposizione);
                break;
            case "RAV":
                riepilogoView.updateDisposizione(disposizione);
                break;
            case "MULTA": {
                riepilogoView.showRevocationStatus(disposizione);
                break;
            }
            case "RIBA": {
                riepilogoView.showRevocationResult(disposizione);
                break;
            }
        }
    }

    /**
     * Second step: sends the revocation for the order's type, again matched after toUpperCase.
     * payload is read only in the CBILL branch, where it must be a
     * ResponseCBILLPaymentDetailPayload. The cast is made here, outside revokeCbill's try, so a
     * payload of another type throws out of this method. Unknown types send nothing.
     */
    @Override
    public void revokeWithDetailAndContext(ElencoDisposizioniRevocabili disposizione, ResponseDetailPayload payload, Context ctx) {
        //revocaDispositiva
        switch (disposizione.getTipologia().toUpperCase()){
            case "BONIFICO":
                this.revokeBonifico(disposizione, ctx);
                break;
            case "BONIFICOESTERO": {
                this.revokeBonificoEstero(disposizione, ctx);
                break;
            }
            case "BOLLETTINOPREMARCATO": {
                this.revokeBollettino(disposizione, ctx);
                break;
            }
            case "F24SEMPLIFICATO": {
                // F24SEMPLIFICATO and F24ORDINARIO share revokeF24 and differ only in the type
                // string it forwards to revokeDispositive.
                this.revokeF24(disposizione, ctx, "F24SEMPLIFICATO");
                break;
            }
            case "F24ORDINARIO": {
                this.revokeF24(disposizione, ctx, "F24ORDINARIO");
                break;
            }
            case "MAV": {
                this.revokeMav(disposizione,ctx);
                break;
            }
            case "RAV":
                this.revokeRav(disposizione, ctx);
                break;
            case "MULTA":
                this.revokeMulta(disposizione, ctx);
                break;
            case "RIBA":
                this.revokeRiba(disposizione, ctx);
                break;
            case "CBILL":
                // Only CBILL passes the detail payload on; every other revocation is built from
                // the order alone.
                this.revokeCbill(disposizione, (ResponseCBILLPaymentDetailPayload) payload, ctx);
                break;
        }
    }

    /**
     * Requests bonifico details using only the order's codiceDisposizione. The listener is
     * subscribed before the request is built. An exception after that, for example a null
     * getDisposizioneRevocabile(), is logged, and the view is not told.
     */
    private void requestBonificoDetail(ElencoDisposizioniRevocabili dettagliDisposizione, Context ctx){
        try{
            this.subscribeBonificoDetail();

            RequestGetDetailTransferNetwork request = new RequestGetDetailTransferNetwork();
            RequestGetDetailTransferPayload       requestPayload = new RequestGetDetailTransferPayload();
            requestPayload.setCodiceDisposizione(dettagliDisposizione.getDisposizioneRevocabile().getCodiceDisposizione());
            request.setPayload(requestPayload);

            // The type argument is the same literal that the switch in revokeFromContext matched.
            Repository.getInstance().fetchDispositiveDetails(ctx, request,"BONIFICO");
        }catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - callGetDetailsBonifico()");
        }
    }

    /**
     * Pairs with requestBonificoDetail. A ResponseGetDetailTransferNetwork payload goes to
     * showTransferDetail, and ErrorGetDettagliBonifico follows the shared three-way error routing.
     */
    private void subscribeBonificoDetail(){
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {
            public void onEventMainThread(ResponseGetDetailTransferNetwork networkResponse) {
                eventBus.unregister(this);
                if (networkResponse == null || riepilogoView == null) return;
                ResponseGetDetailTransferPayload payload = networkResponse.getPayload();
                riepilogoView.showTransferDetail(payload);
            }

            public void onEventMainThread(ErrorGetDettagliBonifico errorGetDettagliBonifico) {
                eventBus.unregister(this);
                if (errorGetDettagliBonifico != null && errorGetDettagliBonifico.getError() != null && errorGetDettagliBonifico.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorGetDettagliBonifico != null && errorGetDettagliBonifico.getError() != null && errorGetDettagliBonifico.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorGetDettagliBonifico);
                else
                    riepilogoView.hideLoading();
            }
        };
    }

    /**
     * Unlike the bonifico request, this one needs the account id from getRapporto() plus four
     * operation fields of the revocable order. getRapporto() and getDisposizioneRevocabile() must
     * both be non-null, or the call ends in the catch and only a log line is written.
     */
    private void requestBonificoEsteroDetail(ElencoDisposizioniRevocabili dettagliDisposizione, Context ctx){
        try{
            this.subscribeBonificoEsteroDetail();

            RequestGetDetailsInTransferNetwork request = new RequestGetDetailsInTransferNetwork();
            RequestGetDetailsInTransferPayload       requestPayload = new RequestGetDetailsInTransferPayload();
            // The account id is the only field taken from the outer order. The other four come
            // from getDisposizioneRevocabile(), which is read again for each field.
            requestPayload.setIdRapporto       (dettagliDisposizione.getRapporto().getId());
            requestPayload.setCodiceOperazione (dettagliDisposizione.getDisposizioneRevocabile().getCodiceOperazione());
            requestPayload.setCodiceRisorsa    (dettagliDisposizione.getDisposizioneRevocabile().getCodiceRisorsa());
            requestPayload.setDataOperazione   (dettagliDisposizione.getDisposizioneRevocabile().getDataOperazione());
            requestPayload.setNumeroOperazione(dettagliDisposizione.getDisposizioneRevocabile().getNumeroOperazione());
            request.setPayload(requestPayload);

            Repository.getInstance().fetchDispositiveDetails(ctx, request,"BONIFICOESTERO");
        }catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - callGetDetailsBonificoEstero()");
        }
    }

    /**
     * Pairs with requestBonificoEsteroDetail. It logs arrival before the null checks, and the
     * payload goes to showInTransferDetails.
     */
    private void subscribeBonificoEsteroDetail(){
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {
            public void onEventMainThread(ResponseGetDetailsInTransferNetwork networkResponse) {
                eventBus.unregister(this);
                LogUtils.logInfo("REVOCHE", "ricevuti dettagli bonifico estero!");
                if (networkResponse == null || riepilogoView == null) return;
                ResponseGetDetailsInTransferPayload payload = networkResponse.getPayload();
                riepilogoView.showInTransferDetails(payload);
            }

            // The estero error type is routed exactly like the other detail errors.
            public void onEventMainThread(ErrorGetDettagliBonificoEstero errorGetDettagliBonificoEstero) {
                eventBus.unregister(this);
                if (errorGetDettagliBonificoEstero != null && errorGetDettagliBonificoEstero.getError() != null && errorGetDettagliBonificoEstero.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorGetDettagliBonificoEstero != null && errorGetDettagliBonificoEstero.getError() != null && errorGetDettagliBonificoEstero.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorGetDettagliBonificoEstero);
                else
                    riepilogoView.hideLoading();
            }
        };
    }

    /**
     * Builds the F24 detail request from the account id and the order's getidDelega().
     * requestF24OrdinarioDetail uses the same two fields; the two methods differ only in the
     * listener subscribed first and the type string passed by the caller.
     */
    private void requestF24SemplificatoDetail(ElencoDisposizioniRevocabili item, Context context, String type) {
        try {
            this.subscribeF24SemplificatoDetail();

            RequestDetailF24Network         request        = new RequestDetailF24Network();
            RequestDetailF24Payload         requestPayload = new RequestDetailF24Payload();
            requestPayload.setIdRapporto(item.getRapporto().getId());
            // idDelega comes from the revocable order and idRapporto from the outer order. Both
            // must be reachable, or the request is never sent.
            requestPayload.setIdDelega(item.getDisposizioneRevocabile().getidDelega());
            request.setPayload(requestPayload);

            Repository.getInstance().fetchDispositiveDetails(context, request, type);
        } catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - callGetDetailsF24Semplificato()");
        }
    }

    /**
     * Pairs with requestF24SemplificatoDetail. The payload is passed straight to
     * showF24SemplificatoDetail, and errors arrive as ErrorGetDettagliF24Semplificato.
     */
    private void subscribeF24SemplificatoDetail(){
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {
            public void onEventMainThread(ResponseDettaglioF24SemplificatoNetwork networkResponse) {
                eventBus.unregister(this);
                if (networkResponse == null || riepilogoView == null) return;
                riepilogoView.showF24SemplificatoDetail(networkResponse.getPayload());
            }

            public void onEventMainThread(ErrorGetDettagliF24Semplificato errorGetDettagliF24Semplificato) {
                eventBus.unregister(this);
                if (errorGetDettagliF24Semplificato != null && errorGetDettagliF24Semplificato.getError() != null && errorGetDettagliF24Semplificato.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorGetDettagliF24Semplificato != null && errorGetDettagliF24Semplificato.getError() != null && errorGetDettagliF24Semplificato.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorGetDettagliF24Semplificato);
                else
                    riepilogoView.hideLoading();
            }
        };
    }

    /**
     * Same request shape as the semplificato variant. The ordinario listener is subscribed
     * instead, and the caller passes "F24ORDINARIO" as type.
     */
    private void requestF24OrdinarioDetail(ElencoDisposizioniRevocabili item, Context context, String type) {
        try {
            this.subscribeF24OrdinarioDetail();

            RequestDetailF24Network         request        = new RequestDetailF24Network();
            RequestDetailF24Payload         requestPayload = new RequestDetailF24Payload();
            requestPayload.setIdRapporto(item.getRapporto().getId());
            requestPayload.setIdDelega(item.getDisposizioneRevocabile().getidDelega());
            request.setPayload(requestPayload);

            Repository.getInstance().fetchDispositiveDetails(context, request, type);
        } catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - callGetDetailsF24Semplificato()");
        }
    }

    /**
     * Pairs with requestF24OrdinarioDetail. The log line is written before the null checks, so it
     * appears even when the response is null or no view is attached.
     */
    private void subscribeF24OrdinarioDetail(){
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {
            public void onEventMainThread(ResponseDetailF24OrdinarioNetwork networkResponse) {
                eventBus.unregister(this);

                LogUtils.logInfo("REVOCHE"," onEventMainThread - ResponseDetailF24OrdinarioNetwork ");
                if (networkResponse == null || riepilogoView == null) return;
                riepilogoView.showF24OrdinarioDetail(networkResponse.getPayload());
            }

            public void onEventMainThread(ErrorGetDettagliF24Ordinario errorGetDettagliF24Ordinario) {
                eventBus.unregister(this);
                if (errorGetDettagliF24Ordinario!= null && errorGetDettagliF24Ordinario.getError() != null && errorGetDettagliF24Ordinario.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorGetDettagliF24Ordinario != null && errorGetDettagliF24Ordinario.getError() != null && errorGetDettagliF24Ordinario.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorGetDettagliF24Ordinario);
                else
                    riepilogoView.hideLoading();
            }
        };
    }

    /**
     * Builds the CBILL detail request from five fields of the revocable order: chiaveOperazione,
     * codice, dataPagamento, numero and tipoPagamento. The answer shown through showCbillDetail is
     * of the type that revokeWithDetailAndContext casts the payload to for a CBILL revocation.
     */
    private void requestCbillDetail(ElencoDisposizioniRevocabili dettagliDisposizione, Context ctx){
        try{
            this.subscribeCbillDetail();

            RequestCBILLPaymentDetailNetwork request = new RequestCBILLPaymentDetailNetwork();
            RequestDetailCBILLPayload        requestPayload = new RequestDetailCBILLPayload();
            requestPayload.setChiaveOperazione(dettagliDisposizione.getDisposizioneRevocabile().getChiaveOperazione());
            requestPayload.setCodice          (dettagliDisposizione.getDisposizioneRevocabile().getCodice());
            requestPayload.setDataPagamento   (dettagliDisposizione.getDisposizioneRevocabile().getDataPagamento());
            requestPayload.setNumero          (dettagliDisposizione.getDisposizioneRevocabile().getNumero());
            requestPayload.setTipoPagamento   (dettagliDisposizione.getDisposizioneRevocabile().getTipoPagamento());
            request.setPayload(requestPayload);

            Repository.getInstance().fetchDispositiveDetails(ctx, request, "CBILL");
        }catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - callGetDetailsBonificoEstero()");
        }
    }

    /**
     * Pairs with requestCbillDetail. It logs arrival before checking for nulls and shows the
     * payload with showCbillDetail.
     */
    private void subscribeCbillDetail(){
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {
            public void onEventMainThread(ResponseDettaglioCBILLNetwork networkResponse) {
                eventBus.unregister(this);
                LogUtils.logInfo("REVOCHE", "ricevuti dettagli CBILL!");
                if (networkResponse == null || riepilogoView == null)
                    return;
                ResponseCBILLPaymentDetailPayload payload = networkResponse.getPayload();
                riepilogoView.showCbillDetail(payload);
            }

            public void onEventMainThread(ErrorGetDettagliCBILL errorGetDettagliCBILL) {
                eventBus.unregister(this);
                if (errorGetDettagliCBILL != null && errorGetDettagliCBILL.getError() != null && errorGetDettagliCBILL.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorGetDettagliCBILL != null && errorGetDettagliCBILL.getError() != null && errorGetDettagliCBILL.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorGetDettagliCBILL);
                else
                    riepilogoView.hideLoading();
            }
        };
    }

    /**
     * Builds and sends a bonifico revocation. When getDisposizioneRevocabile() is null, nothing
     * happens: no request, no listener and no view call. The listener is subscribed only after the
     * payload is fully built, so a failure while filling creates none. On any exception the
     * loading is hidden.
     */
    private void revokeBonifico(ElencoDisposizioniRevocabili disposizione, Context ctx){
        try{
            RequestRevocaBonificoNetwork request = new RequestRevocaBonificoNetwork();
            RequestRevocaBonificoPayload requestPayload = new RequestRevocaBonificoPayload();

            DisposizioneRevocabile singoloElemento = disposizione.getDisposizioneRevocabile();
            if (singoloElemento != null){
                if (singoloElemento.getBeneficiario() != null){
                    // The bank and branch descriptions are nulled on the object getBeneficiario()
                    // returns, before fillBonificoPayload copies the beneficiary into the request.
                    // When the getter returns the same object both times, the request carries the
                    // beneficiary without those two descriptions.
                    singoloElemento.getBeneficiario().setDescrizioneBanca(null);
                    singoloElemento.getBeneficiario().setDescrizioneFiliale(null);
                }
                // getRapporto() must not be null. A NullPointerException here is caught and
                // logged, the loading ends, and the revoke is skipped.
                requestPayload.setIdRapporto(disposizione.getRapporto().getId());
                fillBonificoPayload(requestPayload, singoloElemento);

                request.setPayload(requestPayload);
                subscribeRevokeBonifico();
                // "BONIFICO" is the same type literal that was used for the detail request.
                Repository.getInstance().revokeDispositive(ctx, request, "BONIFICO");
            }
        }catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - callRevocaBonifico()");
            riepilogoView.hideLoading();
        }
    }

    /**
     * Listener for the bonifico revocation. Every subscribeRevoke method below follows the same
     * shape, differing only in the success event type.
     */
    private void subscribeRevokeBonifico() {
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {
            public void onEventMainThread(ResponseRevocaBonificoNetwork networkResponse) {
                eventBus.unregister(this);
                // Each revocation listener calls showLoading before it tests the exit code.
                // Confirmation is enabled only for a non-null response whose exit code is exactly
                // "OK". For example, "KO" or a null response calls setConfirmEnabled(false).
                riepilogoView.showLoading();
                if (networkResponse != null && networkResponse.getExitCode().equals("OK"))
                    riepilogoView.setConfirmEnabled(true);
                else
                    riepilogoView.setConfirmEnabled(false);
            }

            // All revocation listeners subscribe to the same error type, ErrorRevocaDispositiva,
            // whatever kind of order was revoked.
            public void onEventMainThread(ErrorRevocaDispositiva errorNetwork) {
                eventBus.unregister(this);
                if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorNetwork);
                else
                    riepilogoView.hideLoading();
            }
        };

    }

    /**
     * Same steps as revokeBonifico with the estero request and payload types. The descriptions are
     * cleared, the account id is set, the fields are copied, the listener is subscribed, the
     * request is sent as "BONIFICOESTERO", and the loading is hidden on failure.
     */
    private void revokeBonificoEstero(ElencoDisposizioniRevocabili disposizione, Context ctx){
        try{
            RequestRevocaBonificoEsteroNetwork request = new RequestRevocaBonificoEsteroNetwork();
            RequestRevocaBonificoEsteroPayload requestPayload = new RequestRevocaBonificoEsteroPayload();

            DisposizioneRevocabile singoloElemento = disposizione.getDisposizioneRevocabile();

            if (singoloElemento != null){

                if (singoloElemento.getBeneficiario() != null){
                    singoloElemento.getBeneficiario().setDescrizioneBanca(null);
                    singoloElemento.getBeneficiario().setDescrizioneFiliale(null);
                }
                requestPayload.setIdRapporto(disposizione.getRapporto().getId());
                fillBonificoEsteroPayload(requestPayload, singoloElemento);
                request.setPayload(requestPayload);
                subscribeRevokeBonificoEstero();
                Repository.getInstance().revokeDispositive(ctx, request, "BONIFICOESTERO");
            }
        }catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - callRevocaBonificoEstero()");
            riepilogoView.hideLoading();
        }
    }

    /**
     * Success event is ResponseRevocaBonificoEsteroNetwork. The exit-code rule and the error
     * routing are the same as for bonifico.
     */
    private void subscribeRevokeBonificoEstero() {
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {
            public void onEventMainThread(ResponseRevocaBonificoEsteroNetwork networkResponse) {
                eventBus.unregister(this);
                riepilogoView.showLoading();
                if (networkResponse != null && networkResponse.getExitCode().equals("OK"))
                    riepilogoView.setConfirmEnabled(true);
                else
                    riepilogoView.setConfirmEnabled(false);
            }

            public void onEventMainThread(ErrorRevocaDispositiva errorNetwork) {
                eventBus.unregister(this);
                if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorNetwork);
                else
                    riepilogoView.hideLoading();
            }
        };
    }

    /**
     * Sends a bollettino premarcato revocation. There is no beneficiary clean-up and no Long
     * parsing. The catch only logs and, unlike revokeBonifico, does not call hideLoading.
     */
    private void revokeBollettino(ElencoDisposizioniRevocabili disposizione, Context ctx){
        try{
            RequestRevocaBollettinoNetwork request = new RequestRevocaBollettinoNetwork();
            RequestRevocaBollettinoPayload requestPayload = new RequestRevocaBollettinoPayload();

            DisposizioneRevocabile singoloElemento = disposizione.getDisposizioneRevocabile();

            if (singoloElemento != null){
                requestPayload.setIdRapporto(disposizione.getRapporto().getId());
                fillBollettinoPayload(requestPayload, singoloElemento);
                request.setPayload(requestPayload);
                subscribeRevokeBollettino();
                Repository.getInstance().revokeDispositive(ctx, request, "BOLLETTINOPREMARCATO");
            }
        }catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - callRevocaBollettino()");
        }
    }

    /**
     * Listener for the bollettino revocation. It enables confirmation only on exit code "OK".
     */
    private void subscribeRevokeBollettino() {
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {
            public void onEventMainThread(ResponseRevocaBollettinoNetwork networkResponse) {
                eventBus.unregister(this);
                riepilogoView.showLoading();
                if (networkResponse != null && networkResponse.getExitCode().equals("OK"))
                    riepilogoView.setConfirmEnabled(true);
                else
                    riepilogoView.setConfirmEnabled(false);
            }

            public void onEventMainThread(ErrorRevocaDispositiva errorNetwork) {
                eventBus.unregister(this);
                if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorNetwork);
                else
                    riepilogoView.hideLoading();
            }
        };
    }

    /**
     * Sends a multa revocation. A null revocable order sends nothing, and a failure is only
     * logged.
     */
    private void revokeMulta(ElencoDisposizioniRevocabili disposizione, Context ctx){
        try{
            RequestRevocaMultaNetwork request = new RequestRevocaMultaNetwork();
            RequestRevocaMultaPayload requestPayload = new RequestRevocaMultaPayload();

            DisposizioneRevocabile singoloElemento = disposizione.getDisposizioneRevocabile();

            if (singoloElemento != null){
                requestPayload.setIdRapporto(disposizione.getRapporto().getId());
                fillMultaPayload(requestPayload, singoloElemento);
                request.setPayload(requestPayload);
                subscribeRevokeMulta();
                Repository.getInstance().revokeDispositive(ctx, request, "MULTA");
            }
        }catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - callRevocaMulta()");
        }
    }

    /**
     * Listener for the multa revocation, with the same exit-code and error rules as the other
     * revocations.
     */
    private void subscribeRevokeMulta() {
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {
            public void onEventMainThread(ResponseRevocaMultaNetwork networkResponse) {
                eventBus.unregister(this);
                riepilogoView.showLoading();
                if (networkResponse != null && networkResponse.getExitCode().equals("OK"))
                    riepilogoView.setConfirmEnabled(true);
                else
                    riepilogoView.setConfirmEnabled(false);
            }

            public void onEventMainThread(ErrorRevocaDispositiva errorNetwork) {
                eventBus.unregister(this);
                if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorNetwork);
                else
                    riepilogoView.hideLoading();
            }
        };
    }

    /**
     * RAV revocation built from the account id and the five fields that fillRavPayload copies. A
     * failure is logged only.
     */
    private void revokeRav(ElencoDisposizioniRevocabili disposizione, Context ctx){
        try{
            RequestRevocaRavNetwork request = new RequestRevocaRavNetwork();
            RequestRevocaRavPayload requestPayload = new RequestRevocaRavPayload();

            DisposizioneRevocabile singoloElemento = disposizione.getDisposizioneRevocabile();

            if (singoloElemento != null){
                requestPayload.setIdRapporto(disposizione.getRapporto().getId());
                fillRavPayload(requestPayload, singoloElemento);
                request.setPayload(requestPayload);
                subscribeRevokeRav();
                Repository.getInstance().revokeDispositive(ctx, request, "RAV");
            }
        }catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - callRevocaRav()");
        }
    }

    /**
     * Listener for the RAV revocation.
     */
    private void subscribeRevokeRav() {
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {
            public void onEventMainThread(ResponseRevocaRavNetwork networkResponse) {
                eventBus.unregister(this);
                riepilogoView.showLoading();
                if (networkResponse != null && networkResponse.getExitCode().equals("OK"))
                    riepilogoView.setConfirmEnabled(true);
                else
                    riepilogoView.setConfirmEnabled(false);
            }

            public void onEventMainThread(ErrorRevocaDispositiva errorNetwork) {
                eventBus.unregister(this);
                if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorNetwork);
                else
                    riepilogoView.hideLoading();
            }
        };
    }

    /**
     * MAV revocation. The account id comes from the outer order and the remaining fields from
     * fillMavPayload. A null revocable order sends nothing.
     */
    private void revokeMav(ElencoDisposizioniRevocabili disposizione, Context ctx){
        try{
            RequestRevocaMavNetwork request = new RequestRevocaMavNetwork();
            RequestRevocaMavPayload requestPayload = new RequestRevocaMavPayload();

            DisposizioneRevocabile singoloElemento = disposizione.getDisposizioneRevocabile();

            if (singoloElemento != null){
                requestPayload.setIdRapporto(disposizione.getRapporto().getId());
                fillMavPayload(requestPayload, singoloElemento);
                request.setPayload(requestPayload);
                subscribeRevokeMav();
                Repository.getInstance().revokeDispositive(ctx, request, "MAV");
            }
        }catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - callRevocaMav()");
            riepilogoView.hideLoading();
        }
    }

    /**
     * Listener for the MAV revocation.
     */
    private void subscribeRevokeMav() {
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {
            public void onEventMainThread(ResponseRevocaMavNetwork networkResponse) {
                eventBus.unregister(this);
                riepilogoView.showLoading();
                if (networkResponse != null && networkResponse.getExitCode().equals("OK"))
                    riepilogoView.setConfirmEnabled(true);
                else
                    riepilogoView.setConfirmEnabled(false);
            }

            public void onEventMainThread(ErrorRevocaDispositiva errorNetwork) {
                eventBus.unregister(this);
                if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorNetwork);
                else
                    riepilogoView.hideLoading();
            }
        };
    }

    /**
     * Riba revocation. The account id is set on the outer payload, and the order's fields go into
     * a nested Riba object built by fillRibaPayload.
     */
    private void revokeRiba(ElencoDisposizioniRevocabili disposizione, Context ctx){
        try{
            RequestRevocaRibaNetwork request = new RequestRevocaRibaNetwork();
            RequestRevocaRibaPayload requestPayload = new RequestRevocaRibaPayload();

            DisposizioneRevocabile singoloElemento = disposizione.getDisposizioneRevocabile();

            if (singoloElemento != null){
                requestPayload.setIdRapporto(disposizione.getRapporto().getId());
                fillRibaPayload(requestPayload, singoloElemento);
                request.setPayload(requestPayload);
                subscribeRevokeRiba();
                Repository.getInstance().revokeDispositive(ctx, request, "RIBA");
            }
        }catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - callRevocaRiba()");
        }
    }

    /**
     * Listener for the Riba revocation.
     */
    private void subscribeRevokeRiba() {
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {
            public void onEventMainThread(ResponseRevocaRibaNetwork networkResponse) {
                eventBus.unregister(this);
                riepilogoView.showLoading();
                if (networkResponse != null && networkResponse.getExitCode().equals("OK"))
                    riepilogoView.setConfirmEnabled(true);
                else
                    riepilogoView.setConfirmEnabled(false);
            }

            public void onEventMainThread(ErrorRevocaDispositiva errorNetwork) {
                eventBus.unregister(this);
                if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorNetwork);
                else
                    riepilogoView.hideLoading();
            }
        };
    }

    /**
     * Shared by both F24 types. type is forwarded unchanged to revokeDispositive, for example
     * "F24ORDINARIO" from the F24ORDINARIO branch. A null revocable order sends nothing, and a
     * failure is only logged.
     */
    private void revokeF24(ElencoDisposizioniRevocabili item, Context context, String type) {
        try {
            RequestRevokeF24PaymentNetwork     request        = new RequestRevokeF24PaymentNetwork();
            RequestRevokeF24PaymentPayload     requestPayload = new RequestRevokeF24PaymentPayload();

            DisposizioneRevocabile singoloElemento = item.getDisposizioneRevocabile();

            if (singoloElemento != null) {

                this.fillF24Payload(requestPayload, singoloElemento);

                requestPayload.setIdRapporto(item.getRapporto().getId());
                request.setPayload(requestPayload);

                this.subscribeRevokeF24();
                Repository.getInstance().revokeDispositive(context, request, type);
            }
        } catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - callRevocaF24");
        }
    }

    /**
     * One listener type serves both F24 revocations, because both answer with
     * ResponseRevokeF24PaymentNetwork.
     */
    private void subscribeRevokeF24() {
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {
            public void onEventMainThread(ResponseRevokeF24PaymentNetwork networkResponse) {
                eventBus.unregister(this);
                riepilogoView.showLoading();
                if (networkResponse != null && networkResponse.getExitCode().equals("OK"))
                    riepilogoView.setConfirmEnabled(true);
                else
                    riepilogoView.setConfirmEnabled(false);
            }

            public void onEventMainThread(ErrorRevocaDispositiva errorNetwork) {
                eventBus.unregister(this);
                if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorNetwork);
                else
                    riepilogoView.hideLoading();
            }
        };
    }

    /**
     * Differs from the other revocations. The listener is subscribed before anything else, and the
     * RequestRevocaCBILLNetwork constructor builds the request from the order and the detail
     * payload instead of a fill method. This method does not check getDisposizioneRevocabile() for
     * null.
     */
    private void revokeCbill(ElencoDisposizioniRevocabili disposizione, ResponseCBILLPaymentDetailPayload detailPayload, Context context){
        try{
            this.subscribeRevokeCbill();

            RequestRevocaCBILLNetwork request = new RequestRevocaCBILLNetwork(disposizione,detailPayload);
            Repository.getInstance().revokeDispositive(context,request, "CBILL");
        }catch (Exception e){
            LogUtils.logError("REVOCHE", "Errore imprevisto in RevocheRiepilogoPresenter - callRevocaCBILL()");
        }
    }

    /**
     * Listener for the CBILL revocation.
     */
    private void subscribeRevokeCbill() {
        new BusNetworkListener(RevocheRiepilogoPresenter.this, eventBus) {
            public void onEventMainThread(ResponseRevokeCBILLPaymentNetwork networkResponse) {
                eventBus.unregister(this);
                riepilogoView.showLoading();
                if (networkResponse != null && networkResponse.getExitCode().equals("OK"))
                    riepilogoView.setConfirmEnabled(true);
                else
                    riepilogoView.setConfirmEnabled(false);
            }

            public void onEventMainThread(ErrorRevocaDispositiva errorNetwork) {
                eventBus.unregister(this);
                if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_DELETED"))
                    riepilogoView.showRetry();
                else if (errorNetwork != null && errorNetwork.getError() != null && errorNetwork.getError().equals("SESSION_EXPIRED"))
                    riepilogoView.showNetworkError(errorNetwork);
                else
                    riepilogoView.hideLoading();
            }
        };
    }

    /**
     * Replaces any Riba already on target with a new one, then copies the order's fields into it
     * one by one, with no conversion.
     */
    private void fillRibaPayload(RequestRevocaRibaPayload target, DisposizioneRevocabile source){
        target.setRiba(new Riba());
        target.getRiba().setTipologiaEffetto(source.getTipologiaEffetto());
        target.getRiba().setCedente(source.getCedente());
        target.getRiba().setAnnullabile(source.getAnnullabile());
        target.getRiba().setStatoEffetto(source.getStatoEffetto());
        target.getRiba().setAbiCedente(source.getAbiCedente());
        target.getRiba().setImporto(source.getImporto());
        target.getRiba().setDataOperazione(source.getDataOperazione());
        target.getRiba().setEmittente(source.getEmittente());
        target.getRiba().setNumeroOperazionePtf(source.getNumeroOperazionePtf());
        target.getRiba().setComunicazioneValutaria(source.getComunicazioneValutaria());
        target.getRiba().setCanaleOperazione(source.getCanaleOperazione());
        target.getRiba().setCommissioni(source.getCommissioni());
        target.getRiba().setRiferimentoDebito(source.getRiferimentoDebito());
        target.getRiba().setDataAddebito(source.getDataAddebito());
        target.getRiba().setNumeroRiba(source.getNumeroRiba());
        target.getRiba().setCabCedente(source.getCabCedente());
        target.getRiba().setDataScadenza(source.getDataScadenza());
        target.getRiba().setDebitore(source.getDebitore());
        target.getRiba().setCreditore(source.getCreditore());
        target.getRiba().setGiorniAddebito(source.getGiorniAddebito());
        target.getRiba().setGiorniValuta(source.getGiorniValuta());
        target.getRiba().setOraEsecuzione(source.getOraEsecuzione());
        target.getRiba().setDataCutoff(source.getDataCutoff());
        target.getRiba().setOraCutoff(source.getOraCutoff());
        target.getRiba().setDataEsecuzione(source.getDataEsecuzione());
    }

    /**
     * Copies the bonifico fields from the order into the request payload. Only the two time fields
     * are converted.
     */
    private void fillBonificoPayload(RequestRevocaBonificoPayload target, DisposizioneRevocabile source) {
        target.setBeneficiario(source.getBeneficiario());
        target.setTipoBonifico(source.getTipoBonifico());
        target.setCodiceDisposizione(source.getCodiceDisposizione());
        target.setCodiceRisorsa(source.getCodiceRisorsa());
        target.setCodiceOperazione(source.getCodiceOperazione());
        target.setDataRevoca(source.getDataRevoca());
        // The time fields arrive as strings and are sent as Long: "1530" becomes 1530L and null
        // stays null. A non-numeric string throws NumberFormatException, which revokeBonifico
        // catches; it hides the loading and sends nothing.
        target.setOraRevoca(source.getOraRevoca() != null ? Long.parseLong(source.getOraRevoca()) : null );
        target.setDataValuta(source.getDataValuta());
        target.setDataRichiestaEsecuzione(source.getDataRichiestaEsecuzione());
        target.setDataOperazione(source.getDataOperazione());
        target.setDataRegolamento(source.getDataRegolamento());
        target.setDataRevocabilita(source.getDataRevocabilita());
        target.setOraCutOff(source.getOraCutoff() != null ? Long.parseLong(source.getOraCutoff()) : null);
        target.setCausale(source.getCausale());
        target.setImportoOperazione(source.getImportoOperazione());
        target.setCodiceDivisa(source.getCodiceDivisa());
    }

    /**
     * Fills the estero payload type with the same fields as fillBonificoPayload and parses the
     * times the same way.
     */
    private void fillBonificoEsteroPayload(RequestRevocaBonificoEsteroPayload target, DisposizioneRevocabile source) {
        target.setBeneficiario(source.getBeneficiario());
        target.setTipoBonifico(source.getTipoBonifico());
        target.setCodiceDisposizione(source.getCodiceDisposizione());
        target.setCodiceRisorsa(source.getCodiceRisorsa());
        target.setCodiceOperazione(source.getCodiceOperazione());
        target.setDataRevoca(source.getDataRevoca());
        // oraRevoca follows the same rule: a null string stays null and a non-numeric one throws
        // before anything is sent.
        target.setOraRevoca(source.getOraRevoca() != null ? Long.parseLong(source.getOraRevoca()) : null );
        target.setDataValuta(source.getDataValuta());
        target.setDataRichiestaEsecuzione(source.getDataRichiestaEsecuzione());
        target.setDataOperazione(source.getDataOperazione());
        target.setDataRegolamento(source.getDataRegolamento());
        target.setDataRevocabilita(source.getDataRevocabilita());
        // A non-numeric cut-off throws here, and revokeBonificoEstero logs it and ends the loading.
        target.setOraCutOff(source.getOraCutoff() != null ? Long.parseLong(source.getOraCutoff()) : null);
        target.setCausale(source.getCausale());
        target.setImportoOperazione(source.getImportoOperazione());
        target.setCodiceDivisa(source.getCodiceDivisa());
    }

    /**
     * Builds a new BollettinoRevocabile and copies the fields into it. oraRevocabilita is passed
     * as it is, unlike the MAV payload, which parses it. The object returned by
     * getDatiAggiuntivi() is set directly instead of being rebuilt as in fillMultaPayload.
     */
    private void fillBollettinoPayload(RequestRevocaBollettinoPayload target, DisposizioneRevocabile source) {
        target.setBollettinoRevocabile(new BollettinoRevocabile());
        target.getBollettinoRevocabile().setCodiceBanca(source.getCodiceBanca());
        target.getBollettinoRevocabile().setFilialeIncasso(source.getFilialeIncasso());
        target.getBollettinoRevocabile().setRiferimentoIncasso(source.getRiferimentoIncasso());
        target.getBollettinoRevocabile().setTerminaleIncasso(source.getTerminaleIncasso());
        target.getBollettinoRevocabile().setProgressivoBolletta(source.getProgressivoBolletta());
        target.getBollettinoRevocabile().setImportoCommissioniBanca(source.getImportoCommissioniBanca());
        target.getBollettinoRevocabile().setImportoCommissioniInvioCartaceo(source.getImportoCommissioniInvioCartaceo());
        target.getBollettinoRevocabile().setImportoCommissioniSpesePostali(source.getImportoCommissioniSpesePostali());
        target.getBollettinoRevocabile().setRisorsa(source.getRisorsa());
        target.getBollettinoRevocabile().setDataSolare(source.getDataSolare());
        target.getBollettinoRevocabile().setCodOperazioneFattibile(source.getCodOperazioneFattibile());
        target.getBollettinoRevocabile().setNumOperazione(source.getNumOperazione());
        target.getBollettinoRevocabile().setDataContabile(source.getDataContabile());
        target.getBollettinoRevocabile().setDataValuta(source.getDataValuta());
        target.getBollettinoRevocabile().setDataRevocabilita(source.getDataRevocabilita());
        target.getBollettinoRevocabile().setOraRevocabilita(source.getOraRevocabilita());
        target.getBollettinoRevocabile().setDatiAggiuntivi(source.getDatiAggiuntivi());
        target.getBollettinoRevocabile().setImportoNetto(source.getImportoNetto());
        target.getBollettinoRevocabile().setTipoBollettino(source.getTipoBollettino());
    }

    /**
     * MAV fields are set on target itself, not on a nested object.
     */
    private void fillMavPayload(RequestRevocaMavPayload target, DisposizioneRevocabile source) {
        target.setCodiceMav(source.getCodiceMav());
        target.setImporto(source.getImporto());
        target.setDataPagamento(source.getDataPagamento());
        target.setChiaveOperazione(source.getChiaveOperazione());
        target.setNumeroInternoPortafoglio(source.getNumeroInternoPortafoglio());
        target.setDataRevocabilita(source.getDataRevocabilita());
        // MAV parses both the execution and revocability times to Long. A non-numeric value in
        // either throws before the request is sent, and revokeMav logs it and ends the loading.
        target.setOraEsecuzione(source.getOraEsecuzione() != null ? Long.parseLong(source.getOraEsecuzione()) : null);
        target.setOraRevocabilita(source.getOraRevocabilita() != null ? Long.parseLong(source.getOraRevocabilita()) : null);
        target.setStatoDocumento(source.getStatoDocumento());
    }

    /**
     * RAV sends only these five fields besides the account id set by revokeRav.
     */
    private void fillRavPayload(RequestRevocaRavPayload target, DisposizioneRevocabile source) {
        target.setTipoIncasso(source.getTipoIncasso());
        target.setDataPagamento(source.getDataPagamento());
        target.setImporto(source.getImporto());
        target.setCommissioni(source.getCommissioni());
        target.setCodice(source.getCodice());
    }

    /**
     * Copies the multa fields into a new Multe. Times are copied as they are, with no parsing.
     */
    private void fillMultaPayload(RequestRevocaMultaPayload target, DisposizioneRevocabile source) {
        target.setMulte(new Multe());
        target.getMulte().setNome(source.getNome());
        target.getMulte().setCognome(source.getCognome());
        target.getMulte().setTipologiaVerbale(source.getTipologiaVerbale());
        target.getMulte().setTipologiaMulta(source.getTipologiaMulta());
        target.getMulte().setImporto(source.getImporto());
        target.getMulte().setCodiceBanca(source.getCodiceBanca());
        target.getMulte().setFilialeIncasso(source.getFilialeIncasso());
        target.getMulte().setRiferimentoIncasso(source.getRiferimentoIncasso());
        target.getMulte().setTerminaleIncasso(source.getTerminaleIncasso());
        target.getMulte().setPrograssivoBolletta(source.getPrograssivoBolletta());
        target.getMulte().setImportoCommissioniBanca(source.getImportoCommissioniBanca());
        target.getMulte().setImportoCommissioniSpesePostali(source.getImportoCommissioniSpesePostali());
        target.getMulte().setImportoCommissioniInvioCartaceo(source.getImportoCommissioniInvioCartaceo());
        target.getMulte().setRisorsa(source.getRisorsa());
        target.getMulte().setDataSolare(source.getDataSolare());
        target.getMulte().setCodOperazioneFattibile(source.getCodOperazioneFattibile());
        target.getMulte().setNumOperazione(source.getNumOperazione());
        target.getMulte().setDataContabile(source.getDataContabile());
        target.getMulte().setDataValuta(source.getDataValuta());
        target.getMulte().setDataRevocabilita(source.getDataRevocabilita());
        target.getMulte().setOraRevocabilita(source.getOraRevocabilita());
        target.getMulte().setDataEsecuzione(source.getDataEsecuzione());
        target.getMulte().setOraEsecuzione(source.getOraEsecuzione());
        target.getMulte().setCodiceContratto(source.getCodiceContratto());
        target.getMulte().setEnte(source.getEnte());

        // DatiAggiuntivi is rebuilt field by field into the revokeMultaPayment type only when the
        // order has one. Otherwise setDatiAggiuntivi is never called on the new Multe.
        if (source.getDatiAggiuntivi() != null){
            target.getMulte().setDatiAggiuntivi(new DatiAggiuntivi());
            target.getMulte().getDatiAggiuntivi().setFlagInvioCartaceo(source.getDatiAggiuntivi().getFlagInvioCartaceo());
            target.getMulte().getDatiAggiuntivi().setRavvedimento(source.getDatiAggiuntivi().getRavvedimento());
            target.getMulte().getDatiAggiuntivi().setIndirizzo(source.getDatiAggiuntivi().getIndirizzo());
            target.getMulte().getDatiAggiuntivi().setTarga(source.getDatiAggiuntivi().getTarga());
            target.getMulte().getDatiAggiuntivi().setCodeline(source.getDatiAggiuntivi().getCodeline());
            target.getMulte().getDatiAggiuntivi().setDataVerbale(source.getDatiAggiuntivi().getDataVerbale());
            target.getMulte().getDatiAggiuntivi().setNumVerbale(source.getDatiAggiuntivi().getNumVerbale());
            target.getMulte().getDatiAggiuntivi().setNumCCPostale(source.getDatiAggiuntivi().getNumCCPostale());
            target.getMulte().getDatiAggiuntivi().setTerreniAgricoli(source.getDatiAggiuntivi().getTerreniAgricoli());
            target.getMulte().getDatiAggiuntivi().setCodFiscale(source.getDatiAggiuntivi().getCodFiscale());
        }
    }

    /**
     * Builds a PagamentoImpostaRevocabile from thirteen fields of the order and attaches it to
     * target. Dates and times are copied as they are.
     */
    private void fillF24Payload(RequestRevokeF24PaymentPayload target, DisposizioneRevocabile source) {
        PagamentoImpostaRevocabile pi = new PagamentoImpostaRevocabile();
        pi.setIdDelega(source.getidDelega());
        pi.setNome(source.getNome());
        pi.setCognome(source.getCognome());
        pi.setDataPagamento(source.getDataPagamento());
        pi.setCodiceFiscale(source.getCodiceFiscale());
        pi.setSaldoDelega(source.getSaldoDelega());
        pi.setCanale(source.getCanale());
        pi.setStato(source.getStato());
        pi.setDataContabile(source.getDataContabile());
        pi.setDataInserimento(source.getDataInserimento());
        pi.setTipoModello(source.getTipoModello());
        pi.setDataRevocabilita(source.getDataRevocabilita());
        pi.setOraRevocabilita(source.getOraRevocabilita());
        target.setPagamentoImpostaRevocabile(pi);
    }

    /**
     * Shows retry only while the presenter is not destroyed. When it is resumed, retry is shown at
     * once; otherwise the call is deferred through runWhenResumed. After destruction the call is
     * ignored.
     */
    @Override
    public void onReload() {
        if (!isDestroyed()) {
            if (isResumed()) {
                riepilogoView.showRetry();
            } else {
                // The Runnable reads riepilogoView when it runs, not when it is scheduled, so it
                // uses whichever view is attached at that moment.
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        riepilogoView.showRetry();
                    }
                });
            }
        }
    }

    /**
     * Uses the same lifecycle guard as onReload, with clearDisplay as the action: it runs at once
     * when resumed, is deferred otherwise and is ignored once destroyed.
     */
    @Override
    public void stopLoading(boolean stop) {
        if (!isDestroyed()) {
            if (isResumed()) {
                riepilogoView.clearDisplay();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        riepilogoView.clearDisplay();
                    }
                });
            }
        }
    }
}
