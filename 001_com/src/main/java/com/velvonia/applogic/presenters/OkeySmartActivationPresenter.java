/*
 * Presenter for a two-step activation screen that ends with a virtual OTP set up on the device.
 * activate checks the PIN, and the answer decides which screen the view shows next.
 * activateWithDetails sends the trad-to-smart request, then runs this chain: device time check,
 * OTP provisioning through OTPManager, confirm request, then follow-up calls that store tokens,
 * update the device location and register a token profile. Each network step posts a request to
 * Repository and waits for the result on the event bus with a one-shot BusNetworkListener. The
 * listener unregisters on its first event, ignores events after destroy and defers view updates
 * until resume. restoreState reads view.getContext(), so attachView must run before it.
 */
package com.velvonia.applogic.presenters;

import android.location.Location;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.OkeySmartActivationContract;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.aggiornaaccessodevice.AggiornaAccessoDeviceHelper;
import com.velvonia.model.networking.services.aggiornaaccessodevice.RequestAggiornaAccessoDevice;
import com.velvonia.model.networking.services.checkTime.ErrorCheckTime;
import com.velvonia.model.networking.services.checkTime.RequestCheckTimePayload;
import com.velvonia.model.networking.services.checkTime.ResponseCheckTime;
import com.velvonia.model.networking.services.confermapassaggiosmart.ErrorConfermaPassaggioSmart;
import com.velvonia.model.networking.services.confermapassaggiosmart.RequestConfermaPassaggioSmart;
import com.velvonia.model.networking.services.confermapassaggiosmart.RequestConfermaPassaggioSmartPayload;
import com.velvonia.model.networking.services.confermapassaggiosmart.ResponseConfermaPassaggioSmart;
import com.velvonia.model.networking.services.devicetokens.ErrorDeviceTokens;
import com.velvonia.model.networking.services.devicetokens.ResponseDeviceTokens;
import com.velvonia.model.networking.services.notificator.DeviceTokenProfile;
import com.velvonia.model.networking.services.notificator.RequestAddDeviceTokenProfile;
import com.velvonia.model.networking.services.trad2smart.checkenrollpin.ErrorCheckEnrollPin;
import com.velvonia.model.networking.services.trad2smart.checkenrollpin.RequestCheckEnrollPin;
import com.velvonia.model.networking.services.trad2smart.checkenrollpin.RequestPayloadCheckEnrollPin;
import com.velvonia.model.networking.services.trad2smart.checkenrollpin.ResponseCheckEnrollPin;
import com.velvonia.model.networking.services.trad2smart.tradtosmart.ErrorTradToSmart;
import com.velvonia.model.networking.services.trad2smart.tradtosmart.RequestPayloadTradToSmart;
import com.velvonia.model.networking.services.trad2smart.tradtosmart.RequestTradToSmart;
import com.velvonia.model.networking.services.trad2smart.tradtosmart.ResponseTradToSmart;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.views.utils.NfcUtils;

