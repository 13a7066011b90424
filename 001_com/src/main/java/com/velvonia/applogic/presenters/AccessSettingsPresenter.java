/*
 * Drives the device-access screen: enrollment, time-checked device activation, a two-step
 * emergency activation, and a saved-token check that leads into pre-login setup. Most operations
 * create a BusNetworkListener, fire one Repository request, and handle the matching response or
 * error event. Each handler stops if the presenter is destroyed, and runs UI work now if resumed
 * or later through runWhenResumed. Both check-time flows read the server's device status, generate
 * an OTP through the shared OTPManager, then send a confirm request chosen by the flow. The
 * presenter shares the attached view, the OTPManager (built in restoreState, closed in onDestroy)
 * and one date formatter across all requests.
 */
package com.velvonia.applogic.presenters;

import android.location.Location;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.AccessSettingsContract;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.CookieHandler;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.aggiornaaccessodevice.AggiornaAccessoDeviceHelper;
import com.velvonia.model.networking.services.aggiornaaccessodevice.RequestAggiornaAccessoDevice;
import com.velvonia.model.networking.services.attivaemergenza.ErrorAttivaEmergenza;
import com.velvonia.model.networking.services.attivaemergenza.RequestAttivaEmergenza;
import com.velvonia.model.networking.services.attivaemergenza.RequestAttivaEmergenzaPayload;
import com.velvonia.model.networking.services.attivaemergenza.ResponseAttivaEmergenza;
import com.velvonia.model.networking.services.attivaemergenzastep2.ErrorAttivaEmergenzaStep2;
import com.velvonia.model.networking.services.attivaemergenzastep2.RequestAttivaEmergenzaStep2;
import com.velvonia.model.networking.services.attivaemergenzastep2.RequestAttivaEmergenzaStep2Payload;
import com.velvonia.model.networking.services.attivaemergenzastep2.ResponseAttivaEmergenzaStep2;
import com.velvonia.model.networking.services.checkRicordami.ErrorCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.PayloadCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.RequestCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkTime.ErrorCheckTime;
import com.velvonia.model.networking.services.checkTime.RequestCheckTimePayload;
import com.velvonia.model.networking.services.checkTime.ResponseCheckTime;
import com.velvonia.model.networking.services.confermadevice.ErrorConfermaDevice;
import com.velvonia.model.networking.services.confermadevice.RequestConfermaDevice;
import com.velvonia.model.networking.services.confermadevice.RequestConfermaDevicePayload;
import com.velvonia.model.networking.services.confermadevice.ResponseConfermaDevice;
import com.velvonia.model.networking.services.confermadeviceemergenza.ErrorConfermaDeviceEmergenza;
import com.velvonia.model.networking.services.confermadeviceemergenza.RequestConfermaDeviceEmergenza;
import com.velvonia.model.networking.services.confermadeviceemergenza.RequestConfermaDeviceEmergenzaPayload;
import com.velvonia.model.networking.services.confermadeviceemergenza.ResponseConfermaDeviceEmergenza;
import com.velvonia.model.networking.services.confermapassaggiosmart.ErrorConfermaPassaggioSmart;
import com.velvonia.model.networking.services.confermapassaggiosmart.RequestConfermaPassaggioSmart;
import com.velvonia.model.networking.services.confermapassaggiosmart.RequestConfermaPassaggioSmartPayload;
import com.velvonia.model.networking.services.confermapassaggiosmart.ResponseConfermaPassaggioSmart;
import com.velvonia.model.networking.services.confermaprimoaccesso.ErrorConfermaPrimoAccesso;
import com.velvonia.model.networking.services.confermaprimoaccesso.ResponseConfermaPrimoAccesso;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.devicetokens.ErrorDeviceTokens;
import com.velvonia.model.networking.services.devicetokens.ResponseDeviceTokens;
import com.velvonia.model.networking.services.enroll.ErrorEnroll;
import com.velvonia.model.networking.services.enroll.ResponseEnroll;
import com.velvonia.model.networking.services.notificator.DeviceTokenProfile;
import com.velvonia.model.networking.services.notificator.RequestAddDeviceTokenProfile;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.views.utils.NfcUtils;

import hugo.weaving.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Every callback path is asynchronous, and success handlers write tokens and session values into
 * Repository and SessionDataManager before touching the view. A change to one handler's storage
 * steps may leave the saved token, the fifteen value and the service URL out of step with each
 * other.
 */
public class AccessSettingsPresenter extends BasePresenter implements AccessSettingsContract.ActionsListener {

    /**
     * Assigned only in attachView, through a cast to the contract type, so a view that does not
     * implement AccessSettingsContract.View fails there with ClassCastException.
     */
    private AccessSettingsContract.View view;
    /**
     * Formats the local clock for both check-time requests as four-digit year, month, day, 24-hour
     * time and a numeric zone offset such as +0100, with Italian locale rules. One instance is
     * reused by submitAccessSettings and confirmAccessSettings.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ITALY);
    /**
     * Null until restoreState runs; every OTP generation, account wipe and the close in onDestroy
     * go through this single instance.
     */
    private OTPManager otpManager;

    /**
     * Needs the view to be attached first, because the OTPManager is built from the view's
     * context.
     */
    @Override
    public void restoreState(@Nullable PresenterBundle state) {
        super.restoreState(state);
        // A new OTPManager is made on every restore; an instance made by an earlier call is not
        // closed here.
        this.otpManager = new OTPManager(view.getViewContext());
    }

