/*
 * Runs the app's launch screen: it checks how the app was started, checks the device and the
 * session, and then moves on to the home screen, the landing page, a PIN prompt or a blocking
 * dialog. onCreate first reads the launch extras into fields. A non-security push then goes
 * straight to HomeActivity. Every other launch asks the presenter for the session status, runs a
 * root check whose outcomes end in requestSessionData, fetches the push token and connects a
 * location client. The SplashContracts.View callbacks below react to the outcomes; showStartupData
 * and showDisclaimer build the landing-page intent through buildLandingPageIntent and finish the
 * splash. After a session expiry, showUpdateRequired stamps sessionExpiredTriggerTime, and
 * runAfterMinimumDelay keeps the session-expired progress and the navigation back until four
 * seconds have passed since that stamp.
 */
package com.velvonia.presentation.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.crittercism.app.Crittercism;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.SplashContracts;
import com.velvonia.applogic.permissions.LocalPermissionsManager;
import com.velvonia.applogic.presenters.SplashPresenter;
import com.velvonia.applogic.services.ServiceNfcRestoreOpenAppToPay;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.model.utils.SecurityUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.applogic.utils.UniqueIdGenerator;
import com.velvonia.applogic.utils.atm.ATMSmartUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.ExtendedNfcSdkCard;
import com.velvonia.model.NfcPaymentCardsWrapper;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.fakeSaldi.ResponseFakeSaldi;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.richiestalistatransazioni.PendingOperation;
import com.velvonia.model.pendingOp.PendingOperationManager;
import com.velvonia.model.push.cardless.prelievoeseguito.PrelievoCardlessEseguito;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.nfc.NfcPagamentoPreloginSelezioneCartaFragment;
import com.velvonia.presentation.utils.WidgetUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import hugo.weaving.DebugLog;

import it.reply.rootchecking.RootChecker;

import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * <p>
 * SplashActivity with MVP infrastructure.
 * Actually contains logic to manage the app entrypoint.
 *
 */
@WithPresenter(value = SplashPresenter.class)
public class SplashActivity extends PresenterHelperActivity implements GoogleApiClient.ConnectionCallbacks, SplashContracts.View {

    public static final String TAG = "SplashActivity";

    /**
     * Push read from the RECEIVED_SMART_PUSH extra. onCreate sets it to null for security pushes
     * that are not critical; otherwise it is forwarded under the smart-auth key, to HomeActivity
     * or to the landing page.
     */
    private PushNotification pushNotification;
    /**
     * True only when the launch carries FROM_SESSION_EXPIRED. It makes progress use the
     * session-expired view and makes the landing-page navigation wait in runAfterMinimumDelay.
     */
    private boolean fromSessionExpired = false;
    /**
     * Wall-clock millis at which showUpdateRequired showed the session-expired progress. It stays
     * 0 until then, so an earlier runAfterMinimumDelay sees a delta equal to the whole current
     * epoch time and runs at once.
     */
    private long sessionExpiredTriggerTime = 0;
    private View progressView;
    private View sessionExpiredProgressView;
    /**
     * When true, showStartupData also opens ParlaConNoiPreloginActivity after starting the landing
     * page.
     */
    private boolean launchPcnPrelogin;
    private SplashPresenter presenter;
    private GoogleApiClient googleApiClient;
    /**
     * Set by onConnected. It stays null when permission, a Geocoder backend or the stored position
     * check is missing, or when the fused provider has no last fix.
     */
    private Location location;
    /**
     * Copied as is into every landing-page intent, null if the launch had no such extra;
     * investimentiAbi works the same way.
     */
    private String investimentiBt;
    private String investimentiAbi;
    /**
     * Read here only for the direct-to-home branch; the landing-page path copies the same key
     * straight from the launch intent in copyPeNotificationExtras.
     */
    private PrelievoCardlessEseguito prelievoCardlessPayload;

