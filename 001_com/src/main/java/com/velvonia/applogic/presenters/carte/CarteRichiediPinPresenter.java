/*
 * Presenter for a card PIN request screen. attachView must run before restoreState, which builds
 * an OTPManager from the view context; onDestroy closes that manager. onStart checks the device
 * settings through the repository and picks a view state from the touch ID and device flags.
 * loadCardBlocks, simulatePinRequest and executePinRequest each pair a one-shot event-bus listener
 * with one repository call. Replies are dropped once the presenter is destroyed and queued with
 * runWhenResumed while it is not resumed. isLoading, canRequestPin and loadCardByCode answer
 * locally, from the stored token or the OTP manager.
 */
package com.velvonia.applogic.presenters.carte;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.carte.CarteRichiediPinContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.richiestaepinexecution.ErrorRichiestaEPinExecution;
import com.velvonia.model.networking.services.richiestaepinexecution.request.RequestRichiestaEPinExecution;
import com.velvonia.model.networking.services.richiestaepinexecution.response.ResponseRichiestaEPinExecution;
import com.velvonia.model.networking.services.richiestaepinsimulation.ErrorRichiestaEPinSimulation;
import com.velvonia.model.networking.services.richiestaepinsimulation.request.RequestRichiestaEPinSimulation;
import com.velvonia.model.networking.services.richiestaepinsimulation.response.ResponseRichiestaEPinSimulation;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

public class CarteRichiediPinPresenter extends BasePresenter implements CarteRichiediPinContracts.ActionsListener {

    /**
     * Set only in attachView. Each method that uses the view needs attachView to have run first.
     */
    private CarteRichiediPinContracts.View view;

    /**
     * Singleton captured at construction. It is used for the card-block and PIN requests.
     */
    private Repository repository = Repository.getInstance();

    /**
     * Null until restoreState runs. canRequestPin, loadCardByCode and the device-settings handler
     * dereference it.
     */
    private OTPManager otpManager;


