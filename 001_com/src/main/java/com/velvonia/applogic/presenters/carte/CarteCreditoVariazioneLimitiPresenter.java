/*
 * Presenter for the credit card limit-change screen: on start it fetches the device's settings and
 * closes or backs out of the screen according to the touch flags it gets back, and it relays card
 * block lists, temporary-change details, simulations and confirmed changes from the Repository to
 * the view. Every request follows one pattern: an anonymous BusNetworkListener is built with
 * success and error handlers, the repository call is made, and the first handler to fire
 * unregisters the listener. That handler then updates the view at once if the presenter is
 * resumed, defers the update with runWhenResumed if not, and drops it after destruction. The
 * OTPManager is created in restoreState from the attached view's context and closed in onDestroy,
 * so attachView must come first.
 */
package com.velvonia.applogic.presenters.carte;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.carte.CarteCreditoVariazioneLimitiContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.ErrorCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.ErrorCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response.ResponseCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response.ResponseCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.ErrorDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.RequestDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response.ResponseDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

/**
 * Stateless between requests apart from the view, repository and OTP manager; each load method
 * makes its own one-shot listener.
 */
public class CarteCreditoVariazioneLimitiPresenter extends BasePresenter implements CarteCreditoVariazioneLimitiContracts.ActionsListener {

    private CarteCreditoVariazioneLimitiContracts.View view;
    /**
     * Shared singleton, the same instance that start() reaches through Repository.getInstance().
     */
    private Repository repository = Repository.getInstance();
    /**
     * Null until restoreState runs; onDestroy checks for that, but the OTP methods below assume it
     * is set.
     */
    private OTPManager otpManager;

    @Override
    public void restoreState(@Nullable PresenterBundle state) {
        super.restoreState(state);

        // Reads the view's context, so this throws if attachView has not been called before
        // restoreState.
        otpManager = new OTPManager(view.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guards the case where the presenter is destroyed without state ever having been
        // restored.
        if (otpManager != null) {
            otpManager.close();
        }
    }

    @Override
    public void attachView(BaseView v) {
        // The cast fails with ClassCastException for any view that does not implement this
        // screen's View contract.
        view = (CarteCreditoVariazioneLimitiContracts.View) v;
    }

    @Override
    public void stopLoading(boolean hide) {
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
    public void start() {
        // The spinner is hidden by whichever settings handler fires, on success or on error.
        view.showLoading();

        // The listener must exist before the repository call below, since its handlers can only
        // receive results posted while it is listening.
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseStatoImpostazioniDevice response) {
                // Unregistering first makes the listener one-shot, so a later settings event is
                // not delivered to it.
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        handleSettings(response);
                    } else {
                        // While paused, both the spinner and the navigation wait for resume, so
                        // the screen never closes in the background.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                handleSettings(response);
                            }
                        });
                    }
                }
            }

            // Example: touch enabled and device enabled gives onBack; touch enabled and device
            // disabled gives onClose; touch disabled wipes local touch data and then gives
            // onClose. Only the first case leaves by onBack.
            private void handleSettings(ResponseStatoImpostazioniDevice response) {
                if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        view.onBack();
                    } else {
                        view.onClose();
                    }
                } else {
                    // Touch ID is off for this device: drop the local touch data
                    otpManager.deleteTouchAccounts();
                    // Clears the stored fingerprint-touch value so it matches the deleted OTP
                    // touch accounts.
                    Repository.getInstance().setFingerprintTouch(view.getContext(), null);
                    view.onClose();
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorStatoImpostazioniDevice response) {
                // A settings failure is not shown to the user; the screen just closes once the
                // presenter is resumed.
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.onClose();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.onClose();
                            }
                        });
                    }
                }
            }
        };
        // The device id from AndroidUtils identifies which device's settings the repository loads.
        Repository.getInstance().loadImpostazioniDevice(view.getContext(), AndroidUtils.getDeviceId(view.getContext()));
    }

    @Override
    public boolean isValid() {
        // Example: a stored token2 of null or "" gives false; any non-empty string gives true.
        String token2 = Repository.getInstance().getStoredToken2(view.getContext());
        return token2 != null && !token2.isEmpty();
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        // The answer depends only on the OTP manager, which must already exist from restoreState.
        return otpManager.hasAccounts();
    }

    @Override
    public void checkCode(Context context, String code) {
        // The input code goes to the OTP manager, which derives the one-time PIN from it.
        String codeOtp = otpManager.generatePinOtp(code);
        // A null or blank OTP leaves the view untouched: no code is shown and no error is
        // reported.
        if (!StringUtils.isBlank(codeOtp)) {
            view.showCode(codeOtp);
        }
    }

    @Override
    public void loadListCardBlock(Context context, RequestGetListCardBlock request) {
        // Hidden by whichever handler below runs first, together with the result or the error.
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetListCardBlock response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showListCardBlockResult(response);
                    } else {
                        // The response is captured by the Runnable and delivered unchanged when
                        // the presenter resumes.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showListCardBlockResult(response);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorGetListCardBlock error) {
                // The error handler also unregisters, so after either outcome the listener stops
                // receiving events.
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showListCardBlockError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showListCardBlockError(error);
                            }
                        });
                    }
                }
            }
        };
        // Fired after the listener exists; the result comes back only as bus events to the
        // handlers above.
        repository.getCardBlockList(context, request);
    }

    @Override
    public void loadDettaglioVariazioneLimiti(Context context, RequestDettaglioCartaCreditoVariazioneTemporanea request) {
        // Same one-shot listener pattern as loadListCardBlock, with the detail response and error
        // types.
        view.showLoading();
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseDettaglioCartaCreditoVariazioneTemporanea response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showDettaglioVariazioneLimitiResult(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showDettaglioVariazioneLimitiResult(response);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorDettaglioCartaCreditoVariazioneTemporanea error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showDettaglioVariazioneLimitiError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showDettaglioVariazioneLimitiError(error);
                            }
                        });
                    }
                }
            }
        };
        // Detail results reach the view only through the listener built just above.
        repository.getCreditCardTempChangeDetail(context, request);
    }

    @Override
    public void sendVariazioneLimitiSimulation(Context context, RequestCartaCreditoVariazioneTemporaneaSimulation request) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCartaCreditoVariazioneTemporaneaSimulation response) {
                eventBus.unregister(this);

                // A result that arrives after destruction is dropped, and the listener is still
                // unregistered.
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showVariazioneLimitiSimulationResult(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showVariazioneLimitiSimulationResult(response);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorCartaCreditoVariazioneTemporaneaSimulation error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showVariazioneLimitiSimulationError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showVariazioneLimitiSimulationError(error);
                            }
                        });
                    }
                }
            }
        };
        // The simulation request goes to its own repository service, apart from the confirmed
        // change sent by sendVariazioneLimiti.
        repository.simulateCreditCardTempChange(context, request);
    }

    @Override
    public void sendVariazioneLimiti(Context context, RequestCartaCreditoVariazioneTemporaneaService request, String code) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCartaCreditoVariazioneTemporaneaService response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    // Success and error are delivered to different view callbacks, so the view
                    // tells outcomes apart by which one is called.
                    if (isResumed()) {
                        view.showVariazioneLimitiResult(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showVariazioneLimitiResult(response);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorCartaCreditoVariazioneTemporaneaService error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showVariazioneLimitiError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showVariazioneLimitiError(error);
                            }
                        });
                    }
                }
            }
        };
        // The listener above is already in place when this call is made, so either outcome event
        // reaches it.
        repository.changeCreditCardTemporarily(context, request);
    }
}
