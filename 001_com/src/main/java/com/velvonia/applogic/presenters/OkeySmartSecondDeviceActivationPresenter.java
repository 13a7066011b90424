/*
 * Drives activation of a second device through two entry points. activate sends the PIN alone and
 * shows the returned activation data. activateWithCode runs a chain in which each step starts the
 * next: add device step 2, enroll, server time check, OTP generation, device confirmation, then
 * access update and device token registration. Every step registers a one-shot BusNetworkListener
 * before calling the Repository. Each handler unregisters itself on its first event, ignores
 * results once the presenter is destroyed, and defers view updates through runWhenResumed while
 * not resumed. attachView must run before restoreState, because restoreState builds the OTPManager
 * from the view's context.
 */
package com.velvonia.applogic.presenters;

import android.location.Location;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.OkeySmartSecondDeviceActivationContract;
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
import com.velvonia.model.networking.services.confermadevice.ErrorConfermaDevice;
import com.velvonia.model.networking.services.confermadevice.RequestConfermaDevice;
import com.velvonia.model.networking.services.confermadevice.RequestConfermaDevicePayload;
import com.velvonia.model.networking.services.confermadevice.ResponseConfermaDevice;
import com.velvonia.model.networking.services.devicetokens.ErrorDeviceTokens;
import com.velvonia.model.networking.services.devicetokens.ResponseDeviceTokens;
import com.velvonia.model.networking.services.enroll.ErrorEnroll;
import com.velvonia.model.networking.services.enroll.ResponseEnroll;
import com.velvonia.model.networking.services.notificator.DeviceTokenProfile;
import com.velvonia.model.networking.services.notificator.RequestAddDeviceTokenProfile;
import com.velvonia.model.networking.services.trad2smart.aggiungidevice.ErrorAggiungiDevice;
import com.velvonia.model.networking.services.trad2smart.aggiungidevice.RequestAggiungiDevice;
import com.velvonia.model.networking.services.trad2smart.aggiungidevice.RequestPayloadAggiungiDevice;
import com.velvonia.model.networking.services.trad2smart.aggiungidevice.ResponseAggiungiDevice;
import com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2.ErrorAggiungiDeviceStep2;
import com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2.RequestAggiungiDeviceStep2;
import com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2.RequestPayloadAggiungiDeviceStep2;
import com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2.ResponseAggiungiDeviceStep2;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.views.utils.NfcUtils;

