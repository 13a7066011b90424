/*
 * Abstract base activity that hosts the NFC payment and enrollment screens in one container view,
 * swapping fragments for PIN entry, payment in progress, payment result, enrollment result and
 * eligibility failure. It holds a card wrapper (selected, previous and next card), read from the
 * launching intent or from saved state, and the device-state callbacks pass those cards either to
 * a fingerprint dialog or to the PIN fragment. A counter-driven overlay blocks touches while work
 * is pending, so showLoading and hideLoading must be called in pairs. handlePayment either asks
 * the system to make this app the default payment app and continues from onActivityResult, or
 * calls onDefaultPaymentAppSet at once. Subclasses supply the actions listener, that continuation
 * and the fingerprint dismiss listener.
 */
package com.velvonia.presentation.activity;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ProximityState;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.nfc.NfcContracts;
import com.velvonia.applogic.contracts.nfc.NfcStatoDeviceContracts;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.model.EligibilityState;
import com.velvonia.model.ExtendedNfcSdkCard;
import com.velvonia.model.ExtendedTransactionInfo;
import com.velvonia.model.NfcPaymentCardsWrapper;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.NfcGenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintNfcDialogFragment;
import com.velvonia.presentation.fragment.nfc.NfcCheckPinFragment;
import com.velvonia.presentation.fragment.nfc.NfcCreateMobilePinFragment;
import com.velvonia.presentation.fragment.nfc.NfcEligibilityCheckFailedFragment;
import com.velvonia.presentation.fragment.nfc.NfcEnrollmentEsitoFragment;
import com.velvonia.presentation.fragment.nfc.NfcEnrollmentSamsungPayCardSelectionFragment;
import com.velvonia.presentation.fragment.nfc.NfcEnrollmentSamsungPayEsitoFragment;
import com.velvonia.presentation.fragment.nfc.NfcEnrollmentSceltaCarteFragment;
import com.velvonia.presentation.fragment.nfc.NfcFromCarteInformativaFragment;
import com.velvonia.presentation.fragment.nfc.NfcHceNonRicevutaPerTempoFragment;
import com.velvonia.presentation.fragment.nfc.NfcModifyProfileResultFragment;
import com.velvonia.presentation.fragment.nfc.NfcPagamentoInCorsoFragment;
import com.velvonia.presentation.fragment.nfc.NfcPagamentoSelezioneCartaFragment;
import com.velvonia.presentation.fragment.nfc.NfcPagamentoTerminatoFragment;
import com.velvonia.presentation.fragment.nfc.NfcRequestPinLvpFragment;
import com.velvonia.presentation.fragment.nfc.NfcShowProfileFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.progress_view.CircleProgressBar;
import com.velvonia.presentation.views.progress_view.ProgressStartPoint;
import com.velvonia.presentation.views.utils.NfcProfileStatusType;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements both view contracts, so presenters can drive loading, error dialogs and the three
 * device-state screens through this one activity.
 */
public abstract class NfcBaseActivity extends PresenterHelperActivity implements NfcContracts.View, NfcStatoDeviceContracts.View {

    private static final String TAG = NfcBaseActivity.class.getSimpleName();

    /**
     * Each key is prefixed with the class's simple name, so its value is
     * "NfcBaseActivity.EXTRA_NFC_..."; of these keys, only the landing-page one is read in this
     * class.
     */
    public static final String nfcOperationTypeExtra = TAG + ".EXTRA_NFC_OPERATION_TYPE";
    public static final String nfcIsPreloginExtra = TAG + ".EXTRA_NFC_IS_PRELOGIN";
    public static final String nfcFromLandingPageMenuExtra = TAG + ".EXTRA_NFC_FROM_LANDING_PAGE_MENU";

    /**
     * The selected, previous and next cards passed to every PIN and payment fragment that the
     * device-state callbacks start. It is null unless the intent, saved state or setPaymentCards
     * supplied it.
     */
    private NfcPaymentCardsWrapper paymentCards;

    /**
     * Holds an error dialog whose show call threw; setDialogFragment stores it and raises
     * dialogShown together with it.
     */
    private DialogFragment dialogFragment;

    /**
     * Stored and returned as-is through getUserCards and setUserCards; this class does not read
     * it.
     */
    private ArrayList<UserCard> userCards = null;

    private NfcProfileStatusType profileStatus = null;

    private RelativeLayout progressViewLayout = null;
    private CircleProgressBar progressBar = null;
    private ProximityState proximityState = null;
    /**
     * Created on first getOtpManager call and closed and cleared in onDestroy through
     * releaseOtpManager.
     */
    private OTPManager otpManager = null;

    private boolean fromLandingPage = false;

