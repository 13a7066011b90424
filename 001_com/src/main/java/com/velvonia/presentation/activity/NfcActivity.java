/*
 * Runs the NFC/HCE screens. It reads launch extras to pick an operation type. On each resume it
 * checks device eligibility and phone-state permission, then does one of three things: shows a
 * held dialog, routes PIN operations by the proximity module's state, or starts CheckProfileTask
 * in the background. CheckProfileTask reads the stored access token, initializes the proximity
 * environment and branches on the proximity state into payment, profile, PIN or not-supported
 * screens. It returns a code that tells onPostExecute whether to hide the loading indicator.
 * Contract callbacks such as showProfileCards swap fragments in R.id.nfc_container or show
 * dialogs, and a dialog that fails to show is kept through setDialogFragment so onPostResume can
 * show it later.
 */
package com.velvonia.presentation.activity;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.SecurityUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.NfcContracts;
import com.velvonia.applogic.presenters.nfc.NfcPresenter;
import com.velvonia.applogic.services.SetPaymentAlwaysActiveIntentService;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.NfcSdkUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.EligibilityState;
import com.velvonia.model.ExtendedNfcSdkCard;
import com.velvonia.model.NfcPaymentCardsWrapper;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.errors.CheckProfileErrorNetwork;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.NfcGenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintNfcDialogFragment;
import com.velvonia.presentation.fragment.nfc.NfcCardDetailsForCardSectionFragment;
import com.velvonia.presentation.fragment.nfc.NfcCreateMobilePinFragment;
import com.velvonia.presentation.fragment.nfc.NfcEligibilityCheckFailedFragment;
import com.velvonia.presentation.fragment.nfc.NfcEnrollmentRestoreProfileFragment;
import com.velvonia.presentation.fragment.nfc.NfcInformativaFragment;
import com.velvonia.presentation.fragment.nfc.NfcModificaPinFragment;
import com.velvonia.presentation.fragment.nfc.NfcPagamentoPreloginSelezioneCartaFragment;
import com.velvonia.presentation.fragment.nfc.NfcPagamentoSelezioneCartaFragment;
import com.velvonia.presentation.fragment.nfc.NfcShowProfileFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.utils.NfcProfileStatusType;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.io.Serializable;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The presenter is bound by the annotation, and getPresenter() is cast to
 * NfcContracts.ActionsListener in onCreate and to NfcPresenter in hideDeviceInfo, so the bound
 * presenter must satisfy both casts or those lines throw ClassCastException.
 */
@WithPresenter(presenterClass = NfcPresenter.class)
public class NfcActivity extends NfcBaseActivity {

    /**
     * Holds the simple class name "NfcActivity" and also prefixes every extra key below, so
     * extraOperationType, for example, is "NfcActivity.EXTRA_NFC_OPERATION_TYPE".
     */
    private static final String logTag = NfcActivity.class.getSimpleName();

    public static final String extraPushNotification = logTag + ".EXTRA_NFC_PUSH_NOTIFICATION";
    public static final String extraOperationType = logTag + ".EXTRA_NFC_OPERATION_TYPE";
    public static final String extraCardDetail = logTag + ".EXTRA_NFC_CARD_DETAIL";
    public static final String extraPushSectionData = logTag + ".EXTRA_NFC_PUSH_SECTION_DATA";
    public static final String extraPushShownFromActivity = logTag + ".EXTRA_NFC_PUSH_SHOWN_FROM_ACTIVITY";
    public static final String extraBundleFromPush = logTag + ".EXTRA_NFC_BUNDLE_FROM_PUSH";
    public static final String extraWidgetAccessEnabled = logTag + ".EXTRA_NFC_WIDGET_ACCESS_ENABLED";

    /**
     * The same object as the presenter, cast once in onCreate; bus registration, profile checks,
     * device registration and OTP access all go through it.
     */
    private NfcContracts.ActionsListener actionsListener;
    /**
     * Built in onCreate from the ricordami response, registered in onResume and unregistered in
     * onPause, so shake detection is active only while the activity is in the foreground.
     */
    private ShakeEventListener shakeListener;

    /**
     * Selects the flow that onPostResume and CheckProfileTask run. onCreate defaults it to
     * PAGAMENTO, and the PIN branch of onPostResume sets it back to null once handled, so that
     * branch runs only once per request.
     */
    private NfcOperationType operationType = null;
    /**
     * Stays null until showProfileCards builds it from statoOperativo or checkProfile sets it to
     * "ACT" or "WAC"; getProfileStatus returns it as is.
     */
    private NfcProfileStatusType profileStatusType = null;
    private ProximityState proximityState = null;
    private CarteDetail cardDetail = null;
    /**
     * A non-null value means a check has been started; onPostResume only starts a new task while
     * this is null. onNewIntent clears it when a finished task is replaced by a push, and
     * navigateBack and showDeviceStatus overwrite it with a fresh task.
     */
    private CheckProfileTask checkProfileTask = null;
    /**
     * Extras carried by a push notification; when present, its operation type overrides the one
     * passed directly on the intent.
     */
    private Bundle bundleFromPush = null;
    /**
     * Set from the "FROM_WIDGET" extra; when true, isCardSelectionAllowed returns true even
     * without payment cards.
     */
    private boolean fromWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(logTag, "onCreate called");

