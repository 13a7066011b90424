/*
 * Runs a multi-step first-access flow inside one container view, swapping fragments as the
 * presenter answers. The number and birth-data form opens first. Submitting it stores the fields
 * and calls submitFullForm. The presenter's answer pushes a code-check screen, whose code goes out
 * with the saved transaction id, and the next answer opens PIN creation. The confirmed PIN and an
 * OTP typed into a CheckFragment dialog then go out through submitForm. Form values, PIN,
 * transaction id and the CheckFragment reference live in fields shared by these steps.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.FirstAccessTradContracts;
import com.velvonia.applogic.presenters.FirstAccessTradPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checknumcell.ResponseCheckNumCell;
import com.velvonia.model.networking.services.getcountries.PrefixCountryWrapper;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.LoginEsitoFragment;
import com.velvonia.presentation.fragment.LoginOtsCheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.prelogin.ConfirmAccessSmartFragment;
import com.velvonia.presentation.fragment.prelogin.FirstAccessTradCheckNumCell;
import com.velvonia.presentation.fragment.prelogin.FirstAccessTradCreatePinFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the view for the presenter named in the annotation and as the callback target of the
 * fragments it hosts. Each fragment step reports back here, and the activity decides what to show
 * next.
 */
@WithPresenter(value = FirstAccessTradPresenter.class)
public class FirstAccessTradActivity extends PresenterHelperActivity
        implements GoogleApiClient.ConnectionCallbacks,
        FirstAccessTradContracts.View, CheckFragment.CheckFragmentCallback,
        LoginEsitoFragment.LoginEsitoFragmentCallback,
        LoginOtsCheckFragment.LoginOtsCheckFragmentCallback,
        FirstAccessTradCheckNumCell.Callback,
        FirstAccessTradCreatePinFragment.Callback {

    /**
     * Assigned in onPinConfirmed, or restored in onCreate from the dialog tag after recreation, so
     * it stays null until the PIN step has been reached.
     */
    CheckFragment checkFragment;
    /**
     * Activity-level spinner that showProgress and hideProgress use only when no CheckFragment
     * dialog is found by tag.
     */
    private View progressView;
    /**
     * Registered in onResume and unregistered in onPause, so shakes are detected only while the
     * screen is in the foreground.
     */
    private ShakeEventListener shakeListener;
    private FirstAccessTradContracts.ActionsListener actionsListener;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop; onConnected is its
     * callback.
     */
    private GoogleApiClient apiClient;
    /**
     * Set only in onConnected when coarse-location permission is granted and a geocoder is
     * present; otherwise it stays null.
     */
    private Location location;
    /**
     * These form values are kept so onActivityResult and onSendNewCode can resend the
     * same request without asking the user again.
     */
    private String cellPrefix;
    /**
     * Set by onPinConfirmed and sent by onOtpComplete; null until the PIN step has run.
     */
    private String pin;
    private String birthDay;
    private String cellNumber;
    /**
     * Read from the launching intent's "aBi" extra in onCreate, replaced by the "selectedABI"
     * result in onActivityResult, and sent with every full-form submission.
     */
    private String abiCode;
    private String birthMonth;
    private String birthYear;
    private String fiscalCode;

    /**
     * The receiver needs a fragment manager, and this override hands it the activity's support
     * manager. Registration in onResume and unregistration in onPause must stay paired, because
     * unregistering a receiver that is not registered throws.
     */
    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver() {
        @Override
        protected FragmentManager getFragmentManager() {
            return FirstAccessTradActivity.this.getSupportFragmentManager();
        }
    };
    /**
     * Transaction id from the number-check response; submitCode sends it with the code, so
     * onNumCellVerified must have run first.
     */
    private String trxOts;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onCreate called");
        setContentView(R.layout.activity_first_access_trad);

        // The base class supplies the presenter from the annotation. It is cast to the contract's
        // listener so the fragment callbacks below can forward user input to it.
        actionsListener = (FirstAccessTradContracts.ActionsListener) getPresenter();

        // After recreation the fragment manager restores the CheckFragment dialog but not this
        // field. Looking it up by tag keeps checkFragment pointing at the live dialog for
        // showProgress, hideProgress, confirmActivation and dismissDialog.
        Fragment restoredCheck = getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (restoredCheck instanceof CheckFragment) {
            checkFragment = (CheckFragment) restoredCheck;
        }

        // Window transitions exist only from API 21; below that level, finish supplies an exit
        // animation instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slideTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);

            getWindow().setEnterTransition(slideTransition);
        }

        progressView = findViewById(R.id.first_access_progress);
        // Empty string when the intent has no extras; when extras exist but lack the "aBi" key,
        // getString returns null.
        abiCode = getIntent().getExtras() != null ? getIntent().getExtras().getString("aBi") : "";

        // The first screen is added only on a fresh start. On recreation the fragment manager
        // restores the back stack itself, and adding again would push another form entry.
        if (savedInstanceState == null) {
            showCheckNumCellView(false);
        }

        // A shake opens the assistance menu only when accessibility services are off and the
        // reported force is above 2. A force of 2 or less is only logged.
        shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int force) {
                if (!AccessibilityUtils.isAccessibilityEnabled(FirstAccessTradActivity.this)) {
                    LogUtils.logWarning("Shake rilevato", "Apertura menù assistenza contestuale " + force);
                    if (force > 2)
                        goToAssistance();
                }
            }
        });

        // The client requests only the location API and reports connection events to this
        // activity; onStart connects it.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    @Override
    protected void onStart() {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onStart called");
        apiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onStop called");
        apiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the font library's wrapper so inflated views get its fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onResume called");
        registerReceiver(networkReceiver, NetworkChangeReceiver.connectivityFilter);
        shakeListener.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onPause called");
        unregisterReceiver(networkReceiver);
        shakeListener.unregister();
    }

    @Override
    public void showProgress() {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "showProgress called");
        AccessibilityUtils.announce(getViewContext(), getString(R.string.attendere_prego));
        // The call goes to the field, not to the looked-up fragment, which relies on onCreate and
        // onPinConfirmed keeping checkFragment in step with the tagged dialog. While that dialog
        // exists it shows its own spinner; otherwise the activity overlay appears.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (fragment != null && fragment instanceof CheckFragment) {
            checkFragment.showProgress();
        } else {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "hideProgress called");
        AccessibilityUtils.announce(getViewContext(), getString(R.string.caricamento_completato));
        // Mirrors showProgress: hides the spinner inside the CheckFragment dialog when present,
        // else hides the activity overlay.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (fragment != null && fragment instanceof CheckFragment) {
            checkFragment.hideProgress();
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    private void showCheckNumCellView(boolean smsOriginInitial) {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "showCheckNumCellView called");
        // The form fragment receives the "bT" extra, or null when the intent has no extras.
        FirstAccessTradCheckNumCell checkNumCellView = FirstAccessTradCheckNumCell.newInstance(getIntent().getExtras() != null ? getIntent().getExtras().getString("bT") : null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Animations are set only when true. The single call, from onCreate, passes false, so the
        // first screen appears without them.
        if (smsOriginInitial) {
            transaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right,
                    R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

        // The back-stack name lets onBackRequested pop back to exactly this screen.
        transaction.replace(R.id.first_access_trad, checkNumCellView).addToBackStack(FirstAccessTradCheckNumCell.logTag).commit();
    }

    @Override
    public void requestFocus() {
        // Called as each answer arrives, before the step it leads to: nothing to do here.
    }

    @Override
    public void confirmActivation() {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "confirmActivation called");
        // checkFragment must already be set by onPinConfirmed, or restored in onCreate, here.
        checkFragment.dismiss();
        // The result fragment gets 4567, the same value onBackPressed passes to onLoginDismissed
        // as a request code, and the country the presenter holds as selected.
        LoginEsitoFragment fragment = LoginEsitoFragment.newInstance(4567, null, actionsListener.getSelectedCountry());
        FragmentTransitionHelper.presentFragment(getSupportFragmentManager(), fragment, R.id.first_access_trad);
    }


    @Override
    public void showCellResult(String trxotsnk, String prefix, String number, ResponseCheckNumCell numCellBodyResponse) {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onNumCellVerified called");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.first_access_trad);
        // Stored before the branch, so both the first answer and a resent code refresh the id that
        // submitCode sends.
        trxOts = numCellBodyResponse.getPayload().getTrxots();

        // On the first answer the form is still showing, so the code-check screen is pushed with
        // forward slides and its own back-stack entry; it receives the trxotsnk argument, not the
        // payload id kept in trxOts. On later answers, which come from onSendNewCode, only the
        // code on the current screen is updated. That branch requires the current fragment to be a
        // LoginOtsCheckFragment.
        if (fragment instanceof FirstAccessTradCheckNumCell) {
            LoginOtsCheckFragment checkViewFragment = LoginOtsCheckFragment.newInstance(numCellBodyResponse.getPayload().getOtsId(), trxotsnk);

            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                            R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                    .replace(R.id.first_access_trad, checkViewFragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            LoginOtsCheckFragment checkViewFragment = LoginOtsCheckFragment.class.cast(fragment);
            checkViewFragment.updateCode(numCellBodyResponse.getPayload().getOtsId());
        }

    }

    @Override
    public void onProblemClicked() {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "askForHelp called");
        // ACTION_VIEW hands the help page URL to whatever app handles it, usually a browser.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bank.example")));
    }

    @Override
    public Context getViewContext() {
        return this;
    }


    @Override
    public void clearFields() {
        // Asks the form to reveal its birthday fields, but only when the form is the current
        // fragment; on any other screen the call does nothing.
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "enableBirthdayCheck called");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.first_access_trad);
        if (fragment != null && fragment instanceof FirstAccessTradCheckNumCell) {
            FirstAccessTradCheckNumCell checkNumCell = (FirstAccessTradCheckNumCell) fragment;
            checkNumCell.showBirthdayFields();
        }
    }


    @Override
    public void openUri(Uri parseUrl) {
        // Sends the URI to SsoActivity with the redirect-mode extra set, instead of to an external
        // app.
        Intent intent = new Intent(getViewContext(), SsoActivity.class);
        intent.setData(parseUrl);
        intent.putExtra("SsoActivity.REDIRECT_MODE_ENABLED", true);
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onOtsVerified called");
        // The presenter's message becomes the argument of the PIN-creation screen. That screen is
        // pushed over the code screen with its own back-stack entry.
        FirstAccessTradCreatePinFragment fragment = FirstAccessTradCreatePinFragment.newInstance(message);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                .replace(R.id.first_access_trad, fragment)
                .addToBackStack(null)
                .commit();

    }

    @Override
    public void showCountries(List<PrefixCountryWrapper> prefixCountryWrappers) {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onPrefixCountriesList called");
        // The list arrives after onViewReady triggers onCreateForm. It is dropped if the form is
        // no longer the current fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.first_access_trad);
        if (fragment != null && fragment instanceof FirstAccessTradCheckNumCell) {
            FirstAccessTradCheckNumCell checkNumCell = (FirstAccessTradCheckNumCell) fragment;
            checkNumCell.populatePrefixSpinner(prefixCountryWrappers);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Below API 21 onCreate sets no window transition, so the slide-out-to-bottom animation is
        // applied here after finishing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public void showError(ErrorNetwork errorNetwork,String operation, String attemptSubject) {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "showContextualError");
        // While the CheckFragment dialog is on screen, the error is shown inside it with a retry
        // option and its spinner is stopped. Otherwise a generic dialog shows the operation and
        // subject texts.
        if (checkFragment != null && checkFragment.isVisible()) {
            LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "showContextualError checkfragment visibile");
            checkFragment.hideProgress();
            checkFragment.showRetryError(errorNetwork);
        } else {
            showPrefixDialog(operation, attemptSubject);
        }
    }

    @Override
    public void showPrefixDialog(String operation, String attemptSubject) {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "showErrorDialog called");
        if (checkFragment != null && checkFragment.isVisible()) {
            LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "showErrorDialog dismissing checkfragment");
            // The state-loss-tolerant dismiss lets this run even after the activity state is
            // saved, when a plain dismiss would throw.
            checkFragment.dismissAllowingStateLoss();
        }
        // Only a left "Ok" button is given and no click listener is attached here, unlike
        // showDialog, so the flow stays on its current screen.
        GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, operation, attemptSubject, "Ok").show(getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void showDialog(String operation, String attemptSubject) {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "showBlockingErrorDialog called");
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, operation, attemptSubject, "Ok");
        // Unlike showPrefixDialog, Ok here leaves the flow: it opens the landing page and finishes
        // this activity.
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                Utils.openLandingPage(FirstAccessTradActivity.this);
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
    }


    @Override
    public void setLoading(boolean display) {
    }

    /**
     * showRetry, showContent and hideProgress43 each delegate to a shared DialogUtils dialog:
     * session deleted, app blocked and update app respectively.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }


    @Override
    public void onBackPressed() {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onBackPressed called");
        // Back is routed by the fragment in the container. On the form it finishes, because the
        // form's own transaction is on the back stack and default handling would pop it and leave
        // the container empty. On the result screen it goes to landing, and on PIN creation it
        // returns to the form. Any other screen, such as the code check, falls back to popping its
        // back-stack entry.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.first_access_trad);

        if (fragment instanceof FirstAccessTradCheckNumCell) {
            finish();
        } else if (fragment instanceof LoginEsitoFragment) {
            onLoginDismissed(4567);
        } else if (fragment instanceof FirstAccessTradCreatePinFragment) {
            onBackRequested();
        } else if (fragment instanceof LoginEsitoFragment) {

        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onNumCellSubmit(String prefix, String number, String day, String month, String year, String codiceFiscale) {
        // Fields are stored before submitting so onActivityResult and onSendNewCode can resend
        // them. abiCode comes from the intent or an earlier result, not from the form.
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "requestNumberCheck called");
        cellPrefix = prefix;
        cellNumber = number;
        birthDay = day;
        birthMonth = month;
        birthYear = year;
        fiscalCode = codiceFiscale;
        actionsListener.submitFullForm(prefix, number, day, abiCode, month, year, codiceFiscale);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result counts as a chosen ABI. Its "selectedABI" extra (null if missing) replaces
        // abiCode, and the full form goes out again with the stored fields. The extras of data are
        // read directly, so an OK result must carry them.
        if (resultCode == RESULT_OK) {
            abiCode = data.getExtras().getString("selectedABI", null);
            actionsListener.submitFullForm(cellPrefix, cellNumber, birthDay, abiCode, birthMonth, birthYear, fiscalCode);
        }
    }

    @Override
    public void onViewReady() {
        // Asking the presenter only once the form reports ready means showCountries finds the form
        // in place to fill its prefix spinner.
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "getPrefixCountriesList called");
        actionsListener.onCreateForm();
    }

    @Override
    public void onPinConfirmed(String pin) {
        // The dialog is created from the current container fragment, the PIN screen, and shown
        // under CheckFragment.TAG, the tag showProgress, hideProgress and onCreate look up. From
        // here on, progress and errors go to this dialog.
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "createPin called");
        this.pin = pin;
        checkFragment = CheckFragment.newInstance(getSupportFragmentManager().findFragmentById(R.id.first_access_trad), false);
        checkFragment.show(getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void onBackRequested() {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onCreatePinAbort called");
        // Flag 0 pops every entry above the form's named entry but keeps the form itself, so both
        // the PIN screen and the code screen are removed.
        getSupportFragmentManager().popBackStack(FirstAccessTradCheckNumCell.logTag, 0);
    }

    @Override
    public void onPinComplete(String pin) {

    }

    @Override
    public void onOtpComplete(String otp) {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onOtpInserted called");
        // Sends the prefix, the PIN from onPinConfirmed and the OTP with the current session
        // token.
        actionsListener.submitForm(cellPrefix, pin, otp, ApplicationInstance.getInstance().getSessionToken());
    }

    private void goToAssistance() {
        // Marks the repository user as coming from pre-login, then opens the assistance menu with
        // fixed reason and routing codes as extras.
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "goToMenuAssistenzaContestuale called");
        Repository.getInstance().setUserFromPreLogin(true);
        Intent intent = new Intent(this, MenuAssistenzaActivity.class);
        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App0.0.a");
        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(intent);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Reads the fused provider's last known location only when coarse-location permission is
        // already granted and a geocoder exists. It asks for no permission and requests no
        // updates, so location can stay null.
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onConnected called");
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && Geocoder.isPresent()) {
            location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void submitCode(int requestCode, String code) {
        // requestCode is not used; the code goes out with the trxOts stored by showCellResult.
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onLoginOtsContinue called");
        actionsListener.checkCredentials(code, trxOts);
    }

    @Override
    public void onLoginOtsAbort(int requestCode) {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onLoginOtsAbort called");
    }

    @Override
    public void onSendNewCode(int requestCode) {
        // A new code is requested by resending the whole stored form. The presenter's answer
        // reaches showCellResult, which refreshes trxOts and updates the code on the current
        // screen.
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onLoginOtsRequestNewCode called");
        actionsListener.submitFullForm(cellPrefix, cellNumber, birthDay, abiCode, birthMonth, birthYear, fiscalCode);
    }

    @Override
    public void onLoginSuccess(int requestCode) {
        // Finishing returns to the previous activity in the task, whereas onLoginDismissed
        // replaces the task.
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onLoginEsitoEntra called");
        finish();
    }


    @Override
    public void onLoginDismissed(int requestCode) {
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "onLoginEsitoChiudi called");
        goToLanding();
    }

    private void goToLanding() {
        Intent intent = new Intent(this, LandingPageActivity2.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included, before
        // the landing page starts, so back cannot return to the flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void dismissDialog() {
        // Same shape as confirmActivation, but the result screen is built for origin 1;
        // checkFragment must already be set.
        LogUtils.logInfo(FirstAccessTradActivity.class.getSimpleName(), "confirmActivation called");
        checkFragment.dismiss();
        LoginEsitoFragment fragment = LoginEsitoFragment.newInstanceForOrigin(1);
        FragmentTransitionHelper.presentFragment(getSupportFragmentManager(), fragment, R.id.first_access_trad);
    }


}