    @Override
    public void restoreState(@Nullable PresenterBundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Reads the view context, so the view must already be attached.
        this.otpManager = new OTPManager(view.getViewContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Covers the case where restoreState never ran and no manager exists.
        if (otpManager != null) {
            otpManager.close();
        }
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (CarteRichiediPinContracts.View) view;
    }

    @Override
    public void stopLoading(final boolean showParallax) {

        // After destruction no view call is made, not even a deferred one.
        if (isDestroyed()) return;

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

    @Override
    public void onReload() {

        if (isDestroyed()) return;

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

    @Override
    public void onStart() {

        // showFeedback is called before the settings request. Each settings handler then starts
        // with showProgress.
        view.showFeedback();

        // The listener is built before the repository call at the end of this method, so it is
        // ready for the reply.
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                // Unregistering first makes this listener handle only one settings reply, success
                // or error.
                eventBus.unregister(this);

                if (isDestroyed()) return;

                // When resumed the view is updated now. Otherwise the same two calls are queued
                // with runWhenResumed.
                if (isResumed()) {
                    view.showProgress();
                    applyDeviceSettings(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showProgress();
                            applyDeviceSettings(response);
                        }
                    });
                }
            }
            private void applyDeviceSettings(final ResponseStatoImpostazioniDevice response) {
                // If Touch ID is enabled, hideRetry runs only when the device is also
                // enabled; otherwise showContent runs. If Touch ID is disabled, local touch
                // accounts and the stored fingerprint are cleared before refreshing.
                if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled())
                        view.hideRetry();
                    else
                        view.showContent();
                } else {
                    // Only this branch clears local state. It removes the touch accounts first,
                    // then stores a null fingerprint, before showing content.
                    otpManager.deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(view.getViewContext(), null);
                    view.showContent();
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
                eventBus.unregister(this);

                if (isDestroyed()) return;

                if (isResumed()) {
                    view.showProgress();
                    view.showContent();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showProgress();
                            view.showContent();
                        }
                    });
                }
            }
        };

        // The device id and the repository call both use the view context.
        Repository.getInstance().loadImpostazioniDevice(view.getViewContext(), AndroidUtils.getDeviceId(view.getViewContext()));
    }

    @Override
    public boolean isLoading() {
        // Returns true only for a non-null, non-empty stored token. null or "" gives false; "a"
        // gives true.
        String storedToken2 = Repository.getInstance().getStoredToken2(view.getViewContext());
        return storedToken2 != null && !storedToken2.isEmpty();
    }

    @Override
    public boolean canRequestPin(Context context) {
        // Answered from the OTP manager's local accounts, with no network call.
        return otpManager.hasAccounts();
    }

    @Override
    public void loadCardByCode(Context context, String code) {
        // The pin is derived locally from the entered code. When it is blank, showMessage is not
        // called.
        final String otpPin = otpManager.generatePinOtp(code);

        if (!StringUtils.isBlank(otpPin)) {
            view.showMessage(otpPin);
        }
    }

    @Override
    public void loadCardBlocks(Context context, RequestGetListCardBlock getListCardBlock) {

        // Both reply handlers below call showProgress before showing the result or the error.
        view.showFeedback();

        new BusNetworkListener(this, eventBus) {
            // One-shot handler: it unregisters, returns if destroyed, and otherwise shows the
            // error now or once resumed.
            public void onEventMainThread(final ErrorGetListCardBlock error) {
                eventBus.unregister(this);

                if (isDestroyed()) return;

                if (isResumed()) {
                    view.showProgress();
                    view.showCardBlocksError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showProgress();
                            view.showCardBlocksError(error);
                        }
                    });
                }
            }

            public void onEventMainThread(final ResponseGetListCardBlock response) {
                eventBus.unregister(this);

                if (isDestroyed()) return;

                if (isResumed()) {
                    view.showProgress();
                    view.showCardBlocks(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showProgress();
                            view.showCardBlocks(response);
                        }
                    });
                }
            }
        };

        // Issued through the repository field once the listener is built.
        repository.getCardBlockList(context, getListCardBlock);
    }

    @Override
    public void simulatePinRequest(Context context, RequestRichiestaEPinSimulation requestRichiestaEPinSimulation) {

        // Same one-shot pattern for the PIN simulation. Unlike loadCardBlocks, it makes no
        // feedback or progress calls.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorRichiestaEPinSimulation error) {
                eventBus.unregister(this);

                if (isDestroyed()) return;

                if (isResumed()) {
                    view.showPinSimulationError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showPinSimulationError(error);
                        }
                    });
                }
            }

            public void onEventMainThread(final ResponseRichiestaEPinSimulation response) {
                eventBus.unregister(this);

                if (isDestroyed()) return;

                if (isResumed()) {
                    view.showPinSimulationResult(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showPinSimulationResult(response);
                        }
                    });
                }
            }
        };

        // The request object is passed on unchanged; the result comes back through the listener
        // above.
        repository.simulateEPinRequest(context, requestRichiestaEPinSimulation);
    }

    @Override
    public void executePinRequest(Context context, RequestRichiestaEPinExecution requestRichiestaEPinExecution, String tipo) {

        // Same one-shot pattern for the PIN execution reply, error or success.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorRichiestaEPinExecution error) {
                eventBus.unregister(this);

                if (isDestroyed()) return;

                if (isResumed()) {
                    view.showPinExecutionError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showPinExecutionError(error);
                        }
                    });
                }
            }

            public void onEventMainThread(final ResponseRichiestaEPinExecution response) {
                eventBus.unregister(this);

                if (isDestroyed()) return;

                if (isResumed()) {
                    view.showPinExecutionResult(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showPinExecutionResult(response);
                        }
                    });
                }
            }
        };

        // Only the context and request reach the repository; tipo is not forwarded here.
        repository.executeEPinRequest(context, requestRichiestaEPinExecution);
    }


}