    /****
     * Lifecycle methods
     *****************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        LogUtils.logInfo(TAG, "onCreate");

        // The key store holds both keys the stored data may be under, so it can't be read: the
        // app is reset (CleanAppActivity wipes the data and the keys) before anything reads it.
        if (SecurityUtils.getCryptoStatus() == SecurityUtils.CRYPTO_STATUS.BOTH) {
            CleanAppActivity.start(getApplicationContext());
            finish();
            return;
        }

        // A launch that has an action and lands on top of other activities in its task closes the
        // splash at once, leaving the existing screens in front; none of the checks in the else
        // branch run.
        if (!isTaskRoot() && getIntent().getAction() != null) {
            finish();
        } else {
            Bundle extras = getIntent().getExtras();

            // Only logs what the launch carries; the widget extras themselves are forwarded later
            // by buildLandingPageIntent.
            handleWidgetIntent(getIntent(), extras);

            // Without extras every field keeps its default: no push, no PCN prelogin and
            // fromSessionExpired false.
            if (extras != null) {
                pushNotification = extras.getParcelable("RECEIVED_SMART_PUSH");
                launchPcnPrelogin = extras.getBoolean("LAUNCH_PCN_PRELOGIN", false);
                prelievoCardlessPayload = extras.getParcelable("PE_NOTIFICATION_PAYLOAD_KEY");
                if (prelievoCardlessPayload == null) {
                    LogUtils.logInfo(TAG, "[PUSH] -> prelievoCardlessEseguito payload is null, no key found!");
                }
                investimentiBt = extras.getString("INVESTIMENTI_BT");
                investimentiAbi = extras.getString("INVESTIMENTI_ABI");
                fromSessionExpired = extras.getBoolean("FROM_SESSION_EXPIRED",false);
            }

            // The concrete presenter named in @WithPresenter; every later request, including those
            // made from the PIN fragment callbacks, goes through this field.
            presenter = (SplashPresenter) getPresenter();

            // All four conditions must hold: a push is present, it is not a security push, the
            // session is not expired and the session's persisted flag is not set. Example: a push
            // with service id SICUREZZA001 fails the second test and takes the else branch. The
            // new task with CLEAR_TASK also removes this splash, so the branch needs no finish().
            if (pushNotification != null && !isSecurityServiceId(pushNotification.getData().getServiceId()) && !ExpiredSessionRunner.getInstance().isSessionExpired() && !SessionDataManager.getInstance().isPersistedFlag()) {
                // push ricevuta senza sessione scaduta: si va direttamente alla home
                Intent botFloatingIntent = new Intent(getContext(), HomeActivity.class);
                botFloatingIntent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CONFERMA_SMART_AUTH", pushNotification);
                botFloatingIntent.putExtra("PE_NOTIFICATION_PAYLOAD_KEY", prelievoCardlessPayload);
                botFloatingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(botFloatingIntent);
            }
            else {

                // Only non-critical security pushes are dropped. SICUREZZA004 is discarded here,
                // while SICUREZZA002 stays and is later forwarded by showStartupData.
                if (pushNotification != null && isSecurityServiceId(pushNotification.getData().getServiceId()) && !isCriticalSecurityServiceId(pushNotification.getData().getServiceId())) {
                    pushNotification = null;
                }

                // controllo la validità dello stato di sessione
               presenter.checkSessionStatus();

                // Both flags are reset on every launch through this branch. The landing-page
                // builders add FORWARD_RESULT only if notifications are enabled again before they
                // run.
                SessionDataManager.getInstance().setNotificationsEnabled(false);
                SessionDataManager.getInstance().setDeepLinkUri(null);

                // showUpdateRequired and showMaintenance show or hide one of these two views;
                // fromSessionExpired picks which one.
                progressView = findViewById(R.id.splash_indeterminate_progress);
                sessionExpiredProgressView = findViewById(R.id.splash_indeterminate_progress_sessionexpired);

                // Built at most once per instance with only the location API. onConnected reads
                // the last position once connect succeeds, and onDestroy disconnects.
                if (googleApiClient == null) {
                    googleApiClient = new GoogleApiClient.Builder(this)
                            .addConnectionCallbacks(this)
                            .addApi(LocationServices.API)
                            .build();
                }
                googleApiClient.connect();

                try {
                    // Each outcome stores the root status on ApplicationInstance and then goes on
                    // to requestSessionData. The one exception is the close button on the rooted
                    // warning, which finishes the splash without any session request.
                    new RootChecker(new RootChecker.RootCheckerNotifier() {
                        @Override
                        public void onRooted() {
                            ApplicationInstance.getInstance().setRooted(true);
                            // The rooted warning is shown until the user picks continue once; that
                            // choice is stored, so later launches skip the dialog and go straight
                            // to requestSessionData.
                            if (!SharedPreferencesService.newInstance().getIgnoreRootCheck(SplashActivity.this)) {
                                DialogUtils.showTwoButtonDialog(getSupportFragmentManager(), "", getResources().getString(R.string.root_alert), getResources().getString(R.string.chiudi), getResources().getString(R.string.continua_lowercase), new GenericDialogFragment.OnDialogActionClickListener() {
                                    @Override
                                    public void onActionClick(View v) {
                                        finish();
                                    }
                                }, new GenericDialogFragment.OnDialogActionClickListener() {
                                    @Override
                                    public void onActionClick(View v) {
                                        // Save on preferences
                                        SharedPreferencesService.newInstance().setIgnoreRootCheck(true, SplashActivity.this);
                                        // Records an analytics event for continuing on a rooted
                                        // device, before the session request is made.
                                        TealiumUtils tealiumUtils=new TealiumUtils(getContext());
                                        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_rooted), getString(R.string.tealium_flusso_name_rooted), getString(R.string.tealium_step_name_rooted));
                                        requestSessionData();
                                    }
                                });
                            } else {
                                requestSessionData();
                            }
                        }

                        @Override
                        public void onNotRooted() {
                            ApplicationInstance.getInstance().setRooted(false);
                            requestSessionData();
                        }
                    });
                } catch (Exception e) {
                    // If the checker itself throws, the device is treated as not rooted, so
                    // startup still reaches requestSessionData.
                    Crittercism.logHandledException(e);
                    ApplicationInstance.getInstance().setRooted(false);
                    requestSessionData();
                }

                // A failure to fetch the token is only logged, so it never stops the splash.
                try {
                    // Call the presenter for loading initial data
                    presenter.fetchGcmToken();
                }
                catch (Exception e) {
                    LogUtils.logThrowable(e);
                }


                // A new id is written to the messaggi_commerciali prefs on every launch through
                // this branch, replacing the previous one; if generation fails, this is only
                // logged.
                try {
                        UniqueIdGenerator uniqueIdGenerator = new UniqueIdGenerator(this);
                        getSharedPreferences("messaggi_commerciali_prefs", MODE_PRIVATE).edit().putString("messaggi_commerciali_session_id", uniqueIdGenerator.nextId()).apply();
                }
                catch (Exception e) {
                    LogUtils.logError("MessaggiCommerciali", "Impossible to generate sessionID");
                }

                // Started on every pass through this branch, after the session, root and token
                // requests have been issued.
                startService(new Intent(this, ServiceNfcRestoreOpenAppToPay.class));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * @return true if the service Id is one of the security ones.
     */
    public boolean isSecurityServiceId(String serviceId) {
        // The match is exact and case-sensitive against SICUREZZA001 to SICUREZZA006. A null id
        // gives false, so a push without a service id counts as non-security in onCreate.
        if (serviceId == null) {
            return false;
        }
        return serviceId.equals("SICUREZZA001") || serviceId.equals("SICUREZZA002") ||
                serviceId.equals("SICUREZZA003") || serviceId.equals("SICUREZZA004") ||
                serviceId.equals("SICUREZZA005") || serviceId.equals("SICUREZZA006");
    }

