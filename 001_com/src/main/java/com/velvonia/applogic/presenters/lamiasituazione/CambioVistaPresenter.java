/*
 * Drives the view-switch screen. changeVista switches the view to its overview, records the chosen
 * view id in the session cache and posts a flag-update event, which a one-shot bus listener turns
 * into a return to the detail layout. Results that arrive while the screen is not resumed are
 * parked in pendingAction and replayed by onResume. Loading and retry signals go through the base
 * class's runWhenResumed instead. The bus callbacks, stopLoading and onReload check isDestroyed
 * first, so they leave a torn-down view alone.
 */
package com.velvonia.applogic.presenters.lamiasituazione;

import android.content.Context;

import com.velvonia.applogic.contracts.lamiasituazione.CambioVistaContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.aggiornaFlagVistaPreferita.ErrorAggiornaFlagVistaPreferita;
import com.velvonia.model.networking.services.aggiornaFlagVistaPreferita.ResponseAggiornaFlagVistaPreferita;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.session.SessionDataManager;

public class CambioVistaPresenter extends BasePresenter implements CambioVistaContracts.ActionsListener {

    /**
     * Typed copy of the view given to attachView; every view call in this class goes through it,
     * so attachView must run before any other method.
     */
    private CambioVistaContracts.View view;

    /**
     * Holds a single deferred flag-update result. A newer one overwrites an older one that never
     * ran, and onResume clears it after running it.
     */
    private Runnable pendingAction;

    @Override
    public void attachView(BaseView view) {

        super.attachView(view);
        // The cast throws ClassCastException if the view does not implement
        // CambioVistaContracts.View.
        this.view = (CambioVistaContracts.View) view;
    }

    @Override
    public void stopLoading(boolean hasFailed) {

        if (!isDestroyed()) {

            if (isResumed()) {

                view.setLoading(false);
            } else {

                // While not resumed, the view update is handed to the base class to run later
                // instead of being dropped.
                runWhenResumed(new Runnable() {

                    public void run() {

                        view.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {

        if (!isDestroyed()) {

            if (isResumed()) {

                view.showRetry();
            } else {

                runWhenResumed(new Runnable() {

                    public void run() {

                        view.showRetry();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Replays a result that arrived while the screen was hidden, then clears it so it runs
        // only once.
        if (pendingAction != null) {

            pendingAction.run();
            pendingAction = null;
        }
    }

    public void changeVista(final Context context, final String idVista, final boolean isChecked) {

        // Example: with isChecked false the cache and bus steps are skipped and the switch is only
        // disabled; with isChecked true the full switch takes place.
        if (isChecked) {

            view.switchToOverview();

            // The listener unregisters itself on its first success or error, so it handles one
            // outcome per changeVista call.
            new BusNetworkListener(this, eventBus) {

                public void onEventMainThread(ResponseAggiornaFlagVistaPreferita result) {

                    CambioVistaPresenter.this.eventBus.unregister(this);

                    if (!CambioVistaPresenter.this.isDestroyed()) {

                        notifyUpdateSucceeded(result, isChecked, !CambioVistaPresenter.this.isResumed());
                    }
                }

                public void onEventMainThread(ErrorAggiornaFlagVistaPreferita error) {

                    CambioVistaPresenter.this.eventBus.unregister(this);

                    if (!CambioVistaPresenter.this.isDestroyed()) {

                        notifyUpdateFailed(!CambioVistaPresenter.this.isResumed());
                    }
                }
            };

            ResponseElencoVistePayload[] payloadVisteLaMiaSituazioneMobile = (ResponseElencoVistePayload[]) SessionDataManager.getInstance().getCached(" ELENCO_VISTE_MOBILE_FOR_LA_MIA_SITUAZIONE");

            // The la-mia-situazione current view changes only when the cached list is present and
            // contains idVista; the patrimonio one below is always set.
            if (payloadVisteLaMiaSituazioneMobile != null && ResponseElencoVistePayload.hasVista(idVista, payloadVisteLaMiaSituazioneMobile)) {

                SessionDataManager.getInstance().putCached("VISTA_CORRENTE_ID_LA_MIA_SITUAZIONE", (Object) idVista);
            }

            SessionDataManager.getInstance().putCached("VISTA_CORRENTE_ID_PATRIMONIO", (Object) idVista);

            // The posted response carries no data of its own; its arrival at the listener above is
            // what drives the switch back to the detail layout.
            eventBus.post(new ResponseAggiornaFlagVistaPreferita());

        } else {

            view.setViewSwitchEnabled(isChecked);
        }
    }

    /**
     * isActivityHidden is the negation of isResumed at delivery time. A hidden screen stores the
     * action for onResume instead of updating the view now.
     */
    private void notifyUpdateFailed(boolean isActivityHidden) {

        Runnable action = new Runnable() {

            @Override
            public void run() {

                view.switchToDetail();
            }
        };

        if (isActivityHidden) {

            pendingAction = action;
        } else {

            action.run();
        }
    }

    /**
     * Uses the same deferral rule as notifyUpdateFailed and also re-enables the switch with
     * isChecked, which is true here because only the checked branch registers the listener.
     */
    private void notifyUpdateSucceeded(ResponseAggiornaFlagVistaPreferita response, final boolean isChecked, boolean isActivityHidden) {

        Runnable action = new Runnable() {

            @Override
            public void run() {

                view.switchToDetail();
                view.setViewSwitchEnabled(isChecked);
            }
        };

        if (isActivityHidden) {

            pendingAction = action;
        } else {

            action.run();
        }
    }
}
