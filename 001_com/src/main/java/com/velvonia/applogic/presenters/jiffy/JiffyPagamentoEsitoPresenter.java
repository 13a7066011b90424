/*
 * Presenter for the payment outcome screen. It sends two kinds of request through the Repository
 * singleton: one cancels a simulated payment, and one saves the payment's counterpart as a
 * favorite. Before each Repository call it creates a one-shot bus listener, which forwards the
 * success or error event to the view and then unregisters itself. The view reference set in
 * attachView is used by every callback, so attachView must run first. stopLoading and onReload
 * defer their view update until the presenter is resumed, and drop it once the presenter is
 * destroyed.
 */
package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.applogic.contracts.jiffy.JiffyPagamentoEsitoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.ErrorAnnullaPagamentoJiffy;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.PagamentoDaAnnullare;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.RapportoJiffyDaAnnullare;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.RequestAnnullaPagamentoJiffyNetwork;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.RequestAnnullaPagamentoJiffyPayload;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.ResponseAnnullaPagamentoJiffyNetwork;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.response.ResponsePagamentoJiffySimulationNetwork;
import com.velvonia.model.networking.services.setPreferitiJiffy.ErrorSetPreferitiJiffySimulation;
import com.velvonia.model.networking.services.setPreferitiJiffy.RequestSetPreferitiJiffyPayload;
import com.velvonia.model.networking.services.setPreferitiJiffy.ResponseSetPreferitiJiffyNetwork;

import java.util.ArrayList;

public class JiffyPagamentoEsitoPresenter extends BasePresenter implements JiffyPagamentoEsitoContracts.ActionsListener {

    /**
     * Null until attachView runs. It is read by the bus handlers and by the deferred Runnables.
     */
    private JiffyPagamentoEsitoContracts.View esitoView;


