/*
 * Runs card actions for a card detail screen: fetching virtual cards, blocking a virtual card,
 * temporarily blocking a card and unlocking one. Each action shows loading, sets up a one-shot
 * event-bus listener for that call's response and error events, then starts the request through
 * the shared Repository. The listener hides loading and passes the outcome to the view. Updates
 * are applied at once when resumed, queued with runWhenResumed otherwise, and dropped once
 * destroyed. On success, the block and unlock paths also pass back a value supplied by the caller:
 * the virtual PAN or track2.
 */
package com.velvonia.applogic.presenters.carte;

import android.content.Context;

import com.velvonia.applogic.contracts.carte.CarteDettaglioContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.blockcartavirtuale.ErrorBlockCartaVirtuale;
import com.velvonia.model.networking.services.blockcartavirtuale.request.RequestBlockCartaVirtuale;
import com.velvonia.model.networking.services.blockcartavirtuale.response.ResponseBlockCartaVirtuale;
import com.velvonia.model.networking.services.getcardlistvirtuali.ErrorGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.RequestGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.response.ResponseGetCardListVirtuali;
import com.velvonia.model.networking.services.sbloccocarta.ErrorSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCarta;

/**
 * Keeps no per-request state in fields. Anything a callback needs besides the event, such as
 * request or track2, is captured by its anonymous listener.
 */
public class CarteDettaglioPresenter extends BasePresenter implements CarteDettaglioContracts.ActionsListener {

    /* =================================================================================================================================== */
    /* PRIVATE */
    /* =================================================================================================================================== */

    @SuppressWarnings("FieldCanBeLocal")
    private CarteDettaglioContracts.View view;

    /**
     * Singleton whose calls deliver results as bus events to the listeners built before each call.
     */
    private Repository repository = Repository.getInstance();

    /* =================================================================================================================================== */
    /* BASE PRESENTER */
    /* =================================================================================================================================== */

    @Override
    public void attachView(BaseView baseView) {
        // Unchecked cast: attaching a view that doesn't implement CarteDettaglioContracts.View
        // throws ClassCastException here.
        view = (CarteDettaglioContracts.View) baseView;
    }

    @Override
    public void stopLoading(boolean showData) {
        // Destroyed means the update is dropped, resumed means it is applied now, otherwise it
        // waits for resume. showData is not read.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            } else runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    view.setLoading(false);
                }
            });
        }
    }

    @Override
    public void onReload() {
        // Only shows the retry control, under the same deferral rule.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            } else runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    view.showRetry();
                }
            });
        }
    }


    /* =================================================================================================================================== */
    /* CONTRACT ACTION LISTENER */
    /* =================================================================================================================================== */


    @Override
    public void loadCardListVirtuali(Context context, RequestGetCardListVirtuali requestStatoOtp) {

        view.showLoading();

        // Built before the fetch starts, so the listener is ready when the reply event is posted.
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ErrorGetCardListVirtuali error) {

                // Unregistering first makes the listener one-shot for this request.
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showCardListVirtualiError(error);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showCardListVirtualiError(error);
                        }
                    });
                }

            }

            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ResponseGetCardListVirtuali response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showCardListVirtualiResult(response);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showCardListVirtualiResult(response);
                        }
                    });
                }

            }

        };

        // Starts the virtual card fetch, and its reply reaches the listener above.
        repository.getVirtualCardList(context, requestStatoOtp);

    }

    @Override
    public void sendBlockCartaVirtuale(Context context, final RequestBlockCartaVirtuale request) {

        // request is final so that the success handler can read the virtual PAN from it when the
        // reply arrives.
        view.showLoading();

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ErrorBlockCartaVirtuale error) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        // The error path gets only the error; unlike success, no PAN is passed.
                        view.showBlockCartaVirtualeError(error);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showBlockCartaVirtualeError(error);
                        }
                    });
                }
            }

            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ResponseBlockCartaVirtuale response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        // The PAN is taken from the original request when the success event
                        // arrives, not from the response.
                        view.showBlockCartaVirtualeResult(response, request.getPayload().getBlockVirtualCardI().getVirtualPan());
                    } else {
                        // The deferred copy reads the same captured request when it finally runs
                        // after resume.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showBlockCartaVirtualeResult(response, request.getPayload().getBlockVirtualCardI().getVirtualPan());
                            }
                        });
                    }
                }

            }

        };

        // Sends the block. The outcome arrives as an ErrorBlockCartaVirtuale or
        // ResponseBlockCartaVirtuale event.
        repository.blockVirtualCard(context, request);
    }

    @Override
    public void sendBloccoTempCarta(Context context, RequestBloccoTempCarta requestStandard, final String track2) {

        // track2 is final so that both the immediate and the deferred success paths can hand it
        // back to the view.
        view.showLoading();

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ErrorBloccoTempCarta error) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        // Errors are shown without track2; only success passes it through.
                        view.showBloccoTempCartaError(error);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showBloccoTempCartaError(error);
                        }
                    });
                }

            }

            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ResponseBloccoTempCarta response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showBloccoTempCartaResult(response, track2);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showBloccoTempCartaResult(response, track2);
                        }
                    });
                }

            }

        };

        // Starts the temporary block, with requestStandard going to the repository unchanged.
        repository.blockCardTemporarily(context, requestStandard);

    }

    @Override
    public void sendSbloccoCarta(Context context, RequestSbloccoCarta requestStandard, final String track2) {

        // Mirrors sendBloccoTempCarta for unlocking: the same loading, one-shot listener and
        // track2 pass-back.
        view.showLoading();

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ErrorSbloccoCarta error) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showSbloccoCartaError(error);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showSbloccoCartaError(error);
                        }
                    });
                }

            }

            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ResponseSbloccoCarta response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        // Passes track2 back with the unlock result, as the temporary block does.
                        view.showSbloccoCartaResult(response, track2);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showSbloccoCartaResult(response, track2);
                        }
                    });
                }

            }

        };

        // Sends the unlock request. The reply reaches the view through showSbloccoCartaResult or
        // showSbloccoCartaError.
        repository.unlockCard(context, requestStandard);

    }



}
