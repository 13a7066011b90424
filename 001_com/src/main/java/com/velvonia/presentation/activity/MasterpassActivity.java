/*
 * Runs a card-payment checkout for one optional pending operation. The operation's id is read from
 * the launch intent into pendingId, and that id picks the presenter's first call: checkout info
 * for that operation, or a plain wallet load. The presenter calls back the view methods here,
 * which swap fragments in the masterpass container, show dialogs, or toggle progress. The one
 * CheckFragment collects a PIN or OTP and, while visible, takes over progress and error display.
 * Leaving the flow cancels and completes the pending operation and then starts the next queued
 * one, if any.
 */
package com.velvonia.presentation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.masterpass.MasterpassContract;
import com.velvonia.applogic.presenters.masterpass.MasterpassPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.masterpass.UserWallet;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.ErrorCheckoutConfirmation;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.response.ResponseCheckoutConfirmationPayload;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoCardData;
import com.velvonia.model.networking.services.richiestalistatransazioni.PendingOperation;
import com.velvonia.model.pendingOp.PendingOperationManager;
import com.velvonia.model.push.masterpass.Business;
import com.velvonia.model.push.masterpass.ExtendedData;
import com.velvonia.model.push.masterpass.MasterpassPaymentPayload;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogWitchCheckboxFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.fragment.masterpass.MasterpassCheckoutCardSelectionFragment;
import com.velvonia.presentation.fragment.masterpass.MasterpassEntraFragment;
import com.velvonia.presentation.fragment.masterpass.MasterpassPaymentSuccessFragment;
import com.velvonia.presentation.fragment.tutorial.TutorialFragment;
import com.velvonia.presentation.views.TutorialCustomView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;

/**
 * Activity per gestione masterpass
 */

@WithPresenter(presenterClass = MasterpassPresenter.class)
public class MasterpassActivity extends PresenterHelperActivity implements MasterpassContract.View,MasterpassCheckoutCardSelectionFragment.FragmentListener {

    /**
     * Request code for the profile activity; onActivityResult only acts on results that carry this
     * code.
     */
    private static final int ENTER_MASTERPASS_PROFILE_CODE = 8795;

    /**
     * Set in onCreate from getPresenter(). Every user action and view callback goes through it, so
     * it must not be used before onCreate.
     */
    private MasterpassPresenter masterpassPresenter;
    private TutorialCustomView infographicView;
    private View progressView;

    /**
     * Created on first use in hideWalletEmpty and then reused. While it is visible, progress,
     * error and dismiss calls go to it instead of progressView or a new dialog.
     */
    private CheckFragment checkFragment;
    /**
     * Stored by proceedToCheckout. showCardError reads its alias, so a card must have been chosen
     * before that dialog is shown.
     */
    DtoCardData selectedCard;
    /**
     * Stored by proceedToCheckout. hideWalletEmpty passes it to the CheckFragment both as a
     * constructor argument and as the cancel listener.
     */
    MasterpassCheckoutCardSelectionFragment cardSelectionFragment;

    /**
     * Written as "TC" after fingerprint success and "SW" when the CheckFragment is shown.
     */
    private String paymentMode;


    /**
     * Stays null unless the intent carries a non-empty id. It decides the first presenter call,
     * the flag given to the card selection fragment, the extra sent to the profile activity, and
     * whether an abort cancels a payment.
     */
    private String pendingId = null;

