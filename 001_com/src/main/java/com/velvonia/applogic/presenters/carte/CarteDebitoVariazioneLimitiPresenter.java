/*
 * Drives the screen for temporarily changing debit card limits. Each action sets up a one-shot
 * event-bus listener, starts the request through the shared Repository, and the listener hands the
 * reply or the error to the view. Every view update is applied at once when the presenter is
 * resumed, queued with runWhenResumed when it is not, and dropped once the presenter is destroyed.
 * An OTPManager is built in restoreState from the attached view's context and closed in onDestroy.
 * It backs the settings handling in start, isNetworkAvailable and checkCode, so attachView must
 * come before restoreState, and restoreState before those calls.
 */
package com.velvonia.applogic.presenters.carte;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.carte.CarteDebitoVariazioneLimitiContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.ErrorCartaDebitoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.ErrorCartaDebitoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request.RequestCartaDebitoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request.RequestCartaDebitoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response.ResponseCartaDebitoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response.ResponseCartaDebitoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.ErrorDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.RequestDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.ResponseDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

/**
 * Presenter behind CarteDebitoVariazioneLimitiContracts.View. Every method that touches view
 * assumes attachView has already run, since nothing here guards against a null view.
 */
public class CarteDebitoVariazioneLimitiPresenter extends BasePresenter implements CarteDebitoVariazioneLimitiContracts.ActionsListener {

    /* =================================================================================================================================== */
    /* PRIVATE */
    /* =================================================================================================================================== */

    @SuppressWarnings("FieldCanBeLocal")
    private CarteDebitoVariazioneLimitiContracts.View view;

    /**
     * Singleton that starts the card requests. Its results come back as events on eventBus, not as
     * return values, which is why every action sets up a listener first.
     */
    private Repository repository = Repository.getInstance();
    /**
     * Null until restoreState runs. isNetworkAvailable, checkCode and the touch-ID-off branch of
     * start all dereference it without a check, so calling them earlier fails.
     */
    private OTPManager otpManager;

    /* =================================================================================================================================== */
    /* CICLO DI VITA */
    /* =================================================================================================================================== */

    @Override
    public void restoreState(@Nullable PresenterBundle presenterBundle) {
        super.restoreState(presenterBundle);

        // Reads the context from view, so the view must already be attached. A fresh manager is
        // built on every restore.
        otpManager = new OTPManager(view.getContext());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a presenter that is destroyed before restoreState ever created the
        // manager.
        if (otpManager != null) otpManager.close();

    }


    /* =================================================================================================================================== */
    /* BASE PRESENTER */
    /* =================================================================================================================================== */

    @Override
    public void attachView(BaseView baseView) {
        // Unchecked cast: a view that doesn't implement this contract throws ClassCastException
        // here rather than later.
        view = (CarteDebitoVariazioneLimitiContracts.View) baseView;
    }

