/*
 * Runs a sign-in-by-code screen. It reads a code and a flow value from the launching intent, shows
 * a PIN-entry fragment, and forwards input from its hosted fragments to the presenter. The
 * presenter calls back through the view methods to stack new fragments in R.id.frame_access_smart,
 * show dialogs or progress, and navigate away. Several view methods choose their action by
 * checking which fragment is currently in that container, and a CheckFragment dialog found by its
 * tag carries PIN-confirmation progress and errors. A location client is connected between onStart
 * and onStop and caches the last known location for the presenter, while a network-change receiver
 * is registered between onResume and onPause.
 */
package com.velvonia.presentation.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.velvonia.R;
import com.velvonia.applogic.contracts.AccessSmartContract;
import com.velvonia.applogic.permissions.LocalPermissionsManager;
import com.velvonia.applogic.presenters.SmartAccessPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.richiestalistadevice.ResponseRichiestaListaDevicePayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.AccessSmartSelectorFragment;
import com.velvonia.presentation.fragment.AccessSmartSelectorOtsFragment;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.LoginContactUsFragment;
import com.velvonia.presentation.fragment.LoginOtsCheckFragment;
import com.velvonia.presentation.fragment.LoginPinCheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.prelogin.ConfirmAttivaEmergenzaFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import hugo.weaving.DebugLog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@WithPresenter(value = SmartAccessPresenter.class)
public class SmartAccessActivity extends PresenterHelperActivity implements GoogleApiClient.ConnectionCallbacks,
        AccessSmartContract.View, AccessSmartSelectorFragment.Callback, AccessSmartSelectorOtsFragment.Callback,
        LoginContactUsFragment.LoginContactUsFragmentCallback,
        LoginOtsCheckFragment.LoginOtsCheckFragmentCallback, LoginPinCheckFragment.LoginPinCheckFragmentCallback,
        ConfirmAttivaEmergenzaFragment.Callback
{
    /**
     * Filled in onConnected only when coarse-location permission is granted, a geocoder exists and
     * the local "position" setting agrees; otherwise it stays null, and getCurrentLocation hands
     * that null to the presenter.
     */
    private Location lastLocation;
    /**
     * Built once in onCreate with this activity as connection callback; onStart connects it and
     * onStop disconnects it.
     */
    private GoogleApiClient apiClient;

    private AccessSmartContract.Presenter presenter;
    /**
     * Code received under the "BTSMART" extra; it is given to the PIN fragment and sent with every
     * PIN submission, and it is saved across recreation.
     */
    private String smartCode;
    /**
     * Value of "EXTRA_PRELOGIN_FLOW"; navigateHome and onCancel branch on whether it equals 16.
     */
    private int preloginFlow;
    /**
     * Activity-level spinner, used by refreshDevices and showProgress when no visible
     * CheckFragment is present.
     */
    private View progressView;


    /**
     * The override hands the receiver this activity's support fragment manager so it can place its
     * UI here; it must stay paired between onResume and onPause.
     */
    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver()
    {
        @Override
        protected FragmentManager getFragmentManager()
        {
            return getSupportFragmentManager();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_access);
        // The window enter transition exists only from API 21; finish supplies the matching
        // slide-out animation on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Transition appear_bot_to_top = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_right);
            getWindow().setEnterTransition(appear_bot_to_top);
        }
        // The cast relies on the presenter built from @WithPresenter implementing
        // AccessSmartContract.Presenter.
        presenter = (AccessSmartContract.Presenter) getPresenter();
        // On first creation the values come from the intent and the PIN fragment is added. On
        // recreation the fragment manager restores the fragments itself, so only the two values
        // are read back; adding here again would stack a second PIN fragment.
        if (savedInstanceState == null)
        {
            // Requires the launching intent to carry extras, because getExtras() returns null when
            // there are none.
            smartCode = getIntent().getExtras().getString("BTSMART");
            preloginFlow = getIntent().getExtras().getInt("EXTRA_PRELOGIN_FLOW");
            // The PIN fragment gets the code, with null and 0 for its other two arguments.
            LoginPinCheckFragment loginPinCheckFragment = LoginPinCheckFragment.newInstance(smartCode, null, 0);
            getSupportFragmentManager().beginTransaction().add(R.id.frame_access_smart, loginPinCheckFragment).commit();
        } else
        {
            smartCode = savedInstanceState.getString("BTSMART");
            preloginFlow = savedInstanceState.getInt("EXTRA_PRELOGIN_FLOW");
        }
        if (apiClient == null)
        {
            apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addApi(LocationServices.API).build();
        }
        progressView  = findViewById(R.id.access_smart_indeterminate_progress);
    }

    @Override
    public void onConnected(@Nullable Bundle data)
    {
        // All three checks must pass before the location is read; the system permission result is
        // also passed as the third argument to readPermissionOr.
        boolean permissionGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean geocoderPresent = Geocoder.isPresent();

        if (permissionGranted && geocoderPresent && LocalPermissionsManager.getInstance().readPermissionOr("position", this, permissionGranted))
        {
            // getLastLocation can return null when no fix is cached, so lastLocation may still be
            // null after this call.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        }
    }

    @Override
    public void onConnectionSuspended(int i)
    {
    }

    @Override
    protected void onStart()
    {
        // Connecting triggers onConnected asynchronously once the client is ready.
        apiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop()
    {

        // Disconnecting here keeps the location client connected only while the activity is
        // started.
        apiClient.disconnect();
        super.onStop();

    }

    @Override
    public void finish()
    {
        super.finish();
        // Before API 21 no window transition is set, so the exit slide is applied here;
        // overridePendingTransition must run after super.finish().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            overridePendingTransition(0, R.anim.slide_out_to_right);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context so Calligraphy can apply its fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onResume()
    {
        super.onResume();
        registerReceiver(networkReceiver, NetworkChangeReceiver.connectivityFilter);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Unregistering a receiver that is not registered throws, so this depends on the
        // registration made in onResume.
        unregisterReceiver(networkReceiver);
    }


    @Override
    public void submitPin(int displayMode, String pin, String birthdayDay, String birthdayMonth, String birthdayYear)
    {
        // displayMode is ignored; the stored smartCode goes with the PIN and the three birthday
        // parts.
        presenter.submitRequest(smartCode, pin, birthdayDay, birthdayMonth, birthdayYear);
    }

    @Override
    public void onBack(int displayMode)
    {

    }

    @Override
    public void onHaveProblem()
    {
        // Opens the URI from the ib_parla_con_noi string in a viewing app; onForgottenPin and
        // onContactButtonClick open the same target.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ib_parla_con_noi))));
    }

    @Override
    public void onForgottenPin()
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ib_parla_con_noi))));
    }

    @Override
    public void onContactButtonClick()
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ib_parla_con_noi))));
    }

    @Override
    public void onContactUsClosed()
    {

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The keys match the intent extras read in onCreate, so both branches of onCreate use the
        // same names.
        outState.putString("BTSMART", smartCode);
        outState.putInt("EXTRA_PRELOGIN_FLOW", preloginFlow);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showMessage(String message)
    {
        // Passes the presenter's message to CheckTimeActivity as the "CheckTimeOffset" extra,
        // launched with the default transition options.
        Intent checkTimeIntent = new Intent(getViewContext(), CheckTimeActivity.class);
        checkTimeIntent.putExtra("CheckTimeOffset", message);
        startActivity(checkTimeIntent, TransitionHelper.makeDefaultOptions(this).toBundle());
    }

    @Override
    public void setLoading(boolean active)
    {
    }

    /**
     * showRetry, showContent and hideProgress43 each open a DialogUtils dialog: session deleted,
     * app blocked and app update respectively.
     */
    @Override
    public void showRetry()
    {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent()
    {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43()
    {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }


    @Override
    public void refreshDevices()
    {
        // Announces the attendere_prego text for accessibility. Progress then appears inside the
        // CheckFragment dialog when it is visible, and on the activity spinner otherwise.
        AccessibilityUtils.announce(getViewContext(),getString(R.string.attendere_prego));
        //Check fragment
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible())
        {
            checkFragment.showProgress();
        }
        else
        {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress()
    {
        // Counterpart of refreshDevices: announces caricamento_completato and hides whichever
        // indicator the same visibility check selects.
        AccessibilityUtils.announce(getViewContext(),getString(R.string.caricamento_completato));
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible())
        {
            checkFragment.hideProgress();
        }
        else
        {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getViewContext()
    {
        return this;
    }

    @Override
    public Location getCurrentLocation()
    {
        // May be null; see lastLocation.
        return lastLocation;
    }

    @Override
    public void showFatalError()
    {
        DialogUtils.showFatalErrorDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showNetworkError(ErrorNetwork error)
    {
        // Network errors are shown inside an existing CheckFragment, visible or not; when there is
        // none, nothing is shown.
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null)
        {
            checkFragment.showRetryError(error);
        }
    }

    @Override
    public void showErrorMessage(String waitingMessage)
    {
        // Acts only when the PIN fragment is the fragment currently in the container; after the
        // selector or OTS fragment has been stacked, the call does nothing.
        Fragment fragByTag = getSupportFragmentManager().findFragmentById(R.id.frame_access_smart);
        if (fragByTag instanceof LoginPinCheckFragment)
        {
            ((LoginPinCheckFragment) fragByTag).showWrongPin(waitingMessage);
        }
    }

    @Override
    public void showAlert(String errorMessage, String title, String actionMessage)
    {
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, errorMessage,title,actionMessage);
        dialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void showTimeout()
    {
        // A timeout makes the PIN fragment reveal its birthday fields.
        Fragment fragByTag = getSupportFragmentManager().findFragmentById(R.id.frame_access_smart);
        if (fragByTag instanceof LoginPinCheckFragment)
        {
            ((LoginPinCheckFragment) fragByTag).showBirthday();
        }
    }

    @Override
    public boolean isPinRequired()
    {
        // Reports whether the birthday fields are showing, and false when any other fragment is on
        // top.
        Fragment fragByTag = getSupportFragmentManager().findFragmentById(R.id.frame_access_smart);
        if (fragByTag instanceof LoginPinCheckFragment)
        {
            return ((LoginPinCheckFragment) fragByTag).isBirthdayVisible();
        }
        return false;
    }

    @Override
    public void showDeviceList(String deviceListDefaultAlias, ResponseRichiestaListaDevicePayload listaDevicePayload)
    {
        // The selector is stacked in the shared container through the helper, which receives the
        // current fragment.
        AccessSmartSelectorFragment fragment = AccessSmartSelectorFragment.newInstance(deviceListDefaultAlias, listaDevicePayload);
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_access_smart);
        FragmentTransitionHelper.pushFragmentHidingCurrent(f, getSupportFragmentManager(), fragment, R.id.frame_access_smart);
    }

    @Override
    public void showResultDialog(String title, String phone, String email)
    {
        // Same stacking as showDeviceList, for the OTS selector built from title, phone and email.
        AccessSmartSelectorOtsFragment fragment = AccessSmartSelectorOtsFragment.newInstance(title, phone, email);
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_access_smart);
        FragmentTransitionHelper.pushFragmentHidingCurrent(f, getSupportFragmentManager(), fragment, R.id.frame_access_smart);

    }

    @Override
    public void showConfirmation(String title, String message, boolean isError)
    {
        // When an OTS check fragment is already on top, only its code text and error state are
        // updated from title, and message is not used. Otherwise a new one is stacked with all
        // three values.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_access_smart);
        if(fragment instanceof  LoginOtsCheckFragment)
        {
            ((LoginOtsCheckFragment) fragment).updateCode(title, isError);
        }
        else
        {
            LoginOtsCheckFragment otsCheckFragment = LoginOtsCheckFragment.newInstance(title, message, isError);
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_access_smart);
            FragmentTransitionHelper.pushFragmentHidingCurrent(f, getSupportFragmentManager(), otsCheckFragment, R.id.frame_access_smart);
        }
    }

    @Override
    public void clearFields()
    {
        // Dismisses the PIN confirmation dialog if one exists; no input fields are touched here.
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null)
        {
            checkFragment.dismiss();
        }
    }

    @Override
    public void finishScreen()
    {
        // The PIN dialog is closed first, then the confirmation fragment is stacked. On a device
        // without a secure lock screen, presenter.retry() runs and a lock-screen alert is shown.
        clearFields();
        ConfirmAttivaEmergenzaFragment confermaFragment = ConfirmAttivaEmergenzaFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment f = fragmentManager.findFragmentById(R.id.frame_access_smart);
        FragmentTransitionHelper.pushFragmentHidingCurrent(f, fragmentManager, confermaFragment, R.id.frame_access_smart);
        if (!AndroidUtils.isDeviceSecure(this))
        {
            presenter.retry();
            DialogUtils.showLockscreenAlert(getSupportFragmentManager(), this);
        }
    }

    @Override
    public void showCheckRicordami(@Nullable ResponseCheckRicordami responseCheckRicordami)
    {
        // A response moves on to LandingPageActivity2 carrying it. A null response shows a generic
        // error dialog whose action calls presenter.cancel().
        if(responseCheckRicordami!=null)
        {
            Intent intent = new Intent(this, LandingPageActivity2.class);
            intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", responseCheckRicordami);
            // NEW_TASK with CLEAR_TASK removes this activity and everything under it from the back
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else
        {

            DialogUtils.showDialogWithListener(getSupportFragmentManager(),
                    getString(R.string.generic_error_message),
                    getString(R.string.try_again), new GenericDialogFragment.OnDialogActionClickListener()
                    {
                        @Override
                        public void onActionClick(View view)
                        {
                            presenter.cancel();
                        }
                    });
        }

    }

    @Override
    public void openBrowserLink(Uri url)
    {
        // Links go through SsoActivity in redirect mode, which shows its redirect text and opens
        // the URI after a 2000 ms delay.
        Intent intent = new Intent(getViewContext(), SsoActivity.class);
        intent.setData(url);
        intent.putExtra(SsoActivity.REDIRECT_MODE_ENABLED, true);
        startActivity(intent);
    }

    @Override
    @DebugLog
    public void onNewDeviceSelected()
    {
        presenter.start();
    }

    @Override
    @DebugLog
    public void onKeySelected(String key)
    {
        presenter.selectDevice(key);
    }

    @Override
    public void submitCode(int displayMode, final String operationId)
    {
        // The dialog is shown under CheckFragment.TAG, which is the tag that refreshDevices,
        // showProgress, showNetworkError and clearFields look up. operationId is final so the PIN
        // callback can send it with the entered PIN.
        CheckFragment checkFragment = CheckFragment.newInstance(null, true);
        checkFragment.setCallback(new CheckFragment.CheckFragmentCallback()
        {
            @Override
            public void onPinComplete(String pin)
            {
                presenter.confirmOperation(operationId, pin);
            }

            @Override
            public void onOtpComplete(String otp)
            {

            }
        });
        checkFragment.show(getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void onLoginOtsAbort(int displayMode)
    {

    }

    @Override
    public void onSendNewCode(int displayMode)
    {
        presenter.stop();
    }

    @Override
    public void navigateHome()
    {
        LogUtils.logInfo("SmartAccessActivity", "onEnterClicked");
        // The persisted-login flag is cleared before either exit path.
        SessionDataManager.getInstance().setLoginPersisted(false);
        // With flow 16 the caller receives RESULT_OK and this activity finishes; any other value
        // opens HomeActivity in a fresh task.
        if (preloginFlow == 16)
        {
            setResult(RESULT_OK);
            finish();
        }
        else
        {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onCancel()
    {
        LogUtils.logInfo("SmartAccessActivity", "onCloseButtonInConfirmScreenClicked");
        // Mirrors navigateHome: flow 16 returns RESULT_CANCELED to the caller, and any other value
        // leaves the cancellation to the presenter.
        if (preloginFlow == 16)
        {
            setResult(RESULT_CANCELED);
            finish();
        }
        else
        {
            presenter.cancel();
        }
    }


    @Override
    public void onBackPressed()
    {
        LogUtils.logInfo("SmartAccessActivity", "onBackPressed");
        Fragment fragByTag = getSupportFragmentManager().findFragmentById(R.id.frame_access_smart);
        // Back on the confirmation screen goes through onCancel, so it gets the same result and
        // cancel handling; elsewhere the default back behaviour applies.
        if (fragByTag != null && fragByTag instanceof ConfirmAttivaEmergenzaFragment)
        {
            onCancel();
        } else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onMethodSelected(@NonNull String method)
    {
        // The comparison ignores case: "Email" or "EMAIL" passes true, and any other method passes
        // false.
        presenter.setProgressVisible("EMAIL".equalsIgnoreCase(method));
    }


}