    /**
     * Raised by setDialogFragment when an error dialog could not be shown; only setDialogShown
     * lowers it again.
     */
    private boolean dialogShown = false;

    /**
     * Number of showLoading calls not yet matched by hideLoading; both methods clamp it so it
     * never goes below zero.
     */
    private int progressCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initProgressView, because that method looks up the overlay
        // and progress bar by id.
        setContentView(R.layout.activity_nfc);

        LogUtils.logInfo(TAG, "onCreate");

        LogUtils.logInfo(TAG, NfcUtils.logSdkHceVersion(this));

        initProgressView();

        // An activity normally has a non-null intent, so the intent branch wins; when there is
        // saved state, onRestoreInstanceState runs after onCreate and overwrites both fields
        // anyway.
        if(getIntent() != null) {
            fromLandingPage = getIntent().getBooleanExtra(nfcFromLandingPageMenuExtra, false);
            // This key matches the one used in onSaveInstanceState and onRestoreInstanceState; a
            // missing extra leaves paymentCards null.
            paymentCards = getIntent().getParcelableExtra("WIDGET_HCE_CARDS_WRAPPER_TAG");
        } else
            if (savedInstanceState != null) {
                fromLandingPage = savedInstanceState.getBoolean(nfcFromLandingPageMenuExtra, false);
                paymentCards = savedInstanceState.getParcelable("WIDGET_HCE_CARDS_WRAPPER_TAG");
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo(TAG, "onResume");

        // This clears an overlay left visible with nothing pending: hideLoading takes the counter
        // from 0 to -1, clamps it back to 0 and hides the view.
        if(this.progressCounter <= 0)
            hideLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logInfo(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(TAG, "onDestroy");

        // Clears the pending-check flag on the shared session runner before asking it to redirect,
        // so that redirect call runs with no check marked pending.
        ExpiredSessionRunner.getInstance().setCheckPending(false);
        ExpiredSessionRunner.getInstance().redirectIfExpired();

        releaseOtpManager();

        // Subclasses may return null here, so the bus is unregistered only when a listener exists.
        if(getActionsListener() != null)
            getActionsListener().unregisterBus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The card wrapper is written only when present, under the same key the intent uses, so
        // onCreate and onRestoreInstanceState read both sources the same way.
        if(paymentCards != null)
            outState.putParcelable("WIDGET_HCE_CARDS_WRAPPER_TAG", paymentCards);
        outState.putBoolean(nfcFromLandingPageMenuExtra, fromLandingPage);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "onRestoreInstanceState");

        super.onRestoreInstanceState(savedInstanceState);

        // getBoolean without a default gives false when the key is absent, matching the default
        // used in onCreate.
        fromLandingPage = savedInstanceState.getBoolean(nfcFromLandingPageMenuExtra);
        paymentCards = savedInstanceState.getParcelable("WIDGET_HCE_CARDS_WRAPPER_TAG");
    }

