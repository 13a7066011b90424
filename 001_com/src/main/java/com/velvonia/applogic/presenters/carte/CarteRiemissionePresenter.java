/*
 * Drives the card-renewal screen through four server exchanges: a device-settings check on start,
 * the card-block list, a renewal simulation and the real renewal request. Each exchange builds an
 * anonymous BusNetworkListener with response and error handlers, then calls the repository. The
 * handler that fires unregisters the listener and updates the view at once if the presenter is
 * resumed, or later through runWhenResumed otherwise. The OTPManager created in restoreState is
 * shared by the settings handler, the renewal eligibility check and OTP generation, and is closed
 * in onDestroy.
 */
package com.velvonia.applogic.presenters.carte;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.carte.CarteRiemissioneContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.rinnovocarta.ErrorRinnovoCartaService;
import com.velvonia.model.networking.services.rinnovocarta.ErrorRinnovoCartaSimulation;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaService;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaSimulation;
import com.velvonia.model.networking.services.rinnovocarta.response.ResponseRinnovoCartaService;
import com.velvonia.model.networking.services.rinnovocarta.response.ResponseRinnovoCartaSimulation;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

/**
 * Calls must come in this order: attachView, then restoreState, which builds the OTPManager from
 * the view's context, then onStart and the card actions that rely on that manager.
 */
public class CarteRiemissionePresenter extends BasePresenter implements CarteRiemissioneContracts.ActionsListener {

    /**
     * Assigned only in attachView, through an unchecked cast to CarteRiemissioneContracts.View.
     * Every other method dereferences it.
     */
    private CarteRiemissioneContracts.View riemissioneView;
    /**
     * Singleton captured at construction, used for the card-block, simulation and renewal
     * requests. onStart and isLoading call Repository.getInstance() directly instead.
     */
    private Repository repository = Repository.getInstance();
    /**
     * Stays null until restoreState has run.
     */
    private OTPManager otpManager;