    /**
     * Relies on restoreState having run, since otpManager is dereferenced without a null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        otpManager.close();
    }

    /**
     * The base class gets the generic view first; the typed copy kept here is the one every other
     * method uses.
     */
    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (AccessSettingsContract.View) view;
    }

    /**
     * Answers straight from Repository's stored PIN flag for the view's context; no network call
     * is made.
     */
    @Override
    public boolean isAccessEnabled() {
        return Repository.getInstance().isPinEnabled(view.getViewContext());
    }

    /**
     * Turns the PIN flag on through Repository.enablePin and does nothing else, so a later
     * isAccessEnabled call reads true.
     */
    @Override
    public void loadAccessSettings() {
        Repository.getInstance().enablePin(view.getViewContext());
    }

    /**
     * Starts enrollment with the user id, PIN and fifteen value. The result goes to
     * handleEnrollResponse or showEnrollError, and pin and userId travel in the closure so the
     * view receives them with a successful result.
     */
    @Override
    public void requestAccessCode(final String userId, final String pin, final String fifteen) {
        // The view is refreshed before the request is sent, and the progress call comes only when
        // a response or error is handled.
        view.refreshList();

        // The listener is built before the Repository call that produces its event. Each handler
        // unregisters it first, so later events of the same type no longer reach this instance.
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseEnroll response) {
                eventBus.unregister(this);

                // Once the presenter is destroyed the event is dropped with no view call, because
                // the view may be gone.
                if (isDestroyed()) {
                    return;
                }

                // If the screen is paused, the work is queued with runWhenResumed rather than
                // touching a view that is not in the foreground.
                if (isResumed()) {
                    handleEnrollResponse(response, pin, userId);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleEnrollResponse(response, pin, userId);
                        }
                    });
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorEnroll error) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    showEnrollError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            showEnrollError(error);
                        }
                    });
                }
            }
        };

        // Fire-and-forget; the outcome comes back only as a ResponseEnroll or ErrorEnroll event on
        // the bus.
        Repository.getInstance().enroll(userId, pin, fifteen);
    }

    /**
     * Normal activation: checks the device clock against the server, then generates an OTP and
     * sends one of three confirm requests chosen by flusso. seed, ricordami, fifteen and pin are
     * held in closures until the OTP is ready.
     */
    @Override
    public void submitAccessSettings(final String flusso, final String seed, final String ricordami,
                                     final String fifteen, final String pin) {
        view.refreshList();

        // The check-time payload carries the fifteen value, this device's id and the local time,
        // so the server can compare its clock with the device clock.
        final RequestCheckTimePayload requestCheckTimePayload = new RequestCheckTimePayload();
        requestCheckTimePayload.setBT(fifteen);
        requestCheckTimePayload.setDeviceID(AndroidUtils.getDeviceId(view.getViewContext()));
        requestCheckTimePayload.setDeviceTime(dateFormat.format(new Date()));

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseCheckTime responseCheckTime) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                // Read before a possible deferral so the deferred Runnable uses the same status
                // value; the other two fields are read again when it runs.
                final String deviceStatus = responseCheckTime.getCheckTime().getDeviceStatus();

                if (isResumed()) {
                    handleSyncStatus(deviceStatus, responseCheckTime.getCheckTime().getDifferenceInSeconds(),
                            responseCheckTime.getCheckTime().getServerUTCEpoch());
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleSyncStatus(deviceStatus, responseCheckTime.getCheckTime().getDifferenceInSeconds(),
                                    responseCheckTime.getCheckTime().getServerUTCEpoch());
                        }
                    });
                }
            }

            // The server's view of the device clock decides whether the OTP generator must be resynced
            private void handleSyncStatus(String deviceStatus, String differenceInSeconds,
                                          String serverUTCEpoch) {
                // equalsIgnoreCase accepts "OutOfSync" in any letter case. The status string
                // itself is stored as the secret, differenceInSeconds is shown as the error text,
                // and no OTP or confirm request is made.
                if (deviceStatus.equalsIgnoreCase("OutOfSync")) {
                    Repository.getInstance().saveSecret(view.getViewContext(), deviceStatus);
                    view.showProgress();
                    view.showErrorMessage(differenceInSeconds);
                } else if (deviceStatus.equalsIgnoreCase("Resync")) {
                    requestOtpAndLogin(flusso, seed, ricordami, fifteen, pin, serverUTCEpoch);
                    Repository.getInstance().saveSecret(view.getViewContext(), "InSync");
                } else {
                    Repository.getInstance().saveSecret(view.getViewContext(), "InSync");
                    requestOtpAndLogin(flusso, seed, ricordami, fifteen, pin, null);
                }
            }

            // A failed time check shows the generic error resource and stops the flow; no OTP is
            // made and no stored values change.
            public void onEventMainThread(final ErrorCheckTime errorCheckTime) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    view.showProgress();
                    view.showDialog(null, view.getViewContext().getString(R.string.generic_error_message));
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showProgress();
                            view.showDialog(null, view.getViewContext().getString(R.string.generic_error_message));
                        }
                    });
                }
            }
        };

        // Sends the time check; all later steps of submitAccessSettings run only from the listener
        // above.
        Repository.getInstance().checkTime(requestCheckTimePayload);
    }

    /**
     * serverUTCEpoch is the server time on the Resync path and null otherwise. The OTP callback
     * picks the confirm call by flusso: "FIRST" goes to confirmFirstAccess, "PASS" to
     * confirmSmartPassage, and any other value, null included, to confirmDevice.
     */
    private void requestOtpAndLogin(final String flusso, final String seed, final String ricordami, final String fifteen,
                                    final String pin, String serverUTCEpoch) {
        // Read once on the calling thread so every branch of the OTP callback sends the same
        // device id.
        final String deviceId = AndroidUtils.getDeviceId(view.getViewContext());
        otpManager.resyncAndGenerateOtp(seed, ricordami, pin, serverUTCEpoch, new OTPManager.OtpListener() {
            @Override
            @DebugLog
            public void onOtpGenerated(final String otp) {
                // The flag is set before the confirm request is sent, so it stays set even if that
                // confirm later fails.
                Repository.getInstance().setUtentiVirtuali(view.getViewContext(), true);
                if ("FIRST".equals(flusso)) {
                    confirmFirstAccess(ricordami, fifteen, pin, otp, deviceId);
                } else if ("PASS".equals(flusso)) {
                    confirmSmartPassage(ricordami, fifteen, pin, otp, deviceId);
                } else {
                    // confirmDevice takes pin as its last argument, unlike the two other confirm
                    // methods, so argument order differs between branches.
                    confirmDevice(ricordami, fifteen, otp, deviceId, pin);
                }
                // Runs right after the confirm request is started, not after its result, so NFC
                // data is cleared whatever the outcome.
                NfcUtils.clearAllNfcData(view.getViewContext());
            }
        });
    }

    /**
     * Confirms a device on the default flow. On success the returned ricordami value becomes the
     * first-level token; on failure the stored session is cleared and the OTP accounts may be
     * removed.
     */
    private void confirmDevice(final String ricordami, final String fifteen, final String otp,
                               final String deviceId, final String pin) {
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseConfermaDevice response) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                // The response's ricordami value is what later runs send back as the saved token,
                // through cancelAccessSettings and checkRicordami.
                final String secondAccessToken = response.getPayload().getRicordami();

                Repository.getInstance().setAccessTokenFirstLevel(secondAccessToken, view.getViewContext());
                Repository.getInstance().saveFifteenthValue(fifteen, view.getViewContext());
                // The service URL is set to the same fifteen value just saved, so the session and
                // stored preferences agree.
                SessionDataManager.getInstance().setServiceUrl(fifteen);

                if (isResumed()) {
                    view.showEnrollSuccess();
                    view.showProgress();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showEnrollSuccess();
                            view.showProgress();
                        }
                    });
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorConfermaDevice error) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                // "LOGIN_ERROR_1" keeps the OTP accounts; every other error message, "LOGIN_ERROR"
                // included, removes all of them.
                if (!"LOGIN_ERROR_1".equals(error.getMessage())) {
                    otpManager.deleteAllAccounts();
                }

                // These three resets run for every confirm error, before the UI branch, and even
                // while the screen is paused.
                Repository.getInstance().setAccessTokenFirstLevel(null, view.getViewContext());
                Repository.getInstance().saveFifteenthValue(null, view.getViewContext());
                Repository.getInstance().resetSessionPreferences(view.getViewContext());

                if (isResumed()) {
                    // The two login codes keep the screen open and show a network failure. Any
                    // other message closes the screen and shows a dialog from the phoneErrors map,
                    // or the generic error text.
                    if ("LOGIN_ERROR_1".equals(error.getMessage()) || "LOGIN_ERROR".equals(error.getMessage())) {
                        view.showProgress();
                        view.showNetworkFailure(error);
                    } else {
                        view.finishScreen();
                        showNetworkError(error);
                    }
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            if ("LOGIN_ERROR_1".equals(error.getMessage()) || "LOGIN_ERROR".equals(error.getMessage())) {
                                view.showProgress();
                                view.showNetworkFailure(error);
                            } else {
                                view.finishScreen();
                                showNetworkError(error);
                            }
                        }
                    });
                }
            }
        };

        // The request is built after the listener exists; its fields are deviceId, the ricordami
        // value as activation code, the OTP, the fifteen value and the PIN.
        RequestConfermaDevice request = new RequestConfermaDevice();
        RequestConfermaDevicePayload requestPayload = new RequestConfermaDevicePayload();
        requestPayload.setDeviceId(deviceId);
        requestPayload.setActivationCode(ricordami);
        requestPayload.setOtp(otp);
        requestPayload.setBt(fifteen);
        requestPayload.setPin(pin);
        request.setPayload(requestPayload);

        Repository.getInstance().confermaDevice2(request);
    }

    /**
     * First step of emergency activation. Cookies are cleared, the fifteen value, PIN and client
     * credentials are sent with sessionToken, and on success the view receives fifteen, pin and
     * the response to carry on.
     */
    @Override
    public void updateAccessSettings(final String fifteen, final String pin, final String clientId,
                                     final String clientSecret, final String sessionToken) {
        view.refreshList();

        // The cast needs the HTTP client's cookie jar to be a CookieHandler, or it throws
        // ClassCastException. Clearing it first stops cookies from an earlier session from going
        // with this request.
        final CookieHandler cookieHandler = CookieHandler.class.cast(NetworkConfigurator.getInstance().getClient().cookieJar());
        cookieHandler.clearCookies();
        RequestAttivaEmergenza requestAttivaEmergenza = new RequestAttivaEmergenza();
        RequestAttivaEmergenzaPayload requestAttivaEmergenzaPayload = new RequestAttivaEmergenzaPayload();
        requestAttivaEmergenzaPayload.setBt(fifteen);
        requestAttivaEmergenzaPayload.setPin(pin);
        requestAttivaEmergenzaPayload.setClientSecret(clientSecret);
        requestAttivaEmergenzaPayload.setClientId(clientId);
        requestAttivaEmergenza.setPayload(requestAttivaEmergenzaPayload);

        new BusNetworkListener(this, eventBus) {

            // Emergency errors never change stored tokens or OTP accounts; they only reach the
            // dialog below.
            public void onEventMainThread(final ErrorAttivaEmergenza error) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    showEmergencyError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            showEmergencyError(error);
                        }
                    });
                }
            }

            // The error message is the key into credentialErrors. A message with a mapped entry
            // shows that text; any other message shows the fixed fallback string written here.
            private void showEmergencyError(final ErrorAttivaEmergenza error) {
                view.showProgress();

                final String errorMessage = error.getMessage();
                view.showDialog(null, ErrorMapUtils.credentialErrors.containsKey(errorMessage) ? ErrorMapUtils.credentialErrors.get(errorMessage)
                        : "Ci scusiamo ma il servizio non è momentaneamente disponibile. Serve aiuto? Parla con la filiale online.");
            }

            // The handler stores nothing; the view gets fifteen, pin and the response so it can
            // start the next step, which runs through confirmAccessSettings.
            public void onEventMainThread(final ResponseAttivaEmergenza response) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    view.showProgress();
                    view.showEmergencyActivation(fifteen, pin, response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showProgress();
                            view.showEmergencyActivation(fifteen, pin, response);
                        }
                    });
                }

            }
        };

        // sessionToken goes to Repository apart from the payload and is not kept by the presenter.
        Repository.getInstance().activateEmergency(requestAttivaEmergenza, sessionToken);
    }

    /**
     * Second emergency step. It runs the same clock check as submitAccessSettings, but an in-sync
     * or Resync status leads to activateEmergencyStep2 instead of a confirm call, with ots, trxots
     * and deviceTokenId carried along.
     */
    @Override
    public void confirmAccessSettings(final String fifteen, final String pin, final String ots,
                                      final String trxots, final String deviceTokenId) {
        view.refreshList();

        final RequestCheckTimePayload requestCheckTimePayload = new RequestCheckTimePayload();
        requestCheckTimePayload.setBT(fifteen);
        requestCheckTimePayload.setDeviceID(AndroidUtils.getDeviceId(view.getViewContext()));
        requestCheckTimePayload.setDeviceTime(dateFormat.format(new Date()));

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseCheckTime responseCheckTime) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                // As in the normal flow, the status is read before a deferral and the other
                // check-time fields are read when handleSyncStatus runs.
                final String deviceStatus = responseCheckTime.getCheckTime().getDeviceStatus();

                if (isResumed()) {
                    handleSyncStatus(deviceStatus, responseCheckTime.getCheckTime().getDifferenceInSeconds(),
                            responseCheckTime.getCheckTime().getServerUTCEpoch());
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleSyncStatus(deviceStatus, responseCheckTime.getCheckTime().getDifferenceInSeconds(),
                                    responseCheckTime.getCheckTime().getServerUTCEpoch());
                        }
                    });
                }
            }

            // Same three-way split as the normal flow's handler; errorMessage gets the difference
            // in seconds, and epochTime reaches OTP generation only on Resync.
            private void handleSyncStatus(String deviceStatus, String errorMessage, String epochTime) {
                if (deviceStatus.equalsIgnoreCase("OutOfSync")) {
                    Repository.getInstance().saveSecret(view.getViewContext(), deviceStatus);
                    view.showProgress();
                    view.showErrorMessage(errorMessage);
                } else if (deviceStatus.equalsIgnoreCase("Resync")) {
                    // The Resync epoch is passed to step 2, which keeps it only to hand to OTP
                    // generation after the server answers.
                    activateEmergencyStep2(fifteen, pin, ots, trxots, deviceTokenId, epochTime);
                    Repository.getInstance().saveSecret(view.getViewContext(), "InSync");
                } else {
                    Repository.getInstance().saveSecret(view.getViewContext(), "InSync");
                    activateEmergencyStep2(fifteen, pin, ots, trxots, deviceTokenId, null);
                }
            }

            // Same generic error handling as the normal flow: progress call plus the generic error
            // dialog, and the flow stops.
            public void onEventMainThread(final ErrorCheckTime errorCheckTime) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    view.showProgress();
                    view.showDialog(null, view.getViewContext().getString(R.string.generic_error_message));
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showProgress();
                            view.showDialog(null, view.getViewContext().getString(R.string.generic_error_message));
                        }
                    });
                }
            }
        };

        // Sends the time check; step 2 starts only from the listener above.
        Repository.getInstance().checkTime(requestCheckTimePayload);
    }

    /**
     * The step-2 payload holds pin, ots, trxots and the device id. fifteen and serverUTCEpoch are
     * not sent; they stay in closures for the OTP and confirm steps that follow a successful
     * response.
     */
    private void activateEmergencyStep2(final String fifteen, final String pin, final String ots,
                                        final String trxots, final String deviceTokenId, final String serverUTCEpoch) {

        RequestAttivaEmergenzaStep2 requestAttivaEmergenzaStep2 = new RequestAttivaEmergenzaStep2();
        RequestAttivaEmergenzaStep2Payload payload = new RequestAttivaEmergenzaStep2Payload();
        payload.setPin(pin);
        payload.setOts(ots);
        payload.setTrxots(trxots);
        payload.setDeviceId(AndroidUtils.getDeviceId(view.getViewContext()));

        requestAttivaEmergenzaStep2.setPayload(payload);

        new BusNetworkListener(this, eventBus) {
            // A step-2 error stops the flow without touching stored tokens or OTP accounts.
            public void onEventMainThread(final ErrorAttivaEmergenzaStep2 error) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    showStep2Error(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            showStep2Error(error);
                        }
                    });
                }
            }

            // Declared with the base ErrorNetwork type, so only getMessage is used from the step-2
            // error.
            private void showStep2Error(ErrorNetwork error) {
                view.showProgress();

                final String errorMessage = error.getMessage();
                // Step-2 errors are looked up in smsCodeErrors, not credentialErrors, with the same
                // fixed fallback text.
                view.showDialog(null, ErrorMapUtils.smsCodeErrors.containsKey(errorMessage) ? ErrorMapUtils.smsCodeErrors.get(errorMessage)
                        : "Ci scusiamo ma il servizio non è momentaneamente disponibile. Serve aiuto? Parla con la filiale online.");
            }

            // On success the seed from the response is used to create the OTP account, then
            // confirmEmergencyDevice runs from the OTP callback.
            public void onEventMainThread(final ResponseAttivaEmergenzaStep2 response) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                // Read now, on the event thread, for use inside the OTP callback.
                final String deviceId = AndroidUtils.getDeviceId(view.getViewContext());

                // The virtual-user flag and the NFC wipe run before the isDestroyed check, so both
                // happen even if the presenter was destroyed while the OTP was being made.
                final OTPManager.OtpListener otpResponse = new OTPManager.OtpListener() {
                    @Override
                    public void onOtpGenerated(final String otp) {
                        Repository.getInstance().setUtentiVirtuali(view.getViewContext(), true);
                        NfcUtils.clearAllNfcData(view.getViewContext());
                        if (isDestroyed()) {
                            return;
                        }

                        confirmEmergencyDevice(fifteen, otp, deviceId, deviceTokenId);
                    }
                };

                // ricordami is passed as null here because the emergency path has no saved token
                // yet; the epoch is non-null only when the clock check answered Resync.
                otpManager.resyncAndGenerateOtp(response.getPayload().getSeed(),
                        null, pin, serverUTCEpoch, otpResponse);


            }
        };

        // deviceTokenId is passed beside the request instead of inside the payload.
        Repository.getInstance().activateEmergencyStep2(requestAttivaEmergenzaStep2, deviceTokenId);
    }

    /**
     * Final emergency step. On success it stores the returned tokens and the fifteen value, then
     * registers the device token after login; on error it resets the session.
     */
    private void confirmEmergencyDevice(final String fifteen, final String otp, final String deviceId,
                                        final String deviceTokenId) {
        // The payload carries deviceId, the OTP and fixed client id and secret strings. fifteen is
        // not sent; it is used only when a successful response is stored.
        RequestConfermaDeviceEmergenza request = new RequestConfermaDeviceEmergenza();
        RequestConfermaDeviceEmergenzaPayload payload = new RequestConfermaDeviceEmergenzaPayload();
        payload.setDeviceId(deviceId);
        payload.setOtp(otp);
        payload.setClientId("YOUR_CLIENT_ID");
        payload.setClientSecret("YOUR_CLIENT_SECRET");

        request.setPayload(payload);

        new BusNetworkListener(this, eventBus) {

            // Unlike confirmDevice, the resets run before the OTP-account check, and only
            // "LOGIN_ERROR_1" counts as a login error here; "LOGIN_ERROR" removes the accounts and
            // closes the screen.
            public void onEventMainThread(final ErrorConfermaDeviceEmergenza error) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                Repository.getInstance().setAccessTokenFirstLevel(null, view.getViewContext());
                Repository.getInstance().saveFifteenthValue(null, view.getViewContext());
                Repository.getInstance().resetSessionPreferences(view.getViewContext());

                if (!"LOGIN_ERROR_1".equals(error.getMessage())) {
                    otpManager.deleteAllAccounts();
                }

                if (isResumed()) {
                    if ("LOGIN_ERROR_1".equals(error.getMessage())) {
                        view.showProgress();
                        view.showNetworkFailure(error);
                    } else {
                        view.finishScreen();
                        showNetworkError(error);
                    }
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            if ("LOGIN_ERROR_1".equals(error.getMessage())) {
                                view.showProgress();
                                view.showNetworkFailure(error);
                            } else {
                                view.finishScreen();
                                showNetworkError(error);
                            }
                        }
                    });
                }
            }

            // This success handler does not wait for isResumed; it stores values, starts token
            // registration and calls view.showEmptyState at once.
            public void onEventMainThread(final ResponseConfermaDeviceEmergenza response) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                // The response's ricordami value is saved as the first-level token, as the other
                // confirm handlers do.
                final String secondAccessToken = response.getPayload().getRicordami();

                Repository.getInstance().setAccessTokenFirstLevel(secondAccessToken, view.getViewContext());
                Repository.getInstance().saveFifteenthValue(fifteen, view.getViewContext());
                // Only this path stores a second-level token; its value is also the one passed to
                // fetchDeviceTokens below.
                Repository.getInstance().setAccessTokenSecondLevel(response.getPayload().getAccessToken(), view.getViewContext());

                SessionDataManager.getInstance().setServiceUrl(fifteen);

                // preLogin false sends both token calls to the logged-in Repository methods rather
                // than the pre-login ones.
                fetchDeviceTokens(response.getPayload().getAccessToken(), false);

                view.showEmptyState();
            }
        };

        // deviceTokenId goes to Repository beside the request, matching the step-2 call.
        Repository.getInstance().confirmDeviceEmergency(request, deviceTokenId);
    }

    /**
     * Confirm for the "PASS" flow. The payload fields match confirmDevice, and success stores the
     * same three values.
     */
    private void confirmSmartPassage(final String ricordami, final String fifteen, final String pin,
                                     final String otp, final String deviceId) {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseConfermaPassaggioSmart response) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                final String secondAccessToken = response.getPayload().getRicordami();

                Repository.getInstance().setAccessTokenFirstLevel(secondAccessToken, view.getViewContext());
                Repository.getInstance().saveFifteenthValue(fifteen, view.getViewContext());
                SessionDataManager.getInstance().setServiceUrl(fifteen);

                if (isResumed()) {
                    view.showEnrollSuccess();
                    view.showProgress();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showEnrollSuccess();
                            view.showProgress();
                        }
                    });
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorConfermaPassaggioSmart response) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                // Here both "LOGIN_ERROR" and "LOGIN_ERROR_1" keep the OTP accounts; any other
                // message removes all of them.
                if (!"LOGIN_ERROR".equals(response.getMessage()) &&
                        !"LOGIN_ERROR_1".equals(response.getMessage())) {
                    otpManager.deleteAllAccounts();
                }

                Repository.getInstance().setAccessTokenFirstLevel(null, view.getViewContext());
                Repository.getInstance().saveFifteenthValue(null, view.getViewContext());
                Repository.getInstance().resetSessionPreferences(view.getViewContext());

                // Same split as confirmDevice: login codes keep the screen with a network failure,
                // other errors close it and show the mapped phone-error dialog.
                if (isResumed()) {
                    if ("LOGIN_ERROR_1".equals(response.getMessage()) || "LOGIN_ERROR".equals(response.getMessage())) {
                        view.showProgress();
                        view.showNetworkFailure(response);
                    } else {
                        view.finishScreen();
                        showNetworkError(response);
                    }
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            if ("LOGIN_ERROR_1".equals(response.getMessage()) || "LOGIN_ERROR".equals(response.getMessage())) {
                                view.showProgress();
                                view.showNetworkFailure(response);
                            } else {
                                view.finishScreen();
                                showNetworkError(response);
                            }
                        }
                    });
                }
            }
        };


        // Built after the listener, with the ricordami value sent as activation code beside the
        // device id, PIN, OTP and fifteen value.
        RequestConfermaPassaggioSmart request = new RequestConfermaPassaggioSmart();
        RequestConfermaPassaggioSmartPayload payload = new RequestConfermaPassaggioSmartPayload();
        payload.setDeviceId(deviceId);
        payload.setActivationCode(ricordami);
        payload.setPin(pin);
        payload.setOtp(otp);
        payload.setBt(fifteen);
        request.setPayload(payload);

        Repository.getInstance().confirmSmartPassage(request);
    }

    /**
     * Confirm for the "FIRST" flow. Repository receives the raw values rather than a request
     * object, and errors are shown through showFirstAccessError without closing the screen.
     */
    private void confirmFirstAccess(final String ricordami, final String fifteen, final String pin,
                                    final String otp, final String deviceId) {
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseConfermaPrimoAccesso response) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }
                final String secondAccessToken = response.getPayload().getRicordami();

                Repository.getInstance().setAccessTokenFirstLevel(secondAccessToken, view.getViewContext());
                Repository.getInstance().saveFifteenthValue(fifteen, view.getViewContext());
                SessionDataManager.getInstance().setServiceUrl(fifteen);

                if (isResumed()) {
                    view.showEnrollSuccess();
                    view.showProgress();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showEnrollSuccess();
                            view.showProgress();
                        }
                    });
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorConfermaPrimoAccesso error) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                // The reverse of the other confirm handlers: OTP accounts are removed only for
                // "LOGIN_ERROR_1" and "LOGIN_ERROR" and kept for every other message.
                if ("LOGIN_ERROR_1".equals(error.getMessage()) || "LOGIN_ERROR".equals(error.getMessage())) {
                    otpManager.deleteAllAccounts();
                }

                // The stored session is reset for every first-access error, whatever the message.
                Repository.getInstance().setAccessTokenFirstLevel(null, view.getViewContext());
                Repository.getInstance().saveFifteenthValue(null, view.getViewContext());
                Repository.getInstance().resetSessionPreferences(view.getViewContext());

                if (isResumed()) {
                    showFirstAccessError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            showFirstAccessError(error);
                        }
                    });
                }
            }
        };

        // The argument order here is otp, deviceId, fifteen, pin, ricordami, which differs from
        // this method's own parameter order.
        Repository.getInstance().confirmFirstAccess(otp, deviceId, fifteen, pin, ricordami);
    }

    /**
     * The login codes show a network failure. Any other message shows the phone-error dialog, and
     * unlike confirmDevice this path does not call finishScreen.
     */
    private void showFirstAccessError(final ErrorConfermaPrimoAccesso error) {
        if ("LOGIN_ERROR_1".equals(error.getMessage()) || "LOGIN_ERROR".equals(error.getMessage())) {
            view.showProgress();
            view.showNetworkFailure(error);
        } else {
            showNetworkError(error);
        }
    }

    /**
     * The error message is the key into phoneErrors. For example, a message with an entry shows
     * that text; an unmapped message shows the generic_error_message resource.
     */
    private void showNetworkError(ErrorNetwork response) {
        view.showProgress();

        final String errorMessage = response.getMessage();
        view.showDialog(null, ErrorMapUtils.phoneErrors.containsKey(errorMessage) ? ErrorMapUtils.phoneErrors.get(errorMessage)
                : view.getViewContext().getString(R.string.generic_error_message));
    }

    /**
     * The stored first-level token, the ricordami value saved by a successful confirm, is sent as
     * the ricordami argument of the check; the local name is kept as it stands.
     */
    @Override
    public void cancelAccessSettings() {
        String deviceIdPreferences = Repository.getInstance().getAccessTokenFirstLevel(view.getViewContext());
        checkDeviceActivation(deviceIdPreferences);
    }

    /**
     * Reports this device access. With no known location, localizzazioneUltimoAccesso is set to an
     * empty string and the plain request goes out; otherwise Repository sends the variant that
     * takes the location.
     */
    @Override
    public void refreshAccessSettings() {
        Location lastRecordedLocation = view.getCurrentLocation();

        RequestAggiornaAccessoDevice request = AggiornaAccessoDeviceHelper.getBasePayload(view.getViewContext());

        if (lastRecordedLocation == null) {
            request.getPayload().getDevice().setLocalizzazioneUltimoAccesso("");
            Repository.getInstance().aggiornaAccessoDevice2(view.getViewContext(), request);
        } else {
            Repository.getInstance().aggiornaAccessoDeviceWithLocation(view.getViewContext(), request, lastRecordedLocation);
        }
    }

    /**
     * Pre-login twin of refreshAccessSettings: same null-location split, but it sends the session
     * access token and uses the pre-login Repository methods.
     */
    private void sendAccessLocationFor(String accessToken) {
        Location lastRecordedLocation = view.getCurrentLocation();

        RequestAggiornaAccessoDevice request = AggiornaAccessoDeviceHelper.getBasePayload(view.getViewContext());

        if (lastRecordedLocation == null) {
            request.getPayload().getDevice().setLocalizzazioneUltimoAccesso("");
            Repository.getInstance().aggiornaAccessoDevicePrelogin2(accessToken, request);
        } else {
            Repository.getInstance().aggiornaAccessoDevicePreloginWithLocation(view.getViewContext(), accessToken, request,
                    lastRecordedLocation);
        }
    }

    /**
     * Pairs fixed client id and secret strings with the live device id and the stored token.
     */
    private void checkDeviceActivation(String deviceIdPreferences) {
        checkRicordami("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET",
                AndroidUtils.getDeviceId(view.getViewContext()), deviceIdPreferences);
    }

    /**
     * Progress is updated before the error reaches the view, matching the order in every other
     * error path.
     */
    private void showEnrollError(ErrorEnroll response) {
        view.showProgress();
        view.showNetworkError(response);
    }

    /**
     * An enroll response with a null or empty XML field counts as a failure even though it arrived
     * as a response. Example: an empty XML with errorMsg set shows that message; any non-empty XML
     * sends the full response, pin and userId to the view.
     */
    private void handleEnrollResponse(ResponseEnroll response, String pin, String userId) {
        view.showProgress();

        if (response.getEnrollDevice().getXml() == null || response.getEnrollDevice().getXml().isEmpty()) {
            view.showMessage(response.getEnrollDevice().getErrorMsg());
        } else {
            view.showEnrollResult(response, pin, userId);
        }
    }

    /**
     * Checks a saved ricordami token with the server. Success starts context loading, device-token
     * registration and the access-location report; failure shows the check screen with a null
     * response.
     */
    private void checkRicordami(final String clientId, final String clientSecret,
                                final String deviceId, final String ricordami) {
        view.refreshList();

        // Cookies are cleared before the check so no earlier session cookie goes with it.
        final CookieHandler cookieHandler = CookieHandler.class.cast(NetworkConfigurator.getInstance().getClient().cookieJar());
        cookieHandler.clearCookies();

        RequestCheckRicordami request = new RequestCheckRicordami();
        PayloadCheckRicordami requestPayload = new PayloadCheckRicordami();
        requestPayload.setClientId(clientId);
        requestPayload.setClientSecret(clientSecret);
        requestPayload.setDeviceId(deviceId);
        requestPayload.setRicordami(ricordami);

        request.setPayload(requestPayload);

        // The handlers below follow the same unregister, destroyed and resumed steps as the other
        // listeners.
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseCheckRicordami response) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    handleRicordamiResponse(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleRicordamiResponse(response);
                        }
                    });
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorCheckRicordami error) {
                eventBus.unregister(this);

                // A rejected token wipes the stored credentials and OTP accounts
                if ("INVALID_RICORDAMI".equals(error.getMessage())) {
                    Repository.getInstance().setAccessTokenFirstLevel(null, view.getViewContext());
                    Repository.getInstance().saveFifteenthValue(null, view.getViewContext());
                    Repository.getInstance().resetSessionPreferences(view.getViewContext());
                    otpManager.deleteAllAccounts();
                }

                // The check comes after the wipe above, so an invalid token is cleared even when
                // the screen no longer exists.
                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    showRicordamiError();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            showRicordamiError();
                        }
                    });
                }
            }
        };

        Repository.getInstance().checkRicordami(request);
    }

    /**
     * A null response tells the view that the check failed; other errors leave the stored data in
     * place.
     */
    private void showRicordamiError() {
        view.showProgress();
        view.showCheckRicordami(null);
    }

    /**
     * All three requests start back to back and none waits for another. Only the context load
     * moves the view forward; the other two have no UI step.
     */
    private void handleRicordamiResponse(ResponseCheckRicordami response) {
        loadContext(response);
        fetchDeviceTokens(response.getPayload().getAccessToken(), true);
        sendAccessLocationFor(response.getPayload().getAccessToken());
    }

    /**
     * The registration chain has no UI step: success goes on to registerDeviceToken, and the error
     * handler only unregisters. preLogin picks the pre-login or logged-in Repository calls, here
     * and in registerDeviceToken.
     */
    private void fetchDeviceTokens(final String sessionAccessToken, final boolean preLogin) {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseDeviceTokens response) {
                eventBus.unregister(this);

                // This runs without an isDestroyed check because it only sends a request and never
                // touches the view.
                registerDeviceToken(response, sessionAccessToken, preLogin);
            }

            @DebugLog
            public void onEventMainThread(final ErrorDeviceTokens error) {
                eventBus.unregister(this);
            }
        };

        if (preLogin) {
            Repository.getInstance().registerDeviceTokenPrelogin(view.getViewContext(), sessionAccessToken);
        } else {
            Repository.getInstance().registerDeviceToken(view.getViewContext(), sessionAccessToken);
        }
    }

    /**
     * Builds a one-entry profile list with codice "OTPVIRT" and links it to the device token from
     * the previous response, using the same session token and pre-login choice.
     */
    private void registerDeviceToken(ResponseDeviceTokens response, final String sessionAccessToken,
                                     final boolean preLogin) {
        RequestAddDeviceTokenProfile requestAddDeviceTokenProfile = new RequestAddDeviceTokenProfile();
        ArrayList<DeviceTokenProfile> profileList = new ArrayList<>();
        DeviceTokenProfile tokenProfile = new DeviceTokenProfile();
        tokenProfile.setCodice("OTPVIRT");
        profileList.add(tokenProfile);
        requestAddDeviceTokenProfile.setProfiles(profileList);
        // Reads the nested device token; a response without a deviceToken object would throw here.
        requestAddDeviceTokenProfile.setDeviceToken(response.getDeviceToken().getDeviceToken());

        if (preLogin) {
            Repository.getInstance().addDeviceTokenProfilePrelogin(sessionAccessToken, requestAddDeviceTokenProfile);
        } else {
            Repository.getInstance().addDeviceTokenProfile(sessionAccessToken, requestAddDeviceTokenProfile);
        }
    }

    /**
     * Loads the pre-login context for the checked token. Success stores the context payload in
     * SessionDataManager; success and error both then show the check screen with the same
     * response.
     */
    private void loadContext(final ResponseCheckRicordami response) {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ContextPojo pojo) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                // Stored as a pending payload before the view is updated, so the next screen can
                // read it from SessionDataManager.
                SessionDataManager.getInstance().setPendingContextPayload(pojo.getPayload());

                if (isResumed()) {
                    view.showCheckRicordami(response);
                    view.showProgress();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showCheckRicordami(response);
                            view.showProgress();
                        }
                    });
                }
            }

            // A context failure still forwards the check response, so the user continues without a
            // stored context payload.
            @DebugLog
            public void onEventMainThread(ErrorGetContext errorGetContext) {
                eventBus.unregister(this);

                if (isResumed()) {
                    view.showCheckRicordami(response);
                    view.showProgress();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showCheckRicordami(response);
                            view.showProgress();
                        }
                    });
                }
            }
        };

        // Uses the access token returned by the check rather than any stored token.
        Repository.getInstance().loadContextPrelogin(response.getPayload().getAccessToken());
    }

    /**
     * Sets the view's loading state to false, now or once resumed; the status argument is not
     * read.
     */
    @Override
    public void stopLoading(boolean status) {
        if (isDestroyed()) {
            return;
        }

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

    /**
     * Shows the retry state, now or once the screen resumes; nothing happens after destroy.
     */
    @Override
    public void onReload() {
        if (isDestroyed()) {
            return;
        }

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
