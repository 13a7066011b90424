/*
 * Drives the card-duplicate screen through four server exchanges: a device-settings check on
 * start, the card-block list, a duplicate simulation and the real duplicate request. Each exchange
 * follows one pattern: an anonymous BusNetworkListener is created with one handler for the
 * response event and one for the error event, then the repository request is issued, and the
 * matching handler unregisters the listener and passes the event to the view. A handler calls the
 * view at once if the presenter is resumed, and otherwise defers the call through runWhenResumed.
 * The OTPManager is built in restoreState and is shared by the settings handler, the eligibility
 * check and OTP generation.
 */
package com.velvonia.applogic.presenters.carte;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.carte.CarteRichiestaDuplicatoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.duplicatecard.ErrorDuplicateCardService;
import com.velvonia.model.networking.services.duplicatecard.ErrorDuplicateCardSimulation;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardService;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardSimulation;
import com.velvonia.model.networking.services.duplicatecard.response.ResponseDuplicateCardService;
import com.velvonia.model.networking.services.duplicatecard.response.ResponseDuplicateCardSimulation;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

/**
 * Calls must come in this order: attachView first, because restoreState reads the view's context
 * to build the OTPManager; then restoreState, before any method that uses otpManager.
 */
public class CarteRichiestaDuplicatoPresenter extends BasePresenter implements CarteRichiestaDuplicatoContracts.ActionsListener {

    /**
     * Set only by attachView, through an unchecked cast, so the view passed in must implement
     * CarteRichiestaDuplicatoContracts.View. Every other method dereferences it.
     */
    private CarteRichiestaDuplicatoContracts.View duplicatoView;
    /**
     * Singleton captured when the presenter is constructed. The card-block, simulation and
     * duplicate requests go through this field, while onStart and isLoading call
     * Repository.getInstance() again.
     */
    private Repository repository = Repository.getInstance();
    /**
     * Stays null until restoreState runs, and is closed in onDestroy.
     */
    private OTPManager otpManager;

