/*
 * Drives the prelogin card-detail actions: temporary block, card unblock, simulated and real
 * service unblock, and cancelling an unblock by reloading the device's settings. Each action sets
 * the view to its unavailable state, creates a one-shot BusNetworkListener, then calls the
 * repository. Every handler unregisters on its first event and calls onUnblockCompleted before its
 * own display, gated on the presenter's lifecycle. The OTPManager is built in restoreState from
 * the attached view's context, so attachView has to run before restoreState, and both the unblock
 * check and the cancel path depend on that manager.
 */
package com.velvonia.applogic.presenters.carteprelogin;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.carteprelogin.CarteDettaglioPreloginContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.sbloccocarta.ErrorSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCarta;
import com.velvonia.model.networking.services.sbloccoserviceexecution.ErrorSbloccoService;
import com.velvonia.model.networking.services.sbloccoserviceexecution.request.RequestSbloccoService;
import com.velvonia.model.networking.services.sbloccoserviceexecution.response.ResponseSbloccoService;
import com.velvonia.model.networking.services.sbloccoservicesimulation.ErrorSbloccoServiceSimulation;
import com.velvonia.model.networking.services.sbloccoservicesimulation.request.RequestSbloccoServiceSimulation;
import com.velvonia.model.networking.services.sbloccoservicesimulation.response.ResponseSbloccoServiceSimulation;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

public class CarteDettaglioPreloginPresenter extends BasePresenter implements CarteDettaglioPreloginContracts.ActionsListener {

    /**
     * Null until restoreState runs; isUnblockAllowed treats null as not allowed.
     */
    private OTPManager otpManager;
    private Repository repository;
    private SessionDataManager sessionDataManager;

    /* PRESENTER MVP STUFF */

    CarteDettaglioPreloginContracts.View mvpView;

    /**
     * The OTPManager is not created here, because it needs a view context that only exists after
     * attachView.
     */
    public CarteDettaglioPreloginPresenter() {
        repository = Repository.getInstance();
        sessionDataManager = SessionDataManager.getInstance();
    }

    @Override
    public void restoreState(@Nullable PresenterBundle state) {
        super.restoreState(state);

        // mvpView.getContext() throws NullPointerException if attachView has not run yet, so
        // attachView must come before restoreState.
        otpManager = new OTPManager(mvpView.getContext());
    }

    @Override
    public void attachView(BaseView view) {
        // The field is package-visible, so CarteDettaglioCardBlockListener reads the same view
        // through the presenter.
        mvpView = (CarteDettaglioPreloginContracts.View) view;
    }


    /* ACTIONS LISTENER STUFF */