        LogUtils.logInfo(logTag, NfcUtils.logSdkHceVersion(this));

        try {
            ResponseCheckRicordami responseCheckRicordami = null;
            // Intent extras take priority, and saved state is read only when getIntent() returns
            // null. This class saves only FROM_WIDGET and the push bundle, so on that path the
            // other three values depend on whatever else wrote those keys.
            if (getIntent() != null) {
                fromWidget = getIntent().getBooleanExtra("FROM_WIDGET", false);
                cardDetail = getIntent().getParcelableExtra(NfcActivity.extraCardDetail);
                operationType = (NfcOperationType) getIntent().getSerializableExtra(NfcActivity.extraOperationType);
                bundleFromPush = getIntent().getBundleExtra(NfcActivity.extraBundleFromPush);
                responseCheckRicordami = getIntent().getParcelableExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
            } else if (savedInstanceState != null) {

                fromWidget = savedInstanceState.getBoolean("FROM_WIDGET");
                cardDetail = savedInstanceState.getParcelable(NfcActivity.extraCardDetail);
                operationType = (NfcOperationType) savedInstanceState.getSerializable(NfcActivity.extraOperationType);
                bundleFromPush = savedInstanceState.getBundle(NfcActivity.extraBundleFromPush);
                responseCheckRicordami = savedInstanceState.getParcelable("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
            }

            // A push bundle always wins. If it lacks the operation-type key, getSerializable
            // returns null and the default below turns it into PAGAMENTO, even when the intent
            // itself asked for, say, SHOW_PROFILE.
            if (bundleFromPush != null) {
                operationType = (NfcOperationType) bundleFromPush.getSerializable(extraOperationType);
            }

            if (operationType == null) {
                operationType = NfcOperationType.PAGAMENTO;
            }

            // The OTP manager is handed to the presenter here, before any resume, so the profile
            // check and payment flow can rely on it being set.
            actionsListener = (NfcContracts.ActionsListener) getPresenter();

            actionsListener.setOtpManager(getOtpManager());

            shakeListener = getShakeEventListener(responseCheckRicordami);
        } catch (Exception ex) {
            LogUtils.logWarningWithError(logTag, "Errore: " + ex.getMessage(), ex);
            finish();
        }

    }