import hugo.weaving.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OkeySmartSecondDeviceActivationPresenter extends BasePresenter implements OkeySmartSecondDeviceActivationContract.Presenter {
    private OkeySmartSecondDeviceActivationContract.View view;
    /**
     * Created in restoreState and closed in onDestroy; it generates the OTP during confirmation
     * and has its accounts deleted on most confirmation failures.
     */
    private OTPManager otpManager;
    /**
     * Formats the device clock sent to the time check as date, time and a numeric zone offset such
     * as +0100.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ITALY);


    /**
     * Needs the view already attached: view.getViewContext() is read here, so a null view would
     * throw.
     */
    @Override
    public void restoreState(@Nullable PresenterBundle state) {
        super.restoreState(state);

        otpManager = new OTPManager(view.getViewContext());
    }


    /**
     * Closes the OTP manager created in restoreState; without that call otpManager is still null
     * here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        otpManager.close();
    }


    @Override
    public void attachView(BaseView activityView) {
        super.attachView(activityView);
        view = (OkeySmartSecondDeviceActivationContract.View) activityView;
    }

    /**
     * Reports the latest access to the server after a confirmed activation. With no location, it
     * blanks the location field and uses aggiornaAccessoDevice2; otherwise the location-aware call
     * fills it.
     */
    private void updateDeviceAccess() {
        Location actualLocation = view.getLocation();
        RequestAggiornaAccessoDevice request = AggiornaAccessoDeviceHelper.getBasePayload(view.getViewContext());

        // se la localizzazione è nulla passo una stringa vuota
        if (actualLocation == null) {
            request.getPayload().getDevice().setLocalizzazioneUltimoAccesso("");
            Repository.getInstance().aggiornaAccessoDevice2(view.getViewContext(), request);
        } else {
            Repository.getInstance().aggiornaAccessoDeviceWithLocation(view.getViewContext(), request, actualLocation);
        }
    }

    /**
     * Single-step activation: posts only the PIN and, on success, hands the PIN plus the
     * response's trxots and otsId to the view so the user can continue.
     */
    @Override
    public void activate(final String pin) {
        view.setLoading5(true);
        // Must be registered before addDevice below so the reply event finds a subscriber;
        // unregistering on the first event keeps later events from reaching this handler.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseAggiungiDevice aggiungiDevice) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.setLoading5(false);
                        view.showActivationInfo(pin, aggiungiDevice.getPayload().getTrxots(), aggiungiDevice.getPayload().getOtsId());
                    } else {
                        // While paused, the same UI update is queued and replayed on resume, so a
                        // result that arrives in the background is not lost.
                        runWhenResumed(new Runnable() {
                            public void run() {
                                view.setLoading5(false);
                                view.showActivationInfo(pin, aggiungiDevice.getPayload().getTrxots(), aggiungiDevice.getPayload().getOtsId());
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorAggiungiDevice aggiungiDevice) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        // The two login error codes mean a wrong PIN: loading stops and the user
                        // stays on this screen with a message from pinErrors. Any other code moves
                        // forward and shows a phone-error message.
                        if("LOGIN_ERROR_1".equals(aggiungiDevice.getMessage()) || "LOGIN_ERROR".equals(aggiungiDevice.getMessage())) {
                            view.setLoading5(false);
                            view.showWarning(ErrorMapUtils.pinErrors.get(aggiungiDevice.getMessage()));
                        } else {
                            view.navigateNext();
                            showConfirmDeviceError(aggiungiDevice);
                        }
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                if("LOGIN_ERROR_1".equals(aggiungiDevice.getMessage()) || "LOGIN_ERROR".equals(aggiungiDevice.getMessage())) {
                                    view.setLoading5(false);
                                    view.showWarning(ErrorMapUtils.pinErrors.get(aggiungiDevice.getMessage()));
                                } else {
                                    view.navigateNext();
                                    showConfirmDeviceError(aggiungiDevice);
                                }
                            }
                        });
                    }
                }
            }
        };

        // The request carries only the PIN; no device id or code is set at this step.
        RequestAggiungiDevice requestAggiungiDevice = new RequestAggiungiDevice();
        RequestPayloadAggiungiDevice requestPayloadAggiungiDevice = new RequestPayloadAggiungiDevice();

        requestPayloadAggiungiDevice.setPin(pin);

        requestAggiungiDevice.setPayload(requestPayloadAggiungiDevice);
        Repository.getInstance().addDevice(view.getViewContext(), requestAggiungiDevice);
    }

    /**
     * Starts the full chain: track2 goes out as ots and activationCode as trxots. On success,
     * enrollment uses the activation code from the response, not the one passed in.
     */
    @Override
    public void activateWithCode(final String activationCode, String track2, final String pin) {
        view.setLoading5(true);
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseAggiungiDeviceStep2 aggiungiDeviceStep2) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // The cached address read here becomes bt for every later step (enroll, time
                    // check, OTP, confirmation), and confirmDevice stores it again on success.
                    enrollDevice(SessionDataManager.getInstance().getCachedAddress(), aggiungiDeviceStep2.getPayload().getActivationCode(),
                            AndroidUtils.getDeviceId(view.getViewContext()), pin);
                }
            }

            public void onEventMainThread(final ErrorAggiungiDeviceStep2 aggiungiDeviceStep2) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        // Same split as in activate, but a login error is passed whole to
                        // showConfirmError, and other codes go to the pin-format error mapping.
                        if("LOGIN_ERROR_1".equals(aggiungiDeviceStep2.getMessage()) || "LOGIN_ERROR".equals(aggiungiDeviceStep2.getMessage())) {
                            view.setLoading5(false);
                            view.showConfirmError(aggiungiDeviceStep2);
                        } else {
                            view.navigateNext();
                            showAddDeviceError(aggiungiDeviceStep2);
                        }
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                if("LOGIN_ERROR_1".equals(aggiungiDeviceStep2.getMessage()) || "LOGIN_ERROR".equals(aggiungiDeviceStep2.getMessage())) {
                                    view.setLoading5(false);
                                    view.showConfirmError(aggiungiDeviceStep2);
                                } else {
                                    view.navigateNext();
                                    showAddDeviceError(aggiungiDeviceStep2);
                                }
                            }
                        });
                    }
                }
            }
        };

        RequestAggiungiDeviceStep2 requestAggiungiDeviceStep2 = new RequestAggiungiDeviceStep2();
        RequestPayloadAggiungiDeviceStep2 requestPayloadAggiungiDeviceStep2 = new RequestPayloadAggiungiDeviceStep2();

        requestPayloadAggiungiDeviceStep2.setPin(pin);
        requestPayloadAggiungiDeviceStep2.setOts(track2);
        requestPayloadAggiungiDeviceStep2.setTrxots(activationCode);

        requestAggiungiDeviceStep2.setPayload(requestPayloadAggiungiDeviceStep2);
        Repository.getInstance().addDeviceStep2(view.getViewContext(), requestAggiungiDeviceStep2);
    }

    /**
     * Maps the error message through pinFormatErrors and falls back to the generic error text for
     * unknown codes. For example, a code absent from the map shows R.string.generic_error_message.
     */
    private void showAddDeviceError(ErrorNetwork error) {
        view.setLoading5(false);
        String errorCode = error.getMessage();

        view.showDeviceInfo(null, ErrorMapUtils.pinFormatErrors.containsKey(errorCode) ? ErrorMapUtils.pinFormatErrors.get(errorCode) : view.getViewContext().getString(R.string.generic_error_message));
    }

    /**
     * Compares the device clock with the server. The arguments are passed through unchanged to
     * requestOtp so the OTP step has everything it needs.
     */
    private void checkDeviceTime(final String firstAccessFlag, final String xml, final String activationCode, final String bt, final String pin) {
        RequestCheckTimePayload payload = new RequestCheckTimePayload();
        payload.setBT(bt);
        payload.setDeviceID(AndroidUtils.getDeviceId(view.getViewContext()));
        payload.setDeviceTime(dateFormat.format(new Date()));

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseCheckTime checkTime) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    final String deviceStatus = checkTime.getCheckTime().getDeviceStatus();
                    if (isResumed()) {
                        // The status and the time fields are read from the same response, both in
                        // the immediate path and in the deferred one.
                        handleDeviceStatus(deviceStatus, checkTime.getCheckTime().getDifferenceInSeconds(), checkTime.getCheckTime().getServerUTCEpoch());
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleDeviceStatus(deviceStatus, checkTime.getCheckTime().getDifferenceInSeconds(), checkTime.getCheckTime().getServerUTCEpoch());
                            }
                        });
                    }
                }
            }

            // Three outcomes. OutOfSync saves that status, stops loading and shows the time
            // interval, and the chain ends here. Resync generates the OTP with the server epoch.
            // Any other status generates it with a null epoch. In both non-OutOfSync cases
            // "InSync" is saved.
            private void handleDeviceStatus(String deviceStatus, String timeInterval, @Nullable String serverEpoch) {
                // equalsIgnoreCase is called on deviceStatus, so a null status in the response
                // would throw here.
                if (deviceStatus.equalsIgnoreCase("OutOfSync")) {
                    Repository.getInstance().saveSecret(view.getViewContext(), deviceStatus);
                    view.setLoading5(false);
                    view.showMessage(timeInterval);
                } else {
                    if (deviceStatus.equalsIgnoreCase("Resync")) {
                        requestOtp(firstAccessFlag, xml, activationCode, bt, pin, serverEpoch);
                        Repository.getInstance().saveSecret(view.getViewContext(), "InSync");
                    } else {
                        Repository.getInstance().saveSecret(view.getViewContext(), "InSync");
                        requestOtp(firstAccessFlag, xml, activationCode, bt, pin, null);
                    }
                }
            }

            // A failed time check ends the chain with a generic error; nothing saved earlier is
            // rolled back.
            public void onEventMainThread(final ErrorCheckTime throwable) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.setLoading5(false);
                        view.showDeviceInfo(null, view.getViewContext().getString(R.string.generic_error_message));
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.setLoading5(false);
                                view.showDeviceInfo(null, view.getViewContext().getString(R.string.generic_error_message));
                            }
                        });
                    }
                }
            }
        };

        Repository.getInstance().checkTime(payload);
    }

    /**
     * The device id is read once here and reused in the confirmation request built inside the
     * listener.
     */
    private void requestOtp(final String firstAccessFlag, final String xml, final String activationCode, final String bt, final String pin, @Nullable String serverEpoch) {
        final String deviceId = AndroidUtils.getDeviceId(view.getViewContext());
        // A non-null serverEpoch (Resync case only) is passed to the OTP manager along with the
        // enrollment XML, activation code and PIN.
        otpManager.resyncAndGenerateOtp(xml, activationCode, pin, serverEpoch, new OTPManager.OtpListener() {
            @DebugLog
            @Override
            public void onOtpGenerated(String otp) {
                // Set before confirmation is even sent, so it stays set if confirmation then
                // fails.
                Repository.getInstance().setUtentiVirtuali(view.getViewContext(), true);

                confirmDevice(activationCode, bt, otp, deviceId, pin);

                // Runs after confirmDevice has only sent its request, so NFC data is cleared
                // whatever the confirmation outcome.
                NfcUtils.clearAllNfcData(view.getViewContext());
            }
        });
    }

    /**
     * Final server step. Success persists the session data and starts follow-up calls; failure
     * wipes the partial state so the user can retry from scratch.
     */
    private void confirmDevice(final String activationCode, final String bt, String otp, final String deviceId, final String pin) {
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseConfermaDevice responseConfermaDevice) {
                eventBus.unregister(this);
                if (!isDestroyed()) {

                    // The first-level access token is taken from the response's getRicordami
                    // value; bt is then saved and cached for later sessions.
                    Repository.getInstance().setAccessTokenFirstLevel(responseConfermaDevice.getPayload().getRicordami(), view.getViewContext());
                    Repository.getInstance().saveFifteenthValue(bt, view.getViewContext());
                    SessionDataManager.getInstance().setCachedAddress(bt);
                    // updateDeviceAccess and fetchDeviceTokens fire after the data above is
                    // stored, and the success UI does not wait for either of them.
                    updateDeviceAccess();
                    // Uses the stored second-level token, not a value from this response.
                    fetchDeviceTokens(Repository.getInstance().getAccessTokenSecondLevel(view.getViewContext()));
                    if (isResumed()) {
                        view.showSuccess();
                        view.setLoading5(false);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showSuccess();
                                view.setLoading5(false);
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorConfermaDevice error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // OTP accounts are kept only for LOGIN_ERROR_1, so a wrong-PIN retry can reuse
                    // them; every other error, LOGIN_ERROR included, deletes them.
                    if (!"LOGIN_ERROR_1".equals(error.getMessage())) {
                        otpManager.deleteAllAccounts();
                    }
                    // Clears what a successful confirmation would have stored, plus the session
                    // preferences, before any UI update.
                    Repository.getInstance().setAccessTokenFirstLevel(null, view.getViewContext());
                    Repository.getInstance().saveFifteenthValue(null, view.getViewContext());
                    Repository.getInstance().resetSessionPreferences(view.getViewContext());
                    if (isResumed()) {
                        // Login errors keep the user here with the raw error. Other codes navigate
                        // on and show a message mapped from phoneErrors.
                        if ("LOGIN_ERROR_1".equals(error.getMessage()) || "LOGIN_ERROR".equals(error.getMessage())) {
                            view.setLoading5(false);
                            view.showConfirmError(error);
                        } else {
                            view.navigateNext();
                            showConfirmDeviceError(error);
                        }
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                if ("LOGIN_ERROR_1".equals(error.getMessage()) || "LOGIN_ERROR".equals(error.getMessage())) {
                                    view.setLoading5(false);
                                    view.showConfirmError(error);
                                } else {
                                    view.navigateNext();
                                    showConfirmDeviceError(error);
                                }
                            }
                        });
                    }
                }
            }
        };

        // All five fields come from earlier steps: the device id, the step-2 activation code, the
        // generated OTP, bt, and the PIN typed by the user.
        RequestConfermaDevice requestConfermaDevice = new RequestConfermaDevice();
        RequestConfermaDevicePayload requestConfermaDevicePayload = new RequestConfermaDevicePayload();

        requestConfermaDevicePayload.setDeviceId(deviceId);
        requestConfermaDevicePayload.setActivationCode(activationCode);
        requestConfermaDevicePayload.setOtp(otp);
        requestConfermaDevicePayload.setBt(bt);
        requestConfermaDevicePayload.setPin(pin);

        requestConfermaDevice.setPayload(requestConfermaDevicePayload);
        Repository.getInstance().confermaDevice2(requestConfermaDevice);
    }

    /**
     * Like showAddDeviceError, but looks up phoneErrors; an unknown code shows the generic error
     * text.
     */
    private void showConfirmDeviceError(ErrorNetwork error) {
        view.setLoading5(false);
        String errorCode = error.getMessage();

        view.showDeviceInfo(null, ErrorMapUtils.phoneErrors.containsKey(errorCode) ? ErrorMapUtils.phoneErrors.get(errorCode) :view.getViewContext().getString(R.string.generic_error_message));
    }

    /**
     * Enrollment success passes the response's first-access flag and XML on to the time check;
     * failure shows a network error and stops the chain.
     */
    private void enrollDevice(final String bt, final String activationCode, String deviceId, final String pin) {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseEnroll enroll) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // No view update happens here, so the loading indicator stays on until a later
                    // step ends the chain.
                    checkDeviceTime(enroll.getEnrollDevice().getFirstAccessFlag(), enroll.getEnrollDevice().getXml(), activationCode, bt, pin);
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorEnroll enroll) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        showEnrollError(enroll);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                showEnrollError(enroll);
                            }
                        });
                    }
                }
            }
        };

        Repository.getInstance().enroll(bt, activationCode, deviceId);
    }

    /**
     * Fetches the device token with the given access token, then registers it with a profile. An
     * ErrorDeviceTokens event is consumed silently, so the activation result shown to the user
     * does not depend on it.
     */
    private void fetchDeviceTokens(final String accessToken) {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseDeviceTokens responseDeviceTokens) {
                eventBus.unregister(this);
                registerDeviceToken(responseDeviceTokens, accessToken);
            }

            @DebugLog
            public void onEventMainThread(final ErrorDeviceTokens error) {
                eventBus.unregister(this);
            }
        };
        Repository.getInstance().registerDeviceToken(view.getViewContext(), accessToken);
    }

    /**
     * Builds a request with exactly one profile whose code is "OTPVIRT", attached to the device
     * token from the response.
     */
    private void registerDeviceToken(ResponseDeviceTokens responseDeviceTokens, String accessToken) {
        RequestAddDeviceTokenProfile requestAddDeviceTokenProfile = new RequestAddDeviceTokenProfile();
        ArrayList<DeviceTokenProfile> deviceTokenProfiles = new ArrayList<>();
        DeviceTokenProfile deviceTokenProfile = new DeviceTokenProfile();
        deviceTokenProfile.setCodice("OTPVIRT");
        deviceTokenProfiles.add(deviceTokenProfile);

        requestAddDeviceTokenProfile.setProfiles(deviceTokenProfiles);
        // The token sits one level deep: getDeviceToken() on the response returns an object whose
        // own getDeviceToken() is the value sent.
        requestAddDeviceTokenProfile.setDeviceToken(responseDeviceTokens.getDeviceToken().getDeviceToken());
        Repository.getInstance().addDeviceTokenProfile(accessToken, requestAddDeviceTokenProfile);
    }

    /**
     * Stops loading before handing the whole error object to the view's network error display.
     */
    private void showEnrollError(ErrorEnroll enroll) {
        view.setLoading5(false);
        view.showNetworkError(enroll);
    }

    /**
     * Clears the view's loading state with setLoading(false), not setLoading5, and defers the call
     * until resumed when paused.
     */
    @Override
    public void stopLoading(boolean loading) {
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


    /**
     * Asks the view to show its retry UI, deferred while paused and skipped once destroyed.
     */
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
}