    @Override
    public void restoreState(@Nullable PresenterBundle bundle) {
        super.restoreState(bundle);
        // Depends only on the attached view's context, so it runs whatever the bundle contains.
        otpManager = new OTPManager(riemissioneView.provideContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips close when restoreState never created the manager.
        if(otpManager != null) {
            otpManager.close();
        }
    }

    @Override
    public void attachView(BaseView view) {
        this.riemissioneView = (CarteRiemissioneContracts.View) view;
    }

    @Override
    public void stopLoading(boolean showWarningForZeroResults) {
        // Once destroyed, the loading change is discarded instead of being queued.
        if (isDestroyed()) {
            return;
        }
        // When not resumed, the same call is queued through runWhenResumed so it is not applied
        // now.
        if (isResumed()) {
            riemissioneView.setLoading(false);
        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    riemissioneView.setLoading(false);
                }
            });
        }
    }

    @Override
    public void onReload() {
        // Uses the same destroyed-then-resumed gate as stopLoading, for the retry prompt.
        if (isDestroyed()) {
            return;
        }
        if (isResumed()) {
            riemissioneView.showRetry();
        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    riemissioneView.showRetry();
                }
            });
        }
    }

    @Override
    public void onStart() {
        // The settings check starts by showing feedback. Whichever settings handler fires then
        // calls showProgress before applying the settings.
        riemissioneView.showFeedback();
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                // Unregistering as the first step keeps the listener one-shot, so a later settings
                // event is not delivered to it.
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    riemissioneView.showProgress();
                    handleSettings(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            riemissioneView.showProgress();
                            handleSettings(response);
                        }
                    });
                }
            }

            // Maps the two security flags to a view call. If touch ID and dispositive are both
            // enabled, it calls showDispositiveEnabled. If touch ID is enabled without
            // dispositive, it calls refreshView. If touch ID is disabled, it clears the touch
            // accounts and the stored fingerprint, then calls refreshView. For example, flags
            // false and true still take the third branch, because the dispositive flag is read
            // only when touch ID is enabled.
            private void handleSettings(ResponseStatoImpostazioniDevice response) {
                if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        riemissioneView.showDispositiveEnabled();
                    } else {
                        riemissioneView.refreshView();
                    }
                } else {
                    // Touch ID disabled on the server: drop the local fingerprint setup
                    otpManager.deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(riemissioneView.provideContext(), null);
                    riemissioneView.refreshView();
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
                // A settings error gives the same showProgress and refreshView sequence as the
                // non-dispositive branch, but keeps the touch accounts and stored fingerprint.
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if (isResumed()) {
                    riemissioneView.showProgress();
                    riemissioneView.refreshView();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            riemissioneView.showProgress();
                            riemissioneView.refreshView();
                        }
                    });
                }
            }
        };
        // Sends the device id from AndroidUtils with the settings request. The listener above is
        // the only receiver of its outcome.
        Repository.getInstance().loadImpostazioniDevice(riemissioneView.provideContext(), AndroidUtils.getDeviceId(riemissioneView.provideContext()));
    }

    /**
     * Returns true only for a stored second token that is neither null nor empty.
     */
    @Override
    public boolean isLoading() {
        String token2 = Repository.getInstance().getStoredToken2(riemissioneView.provideContext());
        return (token2 != null && !token2.isEmpty());
    }

    /**
     * Renewal is allowed exactly when the OTP manager holds accounts, so this requires
     * restoreState to have run.
     */
    @Override
    public boolean canRenew(Context context) {
        return otpManager.hasAccounts();
    }

    @Override
    public void loadCardByCode(Context context, String timestamp) {
        // The OTP comes from the supplied timestamp. A blank code, as StringUtils.isBlank judges
        // it, shows nothing.
        String otpCode = otpManager.generatePinOtp(timestamp);
        if(!StringUtils.isBlank(otpCode)) {
            riemissioneView.showMessage(otpCode);
        }
    }

    @Override
    public void loadCardBlocks(Context context, RequestGetListCardBlock requestGetListCardBlock) {
        // Same opening as onStart: feedback is shown first, and both handlers call showProgress
        // before they show the block list or its error.
        riemissioneView.showFeedback();
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseGetListCardBlock response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    riemissioneView.showProgress();
                    riemissioneView.showCardBlocks(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            riemissioneView.showProgress();
                            riemissioneView.showCardBlocks(response);
                        }
                    });
                }
            }

            public void onEventMainThread(final ErrorGetListCardBlock error) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    riemissioneView.showProgress();
                    riemissioneView.showCardBlocksError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            riemissioneView.showProgress();
                            riemissioneView.showCardBlocksError(error);
                        }
                    });
                }
            }
        };
        repository.getCardBlockList(context, requestGetListCardBlock);
    }

    @Override
    public void simulateRenewCard(Context context, RequestRinnovoCartaSimulation requestRinnovoCarta) {
        // The simulation shows nothing up front. Its handlers only forward the simulated renewal
        // or the simulation error to the view.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseRinnovoCartaSimulation response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    riemissioneView.showRenewSimulation(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            riemissioneView.showRenewSimulation(response);
                        }
                    });
                }
            }

            public void onEventMainThread(final ErrorRinnovoCartaSimulation error) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    riemissioneView.showRenewSimulationError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            riemissioneView.showRenewSimulationError(error);
                        }
                    });
                }
            }
        };
        repository.simulateCardRenewal(context, requestRinnovoCarta);
    }

    @Override
    public void renewCard(Context context, RequestRinnovoCartaService requestRinnovoCartaService, String timestamp) {
        // The renewal outcome is split into showRenewResult for success and showRenewError for
        // failure. Both go through the destroyed-then-resumed gate, and each handler first
        // unregisters the listener.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseRinnovoCartaService response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    riemissioneView.showRenewResult(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            riemissioneView.showRenewResult(response);
                        }
                    });
                }
            }

            public void onEventMainThread(final ErrorRinnovoCartaService error) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    riemissioneView.showRenewError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            riemissioneView.showRenewError(error);
                        }
                    });
                }
            }
        };
        // Sent after the listener exists. That listener is the only path by which the renewal
        // result reaches the view.
        repository.renewCard(context, requestRinnovoCartaService);
    }
}
