/*
 * Cancels a Jiffy payment for the attached detail view. cancelPayment copies the payment id,
 * amount, rapporto ids and contact number into a new nested request. It then registers a one-shot
 * bus listener and asks Repository to send the request. The result comes back as a main-thread
 * event: a response is forwarded to showCancelResult, and an error event ends in showLoading.
 * stopLoading and onReload touch the view only while the presenter is resumed, queue the call
 * while it is paused, and drop it once it is destroyed.
 */
package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;

import com.velvonia.applogic.contracts.jiffy.JiffyDettaglioOperazioneContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.ErrorAnnullaPagamentoJiffy;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.PagamentoDaAnnullare;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.RapportoJiffyDaAnnullare;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.RequestAnnullaPagamentoJiffyNetwork;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.RequestAnnullaPagamentoJiffyPayload;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.ResponseAnnullaPagamentoJiffyNetwork;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;

/**
 * Layer logico del contratto di presentazione del dettaglio operazione dei servizi Jiffy
 */
public class JiffyDettaglioOperazionePresenter extends BasePresenter implements JiffyDettaglioOperazioneContracts.ActionsListener {

    /**
     * Set by attachView, and every view call below reads it, so attachView must run before
     * cancelPayment, stopLoading or onReload.
     */
    private JiffyDettaglioOperazioneContracts.View view;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);

        // The cast throws ClassCastException if the attached view does not implement
        // JiffyDettaglioOperazioneContracts.View.
        this.view = (JiffyDettaglioOperazioneContracts.View) view;
    }

    @Override
    public void cancelPayment(Context context, Payment operazione) {
        // Any exception while building or sending the request, for example a payment with a null
        // rapporto or contatto, is logged and swallowed, and the view gets no callback for it.
        try {

            // Genera annulla pagamento Jiffy
            RequestAnnullaPagamentoJiffyNetwork reqAnnullaPagJif = new RequestAnnullaPagamentoJiffyNetwork();
            RequestAnnullaPagamentoJiffyPayload pl = new RequestAnnullaPagamentoJiffyPayload();
            PagamentoDaAnnullare pag = new PagamentoDaAnnullare();
            RapportoJiffyDaAnnullare rap = new RapportoJiffyDaAnnullare();
            NumeroJiffy num = new NumeroJiffy();

            pag.setIdPagamento(operazione.getIdPagamento());
            // Concatenating with an empty string gives the String.valueOf form of the amount as
            // the request value.
            pag.setImporto(operazione.getImporto() + "");

            // The three ids are copied field by field into a fresh RapportoJiffyDaAnnullare rather
            // than reusing the payment's own rapporto object.
            rap.setIdRapporto(operazione.getRapportoJiffy().getIdRapporto());
            rap.setIdServizio(operazione.getRapportoJiffy().getIdServizio());
            rap.setIdStrumento(operazione.getRapportoJiffy().getIdStrumento());

            pag.setRapportoJiffy(rap);

            num.setNumeroTelefono(operazione.getContatto().getNumeroTelefono());
            pag.setContatto(num);

            pl.setPagamento(pag);
            // The nesting ends with number inside payment, payment inside payload, and payload
            // inside request, and the listener is registered before the Repository call so the
            // result event has a handler.
            reqAnnullaPagJif.setPayload(pl);

            //Set listener
            registerCancelPaymentListener();

            // Chiamata servizio cancel Jiffy
            Repository.getInstance().cancelJiffyPayment(context, reqAnnullaPagJif);

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Imposta il listener sull'evento di cancellazione pagamentoJiffy
     */
    private void registerCancelPaymentListener() {
        // A new bus listener is created on every cancelPayment call. Both handlers call
        // eventBus.unregister(this) before touching the view.
        new BusNetworkListener(this, eventBus) {

            // Per the event bus onEventMainThread convention this runs on the main thread; a
            // failure inside showCancelResult is logged and not propagated back to the bus.
            public void onEventMainThread(ResponseAnnullaPagamentoJiffyNetwork response) {
                LogUtils.logInfo("JiffyDettaglioOperazionePresenter", "Received a ResponseAnnullaPagamentoJiffyNetwork response");
                eventBus.unregister(this);
                try {
                    view.showCancelResult(response);
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }
            }


            // The error text and exit code only reach the log; the view is just moved to its
            // loading state via showLoading.
            public void onEventMainThread(ErrorAnnullaPagamentoJiffy error) {
                LogUtils.logInfo("JiffyDettaglioOperazionePresenter", "ErrorAnnullaPagamentoJiffy - errorNetwork: " + error.getError() + " - exitCode: "
                        + error.getExitCode());
                eventBus.unregister(this);
                view.showLoading();
            }
        };
    }

    /**
     * The result flag is never read, so loading is turned off either way; the runWhenResumed path
     * makes sure the view is only touched once the presenter is resumed again.
     */
    @Override
    public void stopLoading(final boolean result) {
        if( isDestroyed() )
            return;

        if(isResumed())
            view.setLoading(false);
        else{
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    view.setLoading(false);
                }
            });
        }
    }

    /**
     * Same lifecycle gating as stopLoading, ending in showRetry instead.
     */
    @Override
    public void onReload() {
        if( isDestroyed() )
            return;

        if(isResumed())
            view.showRetry();
        else{
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    view.showRetry();
                }
            });
        }
    }
}
