/*
 * Drives the splash screen's startup: it checks a stored first-level access token with the server,
 * can reactivate the device with a PIN, and then gathers prelogin data for the view.
 * checkCredentials either shows the disclaimer (no token) or sends the check request. A successful
 * check records device access, refreshes the prelogin settings from the menu's bookmarks, and then
 * fans out into context, balance and moneybox/smartsave requests. Those requests are counted in
 * pendingCount, while the pending-operations request sets transactionsLoaded, so showStartupData
 * fires from whichever side finishes last. Each network result comes through a one-shot
 * BusNetworkListener that unregisters itself on its first event, and view work is deferred through
 * runWhenResumed while the presenter is not resumed.
 */
package com.velvonia.applogic.presenters;

import android.location.Location;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.SplashContracts;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.error.ErrorType;
import com.velvonia.model.networking.CookieHandler;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.NetworkRequestManager;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.aggiornaaccessodevice.AggiornaAccessoDeviceHelper;
import com.velvonia.model.networking.services.aggiornaaccessodevice.ErrorAggiornaAccessoDevice;
import com.velvonia.model.networking.services.aggiornaaccessodevice.RequestAggiornaAccessoDevice;
import com.velvonia.model.networking.services.aggiornaaccessodevice.ResponseAggiornaAccessoDevice;
import com.velvonia.model.networking.services.checkRicordami.ErrorCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.PayloadCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.RequestCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.fakeSaldi.ErrorFakeSaldi;
import com.velvonia.model.networking.services.fakeSaldi.ResponseFakeSaldi;
import com.velvonia.model.networking.services.menu.ErrorGetMenu;
import com.velvonia.model.networking.services.menu.MenuPojo;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.riattivadevice.ErrorRiattivaDevice;
import com.velvonia.model.networking.services.riattivadevice.RequestRiattivaDevice;
import com.velvonia.model.networking.services.riattivadevice.RequestRiattivaDevicePayload;
import com.velvonia.model.networking.services.riattivadevice.ResponseRiattivaDevice;
import com.velvonia.model.networking.services.richiestalistatransazioni.ErrorRichiestaListaTransazioni;
import com.velvonia.model.networking.services.richiestalistatransazioni.RequestRichiestaListaTransazioni;
import com.velvonia.model.networking.services.richiestalistatransazioni.RequestRichiestaListaTransazioniPayload;
import com.velvonia.model.networking.services.richiestalistatransazioni.ResponseRichiestaListaTransazioni;
import com.velvonia.model.pendingOp.PendingOperationManager;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneContattiCertificati;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneParlaConNoi;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneRicaricaCellulare;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneSaldo;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneScansiona;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.utils.WidgetUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import me.leolin.shortcutbadger.ShortcutBadger;

public class SplashPresenter extends BasePresenter implements SplashContracts.ActionsListener {

    /**
     * Log tag shared by every log line here; logPrefix is added after it.
     */
    private static String TAG = "SPLASH";
    /**
     * Typed view, set in attachView; nearly every method reads it for the Android context, so it
     * must be attached before any other call.
     */
    private SplashContracts.View splashView;
    /**
     * Results gathered for showStartupData: the token check response, the balances, and the
     * moneybox and smartsave payloads. A field is left untouched when its request was not made or
     * failed, and is passed to the view as it stands.
     */
    private ResponseCheckRicordami checkRicordamiResponse;
    private ResponseFakeSaldi fakeSaldi;
    private ResponseGetMoneyBoxInfoPayload moneyboxInfo;
    private ResponseGetMoneyBoxInfoPayload smartsaveMoneyboxInfo;
    /**
     * Count of prelogin requests still outstanding. It is null until continueStartup creates it,
     * so code that can run before that must not read it; checkAndShowStartup relies on
     * preloginStarted for this.
     */
    private AtomicInteger pendingCount;
    /**
     * Created in restoreState; holds the OTP accounts that checkCredentials inspects, that the
     * invalid and expired token paths delete, and that handleRiattivaResponse provisions.
     */
    private OTPManager otpManager;
    /**
     * Built from the runtime class's simple name, for example "SplashPresenter, " for this class.
     */
    private String logPrefix = this.getClass().getSimpleName() + ", ";
    /**
     * True once the pending-operations list has been handled, or set at once when there are no OTP
     * accounts to load it for; decrementPendingCount waits for it before showing startup data.
     */
    private boolean transactionsLoaded;
    /**
     * Set by continueStartup and reset by checkCredentials before each token check; the
     * pending-operations listener shows startup data only once this is true.
     */
    private boolean preloginStarted;

    /**
     * restoreState reads splashView, so attachView must run before it. The OTP manager opened here is
     * closed in onDestroy.
     */
    @Override
    public void restoreState (@Nullable PresenterBundle presenterBundle) {
        super.restoreState(presenterBundle);
        // Sets ExpiredSessionRunner's pending flag for as long as this presenter lives; onDestroy
        // clears it again.
        ExpiredSessionRunner.getInstance().setCheckPending(true);
        otpManager = new OTPManager(splashView.getContext());

    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        otpManager.close();
        ExpiredSessionRunner.getInstance().setCheckPending(false);
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // Later code calls view-specific methods, so the view passed here must implement
        // SplashContracts.View, or this cast throws ClassCastException.
        splashView = (SplashContracts.View) view;
    }

