/*
 * Presenter for the loan request form: it loads the loan options and submits a drawdown
 * simulation, and sends each result to the attached view. Each network method first creates an
 * anonymous BusNetworkListener tied to this presenter and its eventBus, then asks the Repository
 * singleton to make the call. The reply comes back as a success or error event to one of the
 * listener's overloaded onEventMainThread handlers. Each handler unregisters the listener from the
 * bus before doing anything else, so a listener serves only one reply. stopLoading and onReload
 * call the view at once if the presenter is resumed, or defer the call through runWhenResumed.
 */
package com.velvonia.applogic.presenters.finanziamenti;

import android.content.Context;

import com.velvonia.applogic.contracts.finanziamenti.CompilaPrestitoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.ContrattoCreditoRateale;
import com.velvonia.model.Prestito;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.loansList.ErrorLoansList;
import com.velvonia.model.networking.services.loansList.ResponseGetLoansListNetwork;
import com.velvonia.model.networking.services.tiraggioSimulation.ErrorTiraggioSimulation;
import com.velvonia.model.networking.services.tiraggioSimulation.RequestTiraggioSimulationNetwork;
import com.velvonia.model.networking.services.tiraggioSimulation.RequestTiraggioSimulationPayload;
import com.velvonia.model.networking.services.tiraggioSimulation.ResponseTiraggioSimulationNetwork;

import java.util.List;

public class CompilaPrestitoPresenter extends BasePresenter implements CompilaPrestitoContracts.ActionsListener {

    /**
     * Typed copy of the view given to attachView, used by every handler and callback. It stays
     * null until attachView runs.
     */
    private CompilaPrestitoContracts.View view;

    @Override
    public void attachView(BaseView baseView) {

        // The cast throws ClassCastException if the view does not implement
        // CompilaPrestitoContracts.View. It is assigned before super.attachView, so the typed
        // field is already set by the time the base class has the view.
        this.view = (CompilaPrestitoContracts.View) baseView;

        super.attachView(baseView);
    }

    @Override
    public void loadLoanOptions(Context context) {

        LogUtils.logInfo("CompilaPrestitoPresenter", "getLoansList called");

        // A new listener is made on each call. The parameter type of each overloaded handler
        // decides whether it gets the loans list or the loans list error.
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseGetLoansListNetwork response) {

                LogUtils.logInfo("CompilaPrestitoPresenter", "onEventMainThread called for ResponseGetLoansListNetwork");

                // one-shot listener: stop receiving events once the answer arrived
                eventBus.unregister(this);

                // Both the response and its payload must be non-null. Otherwise the else branch
                // tells the view the form is unavailable.
                if (response != null && response.getPayload() != null) {

                    ContrattoCreditoRateale contrattoCreditoRateale = response.getPayload().getContrattoCreditoRateale();

                    List<Prestito> listaPrestiti = response.getPayload().getListaPrestiti();

                    if (view != null) {

                        LogUtils.logInfo("CompilaPrestitoPresenter", "propagating data to view");

                        // Passes the contract and the loan list together. Either one can be null
                        // if the payload lacks it, because only the payload itself is checked.
                        view.showLoanContract(contrattoCreditoRateale, listaPrestiti);

                    } else {
                        LogUtils.logInfo("CompilaPrestitoPresenter", "No view found for propagating data");
                    }
                }
                else {
                    LogUtils.logInfo("CompilaPrestitoPresenter", "Received a NULL loans list payload");

                    view.onLoanFormUnavailable();
                }
            }