    /**
     * @return true if the service Id is the "critical" one.
     */
    public boolean isCriticalSecurityServiceId(String serviceId) {
        // The two critical ids are among the six above, so a critical push is always a security
        // push as well. A null id gives false.
        if (serviceId == null) {
            return false;
        }
        return serviceId.equals("SICUREZZA002") || serviceId.equals("SICUREZZA006");
    }

    private void requestSessionData() {
        // Called only from the root-check outcomes, so the credential check starts after the root
        // decision. It uses the same credential strings and device id as the PIN callbacks below.
        String clientId = "YOUR_CLIENT_ID";
        String clientSecret = "YOUR_CLIENT_SECRET";
        String deviceId = AndroidUtils.getDeviceId(this);
        presenter.checkCredentials(clientId, clientSecret, deviceId);
    }

    /**
     * Returns true only when the launch intent's FROM_WIDGET extra is true; apart from that it
     * only logs, with card details added for PAYGO.
     */
    private boolean handleWidgetIntent(Intent intent, Bundle extras) {
        boolean isFromWidget = false;

        if (intent != null && intent.getBooleanExtra("FROM_WIDGET", false)) {
            LogUtils.logInfo(TAG, "Received a intent that contains Widget info");
        }
        if (extras != null && extras.getBoolean("FROM_WIDGET", false)) {
            LogUtils.logInfo(TAG, "Received a Bundle that contains Widget info");
        }
        if (extras != null && extras.getBoolean("FROM_MASTERPASS", false)) {
            LogUtils.logInfo(TAG, "Received a Bundle that contains Masterpass info");
        }

        if (getIntent() != null && getIntent().getBooleanExtra("FROM_WIDGET", false)) {
            LogUtils.logInfo(TAG, "Received an Intent from Widget");

            if (getIntent().getSerializableExtra("WIDGET_ACTION") != null) {
                // The extra must be a WidgetUtils.ACTION_TYPE; a null value skips the switch, and
                // no action is taken for any case beyond logging.
                WidgetUtils.ACTION_TYPE action = (WidgetUtils.ACTION_TYPE) getIntent().getSerializableExtra("WIDGET_ACTION");

                switch (action) {
                    case APP:
                        LogUtils.logInfo(TAG, "Starting application from widget shortcut");
                        break;
                    case JIFFY:
                        LogUtils.logInfo(TAG, "Starting JIFFY from widget shortcut");
                        break;
                    case PAYGO:
                        LogUtils.logInfo(TAG, "Starting PAYGO from widget shortcut");

                        // The selected card is only logged here; buildLandingPageIntent forwards
                        // the whole wrapper to the landing page.
                        NfcPaymentCardsWrapper widgetHCECardsWrapper = getIntent().getParcelableExtra("WIDGET_HCE_CARDS_WRAPPER_TAG");

                        if (widgetHCECardsWrapper != null && widgetHCECardsWrapper.getSelected() != null) {
                            ExtendedNfcSdkCard selectedCard = widgetHCECardsWrapper.getSelected();

                            LogUtils.logInfo(TAG, "");
                            LogUtils.logInfo(TAG, "--- Widget Selected Card Details -------------------");
                            LogUtils.logInfo(TAG, "");
                            LogUtils.logInfo(TAG, "    dcid: " + selectedCard.getDcid());
                            LogUtils.logInfo(TAG, "    circuit: " + selectedCard.getCircuit());
                            LogUtils.logInfo(TAG, "    productName: " + selectedCard.getProductName());
                            LogUtils.logInfo(TAG, "    numberOfPayments: " + selectedCard.getNumberOfPaymentAttemps());
                            LogUtils.logInfo(TAG, "----------------------------------------------------");
                            LogUtils.logInfo(TAG, "");

                        } else {
                            LogUtils.logInfo(TAG, "No card details");
                        }
                        break;
                }
            }
            isFromWidget = true;
        } else {
            LogUtils.logInfo(TAG, "Received an Intent that doesn't come from Widget");
        }

        return isFromWidget;
    }

