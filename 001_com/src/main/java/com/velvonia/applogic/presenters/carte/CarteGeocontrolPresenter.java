/*
 * Presenter for a card geocontrol screen. attachView stores the view, restoreState builds an
 * OTPManager from the view's context, and onDestroy closes that manager. Each request method first
 * creates a BusNetworkListener and then makes one repository call. The listener unregisters on its
 * first success or error event and passes that event to the view: at once if resumed, through
 * runWhenResumed if not, and not at all once destroyed. start checks the device settings and ends
 * in onBack or onClose on each outcome that reaches the view. The OTP methods work only on the
 * manager's local accounts.
 */
package com.velvonia.applogic.presenters.carte;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.carte.CarteGeocontrolContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.confermageocontrol.ErrorConfermaGeoControl;
import com.velvonia.model.networking.services.confermageocontrol.request.RequestConfermaGeoControl;
import com.velvonia.model.networking.services.confermageocontrol.response.ResponseConfermaGeoControl;
import com.velvonia.model.networking.services.esitogeocontrol.ErrorEsitoGeoControl;
import com.velvonia.model.networking.services.esitogeocontrol.request.RequestEsitoGeoControl;
import com.velvonia.model.networking.services.esitogeocontrol.response.ResponseEsitoGeoControl;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

public class CarteGeocontrolPresenter extends BasePresenter implements CarteGeocontrolContracts.ActionsListener {

    /**
     * Set only in attachView. Every method that touches the view needs attachView to have run
     * first.
     */
    private CarteGeocontrolContracts.View view;

    /**
     * Singleton captured when the presenter is built. The three geocontrol and card-block requests
     * go through this field.
     */
    private Repository repository = Repository.getInstance();

    /**
     * Null until restoreState runs. isNetworkAvailable, checkCode and the device-settings handler
     * dereference it, so they need restoreState to have run first.
     */
    private OTPManager otpManager;


    @Override
    public void restoreState(@Nullable PresenterBundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Uses the view's context, so attachView must already have been called; otherwise view is
        // null at this point.
        this.otpManager = new OTPManager(view.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Covers the case where restoreState never ran and no manager was created.
        if (otpManager != null) {
            otpManager.close();
        }
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (CarteGeocontrolContracts.View) view;
    }

    @Override
    public void stopLoading(final boolean showParallax) {

        // After destruction no view call is made, not even a deferred one.
        if (isDestroyed()) return;

        // A resumed screen is updated now. Otherwise the same update is queued with
        // runWhenResumed.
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
    public void start() {
        // The loading indicator shown here is hidden by whichever device-settings handler fires,
        // success or error.
        view.showLoading();

        // The listener is built before the repository call below, so it is in place when the reply
        // is posted.
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                // Unregistering first makes the listener one-shot: it handles a single reply,
                // success or error, and ignores any later events.
                eventBus.unregister(this);

                if (isDestroyed()) return;

                if (isResumed()) {
                    view.hideLoading();
                    applyDeviceSettings(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            applyDeviceSettings(response);
                        }
                    });
                }
            }

            // Trace: touch ID on and device enabled gives onBack. Touch ID on and device disabled
            // gives onClose. Touch ID off deletes the local touch accounts, clears the stored
            // fingerprint with null, then calls onClose.
            private void applyDeviceSettings(final ResponseStatoImpostazioniDevice response) {
                if(response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled())
                        view.onBack();
                    else
                        view.onClose();
                }
                else
                {
                    // Both the OTP manager's touch accounts and the repository's fingerprint are
                    // removed before closing, so this path leaves neither behind.
                    otpManager.deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(view.getContext(),null );
                    view.onClose();
                }

            }

            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
                eventBus.unregister(this);

                if (isDestroyed()) return;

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
        };

        // The device id is read from the same view context that is passed to the repository.
        Repository.getInstance().loadImpostazioniDevice(view.getContext(), AndroidUtils.getDeviceId(view.getContext()));
    }

    @Override
    public boolean isValid() {

        // Valid only for a non-null, non-empty token. null or "" gives false; any other string,
        // even a single space, gives true.
        String storedToken2 = Repository.getInstance().getStoredToken2(view.getContext());
        return storedToken2 != null && !storedToken2.isEmpty();

    }

    @Override
    public boolean isNetworkAvailable(Context context) {
        // The answer comes from the OTP manager's local accounts, with no network call, and needs
        // restoreState to have run.
        return otpManager.hasAccounts();
    }

    @Override
    public void checkCode(Context context, String code) {
        // The pin is derived locally from the entered code. When the result is blank, the view is
        // not updated and the call has no visible effect.
        final String otpPin = otpManager.generatePinOtp(code);

        if (!StringUtils.isBlank(otpPin)) {
            view.showCode(otpPin);
        }
    }

    @Override
    public void loadListCardBlock(Context context, RequestGetListCardBlock requestGetListCardBlock) {

        // The error and the success handler each unregister the listener and reach the view
        // through the matching show method.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorGetListCardBlock error) {
                eventBus.unregister(this);

                if (isDestroyed()) return;

                if (isResumed()) {
                    view.showListCardBlockError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showListCardBlockError(error);
                        }
                    });
                }
            }

            public void onEventMainThread(final ResponseGetListCardBlock response) {
                eventBus.unregister(this);

                if (isDestroyed()) return;

                if (isResumed()) {
                    view.showListCardBlockResult(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showListCardBlockResult(response);
                        }
                    });
                }
            }
        };

        // Issued after the listener is built, through the repository field captured at
        // construction.
        repository.getCardBlockList(context, requestGetListCardBlock);

    }

    @Override
    public void loadEsitoGeoControl(Context context, RequestEsitoGeoControl request) {

        // Same one-shot pattern, for the geocontrol outcome: error or response goes to the
        // matching view method, deferred while not resumed.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorEsitoGeoControl error) {
                eventBus.unregister(this);

                if (isDestroyed()) return;

                if (isResumed()) {
                    view.showEsitoGeoControlError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showEsitoGeoControlError(error);
                        }
                    });
                }
            }

            public void onEventMainThread(final ResponseEsitoGeoControl response) {
                eventBus.unregister(this);

                if (isDestroyed()) return;

                if (isResumed()) {
                    view.showEsitoGeoControlResult(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showEsitoGeoControlResult(response);
                        }
                    });
                }
            }
        };

        // The request object is passed through unchanged; its reply arrives through the listener
        // above.
        repository.getGeoControlOutcome(context, request);

    }

    @Override
    public void sendConfermaGeoControl(Context context, RequestConfermaGeoControl request, String tipo) {

        // Same one-shot pattern, for the geocontrol confirmation.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorConfermaGeoControl error) {
                eventBus.unregister(this);

                if (isDestroyed()) return;

                if (isResumed()) {
                    view.showConfermaGeoControlError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showConfermaGeoControlError(error);
                        }
                    });
                }
            }

            public void onEventMainThread(final ResponseConfermaGeoControl response) {
                eventBus.unregister(this);

                if (isDestroyed()) return;

                if (isResumed()) {
                    view.showConfermaGeoControlResult(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showConfermaGeoControlResult(response);
                        }
                    });
                }
            }
        };

        // Only the context and request reach the repository; tipo is not forwarded here.
        repository.confirmGeoControl(context, request);

    }

}