    /**
     * Entry point of the startup check. Cookies and queued requests are dropped first, so requests
     * issued before this check are cancelled and their cookies are not reused. With a stored
     * first-level token it sends the check and, when OTP accounts exist, loads pending operations
     * in parallel. Without a token it shows the disclaimer after one second.
     * handleRiattivaResponse calls this again once a new token is stored.
     */
    @Override
    public void checkCredentials(final String clientId, final String clientSecret, final String deviceId) {

        final CookieHandler cookieHandler = NetworkConfigurator.getInstance().getCookieHandler();
        cookieHandler.clearCookies();

        NetworkRequestManager.cancelAllRequests();

        LogUtils.logInfo(TAG, logPrefix + "RETURN_ACCESS_RICORDAMI_TOKEN");
        final String accessToken = Repository.getInstance().getAccessTokenFirstLevel(splashView.getContext());

        if (accessToken != null) {

            splashView.showUpdateRequired();

            if (!Repository.getInstance().isFlagEight(splashView.getContext())) {
                Repository.getInstance().saveFlagSeven(true, splashView.getContext());
            }

            final RequestCheckRicordami request = new RequestCheckRicordami();
            final PayloadCheckRicordami payload = new PayloadCheckRicordami();
            payload.setClientId(clientId);
            payload.setClientSecret(clientSecret);
            payload.setDeviceId(deviceId);
            payload.setRicordami(accessToken);
            payload.setAbi(Repository.getInstance().readEighteenthValue(splashView.getContext()));
            request.setPayload(payload);

            new BusNetworkListener(this, eventBus) {

                @DebugLog
                public void onEventMainThread(final ResponseCheckRicordami responseCheckRicordami) {

                    // Unregister first so this one-shot listener cannot handle a second response
                    // or error.
                    eventBus.unregister(this);
                    if (!isDestroyed()) {
                        // The device-access update is sent at once, even while not resumed; only
                        // the handling of the check result waits for resume.
                        updateAccessDevice(responseCheckRicordami.getPayload().getAccessToken());
                        // Pattern used throughout: run view work now if resumed, otherwise queue
                        // it with runWhenResumed so it runs once the screen is resumed.
                        if (isResumed()) {
                            handleRicordamiResponse(responseCheckRicordami);
                        } else {
                            runWhenResumed(new Runnable() {
                                @Override
                                public void run() {
                                    handleRicordamiResponse(responseCheckRicordami);
                                }
                            });
                        }
                    }
                }

                @DebugLog
                public void onEventMainThread(final ErrorCheckRicordami errorCheckRicordami) {
                    eventBus.unregister(this);
                    // The known message is the receiver of equals, so a null message falls through
                    // to the no-connection fallback instead of throwing.
                    if ("INVALID_RICORDAMI".equals(errorCheckRicordami.getMessage())) {

                        // Invalid token: the badge, the stored token and several stored values,
                        // the session token and the OTP accounts are wiped. The next start
                        // therefore takes the no-token path to the disclaimer.
                        ShortcutBadger.removeCount(splashView.getContext());
                        Repository.getInstance().setAccessTokenFirstLevel(null, splashView.getContext());
                        Repository.getInstance().saveFifteenthValue(null, splashView.getContext());
                        Repository.getInstance().resetSessionPreferences(splashView.getContext());
                        Repository.getInstance().saveFirstValue((String) null, splashView.getContext());
                        Repository.getInstance().setFingerprintTouch(splashView.getContext(), null);
                        Repository.getInstance().saveSixteenthValue(splashView.getContext(), null);
                        Repository.getInstance().storeToken(null, splashView.getContext());
                        ApplicationInstance.getInstance().setSessionToken(null);
                        otpManager.deleteAllAccounts();
                        Repository.getInstance().setUtentiVirtuali(splashView.getContext(), false);
                        if (!isDestroyed()) {
                            if (isResumed()) {
                                showDisclaimerScreen();
                            } else {
                                runWhenResumed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDisclaimerScreen();
                                    }
                                });
                            }
                        }
                    } else if ("EXPIRED_RICORDAMI".equals(errorCheckRicordami.getMessage())) {
                        // Expired token: only the first-level token and the OTP accounts are
                        // cleared, the other stored values stay, and the login screen is shown
                        // instead of the disclaimer.
                        Repository.getInstance().setAccessTokenFirstLevel(null, splashView.getContext());
                        otpManager.deleteAllAccounts();
                        Repository.getInstance().setUtentiVirtuali(splashView.getContext(), false);

                        if (!isDestroyed()) {
                            if (isResumed()) {
                                showLoginAfterExpiry();
                            } else {
                                runWhenResumed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoginAfterExpiry();
                                    }
                                });
                            }
                        }
                    } else if ("CHANGED_PIN".equals(errorCheckRicordami.getMessage())){

                        // Changed PIN: nothing stored is cleared; the view only shows maintenance
                        // and the security warning.
                        if (isResumed()) {
                            splashView.showMaintenance();
                            splashView.showSecurityWarning();
                        } else {
                            runWhenResumed(new Runnable() {
                                @Override
                                public void run() {
                                    splashView.showMaintenance();
                                    splashView.showSecurityWarning();
                                }
                            });
                        }

                    } else {
                        // Any other message, including null, is treated as a connection problem.
                        showNoConnectionFallback();
                    }
                }
            };

            // Reset before sending, so a prelogin phase left over from an earlier call cannot make
            // the pending-operations listener show startup data early.
            preloginStarted = false;

            LogUtils.logInfo(TAG, logPrefix + "CHECKRICORDAMI");

            // Sent only after the listener above is registered, so its reply cannot arrive with no
            // subscriber.
            Repository.getInstance().checkRicordami(request);

            // Pending operations are loaded only when OTP accounts exist. Otherwise
            // transactionsLoaded is set at once, so decrementPendingCount is not left waiting for
            // them.
            if (otpManager.hasAccounts()) {
                loadPendingOperations(accessToken);
            } else {
                transactionsLoaded = true;
            }

        } else {
            // No stored token: clear the launcher badge and show the disclaimer after a 1000 ms
            // delay.
            ShortcutBadger.removeCount(splashView.getContext());

            // Handler() binds to the calling thread's looper, so the delayed run happens on that
            // thread; resume is checked when it fires, not when it is posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isResumed()) {
                        splashView.showDisclaimer();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                splashView.showDisclaimer();
                            }
                        });
                    }
                }
            }, 1000);
        }

    }

    /**
     * Fetches pending operations for the given token into PendingOperationManager.
     * transactionsLoaded stays false until the response or the error arrives; either way it then
     * becomes true and checkAndShowStartup may complete startup, so a failed fetch does not block
     * startup.
     */
    private void loadPendingOperations(String accessToken) {
        transactionsLoaded = false;
        // Clear the previous list first, so a failed fetch leaves no earlier operations behind.
        PendingOperationManager.getInstance().setOperations(null);
        final RequestRichiestaListaTransazioni requestRichiestaListaTransazioni = new RequestRichiestaListaTransazioni();
        final RequestRichiestaListaTransazioniPayload requestRichiestaListaTransazioniPayload = new RequestRichiestaListaTransazioniPayload();
        requestRichiestaListaTransazioniPayload.setDeviceID(AndroidUtils.getDeviceId(splashView.getContext()));
        requestRichiestaListaTransazioniPayload.setRicordami(accessToken);
        requestRichiestaListaTransazioni.setPayload(requestRichiestaListaTransazioniPayload);

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseRichiestaListaTransazioni responseRichiestaListaTransazioni) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    PendingOperationManager.getInstance().setOperations(responseRichiestaListaTransazioni.getPayload().getPendingList());
                    transactionsLoaded = true;

                    checkAndShowStartup();
                }
            }

            // Counterpart of decrementPendingCount for when the prelogin requests finished before
            // this list did: startup data is shown only if prelogin has started and nothing is
            // pending.
            private void checkAndShowStartup() {
                // preloginStarted is tested first, so the && short-circuit keeps pendingCount from
                // being read while it is still null.
                if (preloginStarted && pendingCount.get() <= 0) {
                    if (isResumed()) {
                        splashView.showMaintenance();
                        splashView.showStartupData(checkRicordamiResponse, fakeSaldi, moneyboxInfo, smartsaveMoneyboxInfo);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                splashView.showMaintenance();
                                splashView.showStartupData(checkRicordamiResponse, fakeSaldi, moneyboxInfo, smartsaveMoneyboxInfo);
                            }
                        });
                    }
                }
            }

            // An error still marks transactions as loaded, so startup goes on without the list.
            public void onEventMainThread(ErrorRichiestaListaTransazioni error){
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    transactionsLoaded = true;
                    checkAndShowStartup();
                }
            }
        };

        Repository.getInstance().getListaTransazioni2(requestRichiestaListaTransazioni);
    }

    /**
     * Shows maintenance and then no-connection, deferred until resume; nothing is shown after
     * destruction.
     */
    protected void showNoConnectionFallback() {
        if (!isDestroyed()) {
            if (isResumed()) {
                splashView.showMaintenance();
                splashView.showNoConnection();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        splashView.showMaintenance();
                        splashView.showNoConnection();
                    }
                });
            }
        }
    }

    /**
     * Reactivates the device with a PIN. Besides the credentials, the request carries the
     * fourteenth stored value as bt and the stored token as abi. Success goes to
     * handleRiattivaResponse, which stores a new token and reruns checkCredentials, so the
     * listener captures pin and the credentials for that step; errors go to showRiattivaError.
     */
    @Override
    public void checkSessionWithToken(final String pin, final String clientId, final String clientSecret, final String deviceID) {

        splashView.showUpdateRequired();

        String bt = Repository.getInstance().readFourteenthStoredValue(splashView.getContext());

        RequestRiattivaDevice requestRiattivaDevice = new RequestRiattivaDevice();
        RequestRiattivaDevicePayload requestRiattivaDevicePayload = new RequestRiattivaDevicePayload();
        requestRiattivaDevicePayload.setBt(bt);
        requestRiattivaDevicePayload.setPin(pin);
        requestRiattivaDevicePayload.setClientId(clientId);
        requestRiattivaDevicePayload.setClientSecret(clientSecret);
        requestRiattivaDevicePayload.setDeviceId(deviceID);
        requestRiattivaDevicePayload.setAbi(Repository.getInstance().getStoredToken(splashView.getContext()));
        requestRiattivaDevice.setPayload(requestRiattivaDevicePayload);

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseRiattivaDevice responseRiattivaDevice) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        handleRiattivaResponse(responseRiattivaDevice, pin, clientId, clientSecret, deviceID);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleRiattivaResponse(responseRiattivaDevice, pin, clientId, clientSecret, deviceID);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorRiattivaDevice errorRiattivaDevice) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        showRiattivaError(errorRiattivaDevice);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                showRiattivaError(errorRiattivaDevice);
                            }
                        });
                    }
                }
            }

        };

        LogUtils.logInfo(TAG, logPrefix + "RIATTIVA_DEVICE");

        Repository.getInstance().riattivaDevice2(requestRiattivaDevice);
    }

    /**
     * Delegates to Repository; no listener is registered here.
     */
    public void fetchGcmToken() {
        Repository.getInstance().fetchGcmToken(splashView.getContext());
    }

    /**
     * Resets session state without sending anything. It clears the session data, sets Repository's
     * user-from-prelogin flag, nulls the service URL and session key and sets subscribed to false.
     * It then drops cookies and cancels queued requests.
     */
    @Override
    public void checkSessionStatus() {
        SessionDataManager.getInstance().clearSession();
        Repository.getInstance().setUserFromPreLogin(true);

        SessionDataManager.getInstance().setServiceUrl(null);
        SessionDataManager.getInstance().setSessionKey(null);
        SessionDataManager.getInstance().setSubscribed(false);

        CookieHandler cookieHandler = NetworkConfigurator.getInstance().getCookieHandler();
        cookieHandler.clearCookies();

        NetworkRequestManager.cancelAllRequests();
    }

    /**
     * Same two-step view update as the other outcomes: showMaintenance, then the error.
     */
    private void showRiattivaError(ErrorRiattivaDevice errorRiattivaDevice) {
        splashView.showMaintenance();
        splashView.showNetworkError(errorRiattivaDevice);
    }

    /**
     * Applies a reactivation result. Old OTP accounts are deleted, and the returned token becomes
     * the first-level token before checkCredentials runs, because checkCredentials reads that
     * token and would otherwise take the no-token disclaimer path. With a non-empty seed,
     * checkCredentials waits for OTP generation; with none it runs at once. The touch token and
     * its seed are handled whichever seed path is taken.
     */
    private void handleRiattivaResponse(ResponseRiattivaDevice responseRiattivaDevice, String pin, final String clientId, final String clientSecret, final String deviceID) {
        splashView.showHomeScreen();

        otpManager.deleteAllAccounts();
        Repository.getInstance().setAccessTokenFirstLevel(responseRiattivaDevice.getPayload().getRicordami(), splashView.getContext());
        // A null or empty seed skips OTP provisioning, and the virtual-users flag is then left
        // unset.
        if (responseRiattivaDevice.getPayload().getSeed() != null && !responseRiattivaDevice.getPayload().getSeed().isEmpty()) {
            otpManager.provisionAndGenerateOtp(responseRiattivaDevice.getPayload().getSeed(), null, pin, new OTPManager.OtpListener() {
                @Override
                public void onOtpGenerated(String otp) {
                    Repository.getInstance().setUtentiVirtuali(splashView.getContext(), true);
                    // Runs only after the OTP is generated, so provisioning has finished before
                    // checkCredentials calls otpManager.hasAccounts().
                    checkCredentials(clientId, clientSecret, deviceID);
                }
            });
        } else {
            checkCredentials(clientId, clientSecret, deviceID);
        }

        // TOUCH
        if (responseRiattivaDevice.getPayload().getTokenTouch() != null && !responseRiattivaDevice.getPayload().getTokenTouch().isEmpty()){
            // A non-empty touch token is stored; its seed is provisioned with the same PIN only
            // when that seed is non-empty too.
            Repository.getInstance().setFingerprintTouch(splashView.getContext(), responseRiattivaDevice.getPayload().getTokenTouch());
            if (responseRiattivaDevice.getPayload().getSeedTouch() != null && !responseRiattivaDevice.getPayload().getSeedTouch().isEmpty()){
                otpManager.provisionSeed(responseRiattivaDevice.getPayload().getSeedTouch(), pin, responseRiattivaDevice.getPayload().getTokenTouch());
            }
        }
    }

    /**
     * Maintenance first, then the login screen, as in the other outcome helpers.
     */
    private void showLoginAfterExpiry() {
        splashView.showMaintenance();
        splashView.showLoginScreen();
    }

    private void showDisclaimerScreen() {
        splashView.showMaintenance();
        splashView.showDisclaimer();
    }

    /**
     * Keeps the check result for showStartupData, sets the session's service URL to the payload's
     * access token, asks widgets to refresh and moves on to the prelogin settings. Both callers
     * run it only while resumed.
     */
    private void handleRicordamiResponse(final ResponseCheckRicordami responseCheckRicordami) {
        checkRicordamiResponse = responseCheckRicordami;
        if (checkRicordamiResponse != null) {
            SessionDataManager.getInstance().setServiceUrl(responseCheckRicordami.getPayload().getAccessToken());
        }
        WidgetUtils.sendWidgetUpdateBroadcast(splashView.getContext());
        loadPreloginSettings();
    }

    /**
     * Reports the device access with the given token. The request carries the view's last known
     * location when there is one. Otherwise the location field is set to an empty string and the
     * plain prelogin variant is sent. A response only sets the session's synced flag, and an error
     * is dropped.
     */
    private void updateAccessDevice(final String accessToken) {
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEvent(final ResponseAggiornaAccessoDevice responseAggiornaAccessoDevice) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    SessionDataManager.getInstance().setSynced(true);
                }
            }

            public void onEvent(final ErrorAggiornaAccessoDevice errorAggiornaAccessoDevice) {
                eventBus.unregister(this);
            }
        };


        Location lastLocation = splashView.getLastLocation();
        RequestAggiornaAccessoDevice requestAggiornaAccessoDevice = AggiornaAccessoDeviceHelper.getBasePayload(splashView.getContext());
        if (lastLocation == null) {
            requestAggiornaAccessoDevice.getPayload().getDevice().setLocalizzazioneUltimoAccesso("");
            Repository.getInstance().aggiornaAccessoDevicePrelogin2(accessToken, requestAggiornaAccessoDevice);
        } else {
            Repository.getInstance().aggiornaAccessoDevicePreloginWithLocation(splashView.getContext(), accessToken, requestAggiornaAccessoDevice, lastLocation);
        }
    }

    /**
     * Loads the prelogin menu, copies its bookmark keys into the stored prelogin settings, then
     * calls continueStartup, which reads those settings back. A menu error skips the update and
     * continues with whatever settings are already stored, so startup goes on either way.
     */
    private void loadPreloginSettings() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final MenuPojo menuPojo) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            // Each feature flag is true only when its exact key, such as
                            // "prelogin_saldo", is among the bookmark page keys.
                            Set<String> bookmarks = menuPojo.getPayload().getBookMarks().getPages().keySet();

                            // String.valueOf turns a null stored value into the text "null".
                            // Whenever the parse yields null, a new default object is used, so the
                            // setting is created on first run.
                            ImpostazioneContattiCertificati impostazioneContattiCertificati = JacksonUtils.fromJson(String.valueOf(Repository.getInstance().readSixthStoredValue(splashView.getContext())).getBytes(), ImpostazioneContattiCertificati.class);
                            if (impostazioneContattiCertificati == null) {
                                impostazioneContattiCertificati = new ImpostazioneContattiCertificati();
                            }
                            impostazioneContattiCertificati.setContattiCertificatiInPrelogin(bookmarks.contains("prelogin_contatticertificati"));
                            String impostazioneContattiCertificatiJsonString = JacksonUtils.toJson(impostazioneContattiCertificati);
                            Repository.getInstance().saveSeventhValue(impostazioneContattiCertificatiJsonString, splashView.getContext());

                            ImpostazioneParlaConNoi impostazioneParlaConNoi = JacksonUtils.fromJson(String.valueOf(Repository.getInstance().readFourthStoredValue(splashView.getContext())).getBytes(), ImpostazioneParlaConNoi.class);
                            if (impostazioneParlaConNoi == null) {
                                impostazioneParlaConNoi = new ImpostazioneParlaConNoi();
                            }
                            impostazioneParlaConNoi.setParlaConNoiInPrelogin(bookmarks.contains("prelogin_parlaconnoi"));
                            String impostazioneParlaConNoiJsonString = JacksonUtils.toJson(impostazioneParlaConNoi);
                            Repository.getInstance().saveFourthValue(impostazioneParlaConNoiJsonString, splashView.getContext());

                            ImpostazioneRicaricaCellulare impostazioneRicaricaCellulare = JacksonUtils.fromJson(String.valueOf(Repository.getInstance().readFifthStoredValue(splashView.getContext())).getBytes(), ImpostazioneRicaricaCellulare.class);
                            // Unlike the others, a recharge setting that does not parse is not
                            // created; it is updated and saved only when one already parses.
                            if (impostazioneRicaricaCellulare != null) {
                                impostazioneRicaricaCellulare.setRicaricaInPrelogin(bookmarks.contains("prelogin_ricaricacellulare"));
                                String impostazioneRicaricaCellulareJsonString = JacksonUtils.toJson(impostazioneRicaricaCellulare);
                                Repository.getInstance().saveFifthValue(impostazioneRicaricaCellulareJsonString, splashView.getContext());
                            }

                            ImpostazioneSaldo impostazioneSaldo = JacksonUtils.fromJson(String.valueOf(Repository.getInstance().readFirstStoredValue(splashView.getContext())).getBytes(), ImpostazioneSaldo.class);
                            if (impostazioneSaldo == null) {
                                impostazioneSaldo = new ImpostazioneSaldo();
                            }
                            impostazioneSaldo.setSaldoInPrelogin(bookmarks.contains("prelogin_saldo"));
                            String impostazioneSaldoJsonString = JacksonUtils.toJson(impostazioneSaldo);
                            Repository.getInstance().saveFirstValue(impostazioneSaldoJsonString, splashView.getContext());

                            ImpostazioneScansiona impostazioneScansiona = JacksonUtils.fromJson(String.valueOf(Repository.getInstance().readSeventhStoredValue(splashView.getContext())).getBytes(), ImpostazioneScansiona.class);
                            if (impostazioneScansiona == null) {
                                impostazioneScansiona = new ImpostazioneScansiona();
                            }
                            impostazioneScansiona.setScansionaInPrelogin(bookmarks.contains("prelogin_scansiona"));
                            String impostazioneScansionaJsonString = JacksonUtils.toJson(impostazioneScansiona);
                            Repository.getInstance().saveEighthValue(impostazioneScansionaJsonString, splashView.getContext());

                            // No bookmark changes the moneybox setting; it is only parsed or
                            // defaulted and written back, so continueStartup finds stored JSON for
                            // it after this runs.
                            SettingsMoneybox settingsMoneybox = JacksonUtils.fromJson(String.valueOf(Repository.getInstance().readSecondStoredValue(splashView.getContext())).getBytes(), SettingsMoneybox.class);
                            if (settingsMoneybox == null) {
                                settingsMoneybox = new SettingsMoneybox();
                            }
                            String settingsMoneyboxJsonString = JacksonUtils.toJson(settingsMoneybox);
                            Repository.getInstance().saveSecondValue(settingsMoneyboxJsonString, splashView.getContext());

                            boolean smartsaveInPrelogin = bookmarks.contains("prelogin_smartsave");

                            SettingsSmartsave settingsSmartsave = JacksonUtils.fromJson(String.valueOf(Repository.getInstance().readThirdStoredValue(splashView.getContext())).getBytes(), SettingsSmartsave.class);
                            if (settingsSmartsave == null) {
                                settingsSmartsave = new SettingsSmartsave();
                            }
                            settingsSmartsave.setSmartsaveInPrelogin(smartsaveInPrelogin);
                            String settingsSmartsaveJsonString = JacksonUtils.toJson(settingsSmartsave);
                            Repository.getInstance().saveThirdValue(settingsSmartsaveJsonString, splashView.getContext());

                            // Called inside the runnable, so when the runnable is deferred,
                            // continueStartup also waits for resume.
                            continueStartup();
                        }
                    };
                    if (isResumed()) {
                        runnable.run();
                    } else {
                        runWhenResumed(runnable);
                    }
                }
            }

            public void onEventMainThread(final ErrorGetMenu errorGetMenu) {
                eventBus.unregister(this);

                continueStartup();
            }
        };

        LogUtils.logInfo(TAG, logPrefix + "GET_MENU_PRELOGIN");
        // The session token goes with the menu request; the context and balance requests later
        // send the same token.
        Repository.getInstance().loadMenuPreLogin(splashView.getContext(), Repository.getInstance().getSessionToken());
    }

    /**
     * Starts the counted prelogin phase. preloginStarted is set and a fresh zero counter is
     * created before any request, then the saved settings are read again. The context request
     * always goes out, and the balance request only when the saldo setting enables it. Moneybox
     * and smartsave requests start later, after the context result, from the two flags computed
     * here.
     */
    private void continueStartup() {
        preloginStarted = true;
        pendingCount = new AtomicInteger();

        ImpostazioneSaldo impostazioneSaldo = JacksonUtils.fromJson(String.valueOf(Repository.getInstance().readFirstStoredValue(splashView.getContext())).getBytes(), ImpostazioneSaldo.class);
        SettingsMoneybox settingsMoneybox = JacksonUtils.fromJson(String.valueOf(Repository.getInstance().readSecondStoredValue(splashView.getContext())).getBytes(), SettingsMoneybox.class);
        // A setting that does not parse counts as disabled, here and for smartsave below.
        boolean moneyboxInPrelogin = settingsMoneybox != null && settingsMoneybox.getMoneyboxInPrelogin();
        SettingsSmartsave settingsSmartsave = JacksonUtils.fromJson(String.valueOf(Repository.getInstance().readThirdStoredValue(splashView.getContext())).getBytes(), SettingsSmartsave.class);
        boolean smartsaveInPrelogin = settingsSmartsave != null && settingsSmartsave.isSmartsaveInPrelogin();

        if (impostazioneSaldo != null && impostazioneSaldo.getSaldoInPrelogin()) {
            fetchFakeSaldi(impostazioneSaldo);
            fetchPreloginContext(moneyboxInPrelogin, smartsaveInPrelogin, settingsMoneybox, settingsSmartsave);
        } else {
            fetchPreloginContext(moneyboxInPrelogin, smartsaveInPrelogin, settingsMoneybox, settingsSmartsave);
        }

    }

    /**
     * Starts the moneybox and smartsave fetches the two flags ask for. The three cases exclude
     * each other; for example moneybox true and smartsave false calls only fetchMoneyboxOnly. With
     * both flags false nothing starts and the counter is left as it is.
     */
    private void dispatchMoneyboxSettings (boolean moneyboxInPrelogin, boolean smartsaveInPrelogin, SettingsMoneybox settingsMoneybox, SettingsSmartsave settingsSmartsave) {
        if (moneyboxInPrelogin && !smartsaveInPrelogin) {
            fetchMoneyboxOnly(settingsMoneybox);
        }

        if (smartsaveInPrelogin && !moneyboxInPrelogin) {
            fetchSmartsaveOnly(settingsSmartsave);
        }

        if (smartsaveInPrelogin && moneyboxInPrelogin) {
            fetchMoneyboxAndSmartsave(settingsMoneybox, settingsSmartsave);
        }
    }

    /**
     * Both wanted: only the moneybox request starts here. Its listener starts the smartsave
     * request after unregistering, so at most one listener for ResponseGetMoneyBoxInfo is
     * registered at a time and one response is not taken by both.
     */
    private void fetchMoneyboxAndSmartsave(final SettingsMoneybox settingsMoneybox, final SettingsSmartsave settingsSmartsave) {
        //start with moneybox
        fetchMoneyboxInfo(settingsMoneybox,settingsSmartsave);
    }

    private void fetchMoneyboxOnly (final SettingsMoneybox settingsMoneybox) {
        fetchMoneyboxInfoOnly(settingsMoneybox);
    }

    private void fetchSmartsaveOnly (final SettingsSmartsave settingsSmartsave) {
        fetchSmartsaveInfo (settingsSmartsave);
    }

    /**
     * Called before each request is sent; the increment must come before the matching decrement of
     * whatever started it, or the count could reach zero early.
     */
    public synchronized void incrementPendingCount() {
        pendingCount.incrementAndGet();

    }

    /**
     * Called once per finished request, successful or not. When the count reaches zero or below
     * and transactions are loaded, startup data is shown; if transactions are still loading,
     * checkAndShowStartup shows it when they arrive instead.
     */
    @DebugLog
    public synchronized void decrementPendingCount() {
        if (pendingCount.decrementAndGet() <= 0 && transactionsLoaded) {
            //all operations have terminated; move the user in
            if (isResumed()) {
                splashView.showMaintenance();
                splashView.showStartupData(checkRicordamiResponse, fakeSaldi, moneyboxInfo, smartsaveMoneyboxInfo);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        splashView.showMaintenance();
                        splashView.showStartupData(checkRicordamiResponse, fakeSaldi, moneyboxInfo, smartsaveMoneyboxInfo);
                    }
                });
            }
        }
    }

    /**
     * Fetches the prelogin user context and, on its result or its error, starts the
     * moneybox/smartsave fetches before releasing its own count. Example with saldo, moneybox and
     * smartsave all enabled: balances and context make the count 2. The context result starts
     * moneybox (3), then decrements (2). Balances arrive (1). The moneybox result starts smartsave
     * (2), then decrements (1). Smartsave arrives (0), and startup data is shown if transactions
     * are loaded.
     */
    private void fetchPreloginContext(final boolean moneyboxInPrelogin, final boolean smartsaveInPrelogin, final SettingsMoneybox settingsMoneybox, final SettingsSmartsave settingsSmartsave) {
        incrementPendingCount();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ContextPojo contextPojo)
            {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    String greetingString;
                    String sesso = contextPojo.getPayload().getUser().getCustomerProfile().getSesso();

                    // Only an exact "F" selects the benvenuta string; null or any other value
                    // selects benvenuto.
                    if (sesso != null && sesso.equals("F")) {
                        greetingString = splashView.getContext().getString(R.string.benvenuta);
                    } else {
                        greetingString =  splashView.getContext().getString(R.string.benvenuto);
                    }
                    // The value from getAbiCode becomes the application session token.
                    ApplicationInstance.getInstance().setSessionToken(contextPojo.getPayload().getUser().getAbiCode());

                    if (isResumed()) {
                        LogUtils.logInfo(TAG, logPrefix + "SAVE_RICORDAMI_NAME viewVisible");
                        // The stored text is the greeting, a space, and the user name.
                        Repository.getInstance().saveSixteenthValue(splashView.getContext(), greetingString + " " + contextPojo.getPayload().getUser().getUserName());
                        // Dispatch before decrementing: any new fetch raises the count first, so
                        // this decrement cannot drop it to zero while that fetch is outstanding.
                        dispatchMoneyboxSettings(moneyboxInPrelogin, smartsaveInPrelogin, settingsMoneybox, settingsSmartsave);
                        decrementPendingCount();
                    } else {
                        final String finalGreetingString = greetingString;
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.logInfo(TAG, logPrefix + "SAVE_RICORDAMI_NAME !viewVisible");
                                Repository.getInstance().saveSixteenthValue(splashView.getContext(), finalGreetingString + " " + contextPojo.getPayload().getUser().getUserName());
                                dispatchMoneyboxSettings(moneyboxInPrelogin, smartsaveInPrelogin, settingsMoneybox, settingsSmartsave);
                                decrementPendingCount();
                            }
                        });
                    }
                }
            }

            // Without a context the greeting is not saved, but the moneybox and smartsave fetches
            // still start, so startup is not blocked.
            @DebugLog
            public void onEventMainThread(final ErrorGetContext errorGetContext)
            {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        dispatchMoneyboxSettings(moneyboxInPrelogin, smartsaveInPrelogin, settingsMoneybox, settingsSmartsave);
                        decrementPendingCount();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                dispatchMoneyboxSettings(moneyboxInPrelogin, smartsaveInPrelogin, settingsMoneybox, settingsSmartsave);
                                decrementPendingCount();
                            }
                        });
                    }
                }
            }
        };

        LogUtils.logInfo(TAG, logPrefix + "GET_PRELOGIN_CONTEXT");
        Repository.getInstance().loadContextPrelogin(Repository.getInstance().getSessionToken());
    }

    /**
     * Moneybox fetch for the case where both are wanted. On success the payload's targets are
     * narrowed and the smartsave fetch is chained before this count is released.
     */
    private void fetchMoneyboxInfo(final SettingsMoneybox settingsMoneybox, final SettingsSmartsave settingsSmartsave) {
        incrementPendingCount();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseGetMoneyBoxInfo responseMoneyBoxInfo) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    moneyboxInfo = responseMoneyBoxInfo.getPayload();
                    // Targets are replaced by MoneyBoxUtils.getInProgressTargets of the same
                    // payload.
                    moneyboxInfo.setTargets(MoneyBoxUtils.getInProgressTargets(responseMoneyBoxInfo.getPayload()));
                    if (isResumed()) {
                        fetchSmartsaveInfo(settingsSmartsave);
                        decrementPendingCount();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                fetchSmartsaveInfo(settingsSmartsave);
                                decrementPendingCount();
                            }
                        });
                    }
                }
            }

            // On an ErrorType result only the count is released; the smartsave fetch is not
            // started on this path, so smartsaveMoneyboxInfo is not set.
            @Override
            public void onEventMainThread(final ErrorType errorType) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        decrementPendingCount();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                decrementPendingCount();
                            }
                        });
                    }
                }
            }

            // A network error, unlike ErrorType, still chains the smartsave fetch.
            @DebugLog
            public void onEventMainThread(final ErrorNetwork network) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        fetchSmartsaveInfo(settingsSmartsave);
                        decrementPendingCount();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                fetchSmartsaveInfo(settingsSmartsave);
                                decrementPendingCount();
                            }
                        });
                    }
                }
            }
        };

        LogUtils.logInfo(TAG, logPrefix + "CALL_GET_MONEYBOX_INFO_PRELOGIN - requestGetMoneyboxAndSmartsave");
        // settingsMoneybox is non-null here, because moneyboxInPrelogin is true only when that
        // setting parsed.
        Repository.getInstance().requestMoneyboxInfo(splashView.getContext(), MoneyBoxConstants.TYPE_MONEYBOX, settingsMoneybox.getReportCodeMoneyboxPFM(), settingsMoneybox.getReportId(), null, false);

    }

    /**
     * Smartsave fetch, used alone or chained after moneybox. Each outcome releases one count; only
     * success stores the payload, with its targets narrowed to the in-progress ones.
     */
    private void fetchSmartsaveInfo(final SettingsSmartsave settingsSmartsave) {
        incrementPendingCount();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseGetMoneyBoxInfo responseGetMoneyBoxInfo) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    smartsaveMoneyboxInfo = responseGetMoneyBoxInfo.getPayload();
                    smartsaveMoneyboxInfo.setTargets(MoneyBoxUtils.getInProgressTargets(responseGetMoneyBoxInfo.getPayload()));
                    if (isResumed()) {
                        decrementPendingCount();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                decrementPendingCount();
                            }
                        });
                    }
                }
            }

            @Override
            public void onEventMainThread(final ErrorType error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        decrementPendingCount();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                decrementPendingCount();
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorNetwork network) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        decrementPendingCount();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                decrementPendingCount();
                            }
                        });
                    }
                }
            }
        };

        LogUtils.logInfo(TAG, logPrefix + "CALL_GET_MONEYBOX_INFO_PRELOGIN requestGetSmartsave");
        // settingsSmartsave is non-null here, because smartsaveInPrelogin is true only when that
        // setting parsed.
        Repository.getInstance().requestMoneyboxInfo(splashView.getContext(), MoneyBoxConstants.TYPE_SMARTSAVE, settingsSmartsave.getReportCodeSmartsavePFM(), settingsSmartsave.getReportId(), null, false);
    }

    /**
     * Same request as fetchMoneyboxInfo but with no smartsave chaining: every outcome only
     * releases the count.
     */
    private void fetchMoneyboxInfoOnly(final SettingsMoneybox settingsMoneybox) {
        incrementPendingCount();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseGetMoneyBoxInfo responseMoneyBoxInfo) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    moneyboxInfo = responseMoneyBoxInfo.getPayload();
                    moneyboxInfo.setTargets(MoneyBoxUtils.getInProgressTargets(responseMoneyBoxInfo.getPayload()));
                    if (isResumed()) {
                        decrementPendingCount();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                decrementPendingCount();
                            }
                        });
                    }
                }
            }

            @Override
            public void onEventMainThread(final ErrorType errorType) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        decrementPendingCount();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                decrementPendingCount();
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorNetwork network) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        decrementPendingCount();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                decrementPendingCount();
                            }
                        });
                    }
                }
            }
        };

        LogUtils.logInfo(TAG, logPrefix + "CALL_GET_MONEYBOX_INFO_PRELOGIN requestGetMoneybox");
        Repository.getInstance().requestMoneyboxInfo(splashView.getContext(), MoneyBoxConstants.TYPE_MONEYBOX, settingsMoneybox.getReportCodeMoneyboxPFM(), settingsMoneybox.getReportId(), null, false);
    }

    /**
     * Requests balances for the account chosen in the saldo setting. The result is kept in
     * fakeSaldi for showStartupData, and success or error each release one count.
     */
    private void fetchFakeSaldi(ImpostazioneSaldo impostazioneSaldo) {
        incrementPendingCount();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseFakeSaldi responseFakeSaldi) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    fakeSaldi = responseFakeSaldi;
                    if (isResumed()) {
                        decrementPendingCount();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                decrementPendingCount();
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorFakeSaldi errorFakeSaldi) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        decrementPendingCount();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                decrementPendingCount();
                            }
                        });
                    }
                }
            }
        };

        // The list holds exactly one entry, the selected account value as stored.
        List<String> rapporti = new ArrayList<>();
        rapporti.add(impostazioneSaldo.getContoSelected());

        LogUtils.logInfo(TAG, logPrefix + "GET_SALDI_PRELOGIN");
        Repository.getInstance().loadFakeBalances(Repository.getInstance().getSessionToken(), rapporti);
    }

    /**
     * The error argument is ignored: the loader is turned off the same way in both cases, unless
     * the presenter is destroyed.
     */
    @Override
    public void stopLoading(boolean error) {
        if (!isDestroyed()) {
            splashView.setLoading(false);
        }
    }

    /**
     * Only asks the view to show its retry state; no request is sent again here.
     */
    @Override
    public void onReload(){
        if (!isDestroyed()) {
            splashView.showRetry();
        }
    }
}