    @Override
    public void restoreState(@Nullable PresenterBundle bundle) {
        super.restoreState(bundle);
        // The manager is created whatever the bundle holds, because it needs only the attached
        // view's context.
        otpManager = new OTPManager(duplicatoView.provideContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null if the presenter is destroyed before restoreState has run, so close is
        // skipped in that case.
        if(otpManager != null) {
            otpManager.close();
        }
    }

    @Override
    public void attachView(BaseView view) {
        this.duplicatoView = (CarteRichiestaDuplicatoContracts.View) view;
    }

    @Override
    public void stopLoading(boolean showWarningForZeroResults) {
        // After destruction the update is dropped rather than queued.
        if (isDestroyed()) {
            return;
        }
        // While the presenter is not resumed, the view update is wrapped in a Runnable and handed
        // to runWhenResumed instead of being applied now.
        if (isResumed()) {
            duplicatoView.setLoading(false);
        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    duplicatoView.setLoading(false);
                }
            });
        }
    }

    @Override
    public void onReload() {
        // Uses the same destroyed-then-resumed gate as stopLoading, here for the retry prompt.
        if (isDestroyed()) {
            return;
        }
        if (isResumed()) {
            duplicatoView.showRetry();
        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    duplicatoView.showRetry();
                }
            });
        }
    }

    @Override
    public void onStart() {
        // Both settings handlers below dismiss this progress indicator. A new outcome path must
        // also call dismissProgress, or the indicator stays on screen.
        duplicatoView.showProgress();
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                // Unregistering first makes the listener one-shot: once the response or the error
                // is handled, no later settings event reaches it.
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    duplicatoView.dismissProgress();
                    handleSettings(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            duplicatoView.dismissProgress();
                            handleSettings(response);
                        }
                    });
                }
            }

            // Picks the screen state from two security flags. If touch ID and dispositive are both
            // enabled, it calls showLoading. If touch ID is enabled but dispositive is not (true,
            // false), it calls only showFeedback. If touch ID is disabled, it calls showFeedback
            // after clearing the touch accounts and the stored fingerprint. It uses otpManager, so
            // restoreState must have run before the response arrives.
            private void handleSettings(ResponseStatoImpostazioniDevice response) {
                if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        duplicatoView.showLoading();
                    } else {
                        duplicatoView.showFeedback();
                    }
                } else {
                    // Touch ID disabled on the server: drop the local fingerprint setup
                    otpManager.deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(duplicatoView.provideContext(), null);
                    duplicatoView.showFeedback();
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
                // A settings error ends in the same feedback state as touch ID enabled without
                // dispositive, and leaves the touch accounts and stored fingerprint untouched.
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if (isResumed()) {
                    duplicatoView.dismissProgress();
                    duplicatoView.showFeedback();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            duplicatoView.dismissProgress();
                            duplicatoView.showFeedback();
                        }
                    });
                }
            }
        };
        // Sends the device id from AndroidUtils with the settings request. Its outcome reaches the
        // view only through the listener built above.
        Repository.getInstance().loadImpostazioniDevice(duplicatoView.provideContext(), AndroidUtils.getDeviceId(duplicatoView.provideContext()));
    }

    /**
     * Returns true only when a second token is stored and not empty. Both null and "" give false.
     */
    @Override
    public boolean isLoading() {
        String token2 = Repository.getInstance().getStoredToken2(duplicatoView.provideContext());
        return (token2 != null && !token2.isEmpty());
    }

    /**
     * Eligibility depends only on whether the OTP manager holds accounts, so restoreState must
     * have created the manager first.
     */
    @Override
    public boolean canRequestDuplicate(Context context) {
        return otpManager.hasAccounts();
    }

    @Override
    public void loadCardByCode(Context context, String timestamp) {
        // Derives the OTP from the caller's timestamp. A result that StringUtils.isBlank reports
        // as blank leaves the view unchanged instead of showing an empty message.
        String otpCode = otpManager.generatePinOtp(timestamp);
        if(!StringUtils.isBlank(otpCode)) {
            duplicatoView.showMessage(otpCode);
        }
    }

    @Override
    public void loadCardBlocks(Context context, RequestGetListCardBlock requestGetListCardBlock) {
        // The handler that fires, response or error, dismisses this progress indicator before it
        // shows the list or the error.
        duplicatoView.showProgress();
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseGetListCardBlock response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    duplicatoView.dismissProgress();
                    duplicatoView.showCardBlocks(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            duplicatoView.dismissProgress();
                            duplicatoView.showCardBlocks(response);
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
                    duplicatoView.dismissProgress();
                    duplicatoView.showCardBlocksError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            duplicatoView.dismissProgress();
                            duplicatoView.showCardBlocksError(error);
                        }
                    });
                }
            }
        };
        repository.getCardBlockList(context, requestGetListCardBlock);
    }

    @Override
    public void simulateDuplicateCard(Context context, RequestDuplicateCardSimulation requestDuplicateCardSimulation) {
        // No progress indicator is shown for the simulation, so these handlers only forward the
        // simulation result or error to the view.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseDuplicateCardSimulation response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    duplicatoView.showDuplicateSimulation(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            duplicatoView.showDuplicateSimulation(response);
                        }
                    });
                }
            }

            public void onEventMainThread(final ErrorDuplicateCardSimulation error) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    duplicatoView.showDuplicateSimulationError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            duplicatoView.showDuplicateSimulationError(error);
                        }
                    });
                }
            }
        };
        repository.simulateDuplicateCard(context, requestDuplicateCardSimulation);
    }

    @Override
    public void requestDuplicateCard(Context context, RequestDuplicateCardService requestDuplicateCardService, String timestamp) {
        // The success event goes to showDuplicateResult and the failure event to
        // showDuplicateError. Each passes the same destroyed-then-resumed gate, and each handler
        // first unregisters the listener.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseDuplicateCardService response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    duplicatoView.showDuplicateResult(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            duplicatoView.showDuplicateResult(response);
                        }
                    });
                }
            }

            public void onEventMainThread(final ErrorDuplicateCardService error) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    duplicatoView.showDuplicateError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            duplicatoView.showDuplicateError(error);
                        }
                    });
                }
            }
        };
        // Issued after the listener is constructed. The listener's handlers are the only path by
        // which the duplicate outcome reaches the view.
        repository.duplicateCard(context, requestDuplicateCardService);
    }
}
