/*
 * Runs the cardless withdrawal screen: at creation it either shows the tutorial or starts the
 * flow, and it gathers camera and storage permissions first when entered from scanning. Fragments
 * in the page container then move from amount choice to QR scan to outcome. Input arrives through
 * intent extras. If no account list came with them, the presenter is asked to start the
 * withdrawal, and the contract callbacks showEnabledAccounts and showNoAccounts handle accounts
 * results. The permissionGranted flag set during the permission steps is later handed to the scan
 * fragment. A shake listener and a connectivity receiver run while the activity is resumed, and
 * onBackPressed routes back presses to whichever check fragment is on screen.
 */
package com.velvonia.presentation.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.prelievocardless.PrelievoCardlessActivityContracts;
import com.velvonia.applogic.presenters.prelievocardless.PrelievoCardlessActivityPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.ATMInfo;
import com.velvonia.model.Rapporto;
import com.velvonia.model.networking.services.getContiAbilitatiCardless.ResponseGetContiAbilitatiCardlessPayload;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ResponsePrelievoCardlessConfirmation;
import com.velvonia.model.sharedpreferences.SharedPreferencesTutorial;
import com.velvonia.presentation.fragment.atmsmart.AtmSmartPrelievoEsitoFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.prelievocardless.CheckFragmentPrelievoCardless;
import com.velvonia.presentation.fragment.prelievocardless.PrelievoCardlessEsitoFragment;
import com.velvonia.presentation.fragment.prelievocardless.PrelievoCardlessOtsCheckFragment;
import com.velvonia.presentation.fragment.prelievocardless.PrelievoCardlessScansioneQRFragment;
import com.velvonia.presentation.fragment.prelievocardless.PrelievoCardlessSceltaImportoFragment;
import com.velvonia.presentation.fragment.tutorial.TutorialFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.TutorialCustomView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@WithPresenter(value = PrelievoCardlessActivityPresenter.class)
public class PrelievoCardlessActivity extends PresenterHelperActivity implements PrelievoCardlessActivityContracts.View, TutorialFragment.TutorialActionsListener {
    /**
     * The presenter from getPresenter(), cast to the contract in onCreate. startFlow calls it, so
     * it must be set before startFlow can run.
     */
    private PrelievoCardlessActivityContracts.ActionListener actionListener;

    private TutorialCustomView tutorialView;
    private ShakeEventListener shakeListener;
    private ATMInfo atmInfo;
    private String qrCodeData;
    private ArrayList<Rapporto> rapporti;
    /**
     * Prefix for log messages. It uses the runtime class name, so a subclass logs under its own
     * name.
     */
    private String logTag = getClass().getSimpleName() + ", ";
    private View progressView;
    /**
     * Passed to the scan fragment. It is true on pre-Android 6 devices or once both permissions
     * are granted. It is false when storage was refused but camera granted, and it stays false on
     * the second-level-menu path, which asks for nothing.
     */
    private boolean permissionGranted;
    private OTPManager otpManager = null;
    /**
     * Last amount chosen, set in showScansioneQRFragment before the scan fragment is built from
     * it.
     */
    private Double amount;
    /**
     * Defaults to the scanning entry; readIntentExtras may replace it.
     */
    private CardlessFrom accessPoint = CardlessFrom.SCANSIONA;

    public enum CardlessFrom {
        SCANSIONA, SECOND_LEVEL_MENU
    }

    public CardlessFrom getAccessPoint() {
        return accessPoint;
    }

    public void setAccessPoint(CardlessFrom accessPoint) {
        this.accessPoint = accessPoint;
    }

    /**
     * Creates the OTP manager on first use and reuses the same instance afterwards.
     */
    public OTPManager getOtpManager() {
        if (otpManager == null) {
            otpManager = new OTPManager(this);
        }
        return otpManager;
    }