    /**
     * Creazione intent per attivazione activity masterpass
     *
     * @param context           contesto da cui parte l'activity
     * @param pendingOperation  oggetto PendingOperation con dati per inizializzare il pagamento
     * @return intent da avviare
     */
    public static Intent createIntent(Context context, PendingOperation pendingOperation) {
        // Puts the pending operation id into the same nested payload and extra key that
        // readPendingIdFromIntent reads; the other payload fields are left unset.
        Intent result = new Intent(context, MasterpassActivity.class);
        MasterpassPaymentPayload payload = new MasterpassPaymentPayload();
        Business business = new Business();
        ExtendedData ex = new ExtendedData();
        ex.setIdPending(pendingOperation.getId());
        business.setExtendedData(ex);
        payload.setBusiness(business);
        result.putExtra("PUSH_MASTERPASS_PAYLOAD", payload);
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("MasterpassActivity", "onCreate called");

        setContentView(R.layout.activity_masterpass);
        infographicView = (TutorialCustomView) findViewById(R.id.masterpass_infographic_container);
        progressView = findViewById(R.id.masterpass_progress);

        // Hides the progress before the presenter starts any work. checkFragment is still null
        // here, so this hides progressView and announces that loading is complete.
        showCardEditor();

        masterpassPresenter = (MasterpassPresenter) getPresenter();
        readPendingIdFromIntent();


        // With OTP enabled, a pending id leads to getCheckoutInfo and no id leads to
        // retrieveWallet. Without OTP, the blocking error dialog is shown, and its Ok aborts the
        // operation and leaves.
        if (masterpassPresenter.isOtpEnabled()) {
            if(!TextUtils.isEmpty(pendingId)) {
                masterpassPresenter.getCheckoutInfo(pendingId);
            } else {
                masterpassPresenter.retrieveWallet();
            }
        } else {
            showFieldError(null, getString(R.string.generic_error_message));
        }
    }

    private void readPendingIdFromIntent() {
        // Each nesting level is null-checked, and an empty id counts as absent, so a partial
        // payload leaves pendingId null.
        MasterpassPaymentPayload masterpassPaymentPayload = getIntent().getParcelableExtra("PUSH_MASTERPASS_PAYLOAD");
        if(masterpassPaymentPayload!=null && masterpassPaymentPayload.getBusiness()!=null && masterpassPaymentPayload.getBusiness().getExtendedData()!=null && !TextUtils.isEmpty(masterpassPaymentPayload.getBusiness().getExtendedData().getIdPending()))
            pendingId = masterpassPaymentPayload.getBusiness().getExtendedData().getIdPending();
    }

    public boolean isFromDeepLink(){
        // Returns false when the intent has no extras or lacks the flag.
        return getIntent().getExtras()!=null && getIntent().getExtras().getBoolean("FROM_DEEP_LINK",false);

    }

    @Override
    public void showCheckoutSuccess() {
        // When the infographic reports a page action, the listener hides the infographic and
        // finishes the activity through the overridden finish().
        TutorialFragment.TutorialActionsListener listener = new TutorialFragment.TutorialActionsListener() {
            @Override
            public void onPageAction(TutorialFragment.TutorialPage page, boolean fromCorporationsCarousel) {
                infographicView.setVisibility(View.GONE);
                LogUtils.logInfo("MasterpassActivity", "MasterpassInfographic hided (" + page.toString() + ")");
                if (!fromCorporationsCarousel) {
                    finish();
                } else {
                    finish();
                }
            }
        };
        // The infographic is filled with the activation text and then made visible over the
        // content.
        infographicView.setupView(getSupportFragmentManager(), listener, getString(R.string.infographic_masterpass_attivazione));
        infographicView.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty, so loading requests from the presenter have no visible effect here.
     */
    @Override
    public void setLoading(boolean animate) {
    }

    @Override
    public void showWalletProfile(ArrayList<DtoCardData> cardList, boolean showBillingAddressOption, DtoAddressData shippingAddress, DtoAddressData billingAddress, String merchantName, String merchantLogo, String amount, long timestamp, UserWallet.MASTERPASS_STATUS status, boolean isWalletEnabled) {

         LogUtils.logInfo("MasterpassActivity", "showCardSelectionFragment called");
        // If the container already holds the card selection fragment, its arguments are updated in
        // place. This way a second wallet load does not stack a duplicate.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.masterpass_container);

        if (fragment != null && fragment instanceof MasterpassCheckoutCardSelectionFragment) {
            LogUtils.logInfo("MasterpassActivity", "An instance of MasterpassCheckoutCardSelectionFragment already exist! Updating it...");

            ((MasterpassCheckoutCardSelectionFragment) fragment).updateArguments(
                    cardList,
                    showBillingAddressOption,
                    shippingAddress,
                    billingAddress,
                    (!TextUtils.isEmpty(pendingId)),
                    merchantName,
                    merchantLogo,
                    amount,
                    timestamp,
                    status,
                    isWalletEnabled
                    );

        } else {
            // On first display the fragment is added and put on the back stack. onBackPressed
            // treats it as the root screen and finishes instead of popping it.
            LogUtils.logInfo("MasterpassActivity", "An instance of MasterpassCheckoutCardSelectionFragment doesn't exist! Creating a new one...");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left,
                    R.anim.slide_out_to_right
            );
            transaction.add(R.id.masterpass_container, MasterpassCheckoutCardSelectionFragment.newInstance(
                    cardList,
                    showBillingAddressOption,
                    shippingAddress,
                    billingAddress,
                    (!TextUtils.isEmpty(pendingId)),
                    merchantName,
                    merchantLogo,
                    amount,
                    timestamp,
                    status,
                    isWalletEnabled
            ));
            transaction.addToBackStack(MasterpassCheckoutCardSelectionFragment.class.getSimpleName());
            transaction.commit();
        }

    }