    public void initProgressView() {
        progressViewLayout = (RelativeLayout) findViewById(R.id.nfc_progress_view);
        // If the layout has no overlay view, both the overlay and the bar stay null, and
        // showLoading and hideLoading then only log.
        if(progressViewLayout!=null) {
            progressViewLayout.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Consumo gli eventi di click e di qualsiasi altro tipo per evitare che l'utente
                            // li inoltri alla schermata su cui sono posizionato consentendomi di cliccare e di
                            // effettuare qualsiasi altra operazione mentre è visualizzata la view di progress
                            return true;
                        }
                    }
            );

            progressBar = (CircleProgressBar) findViewById(R.id.circle_progress_bar);
            if (progressBar != null)
                progressBar.setProgressIndeterminateAnimation(1500);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy library so that its font handling applies to
        // every view this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.logInfo(TAG, "onActivityResult");

        LogUtils.logInfo(TAG, "onActivityResult RESULT_OK");
        // The request code matches the one handlePayment uses; onDefaultPaymentAppSet runs for any
        // result code that comes back for it, whether or not the user changed the default app.
        switch (requestCode) {
            case 174:
                LogUtils.logInfo(TAG, "onActivityResult DEFAULT_PAYMENT_APP_REQUEST_CODE");
                onDefaultPaymentAppSet();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LogUtils.logInfo(TAG, "onRequestPermissionsResult called");

        switch (requestCode) {
            // The code matches requestPhoneStatePermission; a denial, or a cancelled request with
            // empty result arrays, finishes the activity.
            case 654: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.logInfo(TAG, "READ_PHONE_STATE_PERMISSION allowed!");
                } else {
                    LogUtils.logInfo(TAG, "READ_PHONE_STATE_PERMISSION denied!");
                    finish();
                }
                return;
            }
        }
    }

    protected boolean hasPhoneStatePermission() {
        // ContextCompat reports install-time grants on devices older than API 23, so this check
        // can be used on every API level.
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(23)
    protected void requestPhoneStatePermission() {
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 654);
    }

    /**
     * Adds the PIN fragment on top of the current one rather than replacing it, and records it on
     * the back stack under its tag. Any exception, such as a plain commit after state has been
     * saved, is logged and swallowed, so the screen simply does not change.
     */
    public void startNfcCheckPinFragment(ExtendedNfcSdkCard pSelectedCard, ExtendedNfcSdkCard pPreviousCard, ExtendedNfcSdkCard pNextCard, NfcUserType nfcUserType) {
        LogUtils.logInfo(TAG, "startNfcCheckPinFragment");

        try {
            LogUtils.logInfo(TAG, "SELECTED CARD:\n" + pSelectedCard);
            LogUtils.logInfo(TAG, "PREVIOUS CARD:\n" + pPreviousCard);
            LogUtils.logInfo(TAG, "NEXT CARD:\n" + pNextCard);
            LogUtils.logInfo(TAG, "USER TYPE:\n" + nfcUserType);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // isCardSelectionAllowed, which subclasses may override, decides whether the fragment
            // lets the user switch between the previous and next cards.
            NfcCheckPinFragment nfcCheckPinFragment = NfcCheckPinFragment.newInstance(pSelectedCard, pPreviousCard, pNextCard, nfcUserType, isCardSelectionAllowed());
            transaction.add(R.id.nfc_container, nfcCheckPinFragment)
                    .addToBackStack(NfcCheckPinFragment.logTag);

            transaction.commit();
        } catch(Exception ex) {
            LogUtils.logInfoWithError(TAG, "Errore startNfcCheckPinFragment: " + ex.getMessage(), ex);
        }
    }

    /**
     * Adds the payment-in-progress screen on top with the PIN that was just entered or read from
     * the fingerprint dialog; commitAllowingStateLoss lets it commit even after
     * onSaveInstanceState.
     */
    public void startNfcPagamentoInCorsoFragment(ExtendedNfcSdkCard pSelectedCard, ExtendedNfcSdkCard pPreviousCard, ExtendedNfcSdkCard pNextCard, String pin, NfcUserType nfcUserType) {
        LogUtils.logInfo(TAG, "SELECTED CARD:\n" + pSelectedCard);
        LogUtils.logInfo(TAG, "PREVIOUS CARD:\n" + pPreviousCard);
        LogUtils.logInfo(TAG, "NEXT CARD:\n" + pNextCard);
        // nfcUserType may be null here, so its name is read only when it is present.
        LogUtils.logInfo(TAG, "NFC_USER_TYPE:\n" + (nfcUserType != null ? nfcUserType.name() : null));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        NfcPagamentoInCorsoFragment nfcPagamentoInCorsoFragment = NfcPagamentoInCorsoFragment.newInstance(pSelectedCard, pPreviousCard, pNextCard, pin, nfcUserType, isCardSelectionAllowed());
        transaction.add(R.id.nfc_container, nfcPagamentoInCorsoFragment)
                .addToBackStack(null);

        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds the result screen over the payment-in-progress one with the transaction details and the
     * same three cards; errors are logged as warnings and swallowed.
     */
    public void startPagamentoTerminatoFragment(ExtendedTransactionInfo extendedTransactionInfo, ExtendedNfcSdkCard pSelectedCard, ExtendedNfcSdkCard pPreviousCard, ExtendedNfcSdkCard pNextCard) {
        LogUtils.logInfo(TAG, "startPagamentoTerminatoFragment called");
        try {
            LogUtils.logInfo(TAG, "mSelectedCard = " + pSelectedCard);
            LogUtils.logInfo(TAG, "mPreviousCard = " + pPreviousCard);
            LogUtils.logInfo(TAG, "mNextCard = " + pNextCard);
            LogUtils.logInfo(TAG, "extendedTransactionInfo = " + extendedTransactionInfo);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.nfc_container, NfcPagamentoTerminatoFragment.newInstance(extendedTransactionInfo, pSelectedCard, pPreviousCard, pNextCard, isCardSelectionAllowed()))
                    .addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.logWarningWithError(TAG, "Errore: " + e.getMessage(), e);
        }
    }

    public NfcProfileStatusType getProfileStatus() {
        return this.profileStatus;
    }

    /**
     * Always returns the computed state to the caller. For the undefined-error message it also
     * shows the generic error dialog, whose dismissal either finishes the activity or goes back,
     * depending on fromLandingPage.
     */
    public EligibilityState checkEligibility() {
        LogUtils.logInfo(TAG, "checkEligibility called");

        EligibilityState eligibilityState = NfcUtils.checkEligibility(this);

        // In base al messaggio di errore mostro la schermata con errore generico e la finisco
        if (eligibilityState != null && "ELIGIBILITY_UNDEFINED_ERROR".equals(eligibilityState.getErrorMessage())) {
            showGenericErrorDialogWithDismiss(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        Utils.finishOrGoBack(isFromLandingPage(), (Activity) NfcBaseActivity.this);
                    } catch (Exception e) {
                        LogUtils.logInfoWithError(TAG, "Errore onDismiss: " + e.getMessage(), e);
                    }
                }
            });
        }

        return eligibilityState;
    }

    public boolean isFromLandingPage() {
        return fromLandingPage;
    }

    /**
     * Both paths end in onDefaultPaymentAppSet: directly when checkDefaultPaymentApp returns no
     * intent, or through onActivityResult once the system prompt returns with code 174.
     */
    protected void handlePayment() {
        LogUtils.logInfo(TAG, "handlePayment");

        // Se l'app non è quella di pagamento predefinita chiedo all'utente di impostarla
        Intent intent = ProximityModuleInterface.getInstance().checkDefaultPaymentApp(this);
        if (intent != null) {
            startActivityForResult(intent, 174);
        } else {
            onDefaultPaymentAppSet();
        }
    }

    /**
     * Can be called from a worker thread because the replace is posted with runOnUiThread; it
     * replaces the container content instead of adding on top.
     */
    public void startNfcEnablePinUnder25Fragment(final Boolean flagLvp) {
        LogUtils.logInfo(TAG, "startNfcEnablePinUnder25Fragment");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.nfc_container, NfcRequestPinLvpFragment.newInstance(flagLvp))
                        .addToBackStack(NfcRequestPinLvpFragment.TAG)
                        .commitAllowingStateLoss();
            }
        });
    }

    /**
     * Replaces the container with the profile screen and records it on the back stack under that
     * fragment's tag.
     */
    public void startNfcVisualizzaStatoFragment() {
        LogUtils.logInfo(TAG, "startNfcVisualizzaStatoFragment");

        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.nfc_container, NfcShowProfileFragment.newInstance())
                    .addToBackStack(NfcShowProfileFragment.TAG);
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            LogUtils.logInfoWithError(TAG, "Error startInformativaFragment: " + ex.getMessage(), ex);
        }
    }

    /**
     * Hides one level of loading, then adds the info screen without a back-stack entry, so Back
     * does not remove it on its own.
     */
    public void startInformativaFromCarteFragment() {
        LogUtils.logInfo(TAG, "startInformativaFromCarteFragment");
        try {
            hideLoading();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.nfc_container, NfcFromCarteInformativaFragment.createInstance());
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.logInfoWithError(TAG, "Error startInformativaFragment: " + e.getMessage(), e);
        }
    }

    /**
     * Posted to the UI thread. The tag lookup means repeated eligibility failures show a single
     * failure screen; this is the only transaction here that tags its fragment.
     */
    public void startNfcNotSupportedFragment(final EligibilityState eligibilityState) {
        LogUtils.logInfo(TAG, "startNfcNotSupportedFragment");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                hideLoading();

                Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(NfcEligibilityCheckFailedFragment.logTag);

                if (fragmentByTag == null) {
                    LogUtils.logInfo(TAG, NfcEligibilityCheckFailedFragment.logTag + " not found!");

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.nfc_container, NfcEligibilityCheckFailedFragment.newInstance(eligibilityState), NfcEligibilityCheckFailedFragment.logTag)
                            .addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                } else
                    LogUtils.logInfo(TAG, NfcEligibilityCheckFailedFragment.logTag + " already shown!");
            }
        });
    }

    /**
     * The second argument is true when a card list is stored under the dedicated preferences key,
     * which is what getSamsungPayCards reads.
     */
    public void startNfcEnrollmentEsitoFragment(NfcUserType nfcUserType) {
        LogUtils.logInfo(TAG, "startNfcEnrollmentEsitoFragment");

        try {
            NfcEnrollmentEsitoFragment nfcEnrollmentEsitoFragment = NfcEnrollmentEsitoFragment.newInstance(nfcUserType, getSamsungPayCards() != null);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.nfc_container, nfcEnrollmentEsitoFragment)
                    .addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.logInfoWithError(TAG, "Error startNfcEnrollmentEsitoFragment: " + e.getMessage(), e);
        }
    }

    public void startNfcModifyProfileResultFragment() {
        LogUtils.logInfo(TAG, "startNfcModifyProfileResultFragment");

        try {
            NfcModifyProfileResultFragment nfcModifyProfileResultFragment = NfcModifyProfileResultFragment.newInstance(getString(R.string.nfc_modifica_pin_title), getString(R.string.nfc_esito_modifica_pin_content));

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.nfc_container, nfcModifyProfileResultFragment)
                    .addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.logInfoWithError(TAG, "Error startNfcModifyProfileResultFragment: " + e.getMessage(), e);
        }
    }

    /**
     * Uses plain commit, so unlike most transactions here it throws if called after
     * onSaveInstanceState, and nothing here catches that.
     */
    public void startNfcEnrollmentSamsungPayCardSelectionFragment() {
        LogUtils.logInfo(TAG, "startNfcEnrollmentSamsungPayCardSelectionFragment");

        final ArrayList<UserCard> samsungPayCards = getSamsungPayCards();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction
                .replace(R.id.nfc_container, NfcEnrollmentSamsungPayCardSelectionFragment.newInstance(samsungPayCards, null))
                .addToBackStack(null)
                .commit();
    }

    public ArrayList<UserCard> getSamsungPayCards() {
        // Reads the card list saved under this fixed preferences key; a null result is what
        // startNfcEnrollmentEsitoFragment treats as no stored selection.
        return SharedPreferencesService.newInstance().getSelectedNfcCards(this, "NFC_SELECTED_CARD_FOR_SAMSUNG_PAY");
    }

    /**
     * Replaces the container with the result screen for the given mode and card, with a plain
     * commit as in the card selection step.
     */
    public void startNfcEnrollmentSamsungPayEsitoFragment(String esitoMode, UserCard userCard) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.nfc_container, NfcEnrollmentSamsungPayEsitoFragment.newInstance(esitoMode, userCard))
                .addToBackStack(null);
        transaction.commit();
    }

    /**
     * Builds a non-cancelable dialog whose only button finishes the activity. If show throws, the
     * dialog is kept through setDialogFragment, which also raises dialogShown.
     */
    public void showErrorDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NfcGenericDialogFragment genericErrorDialogFragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "", message, getString(android.R.string.ok));

                try {
                    // Non intercetto il click sul tasto Indietro per evitare di far andare lo stato dell'activity in modo non valido
                    genericErrorDialogFragment.setCancelable(false);

                    genericErrorDialogFragment.setLeftClickListener(
                            new GenericDialogFragment.OnDialogActionClickListener() {
                                @Override
                                public void onActionClick(View view) {
                                    finish();
                                }
                            }
                    );

                    // Hides one level of loading just before showing, so the dialog is not covered
                    // by the touch-blocking overlay.
                    hideLoading();
                    genericErrorDialogFragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
                } catch (Exception e) {
                    LogUtils.logInfoWithError(TAG, "error showing GenericErrorDialog: " + e.getMessage(), e);
                    setDialogFragment(genericErrorDialogFragment);
                }
            }
        });
    }

    /**
     * Also raises dialogShown, so isDialogShown reports true until setDialogShown(false) is
     * called.
     */
    public void setDialogFragment(DialogFragment dialogFragment) {
        dialogShown = true;
        this.dialogFragment = dialogFragment;
    }

    /**
     * Same dialog as showErrorDialog, with the generic error text.
     */
    public void showGenericError() {
        showErrorDialog(getString(R.string.addressbook_generic_error));
    }

    /**
     * Same as showErrorDialog with the generic text, plus the caller's dismiss listener;
     * checkEligibility uses that listener to finish or go back.
     */
    public void showGenericErrorDialogWithDismiss(final DialogInterface.OnDismissListener onDismissListener) {
        LogUtils.logInfo(TAG, "showGenericErrorDialog (final DialogInterface.OnDismissListener onDismissListener)");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final NfcGenericDialogFragment genericErrorDialogFragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "", getString(R.string.addressbook_generic_error), getString(android.R.string.ok));

                try {
                    hideLoading();
                    // Non intercetto il click sul tasto Indietro per evitare di far andare lo stato dell'activity in modo non valido
                    genericErrorDialogFragment.setCancelable(false);

                    genericErrorDialogFragment.setLeftClickListener(
                            new GenericDialogFragment.OnDialogActionClickListener() {
                                @Override
                                public void onActionClick(View view) {
                                    finish();
                                }
                            }
                    );
                    // Implemento il listener onDismiss
                    genericErrorDialogFragment.setDismissListener(onDismissListener);
                    genericErrorDialogFragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
                } catch (Exception e) {
                    LogUtils.logInfoWithError(TAG, "error showGenericErrorDialog (final DialogInterface.OnDismissListener onDismissListener): " + e.getMessage(), e);
                    setDialogFragment(genericErrorDialogFragment);
                }
            }
        });
    }

    public ArrayList<UserCard> getUserCards() {
        return userCards;
    }

    public void setUserCards(ArrayList<UserCard> userCards) {
        this.userCards = userCards;
    }

    public DialogFragment getDialogFragment() {
        return dialogFragment;
    }

    /**
     * With a non-empty back stack, a container fragment that implements OnBackClickListener
     * handles Back itself and nothing is popped; otherwise the default handling runs. Any
     * exception falls back to the default handling.
     */
    @Override
    public void onBackPressed() {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

                Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.nfc_container);
                if (fragmentById instanceof OnBackClickListener) {
                    ((OnBackClickListener) fragmentById).onBackPressed();
                } else {
                    super.onBackPressed();
                }
            } else
                super.onBackPressed();
        } catch (Exception e) {
            LogUtils.logInfoWithError(TAG, "onBackPressed Error: " + e.getMessage(), e);
            super.onBackPressed();
        }
    }

    /**
     * Subclasses supply the presenter; it may be null, which onDestroy allows for, but
     * showDeviceOff calls it without a check.
     */
    abstract protected NfcContracts.ActionsListener getActionsListener();

    /**
     * Continuation of handlePayment, reached once this app is the default payment app or after the
     * system prompt returns.
     */
    public abstract void onDefaultPaymentAppSet();

    /**
     * Lazy getter: the first call creates an OTPManager bound to this activity, and after
     * releaseOtpManager the next call creates a new one.
     */
    public OTPManager getOtpManager() {
        if (this.otpManager == null)
            this.otpManager = new OTPManager(this);
        return otpManager;
    }

    /**
     * Safe to call repeatedly: close is skipped when nothing was created, and the field is cleared
     * either way.
     */
    public void releaseOtpManager() {
        if (this.otpManager != null) {
            this.otpManager.close();
        }
        this.otpManager = null;
    }

    /**
     * Nested calls stack up: two showLoading calls give a counter of 2, the first hideLoading
     * leaves 1 with the overlay still visible, and the second brings it to 0 and hides it. Nothing
     * is counted when the overlay view is missing.
     */
    @Override
    public void showLoading() {
        LogUtils.logInfo(TAG, "showProgress");

        if( this.progressCounter < 0 )
            this.progressCounter = 0;

        if( this.progressViewLayout != null ) {
            LogUtils.logInfo(TAG, "mProgressViewLayout != null");

            progressCounter++;

            LogUtils.logInfo(TAG, "mProgressCounter = "+this.progressCounter);

            if( this.progressCounter > 0 ) {
                progressViewLayout.setVisibility(View.VISIBLE);
                if(progressBar!=null)
                    progressBar.setStartPositionInDegrees(ProgressStartPoint.BOTTOM);
            }
        }else
            LogUtils.logInfo(TAG, "mProgressViewLayout is null");
    }

    /**
     * Decrements and clamps at zero, and hides the overlay only when the count reaches exactly
     * zero, so an extra hideLoading call has no effect.
     */
    @Override
    public void hideLoading() {
        LogUtils.logInfo(TAG, "hideProgress");

        if( progressViewLayout != null ) {
            LogUtils.logInfo(TAG, "mProgressViewLayout != null");

            progressCounter--;
            if( this.progressCounter < 0 )
                this.progressCounter = 0;

            LogUtils.logInfo(TAG, "mProgressCounter = "+this.progressCounter);

            if(this.progressCounter == 0)
                progressViewLayout.setVisibility(View.GONE);
        }else
            LogUtils.logInfo(TAG, "mProgressViewLayout is null");
    }

    /**
     * Unlike the other error dialogs, it sets no button listener that finishes the activity;
     * dismissing it releases one loading level. A failure to show is only logged, not stored
     * through setDialogFragment.
     */
    @Override
    public void showError() {
        LogUtils.logInfo(TAG, "showErrorNetwork");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final NfcGenericDialogFragment genericErrorDialogFragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "", getString(R.string.addressbook_generic_error), getString(android.R.string.ok));

                try {
                    // Non intercetto il click sul tasto Indietro per evitare di far andare lo stato dell'activity in modo non valido
                    genericErrorDialogFragment.setCancelable(false);

                    // Implemento il listener onDismiss
                    genericErrorDialogFragment.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            hideLoading();
                        }
                    });
                    genericErrorDialogFragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
                } catch (Exception e) {
                    LogUtils.logInfoWithError(TAG, "error showing GenericErrorDialog: " + e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public void showDeviceOff() {
        // showDeviceOff mostra l'iter di pagameto con lo sblocco del dispositivo tramite impronta/password se l'utente ha installato un pin mobile sull'app diversamente fa partire l'onboarding per l'inserimento del pin
        LogUtils.logInfo(TAG, "onFingerprintAndDispositiveEnabled");

        // A null device state means no mobile PIN is stored, so the user goes straight to PIN
        // entry. Both paths need paymentCards to be set and use the SMART_WITH_TOUCH type.
        if (getActionsListener().getDeviceState() == null) {
            LogUtils.logInfo(TAG, "nfc mobile pin not found");

            startNfcCheckPinFragment(paymentCards.getSelected(), paymentCards.getPrevious(), paymentCards.getNext(), NfcBaseActivity.NfcUserType.SMART_WITH_TOUCH);
        } else {
            LogUtils.logInfo(TAG, "nfc mobile pin found!");

            try {
                FingerprintNfcDialogFragment cardSecurityInfoDialogFragment = FingerprintNfcDialogFragment.newInstance();
                cardSecurityInfoDialogFragment.setNfcAuthenticationListener(
                        new FingerprintNfcDialogFragment.NfcAuthenticationListener() {
                            @Override
                            public void onSuccess(String nfcMobilePin) {
                                // On successful authentication the PIN returned by the dialog goes
                                // straight into the payment-in-progress screen, skipping PIN
                                // entry.
                                startNfcPagamentoInCorsoFragment(paymentCards.getSelected(), paymentCards.getPrevious(), paymentCards.getNext(), nfcMobilePin, NfcBaseActivity.NfcUserType.SMART_WITH_TOUCH);
                            }

                            @Override
                            public void onFailure() {
                                // A failed authentication falls back to manual PIN entry with the
                                // same cards.
                                startNfcCheckPinFragment(paymentCards.getSelected(), paymentCards.getPrevious(), paymentCards.getNext(), NfcBaseActivity.NfcUserType.SMART_WITH_TOUCH);
                            }
                        }
                );
                // Not cancelable, so only the authentication callbacks or the subclass's dismiss
                // listener end the dialog.
                cardSecurityInfoDialogFragment.setCancelable(false);
                cardSecurityInfoDialogFragment.setDismissListener(getFingerprintDismissListener());
                cardSecurityInfoDialogFragment.show(getSupportFragmentManager(), FingerprintNfcDialogFragment.TAG);
            } catch (IllegalStateException e) {
                LogUtils.logInfoWithError(TAG, "Impossibile mostrare FingerprintNfcDialogFragment", e);
            }
        }
    }

    @Override
    public void showDeviceOn() {
        // showDeviceOn mostra l'onboarding per il pin di pagamento
        LogUtils.logInfo(TAG, "onFingerprintEnabledAndDispositiveDisabled");
        try {
            // Same PIN screen as showDeviceChecking, with the SMART_WITHOUT_TOUCH type.
            startNfcCheckPinFragment(paymentCards.getSelected(), paymentCards.getPrevious(), paymentCards.getNext(), NfcBaseActivity.NfcUserType.SMART_WITHOUT_TOUCH);
        }catch (IllegalStateException e){
            LogUtils.logInfoWithError(TAG, "Impossibile mostrare NfcCheckPinFragment", e);
        }
    }

    @Override
    public void showDeviceChecking() {
        // showDeviceChecking mostra l'onboarding per il pin di pagamento
        LogUtils.logInfo(TAG, "onFingerprintAndDispositiveDisabled");

        try {
            startNfcCheckPinFragment(paymentCards.getSelected(), paymentCards.getPrevious(), paymentCards.getNext(), NfcBaseActivity.NfcUserType.SMART_WITHOUT_TOUCH);
        } catch (IllegalStateException e) {
            LogUtils.logInfoWithError(TAG, "Impossibile mostrare NfcCheckPinFragment", e);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showContent() {
        // showContent mostra il dialog per bloccare l'accesso all'app
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);

    }

    @Override
    public void hideProgress43() {
        // hideProgress43 mostra il dialog per aggiornare l'app
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    /**
     * The returned listener ignores shakes while accessibility is on, and it opens the assistance
     * menu only once the shake count exceeds 2.
     */
    @NonNull
    protected ShakeEventListener getShakeEventListener(final ResponseCheckRicordami pCheckRicordami) {
        LogUtils.logInfo(TAG, "getShakeEventListener");
        return new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int shakeCount) {
                LogUtils.logInfo(TAG, "Shake rilevato - shakeCount = " + shakeCount);

                if (!AccessibilityUtils.isAccessibilityEnabled(NfcBaseActivity.this)) {

                    LogUtils.logInfo(TAG, "Shake rilevato - Apertura menù assitenza contestuale " + NfcBaseActivity.this.getClass().getSimpleName());

                    if (shakeCount > 2) {
                        LogUtils.logInfo(TAG, "shake rilevato || shakeCount > ShakeEventListener.SHAKE_STANDARD_NUMBER");
                        Intent intent = new Intent(NfcBaseActivity.this, MenuAssistenzaActivity.class);
                        // The extras depend on the fragment currently in R.id.nfc_container. Any
                        // fragment not listed gets the last, generic set of codes.
                        if (getSupportFragmentManager().findFragmentById(R.id.nfc_container) instanceof NfcCreateMobilePinFragment) {
                            LogUtils.logInfo(TAG, "Shake rilevato per NfcCreateMobilePinFragment");
                            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.1.a");
                            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                            intent.putExtra("GUIDA_CODE", "ATTIVAZIONE PAYGO");
                        } else if (getSupportFragmentManager().findFragmentById(R.id.nfc_container) instanceof NfcEnrollmentEsitoFragment) {
                            LogUtils.logInfo(TAG, "Shake rilevato per NfcEnrollmentEsitoFragment");
                            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.1.a");
                            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                            intent.putExtra("GUIDA_CODE", "ATTIVAZIONE PAYGO");
                        } else if (getSupportFragmentManager().findFragmentById(R.id.nfc_container) instanceof NfcHceNonRicevutaPerTempoFragment) {
                            LogUtils.logInfo(TAG, "Shake rilevato per NfcHceNonRicevutaPerTempoFragment");
                            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.1.a");
                            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                            intent.putExtra("GUIDA_CODE", "ATTIVAZIONE PAYGO");
                        } else if (getSupportFragmentManager().findFragmentById(R.id.nfc_container) instanceof NfcEnrollmentSceltaCarteFragment) {
                            LogUtils.logInfo(TAG, "Shake rilevato per NfcEnrollmentSceltaCarteFragment");
                            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.1.a");
                            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                            intent.putExtra("GUIDA_CODE", "PAGAMENTO PAYGO");
                        } else if (getSupportFragmentManager().findFragmentById(R.id.nfc_container) instanceof NfcPagamentoSelezioneCartaFragment) {
                            LogUtils.logInfo(TAG, "Shake rilevato per NfcPagamentoSelezioneCartaFragment");
                            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.0.a");
                            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                            intent.putExtra("GUIDA_CODE", "PAGAMENTO PAYGO");
                        } else {
                            LogUtils.logInfo(TAG, "Shake rilevato per altre sezioni NFC");
                            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App9.4.a");
                            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
                            intent.putExtra("GUIDA_CODE", "PAGAMENTO PAYGO");
                        }
                        // The check object passed in when the listener was built is forwarded
                        // unchanged to the assistance menu.
                        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", pCheckRicordami);
                        NfcBaseActivity.this.startActivity(intent);
                    } else
                        LogUtils.logInfo(TAG, "shake rilevato || shakeCount < ShakeEventListener.SHAKE_STANDARD_NUMBER");
                } else
                    LogUtils.logInfo(TAG, "shake rilevato - accessibilità attiva");
            }
        });
    }

    /**
     * The only way to lower the flag that setDialogFragment raises.
     */
    public void setDialogShown(boolean dialogShown) {
        this.dialogShown = dialogShown;
    }

    public boolean isDialogShown() {
        return this.dialogShown;
    }

    /**
     * @return true se è consentita la selezione della carta da parte dell'utente
     */
    public boolean isCardSelectionAllowed() {
        // Passed to the check-PIN, payment-in-progress and payment-result fragments; subclasses
        // override it to block card switching.
        return true;
    }

    protected NfcPaymentCardsWrapper getPaymentCards() {
        return paymentCards;
    }

    /**
     * Lets subclasses or fragments replace the cards that the device-state callbacks and
     * onSaveInstanceState use.
     */
    public void setPaymentCards(NfcPaymentCardsWrapper paymentCards) {
        this.paymentCards = paymentCards;
    }

    /**
     * Attached to the fingerprint dialog in showDeviceOff.
     */
    protected abstract FingerprintNfcDialogFragment.DismissListener getFingerprintDismissListener();

    /**
     * Selects the PIN and payment flow variant: the fingerprint path uses SMART_WITH_TOUCH, and
     * the other device states use SMART_WITHOUT_TOUCH.
     */
    public enum NfcUserType {
        TRAD, SMART_WITHOUT_TOUCH, SMART_WITH_TOUCH
    }

    /**
     * Implemented by container fragments that want to handle Back themselves instead of the
     * default back-stack pop.
     */
    public interface OnBackClickListener {
        void onBackPressed();
    }
}