    @Override
    public void showDisclaimer() {
        // Goes to the landing page carrying only what buildLandingPageIntent copies from the
        // launch, with no startup responses. After a session expiry the move waits for the minimum
        // progress time.
        Runnable goToLandingPage = new Runnable() {
            @Override
            public void run() {
                Intent landingPage = buildLandingPageIntent();

                // With FORWARD_RESULT, a result the landing page sets goes to whoever started this
                // splash instead of back to it.
                if (SessionDataManager.getInstance().isNotificationsEnabled()) {
                    landingPage.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                }

                startActivity(landingPage);
                // Finishing takes the splash off the back stack, so going back from the landing
                // page does not return here.
                finish();
            }
        };
        if (fromSessionExpired)
            runAfterMinimumDelay(goToLandingPage);
        else
            goToLandingPage.run();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped so that views inflated for this activity pick up the fonts
        // configured through the Calligraphy library.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @DebugLog
    @Override
    public void showStartupData(final ResponseCheckRicordami checkRicordami, final ResponseFakeSaldi
            fakeSaldi, final ResponseGetMoneyBoxInfoPayload moneyboxInfo, final ResponseGetMoneyBoxInfoPayload smartSaveInfo) {
        // The four responses travel as extras under fixed keys, and any of them may be null;
        // showNoConnection passes all four as null.
        Runnable goToLandingPage = new Runnable() {
            @Override
            public void run() {
                Intent landingPage = buildLandingPageIntent();
                landingPage.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
                landingPage.putExtra("com.velvonia.presentation.activity.KEY_INTENT_RESPONSE_FAKE_SALDI", fakeSaldi);
                landingPage.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CONFERMA_SMART_AUTH", pushNotification);
                landingPage.putExtra("com.velvonia.presentation.activity.KEY_INTENT_RESPONSE_MONEYBOX", moneyboxInfo);
                landingPage.putExtra("com.velvonia.presentation.activity.KEY_INTENT_RESPONSE_SMARTSAVE", smartSaveInfo);

                // These copies run after buildLandingPageIntent, so a JIFFY_MODE from the launch
                // intent replaces the PAY_JIFFY_P2B value set by an earlier branch there.
                copyPeNotificationExtras(landingPage);
                copyJiffyExtras(landingPage);

                if (SessionDataManager.getInstance().isNotificationsEnabled()) {
                    landingPage.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                }

                startActivity(landingPage);

                if (launchPcnPrelogin) {
                    // Start PCN PreLogin activity if it was requested in the launch extras
                    Intent intentPcnPrelogin = new Intent(SplashActivity.this, ParlaConNoiPreloginActivity.class);
                    intentPcnPrelogin.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
                    startActivity(intentPcnPrelogin);
                }

                // Only the first pending operation is opened, and only when the manager returns an
                // intent for it. It is started last, after the landing page and any PCN screen,
                // and then the splash finishes.
                if (PendingOperationManager.getInstance().hasPendingOperations()) {
                    PendingOperation pendingOperation = PendingOperationManager.getInstance().getFirstOperation();
                    Intent intent = PendingOperationManager.getInstance().getIntentForOperation(SplashActivity.this, pendingOperation);
                    if (intent != null) {
                        startActivity(intent, TransitionHelper.makeDefaultOptions(SplashActivity.this).toBundle());
                    }
                }

                finish();
            }
        };
        if (fromSessionExpired)
            runAfterMinimumDelay(goToLandingPage);
        else
            goToLandingPage.run();
    }

    /**
     * Build landingPage intent
     */
    @NonNull
    private Intent buildLandingPageIntent() {
        // Copies at most one launch source: the first true flag, checked in order as widget,
        // ultrasound, FROM_MASTERPASS, PUSH_FROM_ESSELUNGA and then instant transfer. The NFC
        // bundles, the archive marker and the investment extras are added for any source. For the
        // archive marker only the key's presence counts, and the landing page always gets the
        // value OK.
        LogUtils.logInfo(TAG, "getLandingPageIntent called");
        Intent landingPage = new Intent(this, LandingPageActivity.class);

        // Disable the transition animation for the landing page
        landingPage.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Check if activity starts from Widget
        if (getIntent().getBooleanExtra("FROM_WIDGET", false)) {
            LogUtils.logInfo(TAG, "Adding widget data to LandingPage bundle");
            landingPage.putExtra("FROM_AROUND_ME", getIntent().getBooleanExtra("FROM_AROUND_ME", false));
            landingPage.putExtra("FROM_WIDGET", getIntent().getBooleanExtra("FROM_WIDGET", false));
            landingPage.putExtra("WIDGET_ACTION", getIntent().getSerializableExtra("WIDGET_ACTION"));

            // The card wrapper is added only when present, while the other three widget extras are
            // copied even when false or null.
            if (getIntent().getParcelableExtra("WIDGET_HCE_CARDS_WRAPPER_TAG") != null) {
                landingPage.putExtra("WIDGET_HCE_CARDS_WRAPPER_TAG", (Parcelable) getIntent().getParcelableExtra("WIDGET_HCE_CARDS_WRAPPER_TAG"));
            }
        } else if(getIntent().getBooleanExtra("FROM_ULTRASOUND", false)){
            LogUtils.logInfo(TAG, "Adding Ultrasound data to LandingPage bundle");
            landingPage.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.PAY_JIFFY_P2B);
            landingPage.putExtra("FROM_ULTRASOUND", getIntent().getBooleanExtra("FROM_ULTRASOUND", false));
            landingPage.putExtra("P2B_ULTRASOUNDS_PAYLOAD", (Parcelable) getIntent().getParcelableExtra("P2B_ULTRASOUNDS_PAYLOAD"));
            // The ultrasound, FROM_MASTERPASS and PUSH_FROM_ESSELUNGA branches delete their extras
            // from the launch intent after copying, so a second build does not forward them again.
            // The widget and instant-transfer extras stay.
            getIntent().removeExtra("FROM_ULTRASOUND");
            getIntent().removeExtra("P2B_ULTRASOUNDS_PAYLOAD");
        } else if(getIntent().getBooleanExtra("FROM_MASTERPASS", false)){
            LogUtils.logInfo(TAG, "Adding Masterpass data to LandingPage bundle");
            landingPage.putExtra("FROM_MASTERPASS", getIntent().getBooleanExtra("FROM_MASTERPASS", false));
            landingPage.putExtra("PUSH_MASTERPASS_PAYLOAD", (Parcelable) getIntent().getParcelableExtra("PUSH_MASTERPASS_PAYLOAD"));
            getIntent().removeExtra("FROM_MASTERPASS");
            getIntent().removeExtra("PUSH_MASTERPASS_PAYLOAD");
        } else if(getIntent().getBooleanExtra("PUSH_FROM_ESSELUNGA", false)){
            LogUtils.logInfo(TAG, "Adding Esselunga data to LandingPage bundle");
            landingPage.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.PAY_JIFFY_P2B);
            landingPage.putExtra("PUSH_FROM_ESSELUNGA", getIntent().getBooleanExtra("PUSH_FROM_ESSELUNGA", false));
            landingPage.putExtra("P2B_ESSELUNGA_PAYLOAD", (Parcelable) getIntent().getParcelableExtra("P2B_ESSELUNGA_PAYLOAD"));
            getIntent().removeExtra("PUSH_FROM_ESSELUNGA");
            getIntent().removeExtra("P2B_ESSELUNGA_PAYLOAD");
        } else if (getIntent().getBooleanExtra("fromBonificoInstant", false)) {
            LogUtils.logInfo(TAG, "Adding Bonifico Instant data to LandingPage bundle");
            landingPage.putExtra("fromBonificoInstant", getIntent().getBooleanExtra("fromBonificoInstant", false));
            landingPage.putExtra("resultFromPush", (Parcelable) getIntent().getParcelableExtra("resultFromPush"));
        }