import hugo.weaving.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OkeySmartActivationPresenter extends BasePresenter implements OkeySmartActivationContract.Presenter {

    /**
     * Set only in attachView; every flow below calls into it, including from deferred Runnables.
     */
    private OkeySmartActivationContract.View view;
    /**
     * Created in restoreState and closed in onDestroy. provisionOtp and the confirm-error path use
     * it, so they rely on restoreState having run first.
     */
    private OTPManager otpManager;
    /**
     * Formats the device clock for the check-time payload: date, 24-hour time and a numeric zone
     * offset such as +0100, using the Italian locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ITALY);

    @Override
    public void restoreState(@Nullable PresenterBundle bundle) {
        super.restoreState(bundle);
        // Uses the view's context, so it fails if attachView has not set view yet.
        this.otpManager = new OTPManager(view.getContext());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the OTP manager opened in restoreState.
        this.otpManager.close();
    }

    @Override
    public void attachView(BaseView presentationLayer) {
        super.attachView(presentationLayer);
        // The presentation layer must implement OkeySmartActivationContract.View, or this cast
        // throws ClassCastException.
        this.view = (OkeySmartActivationContract.View) presentationLayer;
    }

    /**
     * Step one: sends only the PIN to checkEnrollPin. The reply picks the next screen, and the OTS
     * values it returns are handed to the view for the next step.
     */
    @Override
    public void activate(final String pin, final String activationCode) {

        // Turned on before the request. Each handler below clears it, either directly or through
        // handleConfirmError.
        this.view.setLoading4(true);

        // Each handler unregisters the listener before anything else, so only the first matching
        // event, error or response, is handled.
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ErrorCheckEnrollPin error) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    if (isResumed()) {

                        // The two login error codes keep the user on this screen with the mapped
                        // PIN warning. Any other error moves the view forward and shows a
                        // device-info message through handleConfirmError.
                        if ("LOGIN_ERROR_1".equals(error.getMessage()) || "LOGIN_ERROR".equals(error.getMessage())) {

                            view.setLoading4(false);
                            view.showWarning(ErrorMapUtils.pinErrors.get(error.getMessage()));


                        } else {

                            view.navigateNext();
                            handleConfirmError(error);

                        }

                    } else {

                        // While paused, the same decision is replayed on resume; the final error
                        // is captured by the Runnable.
                        runWhenResumed(new Runnable() {

                            @Override
                            public void run() {


                                if ("LOGIN_ERROR_1".equals(error.getMessage()) || "LOGIN_ERROR".equals(error.getMessage())) {

                                    view.setLoading4(false);
                                    view.showWarning(ErrorMapUtils.pinErrors.get(error.getMessage()));


                                } else {

                                    view.navigateNext();
                                    handleConfirmError(error);

                                }

                            }

                        });

                    }

                }

            }

            public void onEventMainThread(final ResponseCheckEnrollPin response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    if (isResumed()) {

                        view.setLoading4(false);

                        // A conforming PIN leads to showDetails, which also gets the activation
                        // code. Otherwise showActivationInfo is called without it.
                        if (response.getPayload().isConforme()) {
                            view.showDetails(activationCode, pin, response.getPayload().getOtsId(), response.getPayload().getTrxots());

                        } else {
                            view.showActivationInfo(pin, response.getPayload().getOtsId(), response.getPayload().getTrxots());
                        }

                    } else {

                        runWhenResumed(new Runnable() {

                            @Override
                            public void run() {

                                view.setLoading4(false);

                                if (response.getPayload().isConforme()) {
                                    view.showDetails(activationCode, pin, response.getPayload().getOtsId(), response.getPayload().getTrxots());

                                } else {
                                    view.showActivationInfo(pin, response.getPayload().getOtsId(), response.getPayload().getTrxots());
                                }

                            }

                        });

                    }

                }

            }

        };

        // The activation code is not part of this request; it is only passed on to the view.
        RequestCheckEnrollPin request = new RequestCheckEnrollPin();
        RequestPayloadCheckEnrollPin payload = new RequestPayloadCheckEnrollPin();
        payload.setPin(pin);
        request.setPayload(payload);

        // The result comes back asynchronously as ResponseCheckEnrollPin or ErrorCheckEnrollPin on
        // the bus handled above.
        Repository.getInstance().checkEnrollPin(view.getContext(), request);

    }


    /**
     * Step two: sends PIN, OTS data, activation code and device id to tradToSmart. On success it
     * starts the device time check, which leads to OTP provisioning and confirmation.
     */
    @Override
    public void activateWithDetails(final String oldPin, final String newPin, final String ots, final String trxOts, final String ActivationCode) {

        this.view.setLoading4(true);

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ErrorTradToSmart error) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    if (isResumed()) {


                        // The login error codes show the error on this screen. Other errors move
                        // forward and show a PIN-format message or the generic one via
                        // handleNetworkError.
                        if ("LOGIN_ERROR_1".equals(error.getMessage()) || "LOGIN_ERROR".equals(error.getMessage())) {

                            view.setLoading4(false);
                            view.showNetworkError(error);


                        } else {

                            view.navigateNext();
                            handleNetworkError(error);

                        }

                    } else {

                        runWhenResumed(new Runnable() {

                            @Override
                            public void run() {


                                if ("LOGIN_ERROR_1".equals(error.getMessage()) || "LOGIN_ERROR".equals(error.getMessage())) {

                                    view.setLoading4(false);
                                    view.showNetworkError(error);


                                } else {

                                    view.navigateNext();
                                    handleNetworkError(error);

                                }

                            }

                        });

                    }

                }

            }


            // Success has no resume check because the next step only starts another request, and
            // loading stays on through the chain.
            public void onEventMainThread(final ResponseTradToSmart response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    // The seed from the response and the cached address, used as bt, are carried
                    // through to provisioning and confirmation.
                    checkDeviceTime(response.getPayload().getSeed(), SessionDataManager.getInstance().getCachedAddress(), newPin);

                }

            }

        };

        RequestTradToSmart request = new RequestTradToSmart();
        RequestPayloadTradToSmart payload = new RequestPayloadTradToSmart();


        // With oldPin "1234" and newPin "5678" both fields are set. With oldPin null the new PIN
        // goes in the oldPin field and newPin stays unset.
        if (oldPin != null) {

            payload.setNewPin(newPin);
            payload.setOldPin(oldPin);

        } else {

            payload.setOldPin(newPin);

        }


        payload.setOts(ots);
        payload.setTrxots(trxOts);
        // The activation code is sent in the OTP field.
        payload.setOtp(ActivationCode);
        payload.setDeviceId(AndroidUtils.getDeviceId(view.getContext()));

        request.setPayload(payload);

        Repository.getInstance().tradToSmart(view.getContext(), request);

    }

    /**
     * Clears loading and shows the pinFormatErrors text for the error code, or the generic message
     * when the code is not mapped.
     */
    private void handleNetworkError(ErrorNetwork error) {
        view.setLoading4(false);

        String msg = error.getMessage();

        if (ErrorMapUtils.pinFormatErrors.containsKey(msg)) {
            view.showMessage(ErrorMapUtils.pinFormatErrors.get(msg));
        } else {
            view.showMessage(view.getContext().getString(R.string.generic_error_message));
        }
    }

    /**
     * Sends a last-access update for the device. No listener is registered here, so the outcome
     * never reaches this presenter.
     */
    private void updateDeviceLocation() {

        final Location location = this.view.getLocation();

        RequestAggiornaAccessoDevice base = AggiornaAccessoDeviceHelper.getBasePayload(this.view.getContext());

        // Without a location the last-access location is set to an empty string and the plain
        // update is sent. Otherwise the location-aware call is used.
        if (location == null) {

            base.getPayload().getDevice().setLocalizzazioneUltimoAccesso("");
            Repository.getInstance().aggiornaAccessoDevice2(view.getContext(), base);

        } else {

            Repository.getInstance().aggiornaAccessoDeviceWithLocation(view.getContext(), base, location);

        }

    }

    /**
     * Asks the server to compare the device clock with its own. The status it returns decides
     * whether provisioning goes ahead and whether it needs the server time.
     */
    private void checkDeviceTime(final String seed, String bt, final String pin) {

        final String finalseed = seed;
        final String finalPin = pin;
        // bt is not final, so this copy is what the anonymous listener's handleTimeStatus can
        // capture.
        final String finalbt = bt;


        // Set again because this step also runs after ResponseTradToSmart, and the checks below
        // may clear it.
        this.view.setLoading4(true);

        RequestCheckTimePayload payload = new RequestCheckTimePayload();
        payload.setBT(bt);
        payload.setDeviceID(AndroidUtils.getDeviceId(this.view.getContext()));
        // The device's current time in the format of dateFormat.
        payload.setDeviceTime(this.dateFormat.format(new Date()));

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseCheckTime response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    // Read once so the immediate and the deferred paths act on the same status.
                    final String deviceStatus = response.getCheckTime().getDeviceStatus();


                    if (isResumed()) {

                        handleTimeStatus(deviceStatus, response.getCheckTime().getDifferenceInSeconds(), response.getCheckTime().getServerUTCEpoch());

                    } else {

                        runWhenResumed(new Runnable() {

                            @Override
                            public void run() {

                                handleTimeStatus(deviceStatus, response.getCheckTime().getDifferenceInSeconds(), response.getCheckTime().getServerUTCEpoch());

                            }

                        });


                    }

                }

            }

            // Compared case-insensitively, and deviceStatus must not be null. OutOfSync saves that
            // status, stops loading, shows the difference in seconds and ends the chain. Resync
            // provisions using the server epoch. Any other value provisions with a null server
            // time. Both of these save "InSync".
            private void handleTimeStatus(String deviceStatus, String differenceInSeconds, String serverUTCEpoch) {

                if (deviceStatus.equalsIgnoreCase("OutOfSync")) {

                    Repository.getInstance().saveSecret(view.getContext(), deviceStatus);
                    view.setLoading4(false);
                    view.showError(differenceInSeconds);

                } else if (deviceStatus.equalsIgnoreCase("Resync")) {

                    provisionOtp(finalseed, finalbt, finalPin, serverUTCEpoch);
                    Repository.getInstance().saveSecret(view.getContext(), "InSync");

                } else {

                    Repository.getInstance().saveSecret(view.getContext(), "InSync");
                    provisionOtp(finalseed, finalbt, finalPin, null);

                }

            }

            // A failed time check ends the chain: loading is cleared and a generic message is
            // shown through showDeviceInfo.
            public void onEventMainThread(final ErrorCheckTime error) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    if (isResumed()) {

                        view.setLoading4(false);

                        view.showDeviceInfo(null, view.getContext().getString(R.string.generic_error_message));

                    } else {

                        runWhenResumed(new Runnable() {

                            @Override
                            public void run() {

                                view.setLoading4(false);

                                view.showDeviceInfo(null, view.getContext().getString(R.string.generic_error_message));

                            }

                        });

                    }


                }

            }

        };

        // Unlike the other calls, checkTime takes the payload directly and no context.
        Repository.getInstance().checkTime(payload);

    }

    /**
     * Passes seed, PIN and optional server time to OTPManager, with null as the second argument.
     * The generated OTP is then used to confirm the passage.
     */
    private void provisionOtp(String seed, final String bt, final String pin, String serverTime) {

        final String deviceId = AndroidUtils.getDeviceId(view.getContext());

        this.otpManager.resyncAndGenerateOtp(seed, null, pin, serverTime, new OTPManager.OtpListener() {

            @Override
            @DebugLog
            public void onOtpGenerated(final String otp) {

                // Once the OTP exists: the virtual-user flag is set, the confirm request is sent,
                // and NFC data is cleared in that order, all without checking the presenter's
                // lifecycle.
                Repository.getInstance().setUtentiVirtuali(view.getContext(), true);
                confirmPassaggio(bt, pin, otp, deviceId);
                NfcUtils.clearAllNfcData(view.getContext());

            }

        });

    }

    /**
     * Sends device id, PIN and the new OTP. Activation code and bt are explicitly null in this
     * request.
     */
    private void confirmPassaggio(final String bt, final String pin, final String otp, final String deviceId) {

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseConfermaPassaggioSmart response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    // On success the remember-me value becomes the first-level access token, and
                    // bt is both saved and cached for the session.
                    Repository.getInstance().setAccessTokenFirstLevel(response.getPayload().getRicordami(), view.getContext());
                    Repository.getInstance().saveFifteenthValue(bt, view.getContext());
                    SessionDataManager.getInstance().setCachedAddress(bt);

                    // These follow-up requests start whether or not the view is resumed; only the
                    // success UI waits for resume.
                    updateDeviceLocation();
                    // The username is passed as fetchDeviceTokens's deviceId argument.
                    fetchDeviceTokens(Repository.getInstance().getUsername(view.getContext()));


                    if (isResumed()) {

                        view.showSuccess();
                        view.setLoading4(false);

                    } else {

                        runWhenResumed(new Runnable() {

                            @Override
                            public void run() {

                                view.showSuccess();
                                view.setLoading4(false);

                            }

                        });

                    }

                }

            }


            @DebugLog
            public void onEventMainThread(final ErrorConfermaPassaggioSmart error) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    // For errors other than the two login codes, every OTP account is deleted.
                    // Login errors keep the accounts.
                    if (!"LOGIN_ERROR".equals(error.getMessage()) && !"LOGIN_ERROR_1".equals(error.getMessage())) {

                        otpManager.deleteAllAccounts();

                    }

                    // In every error case the first-level token and stored bt are reset to null
                    // and the session preferences are cleared.
                    Repository.getInstance().setAccessTokenFirstLevel(null, view.getContext());
                    Repository.getInstance().saveFifteenthValue(null, view.getContext());
                    Repository.getInstance().resetSessionPreferences(view.getContext());



                    if (isResumed()) {


                        // Same split as the earlier steps: login errors show the network error in
                        // place, and other errors move forward to the device-info message.
                        if ("LOGIN_ERROR_1".equals(error.getMessage()) || "LOGIN_ERROR".equals(error.getMessage())) {

                            view.setLoading4(false);
                            view.showNetworkError(error);


                        } else {

                            view.navigateNext();
                            handleConfirmError(error);

                        }

                    } else {

                        runWhenResumed(new Runnable() {

                            @Override
                            public void run() {


                                if ("LOGIN_ERROR_1".equals(error.getMessage()) || "LOGIN_ERROR".equals(error.getMessage())) {

                                    view.setLoading4(false);
                                    view.showNetworkError(error);


                                } else {

                                    view.navigateNext();
                                    handleConfirmError(error);

                                }

                            }

                        });

                    }

                }

            }

        };

        RequestConfermaPassaggioSmart request = new RequestConfermaPassaggioSmart();
        RequestConfermaPassaggioSmartPayload payload = new RequestConfermaPassaggioSmartPayload();

        payload.setDeviceId(deviceId);
        payload.setActivationCode(null);
        payload.setPin(pin);
        payload.setOtp(otp);
        payload.setBt(null);

        request.setPayload(payload);

        Repository.getInstance().confermaPassaggioSmart(request, view.getContext());

    }

    /**
     * Clears loading and shows the phoneErrors text for the error code, or the generic message,
     * through showDeviceInfo with a null first argument.
     */
    private void handleConfirmError(ErrorNetwork error) {
        view.setLoading4(false);

        String msg = error.getMessage();

        if (ErrorMapUtils.phoneErrors.containsKey(msg)) {
            view.showDeviceInfo(null, ErrorMapUtils.phoneErrors.get(msg));
        } else {
            view.showDeviceInfo(null, view.getContext().getString(R.string.generic_error_message));
        }
    }

    /**
     * Requests device tokens for the given id. A response leads to adding the OTP profile; an
     * error only unregisters the listener, and nothing is shown.
     */
    private void fetchDeviceTokens(final String deviceId) {

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseDeviceTokens error) {
                // Despite its name, this parameter is the successful response.
                eventBus.unregister(this);
                addOtpProfile(error, deviceId);

            }

            @DebugLog
            public void onEventMainThread(ErrorDeviceTokens error) {
                eventBus.unregister(this);
            }

        };

        // The reply arrives as ResponseDeviceTokens or ErrorDeviceTokens on the listener above.
        Repository.getInstance().registerDeviceToken(view.getContext(), deviceId);

    }

    /**
     * Builds a request with a single profile coded "OTPVIRT" and the device token from the
     * response, then sends it keyed by the same id. No listener waits for its outcome.
     */
    private void addOtpProfile(final ResponseDeviceTokens response, final String deviceId) {

        RequestAddDeviceTokenProfile request = new RequestAddDeviceTokenProfile();

        ArrayList<DeviceTokenProfile> list = new ArrayList<>();
        DeviceTokenProfile deviceTokenProfile = new DeviceTokenProfile();
        deviceTokenProfile.setCodice("OTPVIRT");
        list.add(deviceTokenProfile);

        request.setProfiles(list);
        request.setDeviceToken(response.getDeviceToken().getDeviceToken());

        Repository.getInstance().addDeviceTokenProfile(deviceId, request);

    }

    /**
     * The sendubble argument is not read. Only the loading flag is cleared, deferred until
     * resume if the view is paused.
     */
    @Override
    public void stopLoading(boolean sendubble) {

        if (!isDestroyed()) {

            if (isResumed()) {
                // This clears setLoading, not the setLoading4 flag used by the activation steps.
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

    /**
     * Only asks the view to show its retry state, right away or on resume; no request is sent
     * here.
     */
    @Override
    public void onReload() {

        if (!isDestroyed()) {

            if (isResumed()) {

                this.view.showRetry();

            } else {

                runWhenResumed(new Runnable() {

                    @Override
                    public void run() {

                        OkeySmartActivationPresenter.this.view.showRetry();

                    }

                });

            }

        }
    }

}
