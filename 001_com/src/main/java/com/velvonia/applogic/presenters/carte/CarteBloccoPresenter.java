/*
 * Runs the card-blocking screen: it sends card list, card info, block simulation, block and
 * temporary block requests to the Repository singleton and passes each response or error back to
 * the attached view. Each request first builds an anonymous BusNetworkListener whose
 * onEventMainThread overloads are picked by event type; each overload unregisters the listener on
 * its first result, then updates the view at once if resumed or later through runWhenResumed, and
 * does nothing once destroyed. The view set in attachView and the OTPManager built in restoreState
 * are shared by all methods, so attachView must run before restoreState, and restoreState before
 * any OTP call. start reads the device security settings to decide whether the screen goes back or
 * shows the device-disabled state.
 */
package com.velvonia.applogic.presenters.carte;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.carte.CarteBloccoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.bloccocarta.ErrorBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.ErrorBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccocarta.response.ResponseBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.response.ResponseBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

/**
 * Implements the contract's action listener; the view side reaches the network and OTP logic only
 * through these methods.
 */
public class CarteBloccoPresenter extends BasePresenter implements CarteBloccoContracts.ActionsListener {

    /**
     * Set only by attachView and read by every callback, including deferred Runnables, so it must
     * be non-null before any request is made.
     */
    private CarteBloccoContracts.View carteView;

    /**
     * Captured once at construction; start and handleDevice call Repository.getInstance() again
     * instead of reading this field.
     */
    private Repository repository = Repository.getInstance();
    /**
     * Null until restoreState runs; checkCode, isNetworkAvailable and handleDevice assume it has
     * been created.
     */
    private OTPManager otpManager;

    @Override
    public void restoreState(@Nullable PresenterBundle inState) {
        super.restoreState(inState);
        // Needs carteView's context, so the view must already be attached; a new manager is built
        // on each restore without closing any earlier one.
        this.otpManager = new OTPManager(this.carteView.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a presenter destroyed before restoreState ever created the
        // manager.
        if (this.otpManager != null) this.otpManager.close();
    }

    @Override
    public void attachView(BaseView view) {
        // Unchecked cast: any view that does not implement CarteBloccoContracts.View fails here
        // with ClassCastException.
        this.carteView = (CarteBloccoContracts.View) view;
    }

    @Override
    public void stopLoading(boolean error) {
        // The error flag is not read; loading is cleared the same way for success and failure.
        // When not resumed, the call is deferred, so the view is not touched while paused.
        if (!isDestroyed()) {
            if (isResumed()) {
                this.carteView.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        carteView.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        // Same resumed-or-deferred pattern as stopLoading, here asking the view to offer a retry.
        if (!isDestroyed()) {
            if (isResumed()) {
                this.carteView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        carteView.showRetry();
                    }
                });
            }
        }
    }

