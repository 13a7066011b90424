/*
 * Runs the OTP screen's startup check. It first clears the HTTP client's cookies. With no
 * first-level access token stored, it clears the OTP view at once. Otherwise it sends the
 * remembered-token request, and its result either wipes all stored credentials and OTP accounts or
 * leads into checkDeviceSettings. checkDeviceSettings picks between fingerprint auth and manual
 * OTP input. Each view update waits until the presenter is resumed and is dropped once it is
 * destroyed. attachView must run before restoreState, and restoreState before sendOtp, because
 * otpManager is built from the attached view's context.
 */
package com.velvonia.applogic.presenters;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velvonia.ApplicationInstance;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.GeneraOTPContract;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.CookieHandler;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.checkRicordami.ErrorCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.PayloadCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.RequestCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Drives the OTP screen in two network steps: the remembered-token check, then the device-settings
 * check with the access token it returns. The outcome decides whether stored OTP data is wiped,
 * manual OTP input is shown, or the view's hideProgress path runs.
 */
public class GeneraOTPPresenter extends BasePresenter implements GeneraOTPContract.Presenter {

    /**
     * Set only by attachView, which casts the attached BaseView; a view of another type throws
     * ClassCastException there.
     */
    private GeneraOTPContract.View view;
    /**
     * Null until restoreState runs. The invalid-token branch and handleDeviceSettings dereference
     * it, and onDestroy closes it.
     */
    private OTPManager otpManager;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (GeneraOTPContract.View) view;
    }

    @Override
    public void restoreState(@Nullable PresenterBundle bundle) {
        super.restoreState(bundle);

        // Reads view.getViewContext(), so attachView must already have run or this throws
        // NullPointerException.
        otpManager = new OTPManager(view.getViewContext());
    }

    @Override
    public boolean isOtpValid() {
        String storedToken = Repository.getInstance().getStoredToken(view.getViewContext());
        // Both null and an empty stored token count as invalid, so "" returns false.
        return storedToken != null && !storedToken.isEmpty();
    }

    @Override
    public void sendOtp() {
        // Cookies are cleared before the check so the request does not carry cookies from earlier
        // calls. The cast throws ClassCastException if the client's cookieJar() is not a CookieHandler.
        CookieHandler cookieHandler =  CookieHandler.class.cast(NetworkConfigurator.getInstance().getClient().cookieJar());
        cookieHandler.clearCookies();

        String ricordamiToken = Repository.getInstance().getAccessTokenFirstLevel(view.getViewContext());
        // TextUtils.isEmpty treats null and "" alike, so either one skips the network check and
        // goes to clearOtp below.
        if (!TextUtils.isEmpty(ricordamiToken)) {
            // The view is told about the resend before the request is built or sent.
            view.onResendOtp();

            RequestCheckRicordami requestCheckRicordami = new RequestCheckRicordami();
            PayloadCheckRicordami payloadCheckRicordami = new PayloadCheckRicordami();
            payloadCheckRicordami.setClientId("YOUR_CLIENT_ID");
            payloadCheckRicordami.setClientSecret("YOUR_CLIENT_SECRET");

            payloadCheckRicordami.setDeviceId(AndroidUtils.getDeviceId(view.getViewContext()));
            payloadCheckRicordami.setRicordami(ricordamiToken);
            // This value goes into the request as its abi field.
            String abi = Repository.getInstance().readEighteenthValue(view.getViewContext());

            payloadCheckRicordami.setAbi(abi);
            requestCheckRicordami.setPayload(payloadCheckRicordami);

            // The listener is built before checkRicordami is called, so its handlers exist before
            // any result event can arrive.
            new BusNetworkListener(this, eventBus) {

                @DebugLog
                @SuppressWarnings("unused")
                public void onEventMainThread(final ResponseCheckRicordami response) {
                    // Unregistering first makes this listener react to only one result, whether
                    // success or error.
                    eventBus.unregister(this);
                    if (!isDestroyed()) {
                        if (isResumed()) {
                            // The access token from this response becomes the ricordami argument
                            // of the device-settings call.
                            checkDeviceSettings(response.getPayload().getAccessToken());
                        } else {
                            runWhenResumed(new Runnable() {
                                @Override
                                public void run() {
                                    checkDeviceSettings(response.getPayload().getAccessToken());
                                }
                            });
                        }
                    }
                }

                @DebugLog
                @SuppressWarnings("unused")
                public void onEventMainThread(ErrorCheckRicordami error) {
                    eventBus.unregister(this);

                    // Only the exact message "INVALID_RICORDAMI" wipes local data. Any other
                    // message, including a null one, shows OTP input instead, because equals is
                    // called on the constant.
                    if ("INVALID_RICORDAMI".equals(error.getMessage())) {
                        // The wipe steps below run even when the presenter is already destroyed.
                        // Only the view update at the end is guarded by isDestroyed.
                        ShortcutBadger.removeCount(view.getViewContext());

                        Repository.getInstance().setAccessTokenFirstLevel(null, view.getViewContext());
                        Repository.getInstance().saveFifteenthValue(null, view.getViewContext());

                        Repository.getInstance().resetSessionPreferences(view.getViewContext());
                        Repository.getInstance().saveFirstValue(null, view.getViewContext());

                        Repository.getInstance().setFingerprintTouch(view.getViewContext(), null);
                        Repository.getInstance().saveSixteenthValue(view.getViewContext(), null);
                        Repository.getInstance().storeToken(null, view.getViewContext());
                        ApplicationInstance.getInstance().setSessionToken(null);

                        // Needs otpManager from restoreState; without it this line throws
                        // NullPointerException.
                        otpManager.deleteAllAccounts();

                        Repository.getInstance().setUtentiVirtuali(view.getViewContext(), false);
                        if (!isDestroyed()) {
                            if (isResumed()) {
                                view.clearOtp();
                            } else {
                                runWhenResumed(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.clearOtp();
                                    }
                                });
                            }
                        }
                    }
                    else {
                        if (!isDestroyed()) {
                            if (isResumed()) {
                                view.showOtpInput();
                            } else {
                                runWhenResumed(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showOtpInput();
                                    }
                                });
                            }
                        }
                    }
                }
            };

            // The request is sent only after the listener above exists.
            Repository.getInstance().checkRicordami(requestCheckRicordami);
        } else {
            // With no first-level token, no request is sent and the view is cleared right away.
            view.clearOtp();
        }
    }

    /**
     * Queries device settings for this device id with the given token. A success goes to
     * handleDeviceSettings and an error shows OTP input. Both outcomes call showProgress first.
     */
    public void checkDeviceSettings(String ricordami) {

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {

                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        // showProgress comes before the branch in handleDeviceSettings picks the
                        // screen.
                        view.showProgress();

                        handleDeviceSettings(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showProgress();

                                handleDeviceSettings(response);
                            }
                        });
                    }
                }
            }

            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        // On error there is no fingerprint path; the view always falls back to OTP
                        // input.
                        view.showProgress();
                        view.showOtpInput();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showProgress();
                                view.showOtpInput();
                            }
                        });
                    }
                }
            }
        };

        Repository.getInstance().getImpostazioniDevice2(AndroidUtils.getDeviceId(view.getViewContext()), ricordami);
    }

    /**
     * Touch and dispositive both enabled leads to showFingerprintAuth. Touch enabled without
     * dispositive leads to OTP input. Touch disabled removes the touch accounts and fingerprint
     * setting, then shows OTP input.
     */
    private void handleDeviceSettings(ResponseStatoImpostazioniDevice response) {
        if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
            if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                view.showFingerprintAuth();
            } else {
                view.showOtpInput();
            }
        } else {
            // Needs a non-null otpManager, which means restoreState must have run.
            otpManager.deleteTouchAccounts();
            Repository.getInstance().setFingerprintTouch(view.getViewContext(), null);
            view.showOtpInput();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // otpManager stays null if restoreState never ran, so the null check prevents a crash on
        // destroy.
        if (otpManager != null)
            otpManager.close();
    }
}