    @Override
    public void stopLoading(final boolean blockInteraction) {
        // Lifecycle gate: destroyed drops the call, resumed applies it now, otherwise
        // runWhenResumed replays it on the next resume.
        if (!isDestroyed()) {
            if (isResumed()) {
                mvpView.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        mvpView.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        // Same gate as stopLoading, ending in showRetry.
        if (!isDestroyed()) {
            if (isResumed()) {
                mvpView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        mvpView.showRetry();
                    }
                });
            }
        }
    }

    //Set temporal card block:
    @Override
    public void requestTempCardBlockUnlock(final Context context, final RequestBloccoTempCarta req, final String token) {
        // Disables unblock actions in the view; each handler below re-enables them with
        // onUnblockCompleted before showing its result.
        mvpView.onUnblockUnavailable();
        new BusNetworkListener(this, eventBus) {
            // Error and response are the two outcomes; whichever arrives first unregisters the
            // listener, so a later one of either type is not handled here.
            public void onEventMainThread(final ErrorBloccoTempCarta error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        mvpView.onUnblockCompleted();
                        mvpView.showTempCardBlockError(error);
                    } else {
                        // Deferred copy of the resumed branch; error is captured through the final
                        // parameter.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.onUnblockCompleted();
                                mvpView.showTempCardBlockError(error);
                            }
                        });
                    }
                }
            }

            // Success path: same gate, ending in showTempCardBlockResponse.
            public void onEventMainThread(final ResponseBloccoTempCarta response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        mvpView.onUnblockCompleted();
                        mvpView.showTempCardBlockResponse(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.onUnblockCompleted();
                                mvpView.showTempCardBlockResponse(response);
                            }
                        });
                    }
                }
            }
        };

        // A persisted login sends the token through blockTempCardPrelogin; otherwise
        // blockCardTemporarily is called without it.
        if (sessionDataManager.isLoginPersisted()) {
            repository.blockTempCardPrelogin(context, req, token);
        } else {
            repository.blockCardTemporarily(context, req);
        }
    }

    //Unlock card:
    @Override
    public void requestCardUnblock(final Context context, final RequestSbloccoCarta req, final String token) {
        // Same pattern as the temporary block: view disabled, one-shot listener, then the
        // repository call.
        mvpView.onUnblockUnavailable();
        new BusNetworkListener(this, eventBus) {
            // Card-unblock failure: the view is re-enabled, then showCardUnblockError runs.
            public void onEventMainThread(final ErrorSbloccoCarta error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        mvpView.onUnblockCompleted();
                        mvpView.showCardUnblockError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.onUnblockCompleted();
                                mvpView.showCardUnblockError(error);
                            }
                        });
                    }
                }
            }

            // Card-unblock success: re-enable first, then showCardUnblockResponse.
            public void onEventMainThread(final ResponseSbloccoCarta response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        mvpView.onUnblockCompleted();
                        mvpView.showCardUnblockResponse(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.onUnblockCompleted();
                                mvpView.showCardUnblockResponse(response);
                            }
                        });
                    }
                }
            }
        };

        // Example: with a persisted login, unlockCardWithToken receives context, req and token;
        // without one, unlockCard receives only context and req.
        if (sessionDataManager.isLoginPersisted()) {
            repository.unlockCardWithToken(context, req, token);
        } else {
            repository.unlockCard(context, req);
        }
    }

    //Simulate unlock service:
    @Override
    public void requestServiceUnblockSimulation(final Context context, final RequestSbloccoServiceSimulation req, final String token) {
        // Simulation uses the same view-disable and listener setup as the card actions.
        mvpView.onUnblockUnavailable();
        new BusNetworkListener(this, eventBus) {
            // Simulation failure: re-enable the view, then showServiceSimulationError.
            public void onEventMainThread(final ErrorSbloccoServiceSimulation error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        mvpView.onUnblockCompleted();
                        mvpView.showServiceSimulationError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.onUnblockCompleted();
                                mvpView.showServiceSimulationError(error);
                            }
                        });
                    }
                }
            }

            // Simulation success: re-enable the view, then showServiceSimulationResponse.
            public void onEventMainThread(final ResponseSbloccoServiceSimulation response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        mvpView.onUnblockCompleted();
                        mvpView.showServiceSimulationResponse(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.onUnblockCompleted();
                                mvpView.showServiceSimulationResponse(response);
                            }
                        });
                    }
                }
            }
        };

        // Unlike the card calls there is no login check here: the token is always passed.
        repository.simulateUnlockService(context, req, token);
    }

    //Unlock service:
    @Override
    public void requestServiceUnblock(final Context context, final RequestSbloccoService req, final String token) {
        // The real service unblock mirrors the simulation's setup and view handling.
        mvpView.onUnblockUnavailable();
        new BusNetworkListener(this, eventBus) {
            // Service-unblock failure: re-enable the view, then showServiceUnblockError.
            public void onEventMainThread(final ErrorSbloccoService error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        mvpView.onUnblockCompleted();
                        mvpView.showServiceUnblockError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.onUnblockCompleted();
                                mvpView.showServiceUnblockError(error);
                            }
                        });
                    }
                }
            }

            // Service-unblock success: re-enable the view, then showServiceUnblockResponse.
            public void onEventMainThread(final ResponseSbloccoService response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        mvpView.onUnblockCompleted();
                        mvpView.showServiceUnblockResponse(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.onUnblockCompleted();
                                mvpView.showServiceUnblockResponse(response);
                            }
                        });
                    }
                }
            }
        };

        // Always passes the token, as the simulation call does.
        repository.unlockService(context, req, token);
    }

    //Check unblock:
    @Override
    public boolean isUnblockAllowed() {
        // Example: before restoreState, otpManager is null and this returns false; afterwards it
        // returns whatever hasAccounts() reports.
        return (otpManager != null && otpManager.hasAccounts());
    }

    //Check simulation:
    @Override
    public boolean isSimulationAllowed() {
        // getStoredToken2 is read through the repository with the view's context, so a view must
        // be attached.
        final String token = Repository.getInstance().getStoredToken2(mvpView.getContext());
        // Example: a null or zero-length token gives false; a token of at least one character
        // gives true.
        return (token != null && !token.isEmpty());
    }

    @Override
    public void cancelUnblock() {
        // Cancelling also disables unblock actions until the device-settings reply arrives.
        mvpView.onUnblockUnavailable();
        new BusNetworkListener(this, eventBus) {
            // Hugo's DebugLog annotation logs this handler's call, argument and duration in debug
            // builds.
            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                // One-shot: the first device-settings event, success or error, removes the
                // listener from the bus.
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        mvpView.onUnblockCompleted();
                        // The view is re-enabled first; the dialog decision is then left to
                        // handleDeviceStatus.
                        handleDeviceStatus(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.onUnblockCompleted();
                                handleDeviceStatus(response);
                            }
                        });
                    }
                }
            }

            // Decision: touch ID on and device enabled hides the unblock dialog; touch ID on and
            // device not enabled shows it; touch ID off clears local touch data and shows it. The
            // payload and its secondary payload are dereferenced without checks, and otpManager
            // must already exist from restoreState.
            private void handleDeviceStatus(final ResponseStatoImpostazioniDevice response) {
                if (response.getPayload().getPayloadSec().isTouchIdEnabled()){
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        mvpView.hideUnblockDialog();
                    } else {
                        mvpView.showUnblockDialog();
                    }
                } else {
                    // Touch ID is off on the server: drop the local touch accounts and fingerprint
                    otpManager.deleteTouchAccounts();
                    // Clearing uses the view's context, so this also needs an attached view.
                    Repository.getInstance().setFingerprintTouch(mvpView.getContext(), null);

                    mvpView.showUnblockDialog();
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        mvpView.onUnblockCompleted();
                        mvpView.showUnblockDialog();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.onUnblockCompleted();
                                mvpView.showUnblockDialog();
                            }
                        });
                    }
                }
            }
        };

        // The request is keyed by AndroidUtils.getDeviceId; the reply comes back as one of the two
        // event types handled above, delivered on the main thread as the onEventMainThread
        // convention requires.
        Repository.getInstance().loadImpostazioniDevice(mvpView.getContext(), AndroidUtils.getDeviceId(mvpView.getContext()));
    }

}