    @Override
    public void start() {
        // The spinner shown here is hidden in both the success and the error handler below, so
        // every outcome clears it.
        this.carteView.showLoading();
        // The listener is created before loadImpostazioniDevice, so its handlers exist before any
        // result can be posted.
        new BusNetworkListener(this, this.eventBus) {
            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseStatoImpostazioniDevice responseStatoImpostazioniDevice) {
                // Unregistering first means a second settings event, or the error event, is not
                // handled by this listener again.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        carteView.hideLoading();
                        handleDevice(responseStatoImpostazioniDevice);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                carteView.hideLoading();
                                handleDevice(responseStatoImpostazioniDevice);
                            }
                        });
                    }
                }
            }

            // Three outcomes: Touch ID and the device both enabled close the screen via onBack;
            // Touch ID enabled but the device disabled shows the disabled state; Touch ID disabled
            // also clears OTP and stored settings before showing it.
            private void handleDevice(ResponseStatoImpostazioniDevice responseStatoImpostazioniDevice) {
                // getPayload() and getPayloadSec() are dereferenced without checks, so a response
                // lacking either throws here.
                if (responseStatoImpostazioniDevice.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (responseStatoImpostazioniDevice.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        carteView.onBack();
                    } else {
                        carteView.showDispositiveDisabled();
                    }
                } else {
                    // Touch ID is off: drop the local OTP state and the stored device settings
                    otpManager.reset();
                    // Passing null to setFingerprintTouch goes with otpManager.reset() in clearing
                    // local device state when Touch ID is off.
                    Repository.getInstance().setFingerprintTouch(carteView.getContext(), null);
                    carteView.showDispositiveDisabled();
                }
            }

            @DebugLog
            @SuppressWarnings({"unused", "deprecation"})
            public void onEventMainThread(final ErrorStatoImpostazioniDevice event) {
                // A failure to read the settings is treated like a disabled device; no error
                // detail reaches the view.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        carteView.hideLoading();
                        carteView.showDispositiveDisabled();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                carteView.hideLoading();
                                carteView.showDispositiveDisabled();
                            }
                        });
                    }
                }
            }
        };

        // The device id from AndroidUtils identifies which settings to load; the result comes back
        // only through the listener above.
        Repository.getInstance().loadImpostazioniDevice(this.carteView.getContext(), AndroidUtils.getDeviceId(this.carteView.getContext()));
    }

    @Override
    public boolean isValid() {
        // Valid only when the second stored token exists and is non-empty; a blank token of ""
        // counts as invalid.
        String token = Repository.getInstance().getStoredToken2(this.carteView.getContext());
        return (token != null && !token.isEmpty());
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        // The result depends only on whether the OTP manager holds accounts; the context argument
        // is not read.
        return this.otpManager.hasAccounts();
    }

    @Override
    public void checkCode(Context context, String password) {
        // The code is derived from the password by the OTP manager, which restoreState must
        // already have created.
        String code = this.otpManager.generatePinOtp(password);
        // When no code comes back, nothing is shown and the view gets no other feedback.
        if (!StringUtils.isEmpty(code)) {
            this.carteView.showCode(code);
        }
    }

    @Override
    public void loadListCardBlock(Context context, RequestGetListCardBlock requestGetListCardBlock) {
        // Loading is shown before the listener exists, and both handlers hide it again before
        // showing the list or the error.
        this.carteView.showLoading();
        new BusNetworkListener(this, this.eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorGetListCardBlock connectionError) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        carteView.hideLoading();
                        carteView.showListCardBlockError(connectionError);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                carteView.hideLoading();
                                carteView.showListCardBlockError(connectionError);
                            }
                        });
                    }
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseGetListCardBlock responseGetListCardBlock) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        carteView.hideLoading();
                        carteView.showListCardBlockResult(responseGetListCardBlock);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                carteView.hideLoading();
                                carteView.showListCardBlockResult(responseGetListCardBlock);
                            }
                        });
                    }
                }
            }
        };
        // The request goes out on the instance field repository; the result arrives only as an
        // ErrorGetListCardBlock or ResponseGetListCardBlock event.
        this.repository.getCardBlockList(context, requestGetListCardBlock);
    }

    @Override
    public void loadInfoCarta(Context context, RequestGetInfoCarta requestGetInfoCarta) {
        this.carteView.showLoading();
        // Mirrors loadListCardBlock: each handler hides loading and then passes the info response
        // or error to the view.
        new BusNetworkListener(this, this.eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorGetInfoCarta errorGetInfoCarta) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        carteView.hideLoading();
                        carteView.showInfoCartaError(errorGetInfoCarta);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                carteView.hideLoading();
                                carteView.showInfoCartaError(errorGetInfoCarta);
                            }
                        });
                    }
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseGetInfoCarta responseGetInfoCarta) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        carteView.hideLoading();
                        carteView.showInfoCartaResult(responseGetInfoCarta);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                carteView.hideLoading();
                                carteView.showInfoCartaResult(responseGetInfoCarta);
                            }
                        });
                    }
                }
            }
        };
        // Sent after the listener is set up so that either the info result or the error reaches a
        // subscribed handler.
        this.repository.getInfoCarta(context, requestGetInfoCarta);
    }

    @Override
    public void sendBloccoCartaSimulation(Context context, RequestBloccoCartaSimulation requestBloccoCarta) {
        // No loading indicator is shown or hidden for the simulation; the handlers only forward
        // the result or error.
        new BusNetworkListener(this, this.eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorBloccoCartaSimulation errorBloccoCartaSimulation) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        carteView.showBloccoCartaSimulationError(errorBloccoCartaSimulation);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                carteView.showBloccoCartaSimulationError(errorBloccoCartaSimulation);
                            }
                        });
                    }
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseBloccoCartaSimulation responseBloccoCartaSimulation) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        carteView.showBloccoCartaSimulationResult(responseBloccoCartaSimulation);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                carteView.showBloccoCartaSimulationResult(responseBloccoCartaSimulation);
                            }
                        });
                    }
                }
            }
        };
        // Either a simulation response or a simulation error is delivered to the listener above;
        // its first one unregisters it.
        this.repository.simulateBlockCard(context, requestBloccoCarta);
    }

    @Override
    public void sendBloccoCarta(Context context, RequestBloccoCarta requestBloccoCarta, String codiceOTP) {
        // Like the simulation, the final block shows no loading state; each handler forwards
        // directly to the view.
        new BusNetworkListener(this, this.eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorBloccoCarta errorBloccoCarta) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        carteView.showBloccoCartaError(errorBloccoCarta);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                carteView.showBloccoCartaError(errorBloccoCarta);
                            }
                        });
                    }
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseBloccoCarta responseBloccoCarta) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        carteView.showBloccoCartaResult(responseBloccoCarta);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                carteView.showBloccoCartaResult(responseBloccoCarta);
                            }
                        });
                    }
                }
            }
        };
        // The request object alone is passed to blockCard; codiceOTP is not passed in this call.
        this.repository.blockCard(context, requestBloccoCarta);
    }

    @Override
    public void sendBloccoTempCarta(Context context, RequestBloccoTempCarta requestBloccoTempCarta) {
        // The temporary block shows loading, and each handler hides it before forwarding the
        // outcome.
        this.carteView.showLoading();
        new BusNetworkListener(this, this.eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorBloccoTempCarta errorBloccoTempCarta) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        carteView.hideLoading();
                        carteView.showBloccoTempCartaError(errorBloccoTempCarta);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                carteView.hideLoading();
                                carteView.showBloccoTempCartaError(errorBloccoTempCarta);
                            }
                        });
                    }
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseBloccoTempCarta responseBloccoTempCarta) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        carteView.hideLoading();
                        carteView.showBloccoTempCartaResult(responseBloccoTempCarta);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                carteView.hideLoading();
                                carteView.showBloccoTempCartaResult(responseBloccoTempCarta);
                            }
                        });
                    }
                }
            }
        };
        // Last step of the temporary block flow; the view learns the outcome only through the two
        // handlers defined above.
        this.repository.blockCardTemporarily(context, requestBloccoTempCarta);
    }
}