        // Check if bundle contains Pay from Prelogin fragment data, and copy them
        Bundle bundleFromPrelogin = getIntent().getBundleExtra(NfcPagamentoPreloginSelezioneCartaFragment.EXTRA_NFC_BUNDLE_FROM_PRELOGIN_TO_POSTLOGIN);
        // Both NFC bundles are passed through whatever the launch source, but only when present.
        if (bundleFromPrelogin != null) {
            landingPage.putExtra(NfcPagamentoPreloginSelezioneCartaFragment.EXTRA_NFC_BUNDLE_FROM_PRELOGIN_TO_POSTLOGIN, bundleFromPrelogin);
        }

        Bundle bundleFromPush = getIntent().getBundleExtra(NfcActivity.extraBundleFromPush);
        if(bundleFromPush!=null) {
            landingPage.putExtra(NfcActivity.extraBundleFromPush,bundleFromPush);
        }

        // Forward the archive click marker if present
        if (getIntent().hasExtra("archivioClicked"))
            landingPage.putExtra("archivioClicked", "OK");

        // Always set, even to null, so the landing page receives both keys on every path.
        landingPage.putExtra("INVESTIMENTI_BT", investimentiBt);
        landingPage.putExtra("INVESTIMENTI_ABI", investimentiAbi);