    /**
     * The flow starts only when the OTP manager reports accounts; otherwise onCreate shows the
     * tutorial instead.
     */
    public boolean isOtpEnabled() {
        return getOtpManager().hasAccounts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("Cardless", logTag + "onCreate");

        setContentView(R.layout.activity_prelievo_cardless);
        progressView = findViewById(R.id.prelievo_cardless_qr_indeterminate_progress);
        actionListener = (PrelievoCardlessActivityContracts.ActionListener) getPresenter();

        startShakeListener();

        // Extras must be read before the checks below, since accessPoint picks the branch and the
        // account list decides the path inside startFlow.
        readIntentExtras();

        if (isOtpEnabled()) {
            // Entry from the second-level menu starts the flow without checking or asking for
            // camera or storage permission.
            if (accessPoint == CardlessFrom.SECOND_LEVEL_MENU){
                LogUtils.logInfo("Cardless", logTag + "onCreate, entryPoint=["+accessPoint+"]");
                startFlow();
            } else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (hasCameraPermission()) {
                    if (hasStoragePermission()) {
                        startFlow();
                    } else {
                        requestStoragePermission();
                    }
                } else {
                    requestCameraPermission();
                }
            } else {
                // Before Android 6 permissions are granted at install time, so the flag is set
                // directly without asking.
                permissionGranted = true;
                startFlow();
            }
        } else {
            showTutorial();
        }
    }

    /**
     * Shows the tutorial overlay and stores false for the cardless tutorial preference; page
     * actions come back through onPageAction.
     */
    private void showTutorial() {
        tutorialView = findViewById(R.id.prelievo_tutorial_container);
        tutorialView.setupView(getSupportFragmentManager(), this);
        tutorialView.setVisibility(View.VISIBLE);
        SharedPreferencesTutorial.setCardlessTutorial(false, this);
    }

    /**
     * A non-empty account list from the intent skips the network call and goes straight to the
     * amount page. A null or empty list makes the presenter start the withdrawal instead.
     */
    private void startFlow() {
        if (rapporti != null && rapporti.size() > 0) {
            showImportoFragment();
        } else {
            actionListener.startWithdrawal(this);
        }
    }

    /**
     * Shows a single-button error dialog with an empty title; pressing its button closes the
     * activity.
     */
    @Override
    public void showNoAccounts() {
        LogUtils.logInfo("PrelievoCardlessActivity", "showNetworkError called");

        GenericDialogFragment errorFragment = GenericDialogFragment
                .newInstanceLeftOnly(R.drawable.icon_info_small,
                        "",
                        getString(R.string.addressbook_generic_error),
                        "Ok");

        errorFragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
        errorFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                finish();
            }
        });
    }

    /**
     * The listener is registered here and again in each onResume, and unregistered in onPause.
     */
    private void startShakeListener() {
        shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int quantityShake) {
                // Shakes are ignored while accessibility services are on. Otherwise each shake is
                // logged, but the assistance menu opens only when the count exceeds 2: a count of
                // 2 does nothing, 3 opens it.
                if (!AccessibilityUtils.isAccessibilityEnabled(PrelievoCardlessActivity.this)) {
                    LogUtils.logWarning("Shake rilevato", "Apertura menù assitenza contestuale " + PrelievoCardlessActivity.this.getClass().getSimpleName());
                    if (quantityShake > 2) {
                        // The three extras pass fixed codes naming this screen to the assistance
                        // menu.
                        Intent intent = new Intent(PrelievoCardlessActivity.this, MenuAssistenzaActivity.class);
                        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.8.a");
                        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                        intent.putExtra("GUIDA_CODE", "PRELIEVO CARDLESS");
                        startActivity(intent);
                    }
                }
            }
        });

        shakeListener.register();
    }

    /**
     * Each extra is read only when present. Missing extras leave the field defaults: the scanning
     * entry point, and null ATM info, QR data and account list.
     */
    private void readIntentExtras() {
        if (getIntent() != null && getIntent().hasExtra("PrelievoCardlessActivity_ACCESS_POINT"))
            accessPoint = (CardlessFrom) getIntent().getSerializableExtra("PrelievoCardlessActivity_ACCESS_POINT");

        if (getIntent() != null && getIntent().hasExtra("PrelievoCardlessActivity_ATM_INFO"))
            atmInfo = getIntent().getParcelableExtra("PrelievoCardlessActivity_ATM_INFO");

        if (getIntent() != null && getIntent().hasExtra("QRCODE_DATA"))
            qrCodeData = getIntent().getStringExtra("QRCODE_DATA");

        if (getIntent() != null && getIntent().hasExtra("RAPPORTI_LIST"))
            rapporti = getIntent().getParcelableArrayListExtra("RAPPORTI_LIST");
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(PrelievoCardlessActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(PrelievoCardlessActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    // request code 99: storage permission
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(PrelievoCardlessActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
    }

    // request code 120: camera permission
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(PrelievoCardlessActivity.this,
                new String[]{Manifest.permission.CAMERA}, 120);
    }

    /**
     * Only the first entry of grantResults decides the branch. An empty array, as when the request
     * is interrupted, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.logInfo("Cardless", logTag + "onRequestPermissionsResult");

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // Storage granted: the flow starts only if camera is also granted; otherwise the
                // activity closes.
                case 99:
                    LogUtils.logInfo("Cardless", logTag + "for REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION");
                    if (hasCameraPermission()) {
                        permissionGranted = true;
                        startFlow();
                    } else {
                        finish();
                    }

                    break;
                // Camera granted: storage is asked next if missing, and its answer comes back here
                // as request 99.
                case 120:
                    LogUtils.logInfo("Cardless", logTag + "for REQUEST_CODE_CAMERA_PERMISSION");

                    if (!hasStoragePermission()) {
                        requestStoragePermission();
                    } else {
                        permissionGranted = true;
                        startFlow();
                    }
                    break;
                default:
                    break;
            }
        } else {
            LogUtils.logInfo("Cardless", logTag + "Permission Denied");
            switch (requestCode) {
                // Storage refused: without camera the activity closes. With camera the flow still
                // starts, with permissionGranted false for the scan fragment.
                case 99:
                    LogUtils.logInfo("Cardless", logTag + "for REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION");
                    if (!hasCameraPermission()) {
                        finish();
                    } else {
                        permissionGranted = false;
                        startFlow();
                    }

                    break;
                case 120:
                    LogUtils.logInfo("Cardless", logTag + "for REQUEST_CODE_CAMERA_PERMISSION");
                    // Camera was refused, but storage is still asked for, and that answer decides
                    // whether the activity closes. If storage is already granted, the activity
                    // closes here.
                    if (!hasStoragePermission()) {
                        requestStoragePermission();
                    } else {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds the scan fragment over the current page and pushes it on the back stack, so back
     * returns to the page below. The calling fragment is set as its target with requestCode.
     * commitAllowingStateLoss lets the commit run even after state was saved, at the cost of that
     * change being lost if state is restored.
     */
    public void showScansioneQRFragment(double importo, String causale, Rapporto source, android.support.v4.app.Fragment fragment, int requestCode) {
        amount = importo;
        PrelievoCardlessScansioneQRFragment scansioneFragment = PrelievoCardlessScansioneQRFragment.newInstance(permissionGranted, amount, causale, source);
        scansioneFragment.setTargetFragment(fragment, requestCode);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.page_container, scansioneFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Replaces the page with the outcome of a confirmed withdrawal, with no back-stack entry, so
     * back cannot return to the page it replaced. The int amount used here is the parameter, not
     * the Double field.
     */
    public void goToEsitoFragment(ResponsePrelievoCardlessConfirmation response, int amount, ATMInfo atmInfo, Rapporto contoCorrente, String data) {
        LogUtils.logInfo(PrelievoCardlessActivity.class.getSimpleName(), "goToEsitoFragment()");

        PrelievoCardlessEsitoFragment esitoFragment = PrelievoCardlessEsitoFragment.newInstance(response, amount, atmInfo, contoCorrente, data);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.page_container, esitoFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Shows an error outcome by code. When StringUtils.isBlank reports data blank, the code
     * TIMEOUT_ERROR is used; otherwise data is passed on unchanged.
     */
    public void showEsitoFragment(String data) {
        String errData;
        if (StringUtils.isBlank(data)) {
            errData = "TIMEOUT_ERROR";
        } else {
            errData = data;
        }
        PrelievoCardlessEsitoFragment esitoFragment = PrelievoCardlessEsitoFragment.newInstanceWithCode(errData);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.page_container, esitoFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Adds the amount page under its tag with no back-stack entry, so it is the base page. It
     * receives the QR data, ATM info, entry point and the accounts, whether read from the intent
     * or fetched.
     */
    private void showImportoFragment() {
        PrelievoCardlessSceltaImportoFragment sceltaImportoFragment = PrelievoCardlessSceltaImportoFragment.newInstance(qrCodeData, atmInfo, accessPoint, rapporti);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.page_container, sceltaImportoFragment, PrelievoCardlessSceltaImportoFragment.logTag)
                .commitAllowingStateLoss();
    }

    /**
     * Wraps the base context with Calligraphy so its font handling applies to this activity's
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Makes the progress view visible and announces the wait to accessibility services. If the
     * view was not found in onCreate, it looks up the ATM smart progress id instead. Any exception
     * there, such as a null view, is logged and not rethrown.
     */
    @Override
    public void hideLoading() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
            LogUtils.logInfo("PROGRESS", "ATM_SMART_ACTIVITY - SHOW");
        } else {
            try {
                progressView = findViewById(R.id.atm_smart_qr_indeterminate_progress);
                progressView.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                LogUtils.logError("Cardless", logTag + "ERRORE: " + ex.getMessage());
                LogUtils.logThrowable(ex);
            }
        }
    }

    /**
     * Contract callback with an empty body; the pull-to-refresh flag is ignored.
     */
    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    /**
     * Answers the retry callback with the session-deleted dialog from DialogUtils.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    /**
     * Answers showContent with the block-app dialog from DialogUtils.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    /**
     * Answers hideProgress43 with the update-app dialog from DialogUtils.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    /**
     * Stores the fetched accounts and opens the amount page. A null payload, a null list or an
     * empty list falls back to the no-accounts dialog.
     */
    @Override
    public void showEnabledAccounts(ResponseGetContiAbilitatiCardlessPayload payload) {
        LogUtils.logInfo("Cardless", logTag + "onGetContiAbilitatiReceived");
        if (payload != null && payload.getListaRapporti() != null && payload.getListaRapporti().size() > 0) {
            rapporti = (ArrayList<Rapporto>) payload.getListaRapporti();
            showImportoFragment();
        } else {
            showNoAccounts();
        }
    }

    /**
     * Hides the progress view after a 500 ms delay on the main looper. It uses the same fallback
     * lookup and error logging as hideLoading.
     */
    @Override
    public void showLoading() {
        LogUtils.logInfo("Cardless", logTag + "HIDE");
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                } else {
                    try {
                        progressView = findViewById(R.id.atm_smart_qr_indeterminate_progress);
                        progressView.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        LogUtils.logError("Cardless", logTag + "ERRORE: " + ex.getMessage());
                        LogUtils.logThrowable(ex);
                    }
                }

            }
        }, 500);
    }

    /**
     * Registered in onResume and unregistered in onPause, so it reacts only while the activity is
     * resumed. Loss of any connection shows a blocking dialog; any other connection type dismisses
     * it.
     */
    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver() {

        @Override
        protected FragmentManager getFragmentManager() {
            return getSupportFragmentManager();
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            int status = NetworkChangeReceiver.NetworkUtil.getConnectionType(context);
            if (status == NetworkChangeReceiver.NetworkUtil.TYPE_NONE) {
                showOfflineDialog(context);
            } else {
                dismissOfflineDialog();
            }
        }

        private void dismissOfflineDialog() {
            // Dismisses only a visible DialogFragment found under the shared tag; otherwise it
            // does nothing.
            Fragment localFragment = getFragmentManager().findFragmentByTag("NoConectionDialogTag");
            if (localFragment != null && localFragment instanceof DialogFragment && localFragment.isVisible()) {
                ((DialogFragment) localFragment).dismiss();
            }
        }

        private void showOfflineDialog(Context c) {
            Fragment localFragment = getFragmentManager().findFragmentByTag("NoConectionDialogTag");
            // A new dialog is built only when none is visible under the tag, so repeated offline
            // broadcasts do not stack dialogs.
            if (localFragment == null || !(localFragment instanceof DialogFragment) || !localFragment.isVisible()) {
                final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo,
                        c.getString(R.string.offline_dialog_title),
                        c.getString(R.string.offline_dialog_message),
                        c.getString(R.string.ok));

                // Not cancelable, so the button is the only way out, and it closes the activity.
                dialog.setCancelable(false);
                dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View v) {
                        finish();
                    }
                });

                dialog.show(getFragmentManager(), "NoConectionDialogTag");
            }
        }

    };

    @Override
    public void onResume() {

        super.onResume();
        LogUtils.logInfo("Cardless", logTag + "onResume");
        // Re-registers the listener and the receiver that onPause unregistered.
        shakeListener.register();
        this.registerReceiver(networkReceiver, NetworkChangeReceiver.connectivityFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logInfo("Cardless", logTag + "onPause");
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws, so the two calls must stay balanced.
        this.unregisterReceiver(networkReceiver);
        shakeListener.unregister();
    }

    /**
     * Routes back presses in priority order. A check fragment found by tag gets onCloseRequested.
     * An OTS check fragment in the container forwards onFinish to its target if that is the scan
     * or amount page. An ATM smart outcome fragment finishes the activity. Anything else gets the
     * default behaviour.
     */
    @Override
    public void onBackPressed() {
        Fragment checkFragment = getSupportFragmentManager().findFragmentByTag(CheckFragmentPrelievoCardless.TAG);

        if (checkFragment != null && checkFragment instanceof CheckFragmentPrelievoCardless) {
            ((CheckFragmentPrelievoCardless) checkFragment).onCloseRequested();
        } else {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.page_container);
            if (currentFragment != null && currentFragment instanceof PrelievoCardlessOtsCheckFragment) {
                Fragment targetFragment = PrelievoCardlessOtsCheckFragment.class.cast(currentFragment).getTargetFragment();

                // With no target, or a target of another type, the press is consumed and nothing
                // happens.
                if (targetFragment != null) {
                    if (targetFragment instanceof PrelievoCardlessScansioneQRFragment) {
                        PrelievoCardlessScansioneQRFragment.class.cast(targetFragment).onFinish();
                    } else if (targetFragment instanceof PrelievoCardlessSceltaImportoFragment) {
                        PrelievoCardlessSceltaImportoFragment.class.cast(targetFragment).onFinish();
                    }
                }
            } else if (currentFragment != null && currentFragment instanceof AtmSmartPrelievoEsitoFragment) {
                // Finishes, running any return transition first, then schedules the progress view
                // to be hidden.
                supportFinishAfterTransition();
                showLoading();
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * Tutorial callback: a page action that is not a failure opens a fixed web page through
     * ACTION_VIEW. A failure closes the activity.
     */
    @Override
    public void onPageAction(TutorialFragment.TutorialPage curr, boolean isFailure) {
        if (!isFailure) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.bank.example/it/common/mobile-app/o-key-smart.html")));
        } else
            finish();
    }
}