    @Override
    protected NfcContracts.ActionsListener getActionsListener() {
        return actionsListener;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logInfo(logTag, "onNewIntent");

        // Widget flag and payment cards are replaced on every new intent; getParcelableExtra
        // yields null when the wrapper extra is absent, and that null is passed on as is.
        fromWidget = intent.getBooleanExtra("FROM_WIDGET", false);
        NfcPaymentCardsWrapper nfcPaymentCardsWrapper = intent.getParcelableExtra("WIDGET_HCE_CARDS_WRAPPER_TAG");
        setPaymentCards(nfcPaymentCardsWrapper);

        bundleFromPush = intent.getBundleExtra(NfcActivity.extraBundleFromPush);
        if (bundleFromPush != null) {
            operationType = (NfcOperationType) bundleFromPush.getSerializable(extraOperationType);
            // Only a finished task is cleared, which lets the next onPostResume start a fresh
            // check for the pushed operation. A running task is left in place so two checks never
            // run at once.
            if (checkProfileTask != null && checkProfileTask.getStatus() == AsyncTask.Status.FINISHED) {
                checkProfileTask = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        shakeListener.register();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        LogUtils.logInfo(logTag, "onPostResume");

        // The order matters. Eligibility is checked first, then phone-state permission, then
        // whether the not-supported screen is already showing, and only after that are held
        // dialogs, PIN requests or the profile check handled.
        EligibilityState eligibilityState = checkEligibility();

        if (!eligibilityState.isEligible()) {
            // An ineligible device cancels the result and stops bus events before the
            // not-supported fragment replaces the container.
            setResult(Activity.RESULT_CANCELED);
            actionsListener.unregisterBus();
            startNfcNotSupportedFragment(eligibilityState);
        } else if (!hasPhoneStatePermission()) {
            requestPhoneStatePermission();
        } else if (getSupportFragmentManager().findFragmentByTag(NfcEligibilityCheckFailedFragment.logTag) == null) {
            // Shows a dialog that an earlier show attempt could not display. The shown flag is
            // cleared first so the dialog is not shown twice on the next resume.
            if (getDialogFragment() != null && isDialogShown()) {
                LogUtils.logInfo(logTag, "we show dialog");
                setDialogShown(false);
                getDialogFragment().show(getSupportFragmentManager(), GenericDialogFragment.TAG);
            } else if (operationType == NfcOperationType.INSERT_PIN || operationType == NfcOperationType.ENABLE_PIN_UNDER_25) {
                try {
                    // The PIN operations skip the profile check and act on the module's current
                    // state. A device that is only initialized gets the create-PIN screen, a
                    // corrupted profile is reset and rechecked through navigateBack, and any
                    // unmatched state shows the generic error.
                    switch (ProximityModuleInterface.getInstance().getProximityState(this)) {
                        case HCE_INITIALIZED:
                            LogUtils.logInfo(logTag, "onNewIntent HCE_INITIALIZED");
                            if (operationType == NfcOperationType.INSERT_PIN) {
                                startCreateMobilePinFragment();
                            } else {
                                startNfcEnablePinUnder25Fragment((Boolean) null);
                            }
                            break;
                        case HCE_PROFILE_CORRUPTED:
                            LogUtils.logInfo(logTag, " onNewIntent HCE_PROFILE_CORRUPTED");
                            navigateBack();
                            break;
                        case HCE_PROFILE_CREATED:
                            LogUtils.logInfo(logTag, "HCE_PROFILE_CREATED");
                            // With a profile already created, INSERT_PIN opens the change-PIN
                            // screen instead of the create-PIN screen; it is pushed on the back
                            // stack, so back returns here.
                            if (operationType == NfcOperationType.INSERT_PIN) {
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.nfc_container, NfcModificaPinFragment.newInstance()).addToBackStack(null);
                                ft.commitAllowingStateLoss();
                            } else {
                                startNfcEnablePinUnder25Fragment((Boolean) null);
                            }
                            break;
                        case NONE:
                        default:
                            LogUtils.logInfo(logTag, " onNewIntent default");
                            showGenericError();
                    }
                    // Cleared only on the normal path. If getProfileState throws, the catch shows
                    // an error and operationType keeps its value for the next resume.
                    operationType = null;

                } catch (Exception e) {
                    LogUtils.logDebugWithError(logTag, " onPostResume Exception", e);
                    showGenericError();
                }
            } else if (checkProfileTask == null && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                LogUtils.logInfo(logTag, "mCheckProfileTask == null");
                checkProfileTask = new CheckProfileTask();
                checkProfileTask.execute();
            } else {
                LogUtils.logInfo(logTag, "mCheckProfileTask != null (it's in progress), we do nothing");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeListener.unregister();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is started with true on every destroy of this instance, whatever the reason
        // for the destroy.
        SetPaymentAlwaysActiveIntentService.start(this, true);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.logInfo(logTag, "onSaveInstanceState");

        // Only these two values are saved; they are written before super so they sit in the same
        // bundle the framework persists.
        outState.putBoolean("FROM_WIDGET", fromWidget);
        outState.putBundle(NfcActivity.extraBundleFromPush, bundleFromPush);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.logInfo(logTag, "onRestoreInstanceState");

        // Runs after onCreate when saved state exists and overwrites the widget flag and push
        // bundle that onCreate may have read from the intent.
        this.fromWidget = savedInstanceState.getBoolean("FROM_WIDGET");
        this.bundleFromPush = savedInstanceState.getBundle(NfcActivity.extraBundleFromPush);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logInfo(logTag, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // These two request codes get no handling here beyond the super call.
            case 6780:
            case 9090:
                break;
            default:
                LogUtils.logInfo(logTag, "onActivityResult RESULT_OK");
                switch (requestCode) {
                    // A successful result opens the create-PIN screen; any other result code shows
                    // the generic error.
                    case 8715: {
                        LogUtils.logInfo(logTag, "onActivityResult INSERT_PIN_REQUEST_CODE");
                        if (resultCode == Activity.RESULT_OK) {
                            LogUtils.logInfo(logTag, "onActivityResult resultCode != RESULT_OK");
                            startCreateMobilePinFragment();
                        } else {
                            showGenericError();
                        }

                    }
                    break;
                    case 4862: {
                        LogUtils.logInfo(logTag, "onActivityResult NFC_PRELOGIN_REQUEST_CODE");

                        // A successful result continues into the payment flow as if the default
                        // payment app had just been set; anything else shows the generic error.
                        if (resultCode == Activity.RESULT_OK) {
                            onDefaultPaymentAppSet();
                        } else {
                            showGenericError();
                        }
                    }
                    break;
                    default:
                        break;
                }
        }
    }

    @Override
    public void onDefaultPaymentAppSet() {
        LogUtils.logInfo(logTag, "goToFirstPaymentStep called");
        // Posted to the UI thread because it hides loading and commits fragments, and this
        // callback may arrive from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();

                // With a preselected card (for example one passed in the widget's cards wrapper),
                // payment starts at once with that card and its previous and next neighbours;
                // otherwise the user picks a card first.
                if (getPaymentCards() != null && getPaymentCards().getSelected() != null) {
                    selectPaymentFlow(getPaymentCards().getSelected(), getPaymentCards().getPrevious(), getPaymentCards().getNext());
                } else {
                    LogUtils.logInfo(logTag, "No card details");
                    startPaymentCardSelectionFragment();
                }
            }
        });
    }