        return landingPage;
    }

    /**
     * Moves each PE notification extra present in the launch intent onto the landing page and
     * deletes it from the launch intent, so it is delivered only once. If either intent is null,
     * nothing happens.
     */
    private void copyPeNotificationExtras(Intent landingPage) {
        if (landingPage == null || getIntent() == null) {
            return;
        }

        if (getIntent().hasExtra("PE_NOTIFICATION_OK_KEY")){
            // hasExtra guarantees a stored value; the UNKNOWN status is returned only when that
            // value is not an int.
            landingPage.putExtra("PE_NOTIFICATION_OK_KEY", getIntent().getIntExtra("PE_NOTIFICATION_OK_KEY", ATMSmartUtils.PE_NOTIFICATION_STATUS.UNKNOWN.getStatus()));
            getIntent().removeExtra("PE_NOTIFICATION_OK_KEY");
        }

        if (getIntent().hasExtra("PE_NOTIFICATION_PAYLOAD_KEY")){
            landingPage.putExtra("PE_NOTIFICATION_PAYLOAD_KEY", (Parcelable) getIntent().getParcelableExtra("PE_NOTIFICATION_PAYLOAD_KEY"));
            getIntent().removeExtra("PE_NOTIFICATION_PAYLOAD_KEY");
        }

        if (getIntent().hasExtra("PE_NOTIFICATION_IS_SCADUTO_KEY")){
            landingPage.putExtra("PE_NOTIFICATION_IS_SCADUTO_KEY", getIntent().getBooleanExtra("PE_NOTIFICATION_IS_SCADUTO_KEY", false));
            getIntent().removeExtra("PE_NOTIFICATION_IS_SCADUTO_KEY");
        }

        if (getIntent().hasExtra("PE_NOTIFICATION_FROM_HOME_KEY")){
            landingPage.putExtra("PE_NOTIFICATION_FROM_HOME_KEY", getIntent().getBooleanExtra("PE_NOTIFICATION_FROM_HOME_KEY", false));
            getIntent().removeExtra("PE_NOTIFICATION_FROM_HOME_KEY");
        }

    }

    /**
     * Copies JIFFY_MODE when present and DA_PRELOGIN only when true; unlike the PE extras, both
     * stay in the launch intent.
     */
    private void copyJiffyExtras(Intent landingPage) {
        if (landingPage == null || getIntent() == null) {
            return;
        }

        if (getIntent().getSerializableExtra("JIFFY_MODE") != null) {
            landingPage.putExtra("JIFFY_MODE", getIntent().getSerializableExtra("JIFFY_MODE"));
        }

        if (getIntent().getBooleanExtra("DA_PRELOGIN", false)) {
            landingPage.putExtra("DA_PRELOGIN", true);
        }

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showUpdateRequired() {
        // Shows progress: the PIN fragment's own progress when that fragment is visible, otherwise
        // one of the splash views chosen by fromSessionExpired.
        AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else {
            if(fromSessionExpired){
                sessionExpiredProgressView.setVisibility(View.VISIBLE);
                // Sets the start time from which runAfterMinimumDelay measures its four-second
                // minimum; nothing else in this class sets it.
                sessionExpiredTriggerTime = Calendar.getInstance().getTimeInMillis();
                LogUtils.logWarning(TAG,"showProgress | from_session_expired=true >  mFromSessionExpiredTriggerTime set at unix time ["+sessionExpiredTriggerTime+"ms]");
            } else {
                // Posting puts the visibility change on the view's message queue, so it runs after
                // the work already queued there.
                progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    @Override
    public void showMaintenance() {
        // Hides whichever progress is showing. The session-expired view stays until the
        // four-second minimum has passed, while the normal view is hidden through a post.
        AccessibilityUtils.announce(getContext(), getString(R.string.caricamento_completato));
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        } else {
            if(fromSessionExpired)
                runAfterMinimumDelay(new Runnable() {
                    @Override
                    public void run() {
                        sessionExpiredProgressView.setVisibility(View.GONE);
                    }
                });
            else
                progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.GONE);
                    }
                });
        }
    }

    /**
     * Runs the task once at least 4000 ms have passed since sessionExpiredTriggerTime. Example:
     * stamp at 10000 and now 11500 gives delta 1500, so the task is posted with a 2500 ms delay. A
     * delta of 4000 or more runs it right away.
     */
    private void runAfterMinimumDelay(Runnable runnable) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long delta= currentTime - sessionExpiredTriggerTime; //delta in millis
        if (delta < 4000L) {
            LogUtils.logWarning(TAG, "hideProgress | from_session_expired=true > delaying hide progress of ["+(4000L-delta)+"ms]");
            // A Handler built this way uses the calling thread's Looper, so this must be called on
            // a thread that has one, such as the main thread.
            new Handler().postDelayed(runnable,4000L-delta);
        } else runnable.run();
    }

    @Override
    public void showNoConnection() {
        // Show the failure message, then continue to the landing page without startup data
        DialogUtils.showDialogWithListener(getSupportFragmentManager(), getString(R.string.message_check_ricordami_failed), "Ok", new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                // With all four responses null the landing page still opens; the push, PE, Jiffy
                // and launch-source extras are forwarded as usual.
                showStartupData(null, null, null, null);
            }
        });
    }

    @Override
    public void showLoginScreen() {
        // Asks for the PIN. A completed PIN goes to presenter.checkSessionWithToken with the same
        // credentials and device id as requestSessionData, and cancelling ends the splash after
        // its transition.
        final CheckFragment checkFragment = CheckFragment.newInstance(null, true);
        checkFragment.setCancelListener(new CheckFragment.OnOpCancelListener() {
            @Override
            public void onCancelled() {
                supportFinishAfterTransition();
            }
        });
        checkFragment.setCallback(new CheckFragment.CheckFragmentCallback() {
            @Override
            public void onPinComplete(String pin) {
                presenter.checkSessionWithToken(pin, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", AndroidUtils.getDeviceId(SplashActivity.this));
            }

            @Override
            public void onOtpComplete(String otp) {
                // nothing to do no otp in splash screen
            }
        });
        // The tag lets showUpdateRequired, showMaintenance, showHomeScreen and showNetworkError
        // find this fragment later.
        checkFragment.show(getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void showHomeScreen() {
        // Only dismisses the PIN fragment, and only when it is showing.
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible())
            checkFragment.dismiss();
    }

    @Override
    public void showSecurityWarning() {
        // Alert: pin/touch id has changed, show pin insertion to enable again touchid
        final CheckFragment checkFragment = CheckFragment.newInstance(null, true, getString(R.string.reactivate_pin), getString(R.string.add_new_pin));
        checkFragment.setCancelListener(new CheckFragment.OnOpCancelListener() {
            @Override
            public void onCancelled() {
                supportFinishAfterTransition();
            }
        });
        checkFragment.setCallback(new CheckFragment.CheckFragmentCallback() {
            @Override
            public void onPinComplete(String pin) {
                presenter.checkSessionWithToken(pin, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", AndroidUtils.getDeviceId(SplashActivity.this));
            }

            @Override
            public void onOtpComplete(String otp) {

            }
        });
        // The PIN fragment appears only after the dialog's first button is pressed; the second
        // button has no text and no listener.
        DialogUtils.showTwoButtonDialog(getSupportFragmentManager(), null,
                getString(R.string.changed_pin_alert),
                getString(R.string.insert_new_pin), null,
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View v) {
                        checkFragment.show(getSupportFragmentManager(), CheckFragment.TAG);
                    }
                }, null);
    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
        // Errors are shown only inside a visible PIN fragment; when none is showing, this call
        // displays nothing.
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible())
            checkFragment.showError(errorNetwork);
    }

    @Override
    public Location getLastLocation() {
        // Null until onConnected finds a last known position.
        return location;
    }

    @Override
    public void setLoading(boolean loading) {
        // Whatever the flag, this opens LandingPageActivity2 as the only activity of a new task,
        // which also removes the splash; showRetry does the same.
        Intent intent = new Intent(getContext(), LandingPageActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showRetry() {
        Intent intent = new Intent(getContext(), LandingPageActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog over the splash, with no navigation.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(),this);
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog over the splash.
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(),this);
    }

    @Override
    public void onConnected(@Nullable Bundle savedInstanceState) {
        // A position is read only when coarse location is granted, a Geocoder backend exists and
        // the stored position check in LocalPermissionsManager passes; otherwise location keeps
        // its previous value.
        boolean granted = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!granted || !Geocoder.isPresent() || !LocalPermissionsManager.getInstance().readPermissionOr(
                "position", this, granted)) {
            return;
        }

        // The provider may have no fix; when it returns null the session manager is not updated.
        location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location != null) {
            SessionDataManager.getInstance().updateLocation(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Left empty: a suspended connection leaves the last stored location as it is.
     */
    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onDestroy() {
        // Releases the client connected in onCreate. The field is null when onCreate ended early
        // or took the direct-to-home branch.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }
}