    @Override
    public void stopLoading(boolean showData) {
        // This is the same three-way rule used by every callback below: when destroyed, drop the
        // update; when resumed, apply it now; otherwise queue it until resume. The showData
        // argument is not read.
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
        // Shows the retry control and does not reload anything itself. It is deferred by the same
        // rule as stopLoading.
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
    public void start() {

        // Loading stays visible until one of the two settings handlers below hides it.
        view.showLoading();

        // The listener is built before the settings request is sent, so it is in place when the
        // reply event is posted. It reacts to either the response event or the error event.
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {

                // Unregistering straight away makes the listener one-shot, so a later settings
                // event of the same type does not reach this screen again.
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        applyDeviceSettings(response);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            applyDeviceSettings(response);
                        }
                    });
                }

            }

            // Decision table: touch ID on and dispositive on gives onBack; touch ID on and
            // dispositive off gives onClose; touch ID off wipes the local touch accounts and the
            // stored fingerprint, then calls onClose. For example, isTouchIdEnabled false always
            // wipes, whatever isDispositiveEnabled says.
            private void applyDeviceSettings(ResponseStatoImpostazioniDevice response) {
                if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    // Controllo dispositive
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        view.onBack();
                    } else {
                        view.onClose();
                    }
                } else {
                    // Runs only when the reply reports touch ID disabled, bringing the local OTP
                    // touch accounts in line with that setting. It needs otpManager from
                    // restoreState.
                    otpManager.deleteTouchAccounts();
                    // Sets the stored fingerprint to null alongside the account wipe above.
                    Repository.getInstance().setFingerprintTouch(view.getContext(), null);
                    view.onClose();
                }
            }

            @DebugLog
            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(ErrorStatoImpostazioniDevice error) {

                // A settings error only closes the screen. OTP accounts and the stored fingerprint
                // are left as they are.
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.onClose();
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.onClose();
                        }
                    });
                }

            }

        };

        // Settings are requested for this device's id, and the result arrives at the listener
        // above.
        Repository.getInstance().loadImpostazioniDevice(view.getContext(), AndroidUtils.getDeviceId(view.getContext()));

    }

    @Override
    public boolean isValid() {
        String token = Repository.getInstance().getStoredToken2(view.getContext());
        // Valid only when a stored token exists and is non-empty. A null token or "" both give
        // false, while " " gives true because isEmpty does no trimming.
        return token != null && !token.isEmpty();
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        // The answer comes only from whether otpManager holds accounts. The context argument is
        // not read.
        return otpManager.hasAccounts();
    }

    @Override
    public void checkCode(Context context, String code) {

        // Derives the one-time password from the entered code. When the result is blank, the view
        // receives no callback at all, neither a code nor an error.
        String password = otpManager.generatePinOtp(code);
        if (!StringUtils.isBlank(password)) view.showCode(password);

    }

    @Override
    public void loadListCardBlock(Context context, RequestGetListCardBlock requestStatoOtp) {

        // Both handlers below hide the indicator, so either outcome ends with loading off.
        view.showLoading();

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ErrorGetListCardBlock error) {

                // One-shot: unregistering before touching the view keeps a later list-block event
                // from being handled twice.
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showListCardBlockError(error);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showListCardBlockError(error);
                        }
                    });
                }

            }

            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ResponseGetListCardBlock response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showListCardBlockResult(response);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showListCardBlockResult(response);
                        }
                    });
                }

            }

        };

        // Uses the caller's context rather than view.getContext(), unlike start. The reply reaches
        // the listener above.
        repository.getCardBlockList(context, requestStatoOtp);

    }

    @Override
    public void loadDettaglioVariazioneLimiti(Context context, RequestDettaglioCartaDebitoVariazioneTemporanea requestDettaglioCartaDebitoVariazioneTemporanea) {

        // Loading is paired with hideLoading in both handlers below, as in loadListCardBlock.
        view.showLoading();

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ErrorDettaglioCartaDebitoVariazioneTemporanea error) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showDettaglioVariazioneLimitiError(error);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showDettaglioVariazioneLimitiError(error);
                        }
                    });
                }

            }

            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ResponseDettaglioCartaDebitoVariazioneTemporanea response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showDettaglioVariazioneLimitiResult(response);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showDettaglioVariazioneLimitiResult(response);
                        }
                    });
                }

            }

        };

        // Starts the detail fetch. The view receives showDettaglioVariazioneLimitiResult or
        // showDettaglioVariazioneLimitiError.
        repository.getDebitCardTempChangeDetail(context, requestDettaglioCartaDebitoVariazioneTemporanea);
    }

    @Override
    public void sendVariazioneLimitiSimulation(Context context, RequestCartaDebitoVariazioneTemporaneaSimulation requestCartaDebitoVariazioneTemporaneaSimulation) {

        // Unlike the list and detail loads, the simulation neither shows nor hides loading; only
        // the result or the error is passed to the view.
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ErrorCartaDebitoVariazioneTemporaneaSimulation error) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    // Single-statement form of the same resumed/deferred rule. There is no
                    // hideLoading because nothing was shown.
                    if (isResumed()) view.showVariazioneLimitiSimulationError(error);
                    else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showVariazioneLimitiSimulationError(error);
                        }
                    });
                }

            }

            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ResponseCartaDebitoVariazioneTemporaneaSimulation response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) view.showVariazioneLimitiSimulationResult(response);
                    else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showVariazioneLimitiSimulationResult(response);
                        }
                    });
                }

            }

        };

        // Sends the simulation request. Its own response and error types keep it apart from the
        // real change sent by sendVariazioneLimiti.
        repository.simulateDebitCardTempChange(context, requestCartaDebitoVariazioneTemporaneaSimulation);

    }

    @Override
    public void sendVariazioneLimiti(Context context, RequestCartaDebitoVariazioneTemporaneaService requestStandard, String cardId) {

        // Same shape as the simulation listener, with no loading indicator, but bound to the
        // service response and error event types.
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ErrorCartaDebitoVariazioneTemporaneaService error) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) view.showVariazioneLimitiError(error);
                    else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showVariazioneLimitiError(error);
                        }
                    });
                }

            }

            @SuppressWarnings("UnusedDeclaration")
            public void onEventMainThread(final ResponseCartaDebitoVariazioneTemporaneaService response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) view.showVariazioneLimitiResult(response);
                    else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showVariazioneLimitiResult(response);
                        }
                    });
                }

            }

        };

        // Submits the change itself. The outcome reaches the view through
        // showVariazioneLimitiResult or showVariazioneLimitiError.
        repository.changeDebitCardTemporarily(context, requestStandard);
    }

}