            public void onEventMainThread(ErrorLoansList response) {
                LogUtils.logInfo("CompilaPrestitoPresenter", "onEventMainThread called for ErrorLoansList");

                eventBus.unregister(this);

                if (view != null) {

                    LogUtils.logInfo("CompilaPrestitoPresenter", "propagating data to view");

                    // A loans list error only hides the progress indicator. No message is shown to
                    // the user.
                    view.hideLoanProgress();

                } else {
                    LogUtils.logInfo("CompilaPrestitoPresenter", "No view found for propagating data");
                }
            }
        };

        Repository.getInstance().getLoansList(context);
    }

    @Override
    public void submitLoanRequest(Context context, ContrattoCreditoRateale contract, int importoRichiesto, String durata) {

        LogUtils.logInfo("CompilaPrestitoPresenter", "getTiraggio called");

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseTiraggioSimulationNetwork response) {

                LogUtils.logInfo("CompilaPrestitoPresenter", "onEventMainThread called");

                eventBus.unregister(this);

                // The payload must hold a drawdown object before the exit code is looked at. A
                // response with a missing drawdown gets the same apology message as a non-OK exit
                // code.
                if (response != null && response.getPayload() != null && response.getPayload().getTiraggio() != null) {

                    if (view != null) {

                        LogUtils.logInfo("CompilaPrestitoPresenter", "propagating data to view");

                        // The comparison ignores case, so "ok" or "Ok" counts as success. Any
                        // other code, including null, goes to the apology message.
                        if ("OK".equalsIgnoreCase(response.getExitCode())) {

                            // Passes the drawdown, the technical payload and the operation id from
                            // the same response to the view.
                            view.showDrawdownResult(response.getPayload().getTiraggio(), response.getTechPayload(), response.getPayload().getIdOp());
                        }
                        else {
                            view.showLoanMessage("Ci scusiamo ma, per un problema tecnico, al momento la pagina non è disponibile. Per favore riprova più tardi.");
                        }


                    } else {
                        LogUtils.logInfo("CompilaPrestitoPresenter", "No view found for propagating data");
                    }
                }
                else {
                    view.showLoanMessage("Ci scusiamo ma, per un problema tecnico, al momento la pagina non è disponibile. Per favore riprova più tardi.");
                }
            }

            public void onEventMainThread(ErrorTiraggioSimulation response) {
                LogUtils.logInfo("CompilaPrestitoPresenter", "onEventMainThread called for ErrorNetwork");

                eventBus.unregister(this);

                if (view != null) {

                    LogUtils.logInfo("CompilaPrestitoPresenter", "propagating data to view");

                    // The error event object is given to the view as it is, so the view decides
                    // what to show.
                    view.showNetworkError(response);

                } else {
                    LogUtils.logInfo("CompilaPrestitoPresenter", "No view found for propagating data");
                }
            }
        };

        // The request payload is built only after the listener exists. The amount and the duration
        // are passed through without any checks.
        RequestTiraggioSimulationPayload payload = new RequestTiraggioSimulationPayload();

        payload.setContrattoCreditoRateale(contract);

        payload.setImportoRichiesto(importoRichiesto);

        payload.setDurata(durata);

        RequestTiraggioSimulationNetwork requestTiraggioSimulationNetwork = new RequestTiraggioSimulationNetwork();

        requestTiraggioSimulationNetwork.setPayload(payload);

        Repository.getInstance().simulateDrawing(context, requestTiraggioSimulationNetwork);
    }

    @Override
    public void stopLoading(final boolean isLoading) {

        // Does nothing once the presenter is destroyed. While the presenter is resumed, the
        // loading state on the view is cleared at once; otherwise the change waits until the next
        // resume.
        if (!isDestroyed()) {

            if (this.isResumed()) {

                this.view.setLoading(false);
            }
            else {

                // The Runnable reads the view field when it runs, not when it is created.
                this.runWhenResumed(new Runnable() {

                    @Override
                    public void run() {

                        view.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        // Same destroyed and resumed check as stopLoading, here to show the retry control.
        if (!this.isDestroyed()) {

            if (this.isResumed()) {

                this.view.showRetry();
            }
            else {

                this.runWhenResumed(new Runnable() {

                    @Override
                    public void run() {

                        view.showRetry();
                    }
                });
            }
        }
    }
}