    private void startPaymentCardSelectionFragment() {
        LogUtils.logInfo(logTag, "startSelezioneCartaPerPagamentoFragment called");
        try {
            NfcPagamentoSelezioneCartaFragment paymentCardSelectionFragment;
            // The prelogin variant is assigned to the same field type, so both variants share the
            // same tag and back-stack name below.
            if (getIntent().getBooleanExtra(NfcActivity.nfcIsPreloginExtra, false)) {
                LogUtils.logInfo(logTag, "startSelezioneCartaPerPagamentoPreloginFragment");
                paymentCardSelectionFragment = NfcPagamentoPreloginSelezioneCartaFragment.newInstance();
            } else {
                LogUtils.logInfo(logTag, "startSelezioneCartaPerPagamentoFragment");
                paymentCardSelectionFragment = NfcPagamentoSelezioneCartaFragment.newInstance();
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Added rather than replaced, so whatever is already in the container stays
            // underneath; the back-stack entry lets back pop this screen.
            ft.add(R.id.nfc_container, paymentCardSelectionFragment, "NfcPagamentoSelezioneCartaFragment");
            ft.addToBackStack("NfcPagamentoSelezioneCartaFragment");
            // commitAllowingStateLoss lets the commit go through after the state has been saved;
            // the usual commit would throw IllegalStateException there, but this transaction may
            // be lost if the activity is recreated.
            ft.commitAllowingStateLoss();

            // Bus events are stopped once the selection screen is committed; any failure in
            // building or committing is only logged, with no dialog.
            getActionsListener().unregisterBus();

        } catch (Exception e) {
            LogUtils.logInfoWithError(logTag, "Exception during startSelezioneCartaPerPagamentoFragment", e);
        }
    }

    public void selectPaymentFlow(ExtendedNfcSdkCard selezionato, ExtendedNfcSdkCard precedente, ExtendedNfcSdkCard successivo) {
        LogUtils.logInfo(logTag, "selectPaymentFlow called");

        try {
            // The PIN requirement decides the route. Without a PIN, payment starts immediately
            // with no extra arguments. With a PIN, a smart user either has the device reset (no
            // device state yet) or is shown the device-off message, and every other user gets the
            // PIN check screen as TRAD.
            if (NfcSdkUtils.isPinRequired(this)) {

                if (actionsListener.getOtpHelper().isSmartUser()) {
                    if (getActionsListener().getDeviceState() == null) {
                        getActionsListener().resetDevice();
                    } else {
                        showDeviceOff();
                    }

                } else {
                    startNfcCheckPinFragment(selezionato, precedente, successivo, NfcBaseActivity.NfcUserType.TRAD);
                }

            } else {
                startNfcPagamentoInCorsoFragment(selezionato, precedente, successivo, null, null);
            }
        } catch (Exception e) {
            LogUtils.logInfoWithError(logTag, "selectPaymentFlow error", e);
            // Any exception in routing ends in a generic error whose dismissal finishes the
            // activity or goes back, depending on isFromLandingPage.
            showGenericErrorDialogWithDismiss(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Utils.finishOrGoBack(isFromLandingPage(), NfcActivity.this);
                }
            });
        }
    }

    @Override
    public NfcProfileStatusType getProfileStatus() {
        return profileStatusType;
    }

    public void startCreateMobilePinFragment() {
        LogUtils.logInfo(logTag, "startCreateMobilePinFragment");

        NfcCreateMobilePinFragment createMobilePinFragment = NfcCreateMobilePinFragment.newInstance();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replaces the container content and pushes the transaction, so back restores the previous
        // screen.
        ft.replace(R.id.nfc_container, createMobilePinFragment).addToBackStack(null);
        ft.commitAllowingStateLoss();

    }

    public void startInformativaFragment() {
        LogUtils.logInfo(logTag, "startInformativaFragment");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Added with no back-stack entry, so a back press does not remove it by popping.
        ft.add(R.id.nfc_container, NfcInformativaFragment.createInstance());
        ft.commitAllowingStateLoss();
    }

    public CarteDetail getCardDetail() {
        return cardDetail;
    }

    @Override
    public void showProfileCards(String returnCode, ArrayList<UserCard> userCards, String statoOperativo, boolean termConditionAccepted) {
        LogUtils.logInfo(logTag, "onProfileChecked");
        try {
            actionsListener.unregisterBus();

            profileStatusType = new NfcProfileStatusType(statoOperativo);

            // A null returnCode makes the string switch throw NullPointerException, which the
            // catch turns into the generic error dialog. A code with no case shows nothing, even
            // though bus events are already stopped.
            switch (returnCode) {
                // The cards are stored first. PAGAMENTO and SHOW_PROFILE lead to the information
                // screen, SHOW_DETAIL_CARD to its card-section variant, and the PIN types get no
                // screen.
                case "RC001":
                    setUserCards(userCards);
                    if (operationType == NfcOperationType.PAGAMENTO || operationType == NfcOperationType.SHOW_PROFILE) {
                        startInformativaFragment();
                    } else if (operationType == NfcOperationType.SHOW_DETAIL_CARD) {
                        startInformativaFromCarteFragment();
                    }
                    break;
                case "RC004":
                    // Eligibility is checked again before any cards are stored; an ineligible
                    // device gets the not-supported screen and the cards are dropped.
                    EligibilityState eligibilityState2 = checkEligibility();
                    if (eligibilityState2 != null && eligibilityState2.isEligible()) {
                        setUserCards(userCards);
                        if (operationType == NfcOperationType.SHOW_PROFILE) {
                            startNfcVisualizzaStatoFragment();
                        } else if (operationType == NfcOperationType.SHOW_DETAIL_CARD) {
                            startDetailCardFragment();
                        }
                    } else {
                        startNfcNotSupportedFragment(eligibilityState2);
                    }
                    break;
                case "RC002":
                    // Opens the information screen for every operation type, without storing the
                    // user cards.
                    startInformativaFragment();
                    break;
                case "RC009":
                    showProfileAlreadyLinkedToDeviceDialog();
                    break;
                case "RC003":
                    // Cards are stored before the eligibility check, so they are kept even when
                    // the not-supported screen follows.
                    setUserCards(userCards);
                    EligibilityState eligibilityState = checkEligibility();
                    if (eligibilityState != null && eligibilityState.isEligible()) {
                        showRestoreProfileDialog();
                    } else {
                        startNfcNotSupportedFragment(eligibilityState);
                    }

                    break;
                case "RC007":
                    showRecreateProfileDialog();
                    break;
                case "RC006":
                case "RC999":
                    // Both codes end in the generic error, whose dismissal finishes the activity
                    // or goes back.
                    showGenericErrorDialogWithDismiss(dismissListener);
                    break;
            }
        } catch (Exception e) {
            LogUtils.logInfoWithError(logTag, "Exception onProfileChecked: " + e.getMessage(), e);
            showGenericErrorDialogWithDismiss(dismissListener);

        }
    }

    private void startDetailCardFragment() {
        LogUtils.logInfo(logTag, "startDetailCardFragment");
        try {
            hideLoading();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Passes the card detail read in onCreate, which is null when the intent carried none.
            ft.add(R.id.nfc_container, NfcCardDetailsForCardSectionFragment.newInstance(getCardDetail()));
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.logInfoWithError(logTag, "Error startInformativaFragment: " + e.getMessage(), e);
        }
    }

    @Override
    public void startNfcNotSupportedFragment(final EligibilityState eligibilityState) {
        LogUtils.logInfo(logTag, "startNfcNotSupportedFragment");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // The tag check prevents a second not-supported fragment; the same tag is what
                // onPostResume looks for before doing any other work.
                if (getSupportFragmentManager().findFragmentByTag(NfcEligibilityCheckFailedFragment.logTag) == null) {
                    LogUtils.logInfo(logTag, NfcEligibilityCheckFailedFragment.logTag + " not found!");

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.nfc_container, NfcEligibilityCheckFailedFragment.newInstance(eligibilityState), NfcEligibilityCheckFailedFragment.logTag).addToBackStack(null);
                    ft.commitAllowingStateLoss();
                } else {
                    LogUtils.logInfo(logTag, NfcEligibilityCheckFailedFragment.logTag + " already shown!");
                }
            }
        });

    }

    @Override
    public void showNoProfile() {
        LogUtils.logInfo(logTag, "OnCheckProfileError()");
        // A null error model makes showCheckProfileError fall back to the generic error message.
        showCheckProfileError(null);

    }

    @Override
    public void showCheckProfileError(CheckProfileErrorNetwork errorModel) {
        LogUtils.logInfo(logTag, "onCheckProfileError(ErrorNetwork.ERROR errorNetwork)");
        String errorMessage = getString(R.string.generic_error_message);

        // The server message replaces the default only when the whole chain down to the first
        // ERROR entry's message is non-null; only that first entry is used.
        if (errorModel != null && errorModel.getReturnMessages() != null && errorModel.getReturnMessages().getERROR() != null && errorModel.getReturnMessages().getERROR()[0].getMessage() != null) {
            errorMessage = errorModel.getReturnMessages().getERROR()[0].getMessage();
        }

        NfcGenericDialogFragment dialogDialogFragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "",
                errorMessage, getString(android.R.string.ok));

        try {
            hideLoading();
            // The dialog is left non-modal here, so closing it by any means triggers the
            // finish-or-back listener.
            dialogDialogFragment.setDismissListener(dismissListener);
            dialogDialogFragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
        } catch (Exception e) {
            LogUtils.logInfoWithError(logTag, "OnCheckProfileError: " + e.getMessage(), e);
            // The unshown dialog is kept through setDialogFragment.
            setDialogFragment(dialogDialogFragment);
        }
    }

    /**
     * Shared by several error dialogs: on dismissal it finishes or goes back depending on
     * isFromLandingPage, and any failure in that step is only logged.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            try {
                Utils.finishOrGoBack(isFromLandingPage(), NfcActivity.this);
            } catch (Exception e) {
                LogUtils.logInfoWithError(logTag, "Errore onDismiss: " + e.getMessage(), e);
            }
        }
    };

    /**
     * Returns 1 when no access token is stored (the profile is reset and the remember-me message
     * follows), 2 on any exception, or 3 or 4 from checkProfile.
     */
    private class CheckProfileTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            LogUtils.logInfo(logTag, "CheckProfileTask onPreExecute");
            try {
                // Runs on the UI thread before the background work, so the loading indicator is
                // visible for the whole check.
                showLoading();
            } catch (Exception e) {
                LogUtils.logInfoWithError(logTag, "CheckProfileTask onPreExecute", e);
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Integer returnCode = 1;

            LogUtils.logInfo(logTag, "CheckProfileTask doInBackground");
            try {
                String accessToken = SharedPreferencesService.newInstance().getAccessTokenRicordami(NfcActivity.this);
                // With a token the full check runs; without one the local profile is reset and the
                // default 1 is returned.
                if (accessToken != null) {
                    returnCode = checkProfile();
                } else {
                    ProximityModuleInterface.getInstance().resetProfile(NfcActivity.this);
                }

            } catch (Exception e) {
                LogUtils.logInfoWithError(logTag, "CheckProfileTask doInBackground error", e);
                returnCode = 2;
            }


            return returnCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            LogUtils.logInfo(logTag, "CheckProfileTask onPostExecute - rememberMeActive=" + result);
            try {
                // Each of codes 1, 2 and 4 hides the loading indicator, and 1 and 2 also show a
                // dialog. Code 3 does nothing here, leaving the indicator up.
                if (result == 1) {
                    hideLoading();
                    showErrorDialog(getString(R.string.nfc_need_remember_me_message));
                } else if (result == 2) {
                    hideLoading();
                    showGenericError();
                } else if (result == 4) {
                    hideLoading();
                }
            } catch (Exception e) {
                LogUtils.logInfoWithError(logTag, "CheckProfileTask onPostExecute - error", e);
            }
        }

        private int checkProfile() throws Exception {
            LogUtils.logInfo(logTag, "checkProfile called");

            // 3 leaves the loading visible, 4 hides it
            int operationCode = 3;
            // When initialization fails nothing else is read, and the generic error with the
            // finish-or-back dismissal is shown.
            boolean initializationDone = NfcSdkUtils.initializeProximityEnvironment(NfcActivity.this);
            LogUtils.logInfo(logTag, "initializeEnvironment = " + initializationDone);

            if (initializationDone) {
                // Stored in the field so the UI-thread Runnable below can read it and so later
                // code sees the last state found.
                proximityState = ProximityModuleInterface.getInstance().getProximityState(NfcActivity.this);
                switch (proximityState) {
                    case HCE_PROFILE_CREATED:
                        LogUtils.logInfo(logTag, "HCE_PROFILE_CREATED");
                        profileStatusType = new NfcProfileStatusType("ACT");
                        // Payment, profile and under-25 PIN each start their flow and return 4.
                        // With any other type outside prelogin, the presenter's profile check runs
                        // and the break keeps 3, so loading stays visible. A prelogin intent with
                        // such a type falls through to 4 with no new screen.
                        if (operationType == NfcOperationType.PAGAMENTO) {
                            handlePayment();
                        } else if (operationType == NfcOperationType.SHOW_PROFILE) {
                            startNfcVisualizzaStatoFragment();
                        } else if (operationType == NfcOperationType.ENABLE_PIN_UNDER_25) {
                            startNfcEnablePinUnder25Fragment((Boolean) null);
                        } else if (!isPreloginIntent()) {
                            actionsListener.checkProfile();
                            break;
                        }
                        operationCode = 4;
                        break;
                    // Code 4 is set before branching: payment still goes ahead, and any other
                    // operation resets the profile and checks again through navigateBack.
                    case HCE_PROFILE_CORRUPTED:
                        LogUtils.logInfo(logTag, "HCE_PROFILE_CORRUPTED");
                        operationCode = 4;
                        if (operationType == NfcOperationType.PAGAMENTO) {
                            handlePayment();
                        } else {
                            navigateBack();
                        }
                        break;
                    // The device is initialized but has no profile yet. An eligible device goes to
                    // the under-25 PIN screen or the profile-status screen, and an ineligible one
                    // to the not-supported screen; every path returns 4.
                    case HCE_INITIALIZED:
                        LogUtils.logInfo(logTag, "HCE_INITIALIZED");
                        profileStatusType = new NfcProfileStatusType("WAC");
                        EligibilityState eligibilityState = checkEligibility();

                        if (eligibilityState != null && eligibilityState.isEligible()) {
                            if (operationType == NfcOperationType.ENABLE_PIN_UNDER_25) {
                                startNfcEnablePinUnder25Fragment((Boolean) null);
                                operationCode = 4;
                            } else {
                                // proximityState is a field rather than a local so this Runnable
                                // can read it. It holds whatever value the field has when the
                                // Runnable runs on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            NfcShowProfileFragment myFragment = NfcShowProfileFragment.newInstanceWithState(proximityState);
                                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                            ft.replace(R.id.nfc_container, myFragment).addToBackStack(NfcShowProfileFragment.TAG);
                                            ft.commitAllowingStateLoss();
                                        } catch (Exception e) {
                                            LogUtils.logInfoWithError(logTag, "Error starting VisualizzaStatoFragment: " + e.getMessage(), e);
                                        }
                                    }
                                });
                                operationCode = 4;
                            }
                        } else {
                            LogUtils.logInfo(logTag, "checkEligibility failed");
                            operationCode = 4;
                            startNfcNotSupportedFragment(eligibilityState);
                        }
                        break;
                    // Code stays 3, so the loading indicator remains while the presenter runs its
                    // profile check.
                    case NONE:
                        LogUtils.logInfo(logTag, "HCE_NONE");
                        actionsListener.checkProfile();
                        break;
                    default:
                        // Any state the switch does not list ends in the generic error with the
                        // finish-or-back dismissal.
                        operationCode = 4;
                        showGenericErrorDialogWithDismiss(dismissListener);
                        break;
                }
            } else {
                operationCode = 4;
                showGenericErrorDialogWithDismiss(dismissListener);
            }
            return operationCode;
        }
    }

    @Override
    public void navigateBack() {
        LogUtils.logInfo(logTag, "onPrivateKeyLost");

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                LogUtils.logInfo(logTag, "onPrivateKeyLost - onPreExecute");
                try {
                    showLoading();
                } catch (Exception e) {
                    LogUtils.logInfoWithError(logTag, "onPrivateKeyLost - onPreExecute", e);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                LogUtils.logInfo(logTag, "onPrivateKeyLost - doInBackground");
                try {
                    ProximityModuleInterface.getInstance().resetProfile(NfcActivity.this);
                } catch (Exception e) {
                    LogUtils.logInfoWithError(logTag, "onPrivateKeyLost - doInBackground", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Void result) {
                LogUtils.logInfo(logTag, "onPrivateKeyLost - onPostExecute");
                try {
                    hideLoading();
                    // The field is replaced so onPostResume sees a non-null task and does not
                    // start a second check.
                    checkProfileTask = new CheckProfileTask();
                    checkProfileTask.execute();
                } catch (Exception e) {
                    LogUtils.logInfoWithError(logTag, "onPrivateKeyLost - onPostExecute", e);
                }
            }
        }.execute();

    }

    @Override
    public void showDeviceStatus() {
        LogUtils.logInfo(logTag, "onResetProfileResponse");

        try {
            // Unlike navigateBack, this reset runs on the calling thread. If it fails, the error
            // dialog is posted, but the new CheckProfileTask below still starts.
            ProximityModuleInterface.getInstance().resetProfile(this);
        } catch (Exception e) {
            LogUtils.logInfoWithError(logTag, "ProximityModuleInterface.getInstance().resetProfile error: " + e.getMessage(), e);
            showGenericErrorDialogWithDismiss(dismissListener);
        }

        checkProfileTask = new CheckProfileTask();
        checkProfileTask.execute();
    }

    @Override
    public void showDeviceInfo() {
        LogUtils.logInfo(logTag, "onResetProfileError");
        // Shows the generic error dialog, whose OK button finishes the activity.
        showGenericError();
    }

    @Override
    public void hideDeviceInfo() {
        LogUtils.logInfo(logTag, "onRestoreProfileResponse");

        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The restore screen gets the presenter's minimum-amount flag. It is added on top of
            // the current content with a back-stack entry, and a failure here is only logged.
            ft.add(R.id.nfc_container, NfcEnrollmentRestoreProfileFragment.newInstance(((NfcPresenter) getPresenter()).getMinAmountFlag())).addToBackStack(null);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.logInfoWithError(logTag, "Error onRestoreProfileResponse: " + e.getMessage(), e);
        }
    }

    @Override
    public void showErrorDialog(final String errorMessage) {
        LogUtils.logInfo(logTag, "showGenericErrorDialog");
        // Posted to the UI thread, so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final NfcGenericDialogFragment dialogFragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "",
                        errorMessage, getString(android.R.string.ok));

                try {
                    // The dialog cannot be cancelled, so OK is its only exit, and OK finishes the
                    // activity outright instead of going back.
                    dialogFragment.setCancelable(false);
                    dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            NfcActivity.this.finish();
                        }
                    });

                    hideLoading();
                    dialogFragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
                } catch (Exception e) {
                    LogUtils.logInfoWithError(logTag, "error showing GenericErrorDialog: " + e.getMessage(), e);
                    // Kept through setDialogFragment when showing fails, so onPostResume can show
                    // it later.
                    setDialogFragment(dialogFragment);
                }
            }
        });


    }

    @Override
    public void showGenericError() {
        // Fixed generic message; OK finishes the activity.
        showErrorDialog(getString(R.string.addressbook_generic_error));
    }

    private void showProfileAlreadyLinkedToDeviceDialog() {
        LogUtils.logInfo(logTag, "showProfileAlreadyLinkedToDeviceDialog");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String message = NfcActivity.this.getString(R.string.nfc_bt_already_linked_to_device);

                final NfcGenericDialogFragment dialogFragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "",
                        message, getString(android.R.string.ok));

                try {
                    hideLoading();
                    dialogFragment.setCancelable(false);
                    dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            // OK finishes or goes back depending on isFromLandingPage, unlike
                            // showErrorDialog, which always finishes.
                            Utils.finishOrGoBack(isFromLandingPage(), NfcActivity.this);
                        }
                    });
                    dialogFragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
                } catch (Exception e) {
                    LogUtils.logInfoWithError(logTag, "error showProfileAlreadyLinkedToDeviceDialog: " + e.getMessage(), e);
                    setDialogFragment(dialogFragment);
                }
            }
        });
    }

    @Override
    public void showGenericErrorDialogWithDismiss(final DialogInterface.OnDismissListener onDismissListener) {
        LogUtils.logInfo(logTag, "showGenericErrorDialog (final DialogInterface.OnDismissListener onDismissListener)");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final NfcGenericDialogFragment dialogFragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "",
                        getString(R.string.addressbook_generic_error), getString(android.R.string.ok));

                try {
                    hideLoading();
                    dialogFragment.setCancelable(false);
                    // The OK button finishes the activity, and the caller's listener also runs
                    // when the dialog is dismissed, so both actions can follow one tap.
                    dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            NfcActivity.this.finish();
                        }
                    });
                    dialogFragment.setDismissListener(onDismissListener);
                    dialogFragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
                } catch (Exception e) {
                    LogUtils.logInfoWithError(logTag, "error showGenericErrorDialog (final DialogInterface.OnDismissListener onDismissListener): " + e.getMessage(), e);
                    setDialogFragment(dialogFragment);
                }
            }
        });
    }

    private void showRestoreProfileDialog() {
        LogUtils.logInfo(logTag, "showRestoreProfileDialog");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(R.drawable.icon_info_small, "",
                        getString(R.string.nfc_restore_profile), getString(android.R.string.cancel), getString(R.string.conferma));

                try {
                    dialogFragment.setCancelable(false);
                    // The left button registers the device and the right one unregisters it; both
                    // read the device info from SecurityUtil, and if that call throws, the generic
                    // error with the finish-or-back dismissal is shown.
                    dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            try {
                                actionsListener.registerDevice(SecurityUtil.getInstance().getDeviceInfo(NfcActivity.this));
                            } catch (Exception e) {
                                LogUtils.logInfoWithError(logTag, "SecurityUtil.getInstance().getDeviceInfo error: " + e.getMessage(), e);
                                showGenericErrorDialogWithDismiss(dismissListener);
                            }

                        }
                    });

                    dialogFragment.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            try {
                                actionsListener.unregisterDevice(SecurityUtil.getInstance().getDeviceInfo(NfcActivity.this));
                            } catch (Exception e) {
                                LogUtils.logInfoWithError(logTag, "SecurityUtil.getInstance().getDeviceInfo error: " + e.getMessage(), e);
                                showGenericErrorDialogWithDismiss(dismissListener);
                                // Only the right-button failure also hides the loading indicator.
                                hideLoading();
                            }
                        }
                    });

                    dialogFragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);

                } catch (Exception e) {
                    LogUtils.logInfoWithError(logTag, "Errore showRestoreProfileDialog: " + e.getMessage(), e);
                    setDialogFragment(dialogFragment);
                }
            }
        });


    }

    private void showRecreateProfileDialog() {
        LogUtils.logInfo(logTag, "showRecreateProfileDialog");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(R.drawable.icon_info_small, "",
                        NfcActivity.this.getString(R.string.nfc_recreate_profile), getString(android.R.string.cancel), getString(R.string.conferma));

                try {
                    dialogFragment.setCancelable(false);
                    dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            // Cancelling reports RESULT_CANCELED to the caller before finishing;
                            // confirming registers the device again using SecurityUtil's device
                            // info.
                            NfcActivity.this.setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    });
                    dialogFragment.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            try {
                                actionsListener.registerDevice(SecurityUtil.getInstance().getDeviceInfo(NfcActivity.this));
                            } catch (Exception e) {
                                LogUtils.logInfoWithError(logTag, "SecurityUtil.getInstance().getDeviceInfo error: " + e.getMessage(), e);
                                showGenericErrorDialogWithDismiss(dismissListener);
                            }
                        }
                    });

                    dialogFragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
                } catch (Exception e) {
                    LogUtils.logInfoWithError(logTag, "Errore showRestoreProfileDialog: " + e.getMessage(), e);
                    setDialogFragment(dialogFragment);
                }
            }
        });
    }

    private boolean isPreloginIntent() {
        // Checks for a null intent first and defaults to false when the prelogin extra is missing.
        if (getIntent() != null) {
            return getIntent().getBooleanExtra(NfcActivity.nfcIsPreloginExtra, false);
        }
        return false;
    }

    @Override
    public boolean isCardSelectionAllowed() {
        // Selection is allowed when the activity came from the widget or already holds payment
        // cards; for example, a widget launch with no cards still returns true.
        if (fromWidget || getPaymentCards() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void showError() {
        LogUtils.logInfo(logTag, "showErrorNetwork");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final NfcGenericDialogFragment dialogFragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "",
                        getString(R.string.addressbook_generic_error), getString(android.R.string.ok));

                try {
                    dialogFragment.setCancelable(false);
                    dialogFragment.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            hideLoading();
                        }
                    });
                    dialogFragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
                } catch (Exception e) {
                    LogUtils.logInfoWithError(logTag, "error showing GenericErrorDialog: " + e.getMessage(), e);
                }
            }
        });
    }

    @Override
    protected FingerprintNfcDialogFragment.DismissListener getFingerprintDismissListener() {
        // Cancelling the fingerprint dialog finishes or goes back; a PIN request from it triggers
        // nothing here.
        return new FingerprintNfcDialogFragment.DismissListener() {

            @Override
            public void onCancel() {
                Utils.finishOrGoBack(isFromLandingPage(), NfcActivity.this);
            }

            @Override
            public void onPinRequested() {
            }
        };
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setLoading(boolean active) {

    }

    @Override
    public void showRetry() {
        // Shows DialogUtils's session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        // Shows DialogUtils's app-block dialog.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);

    }

    @Override
    public void hideProgress43() {
        // Shows DialogUtils's update-app dialog.
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    /**
     * Sent through intent extras and push bundles as a Serializable. PAGAMENTO is the default when
     * no type arrives, and the two PIN types take the early branch in onPostResume.
     */
    public enum NfcOperationType implements Serializable {
        PAGAMENTO,
        SHOW_PROFILE,
        SHOW_DETAIL_CARD,
        INSERT_PIN,
        ENABLE_PIN_UNDER_25
    }
}
