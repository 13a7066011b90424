/*
 * Drives the card address-selection screen. Each load method shows a loading indicator, builds a
 * one-shot BusNetworkListener bound to this presenter and its eventBus, and then asks the shared
 * Repository to start a request whose success or error comes back as an event on the main thread.
 * Each handler unregisters itself and then either drops the result if the presenter is destroyed,
 * shows it at once if the presenter is resumed, or passes the same view calls to runWhenResumed.
 * attachView has to run first, because every other method uses the view field.
 */
package com.velvonia.applogic.presenters.carte;

import android.content.Context;

import com.velvonia.applogic.contracts.carte.CarteSelectAddressContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.ErrorFilialiServiceDettaglioFilialeGeoloc;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.request.RequestFilialiServiceDettaglioFilialeGeoloc;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.ResponseFilialiServiceDettaglioFilialeGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.ErrorFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.request.RequestFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.response.ResponseFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.getcomuni.ErrorGetComuni;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getcountries.ErrorGetCountries;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getelencocap.response.ElencoCapResponse;
import com.velvonia.model.networking.services.getprovinces.ErrorGetProvinces;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;

/**
 * Keeps no per-request state: each load gets its own anonymous listener, and results are told
 * apart only by their event type.
 */
public class CarteSelectAddressPresenter extends BasePresenter implements CarteSelectAddressContracts.ActionsListener {
    /**
     * Shared singleton fetched once in the constructor; the load methods hand requests to it and
     * get results back only through bus events.
     */
    private Repository repository;
    /**
     * Package-visible so that CardBlockListListener in this package can call hideLoading and the
     * show methods on it; it is set only by attachView.
     */
    CarteSelectAddressContracts.View view;

    public CarteSelectAddressPresenter() {
        this.repository = Repository.getInstance();
    }

    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException if the given view does not implement
        // CarteSelectAddressContracts.View.
        this.view = (CarteSelectAddressContracts.View) view;
    }

    /**
     * Turns the view's loading state off; the call waits for runWhenResumed when the presenter is
     * paused, and it is skipped after destruction.
     */
    @Override
    public void stopLoading(final boolean b) {
        if (!isDestroyed()){
            if (isResumed()){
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
     * Asks the view to show its retry option, with the same destroyed, resumed and deferred
     * handling as the network results.
     */
    @Override
    public void onReload() {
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

    @Override
    public Context provideContext() {
        // Throws NullPointerException if no view has been attached yet.
        return view.getContext();
    }

    @Override
    public void loadBranchDetail(Context context, RequestFilialiServiceDettaglioFilialeGeoloc requestDetail) {
        // This indicator is hidden by whichever of the two handlers below fires first.
        view.showLoading();
        // Built before the repository call, so the listener exists before any detail response or
        // error can be posted.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorFilialiServiceDettaglioFilialeGeoloc error) {
                // Unregistering first makes the listener one-shot: a later detail event, success
                // or error, is no longer delivered to this instance.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showBranchDetailError(error);
                    } else {
                        // While paused, both view calls are queued in a single Runnable, so on
                        // resume the indicator is hidden before the error is shown.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showBranchDetailError(error);
                            }
                        });
                    }
                }
            }
            public void onEventMainThread(final ResponseFilialiServiceDettaglioFilialeGeoloc response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showBranchDetail(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showBranchDetail(response);
                            }
                        });
                    }
                }
            }
        };
        // Starts the branch detail request; its result reaches the handlers above only as an
        // event.
        repository.getDettagliFilialeGeoloc(context, requestDetail);
    }

    @Override
    public void searchBranches(Context context, RequestFilialiServiceRicercaFilialiGeoloc params) {
        // Each call registers a fresh listener for the same event types, so with two overlapping
        // searches the first result reaches both listeners, both unregister, and the later result
        // finds no listener from this presenter.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorFilialiServiceRicercaFilialiGeoloc error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showBranchSearchError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showBranchSearchError(error);
                            }
                        });
                    }
                }
            }
            public void onEventMainThread(final ResponseFilialiServiceRicercaFilialiGeoloc response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showBranchSearch(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showBranchSearch(response);
                            }
                        });
                    }
                }
            }
        };
        repository.ricercaFilialiGeoloc(context, params);
    }

    @Override
    public void loadProvinces(Context context) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorGetCountries errorGetCountries) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showCountriesError(errorGetCountries);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showCountriesError(errorGetCountries);
                            }
                        });
                    }
                }
            }
            public void onEventMainThread(final ResponseGetCountries response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showCountries(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showCountries(response);
                            }
                        });
                    }
                }
            }
        };
        repository.loadCountries(context);
    }

    @Override
    public void loadCountries(Context context) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorGetProvinces errorGetProvinces) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showProvincesError(errorGetProvinces);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showProvincesError(errorGetProvinces);
                            }
                        });
                    }
                }
            }
            public void onEventMainThread(final ResponseGetProvinces response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showProvinces(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showProvinces(response);
                            }
                        });
                    }
                }
            }
        };
        repository.loadProvinces(context);
    }

    @Override
    public void loadCitiesByProvince(Context context, String provinceSelected) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorGetComuni errorGetComuni) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showCitiesError(errorGetComuni);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showCitiesError(errorGetComuni);
                            }
                        });
                    }
                }
            }
            public void onEventMainThread(final ResponseGetComuni response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showCities(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showCities(response);
                            }
                        });
                    }
                }
            }
        };
        repository.loadComuni(context,provinceSelected);
    }

    @Override
    public void loadPostalCodes(Context context, String citySelected) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            // Failures are received as ErrorGetComuni and shown through showCitiesError, the same
            // path loadCitiesByProvince uses, so if both requests are in flight one such event
            // reaches both listeners and each reports it.
            public void onEventMainThread(final ErrorGetComuni errorGetComuni) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showCitiesError(errorGetComuni);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showCitiesError(errorGetComuni);
                            }
                        });
                    }
                }
            }

            // This is the only success type handled here; a ResponseGetComuni event does not end
            // this listener, which stays registered until an ElencoCapResponse or ErrorGetComuni
            // arrives.
            public void onEventMainThread(final ElencoCapResponse response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showPostalCodes(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showPostalCodes(response);
                            }
                        });
                    }
                }
            }
        };
        // Sent only after the listener above is built, as in every load method of this class.
        repository.loadCapList(context, citySelected);
    }
}
