/*
 * Drives the ATM smart confirmation screen in two steps, a simulation and then an execution of the
 * withdrawal, each sent through Repository with its reply coming back as an event-bus message. For
 * each call a one-shot BusNetworkListener is created before the request is sent, so its handlers
 * are in place when the reply arrives, and each handler unregisters itself on its first event. The
 * lifecycle calls stopLoading and onReload update the view at once when resumed, defer through
 * runWhenResumed when paused, and do nothing once destroyed. confirmOperation stores the chosen
 * amount so the withdrawal-amount screen can read it back.
 */
package com.velvonia.applogic.presenters.atmsmart;

import android.content.Context;

import com.velvonia.applogic.contracts.atmsmart.AtmSmartConfermaOperazioneContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.confermaOperazioneATM.ErrorConfermaOperazioneATMExecution;
import com.velvonia.model.networking.services.confermaOperazioneATM.ErrorConfermaOperazioneATMSimulation;
import com.velvonia.model.networking.services.confermaOperazioneATM.RequestConfermaOperazioneATMExecution;
import com.velvonia.model.networking.services.confermaOperazioneATM.RequestConfermaOperazioneATMExecutionPayload;
import com.velvonia.model.networking.services.confermaOperazioneATM.RequestConfermaOperazioneATMSimulation;
import com.velvonia.model.networking.services.confermaOperazioneATM.RequestConfermaOperazioneATMSimulationPayload;
import com.velvonia.model.networking.services.confermaOperazioneATM.ResponseConfermaOperazioneATMExecution;
import com.velvonia.model.networking.services.confermaOperazioneATM.ResponseConfermaOperazioneATMExecutionPayload;
import com.velvonia.model.networking.services.confermaOperazioneATM.ResponseConfermaOperazioneATMSimulation;

public class AtmSmartConfermaOperazionePresenter extends BasePresenter implements AtmSmartConfermaOperazioneContracts.ActionListener {

    /**
     * Set by attachView; every handler below dereferences it, so a view must be attached before
     * any request or lifecycle call.
     */
    private AtmSmartConfermaOperazioneContracts.View view;