    public void requestProfileAccess() {
        LogUtils.logInfo("MasterpassActivity", "onProfileAccessRequested called");
        // Profile access is started only through the presenter; the activity only forwards the
        // request.
        masterpassPresenter.startProfileAccess();
    }


    @Override
    public void showRetry() {
        // Shows the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), (Context) this);
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideLoading() {
        LogUtils.logInfo("MasterpassActivity", "showEntraFragment");
        // Replaces whatever is in the container with MasterpassEntraFragment. The null back stack
        // entry lets Back return to the previous fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
        );
        transaction.replace(R.id.masterpass_container, MasterpassEntraFragment.newInstance());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void setWalletEnabled(boolean isFromPreLogin) {
        LogUtils.logInfo("MasterpassActivity", "showMasterpassProfile");
        // Opens the profile screen for a result with the pre-login flag and pendingId, which may
        // be null. The result is handled in onActivityResult.
        Intent masterpassIntent = new Intent(this, MasterpassProfileActivity.class);
        masterpassIntent.putExtra("com.velvonia.presentation.activity.MasterpassProfilePresenter.KEY_BUNDLE_FROM_PRELOGIN", isFromPreLogin);
        masterpassIntent.putExtra("com.velvonia.presentation.activity.MasterpassProfilePresenter.KEY_BUNDLE_ID_PENDING", pendingId);
        startActivityForResult(masterpassIntent, ENTER_MASTERPASS_PROFILE_CODE);
    }

    @Override
    public void showAddressEditor() {
        LogUtils.logInfo("MasterpassActivity", "showProgress");
        // Announces "please wait" for accessibility. The spinner then goes in the visible
        // CheckFragment if there is one, otherwise in progressView.
        AccessibilityUtils.announce(getHostContext(), (CharSequence) getString(R.string.attendere_prego));
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCardEditor() {
        LogUtils.logInfo("MasterpassActivity", "hideProgress");
        // Mirrors showAddressEditor: it hides the progress in the visible CheckFragment, or else
        // hides progressView.
        AccessibilityUtils.announce(getHostContext(), (CharSequence) getString(R.string.caricamento_completato));
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        } else if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWalletDetails(String errorTitle, String errorMessage) {

        LogUtils.logInfo("MasterpassActivity", "showErrorDialog");

        // Closes a visible CheckFragment first so the error dialog is not stacked behind it.
        // dismissAllowingStateLoss also works after the state has been saved.
        if(checkFragment!=null && checkFragment.isVisible()) {
            LogUtils.logInfo("MasterpassActivity", "showErrorDialog dismissing checkfragment");
            checkFragment.dismissAllowingStateLoss();
        }

        // The dialog has only an Ok button and no click handler, so the user stays in the current
        // screen.
        GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, errorTitle, errorMessage, "Ok").show(getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void showFieldError(String errorTitle, String errorMessage) {

        LogUtils.logInfo("MasterpassActivity", "showBlockingErrorDialog called");

        // This blocking variant attaches an Ok handler that aborts the pending operation. It then
        // finishes or goes back, depending on the pre-login flag.
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, errorTitle, errorMessage, "Ok");
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                MasterpassActivity.this.abortPendingOperation();
                Utils.finishOrGoBack(Repository.getInstance().isUserFromPreLogin2(), (Activity) MasterpassActivity.this);
            }
        });
        dialog.show(getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public void showWalletEmpty() {
        // Fingerprint success stores "TC" and sends the returned code to the presenter as the OTP.
        // Failure falls back to the PIN/OTP CheckFragment through showLoading and hideWalletEmpty.
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String fingerCode) {
                paymentMode = "TC";
                showWalletName(fingerCode);
            }

            @Override
            public void onFailure() {
                showLoading();
            }
        });
        fingerprintAuthDialogFragment.show(getSupportFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void showWalletName(String otp) {
        // Hands the code straight to the presenter's submitOtp.
        masterpassPresenter.submitOtp(otp);
    }

    @Override
    public void clearCheckoutForm() {
        LogUtils.logInfo("MasterpassActivity", "checkoutConfirmation failed!");
        // Closes the CheckFragment, then shows the generic error dialog through showWalletDetails.
        if(checkFragment!=null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        showWalletDetails(null, getString(R.string.error_generic));
    }

    @Override
    public void showCheckoutResult(ResponseCheckoutConfirmationPayload payload, MasterpassPresenter.TransactionValuesKeeper valuesKeeper) {
        LogUtils.logInfo("MasterpassActivity", "goToPaymentSuccessFragment called!");

        // Closes the PIN/OTP dialog before swapping the container to the success fragment, which
        // gets the response URL and the transaction values.
        if(checkFragment!=null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
        );
        transaction.replace(R.id.masterpass_container, MasterpassPaymentSuccessFragment.newInstance(payload.getUrl(), valuesKeeper));
        // The back stack entry reuses the card selection fragment's class name as its tag.
        transaction.addToBackStack(MasterpassCheckoutCardSelectionFragment.class.getSimpleName());
        transaction.commit();
    }

    @Override
    public void showCheckoutError(ErrorCheckoutConfirmation checkoutError) {
        // A visible CheckFragment shows the error inline. Otherwise the message is looked up in
        // ErrorMapUtils.pinErrors, with the generic message as the fallback. For example, a
        // message missing from the map shows generic_error_message.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showError(checkoutError);
        } else {
            DialogUtils.showMessageDialog(
                    getSupportFragmentManager(),
                    getHostContext(),
                    ErrorMapUtils.pinErrors.containsKey(checkoutError.getMessage()) ? ErrorMapUtils.pinErrors.get(checkoutError.getMessage()) : getString(R.string.generic_error_message)
            );
        }
    }

    @Override
    public void showCheckoutFailureDetails(ErrorCheckoutConfirmation checkoutError) {
        // Shows the restart dialog with the raw checkout error message, with no mapping.
        DialogUtils.showRestartDialog(
                getSupportFragmentManager(),
                getHostContext(),
                checkoutError.getMessage()
        );
    }

    @Override
    public void showLoading() {
        // Delegates straight to hideWalletEmpty, which opens the PIN/OTP dialog.
        hideWalletEmpty();
    }

    public void onDontShowAgainChecked() {
        LogUtils.logInfo("MasterpassActivity", "don't show this message again checked!");
        // Clears the stored flag in the repository when the user ticks "don't ask again".
        Repository.getInstance().clearStoredFlag(this);
    }

    public void proceedToCheckout(MasterpassCheckoutCardSelectionFragment cardSelectionFragment, DtoCardData selectedCard) {
        // selectedCard must be non-null here, because its alias is read before anything is stored.
        LogUtils.logInfo("MasterpassActivity", "proceed to checkout using card with alias:"+selectedCard.getAlias());
        this.cardSelectionFragment = cardSelectionFragment;
        this.selectedCard = selectedCard;
        // Both values are stored before the simulation starts, so later callbacks such as
        // showCardError and hideWalletEmpty can read them.
        masterpassPresenter.checkoutSimulation(this.selectedCard);
    }

    public void initCheckout(String pinCode) {
        // Passes this activity along with the PIN to the presenter's fillOtp.
        masterpassPresenter.fillOtp(this,pinCode);
    }

    /**
     * Generazione del check Fragment in caso fingerprint non disponibile
     */
    @Override
    public void hideWalletEmpty() {

        LogUtils.logInfo("MasterpassActivity", "fingerprint not available: showing checkFragment");
        // Sets the mode to "SW" every time the dialog is shown.
        paymentMode = "SW";
        if (checkFragment == null) {
            checkFragment = CheckFragment.newInstance(cardSelectionFragment, true);
        }
        // The callback is reset on every call, even when the fragment is reused. A completed PIN
        // goes to verifyGeneratedOtp, and a completed OTP goes to submitOtp.
        checkFragment.setCallback(new CheckFragment.CheckFragmentCallback() {
            @Override
            public void onPinComplete(String pin) {
                masterpassPresenter.verifyGeneratedOtp(pin);
            }

            @Override
            public void onOtpComplete(String otp) {
                masterpassPresenter.submitOtp(otp);
            }
        });
        // The stored card selection fragment is cast to the cancel listener type, so it has to
        // have been set by proceedToCheckout first.
        checkFragment.setCancelListener((CheckFragment.OnOpCancelListener) cardSelectionFragment);
        checkFragment.show(this.getSupportFragmentManager(), CheckFragment.TAG);

    }

    @Override
    public void hideCheckoutStatus() {
        // Unlike the other dismiss paths, this does not check visibility first; only a null
        // fragment is skipped.
        if (checkFragment != null) {
            checkFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCancel() {
        // Cancel from the card selection fragment follows the same path as the Back key.
        onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2364 from the profile request reloads the wallet; any other result is
        // ignored. super is called in every case.
        if(requestCode==ENTER_MASTERPASS_PROFILE_CODE && resultCode==2364){
         masterpassPresenter.retrieveWallet();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pressione sul tasto indietro dello smartphone
     */
    @Override
    public void onBackPressed() {
        // An empty container or the root card selection screen means leaving the flow, so the
        // pending operation is aborted and the activity finishes. Any deeper fragment is popped
        // normally.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.masterpass_container);
        if(f == null || f instanceof MasterpassCheckoutCardSelectionFragment) {
            abortPendingOperation();
           finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Se l'utente proviene dal prelogin apre la landing page invece di chiudere l'activity
     */
    @Override
    public void finish() {
        // Every finish() call goes through here, including those from the infographic and Back.
        // For pre-login users the landing page is opened and super.finish() is not called.
        if(Repository.getInstance().isUserFromPreLogin2()) {
            Utils.openLandingPage(MasterpassActivity.this);
        } else {
            super.finish();
        }
    }


    public void  completePendingOperation(){
        // Marks the operation as done in the manager when an id exists. Then it checks for the
        // next queued operation in either case.
        if(pendingId!=null) {
            PendingOperationManager.getInstance().completeOperation(pendingId);
        }
        //check per avviare l'eventuale pagamento pendente
        openPendingOperation();
    }

    private void abortPendingOperation() {
        // With an id, the payment is cancelled through the presenter before completion. With a
        // null id, only openPendingOperation runs.
        if(pendingId!=null){
            masterpassPresenter.cancelPayment(pendingId);
        }
        completePendingOperation();
    }

    @Override
    public void showCardError(String alias) {


        // The message shows selectedCard's alias, but confirmation sends the alias parameter.
        // Cancel only records the opt-out. Confirm records it when ticked and then calls
        // checkoutConfirmation with a null second argument.
        DialogUtils.showCheckboxDialog(
                getSupportFragmentManager(),
                getString(R.string.conferma_pagamento),
                getString(R.string.conferma_pagamento_con_carta) + " "+selectedCard.getAlias()+"?",
                getString(R.string.annulla),getString(R.string.conferma),getString(R.string.non_chiedermelo_piu),
                true,
                new GenericDialogWitchCheckboxFragment.OnDialogWithCheckboxActionClickListener() {
                    @Override
                    public void onActionClick(View view,boolean checked) {
                        if(checked)
                            onDontShowAgainChecked();
                    }
                },
                new GenericDialogWitchCheckboxFragment.OnDialogWithCheckboxActionClickListener() {
                    @Override
                    public void onActionClick(View view,boolean checked) {
                        if(checked)
                            onDontShowAgainChecked();
                        masterpassPresenter.checkoutConfirmation(alias,null);
                    }
                }
        );
    }


    private void openPendingOperation() {
        // Only the first queued operation is opened. A null intent from the manager means nothing
        // is started.
        if(PendingOperationManager.getInstance().hasPendingOperations()) {
            // Estraggo una sola operazione pending
            PendingOperation pendingOperation = PendingOperationManager.getInstance().getFirstOperation();
            Intent intent = PendingOperationManager.getInstance().getIntentForOperation(this, pendingOperation);
            if(intent!=null)
                startActivity(intent, TransitionHelper.makeDefaultOptions(this).toBundle());
        }
    }


    //region fragments interfaces
    public interface OnBackClickListener {
    }
    //endregion
}