    // BASE VIEW

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the attached view does not implement the esito
        // contract.
        this.esitoView = (JiffyPagamentoEsitoContracts.View) view;
    }

    // VIEW CONTRACT

    /**
     * call the Repository to cancel the given payment, using the negated amount
     * and the data of the simulated payment.
     */
    @Override
    public void confirmPaymentSimulation(Context context, ResponsePagamentoJiffySimulationNetwork responsePagamentoJiffySimulationNetwork, String idPagamento,long timeSession) {

        try {
            // The listener is registered before the request is built and sent, so an answer posted
            // immediately by the Repository still finds a subscriber.
            subscribeAnnullaPagamento();

            RequestAnnullaPagamentoJiffyNetwork requestAnnullaPagamentoJiffyNetwork = new RequestAnnullaPagamentoJiffyNetwork();
            RequestAnnullaPagamentoJiffyPayload requestAnnullaPagamentoJiffyPayload = new RequestAnnullaPagamentoJiffyPayload();
            PagamentoDaAnnullare pagamentoDaAnnullare = new PagamentoDaAnnullare();
            RapportoJiffyDaAnnullare rapportoJiffyDaAnnullare = new RapportoJiffyDaAnnullare();
            NumeroJiffy contatto = new NumeroJiffy();

            pagamentoDaAnnullare.setIdPagamento(idPagamento);
            // The amount is negated by string concatenation, so a simulated amount of "12.50" is
            // sent as "-12.50".
            pagamentoDaAnnullare.setImporto("-"+responsePagamentoJiffySimulationNetwork.getPayload().getPagamento().getImporto());
            // The three rapporto identifiers are copied one by one from the simulation response
            // into a new cancellation object.
            rapportoJiffyDaAnnullare.setIdRapporto(responsePagamentoJiffySimulationNetwork.getPayload().getPagamento().getRapportoJiffy().getIdRapporto());
            rapportoJiffyDaAnnullare.setIdServizio(responsePagamentoJiffySimulationNetwork.getPayload().getPagamento().getRapportoJiffy().getIdServizio());
            rapportoJiffyDaAnnullare.setIdStrumento(responsePagamentoJiffySimulationNetwork.getPayload().getPagamento().getRapportoJiffy().getIdStrumento());

            pagamentoDaAnnullare.setRapportoJiffy(rapportoJiffyDaAnnullare);
            // Only the phone number of the contact is carried over to the cancellation request.
            contatto.setNumeroTelefono(responsePagamentoJiffySimulationNetwork.getPayload().getPagamento().getContatto().getNumeroTelefono());
            pagamentoDaAnnullare.setContatto(contatto);

            requestAnnullaPagamentoJiffyPayload.setPagamento(pagamentoDaAnnullare);
            requestAnnullaPagamentoJiffyPayload.setTimeSession(timeSession);

            requestAnnullaPagamentoJiffyNetwork.setPayload(requestAnnullaPagamentoJiffyPayload);

            Repository.getInstance().cancelJiffyPayment(context,requestAnnullaPagamentoJiffyNetwork);

        }catch (Exception ex){
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * subscribe at the ResponseAnnullaPagamentoJiffyNetwork and the ErrorAnnullaPagamentoJiffy event
     * to annulla il pagamento.
     */
    private void subscribeAnnullaPagamento() {

        // The anonymous subclass receives events by parameter type through its onEventMainThread
        // methods, which the event bus delivers on the main thread.
        new BusNetworkListener(this,this.eventBus) {

            public void onEventMainThread(ResponseAnnullaPagamentoJiffyNetwork response) {
                // Unregistering first makes the listener handle a single answer, so a later
                // cancellation response is left to the listener of that call.
                JiffyPagamentoEsitoPresenter.this.eventBus.unregister(this);
                try{
                // Exceptions thrown by the view while it renders the result are logged rather than
                // propagated back to the event bus.
                esitoView.showCancelResult(response);
                } catch (Exception ex){
                    LogUtils.logThrowable(ex);
                }
            }

            public void onEventMainThread(ErrorAnnullaPagamentoJiffy error){
                LogUtils.logInfo("JiffyPagamentoEsitoPres", "Jiffy - errore AnnullaPagamentoJiffy: " + error.getError() + " - exitCode: " + error.getExitCode());
                JiffyPagamentoEsitoPresenter.this.eventBus.unregister(this);
                // Cancellation errors are shown with showMessage, while favorite errors go to
                // showError.
                esitoView.showMessage(error.getError());
            }
        };
    }

    /**
     * call the Repository to set a Contact as a favorite
     */
    @Override
    public void sendPaymentToContact(Context context, Contatto contatto, long timeSession) {

        // The payload is created outside the try, so the request is still sent if building the
        // contact entry throws. In that case it carries no contact list.
        RequestSetPreferitiJiffyPayload requestSetPreferitiJiffyPayload = new RequestSetPreferitiJiffyPayload();
        requestSetPreferitiJiffyPayload.setTimeSession(timeSession);

        try {
            NumeroJiffy numero = new NumeroJiffy();
            numero.setNumeroTelefono(contatto.getNumeroTelefono());
            // A P2B contact with a non-empty alias is sent by alias alone, in the name field with
            // no surname. Every other contact, including one whose affiliation type is null, is
            // sent with name and surname.
            if(contatto != null && contatto.getTipoAffiliazione() != null && contatto.getTipoAffiliazione() == Contatto.TipoAffiliazione.P2B && !TextUtils.isEmpty(contatto.getAlias())){
                numero.setNome(contatto.getAlias());
            }else{
                numero.setNome(contatto.getNome());
                numero.setCognome(contatto.getCognome());
            }
            // The list always holds exactly one entry, the contact just built.
            ArrayList<NumeroJiffy> lContatti = new ArrayList<NumeroJiffy>();
            lContatti.add(numero);
            requestSetPreferitiJiffyPayload.setLContatti(lContatti);
        }catch(Exception ex){
            LogUtils.logThrowable(ex);
        }

        // The subscription is made right before the call, so there is one listener for this
        // request.
        subscribeSetPreferiti();
        Repository.getInstance().setPreferitiJiffy(context, requestSetPreferitiJiffyPayload);
    }

    /**
     * subscribe at the ResponseSetPreferitiJiffyNetwork and the ErrorSetPreferitiJiffySimulation event
     * to display it on the view
     */
    private void subscribeSetPreferiti() {

        new BusNetworkListener(this,this.eventBus) {

            public void onEventMainThread(ResponseSetPreferitiJiffyNetwork response) {
                LogUtils.logInfo("JiffyPagamentoEsitoPres", "ResponseSetPreferitiJiffyNetwork received");
                JiffyPagamentoEsitoPresenter.this.eventBus.unregister(this);

                // Unlike the cancellation handler, the view call is not wrapped in a try here.
                esitoView.showFavoriteResult(response);
            }

            public void onEventMainThread(ErrorSetPreferitiJiffySimulation errorSetPreferitiJiffySimulation){
                LogUtils.logInfo("JiffyPagamentoEsitoPres", "ErrorSetPreferitiJiffySimulation - errorNetwork: " + errorSetPreferitiJiffySimulation.getError() + " - exitCode: " + errorSetPreferitiJiffySimulation.getExitCode());
                JiffyPagamentoEsitoPresenter.this.eventBus.unregister(this);

                esitoView.showError(errorSetPreferitiJiffySimulation.getError());
            }
        };
    }

    /**
     * stop the waiting load dialog.
     */
    @Override
    public void stopLoading(boolean result) {
        // After the presenter is destroyed nothing happens. While it is paused, the update is
        // queued by runWhenResumed rather than applied to a view that is not shown.
        if (!isDestroyed()) {
            if (isResumed()) {
                esitoView.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        esitoView.setLoading(false);
                    }
                });
            }
        }
    }

    /**
     * ask the view to show the retry state, once resumed.
     */
    @Override
    public void onReload() {
        // This follows the same rule as stopLoading: ignore the call after destruction, and wait
        // for resume when paused.
        if (!isDestroyed()) {
            if (isResumed()) {
                esitoView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        esitoView.showRetry();
                    }
                });
            }
        }
    }
}