    /**
     * @param view the view of attached presenter
     */
    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (AtmSmartConfermaOperazioneContracts.View) view;
    }

    /**
     * @param event the base custom error
     */
    public void onEventMainThread(ErrorNetwork event) {
        // Handles generic ErrorNetwork events delivered on the main thread and updates the view at
        // once, with none of the resume or destroy checks used by stopLoading and onReload.
        view.showLoading();
        view.showNetworkError(event);
    }

    @Override
    public void simulateConfirmation(RequestConfermaOperazioneATMSimulationPayload payload, Context context) {
        // Only logs and delegates; the payload goes unchanged into the request built by
        // callConfirmOperationATMSimulation2.
        LogUtils.logInfo("Cardless", "AtmSmartConfermaOperazionePresenter - confirmOperationATMSimulation()");
        callConfirmOperationATMSimulation2(payload, context);
    }

    @Override
    public void executeConfirmation(RequestConfermaOperazioneATMExecutionPayload payload, Context context) {
        LogUtils.logInfo("Cardless", "AtmSmartConfermaOperazionePresenter - confirmOperationATMExecution()");
        callConfirmOperationATMExecution2(payload, context);
    }

    /**
     * Sends the simulation request and routes its reply to the view: a
     * ResponseConfermaOperazioneATMSimulation goes whole to showSimulationResult, and an
     * ErrorConfermaOperazioneATMSimulation goes to showNetworkError. The listener exists before
     * the Repository call, so the reply cannot arrive before a handler does.
     */
    public void callConfirmOperationATMSimulation2(RequestConfermaOperazioneATMSimulationPayload payload, Context context) {

        // Listener registers itself on the bus and unregisters on the first result
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseConfermaOperazioneATMSimulation successResponse) {
                // Unregistering first makes this listener one-shot: later events of either type no
                // longer reach it.
                eventBus.unregister(this);

                LogUtils.logInfo("Cardless", "AtmSmartConfermaOperazionePresenter - onEventMainThread() - ResponseConfermaOperazioneATMSimulation");

                // The whole response, not only its payload, is passed on; nothing is shown when
                // the response or the view is null.
                if (successResponse != null && view != null) {
                    successResponse.getPayload();
                    view.showSimulationResult(successResponse);
                }
            }

            public void onEventMainThread(ErrorConfermaOperazioneATMSimulation event) {
                eventBus.unregister(this);
                view.showLoading();
                view.showNetworkError(event);
            }
        };

        // Failures while building or sending the request are only logged and not rethrown, so
        // neither the caller nor the view is told.
        try {
            LogUtils.logInfo("Cardless", "AtmSmartConfermaOperazionePresenter - callConfirmOperationATMSimulation()");
            RequestConfermaOperazioneATMSimulation requestModel = new RequestConfermaOperazioneATMSimulation();
            requestModel.setPayload(payload);
            Repository.getInstance().confirmAtmOperationSimulation(context, requestModel);

        } catch (Exception e) {
            LogUtils.logError("Cardless", "Errore imprevisto in AtmSmartConfermaOperazionePresenter - callConfirmOperationATMSimulation()");
        }
    }

    /**
     * Same one-shot pattern as the simulation call, applied to the execution step. On success only
     * the response payload reaches showExecutionResult, and errors go to showNetworkError.
     */
    public void callConfirmOperationATMExecution2(RequestConfermaOperazioneATMExecutionPayload payload, Context context) {

        // Listener registers itself on the bus and unregisters on the first result
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseConfermaOperazioneATMExecution successResponse) {
                eventBus.unregister(this);

                LogUtils.logInfo("Cardless", "AtmSmartConfermaOperazionePresenter - onEventMainThread() - ResponseAnnullaOperazioneATM");

                if (successResponse != null && view != null) {
                    ResponseConfermaOperazioneATMExecutionPayload payload = successResponse.getPayload();
                    view.showExecutionResult(payload);

                }
            }

            public void onEventMainThread(ErrorConfermaOperazioneATMExecution event) {
                eventBus.unregister(this);
                view.showLoading();
                view.showNetworkError(event);
            }
        };

        try {
            LogUtils.logInfo("Cardless", "AtmSmartConfermaOperazionePresenter - callConfirmOperationATMExecution()");
            RequestConfermaOperazioneATMExecution requestConfermaOperazioneATMExecution = new RequestConfermaOperazioneATMExecution();
            requestConfermaOperazioneATMExecution.setPayload(payload);
            Repository.getInstance().confirmAtmOperationExecution(context, requestConfermaOperazioneATMExecution);

        } catch (Exception e) {
            LogUtils.logError("Cardless", "Errore imprevisto in AtmSmartConfermaOperazionePresenter - callConfirmOperationATMExecution()");
        }
    }

    /**
     * Turns the loading indicator off. When the screen is paused, the update is queued with
     * runWhenResumed so it lands once the screen is resumed; after destruction nothing happens.
     */
    @Override
    public void stopLoading(boolean value) {
        LogUtils.logInfo("Cardless", "AtmSmartConfermaOperazionePresenter - onExpiredSession()");

        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.setLoading(false);
                    }
                });
            }
        }
    }

    /**
     * Same lifecycle gating as stopLoading, but asks the view to show its retry prompt.
     */
    @Override
    public void onReload() {
        LogUtils.logInfo("Cardless", "AtmSmartConfermaOperazionePresenter - onDeletedSession()");

        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showRetry();
                    }
                });
            }
        }

    }

    /**
     * Save amount in shared preferences
     *
     * @param context context
     * @param importo amount to save
     */
    @Override
    public void confirmOperation(Context context, String importo) {
        LogUtils.logInfo("Cardless", "AtmSmartConfermaOperazionePresenter - saving atmsmart importo in shared preference");
        // Stores the amount string as given. AtmSmartImportoPrelievoPresenter.getAmount reads it
        // back through readEleventhStoredValue.
        Repository.getInstance().saveTwelfthValue(importo, context);
    }

}
