/*
 * Shows a Masterpass wallet profile and lets the user edit its cards, limits and shipping or
 * billing addresses, then confirm each change with a PIN, an OTP or a fingerprint. onCreate hides
 * the progress view, restores the pre-login flag and pending id, and asks the presenter for the
 * wallet. The presenter's showProfileData caches cards, limits and both address lists, then shows
 * or refreshes the data fragment. Edit fragments are stacked above it, and their callbacks send
 * the edited part to insertWalletSimulation with null for every other part. The check dialog or
 * the fingerprint dialog then feeds generateOtp or confirmPendingProcess, and finish() decides
 * whether leaving goes through the landing page.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.masterpass.MasterpassProfileContract;
import com.velvonia.applogic.presenters.masterpass.MasterpassProfilePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.MasterpassUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.EnumAddressFragmentRequested;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.masterpass.UserWallet;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoCardData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoOperationLimits;
import com.velvonia.model.push.masterpass.Business;
import com.velvonia.model.push.masterpass.ExtendedData;
import com.velvonia.model.push.masterpass.MasterpassPaymentPayload;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.fragment.masterpass.MasterpassEditAddressDetailFragment;
import com.velvonia.presentation.fragment.masterpass.MasterpassEditAddressesFragment;
import com.velvonia.presentation.fragment.masterpass.MasterpassEditEnabledCardsFragment;
import com.velvonia.presentation.fragment.masterpass.MasterpassEditLimitsFragment;
import com.velvonia.presentation.fragment.masterpass.MasterpassProfileDataFragment;
import com.velvonia.presentation.fragment.tutorial.TutorialFragment;
import com.velvonia.presentation.views.TutorialCustomView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

@WithPresenter(value = MasterpassProfilePresenter.class)
public class MasterpassProfileActivity extends PresenterHelperActivity implements MasterpassProfileContract.View,
        CheckFragment.CheckFragmentCallback, MasterpassEditAddressDetailFragment.Callback,
        MasterpassEditAddressesFragment.Callback, MasterpassEditEnabledCardsFragment.Callback,
        MasterpassEditLimitsFragment.Callback, MasterpassProfileDataFragment.Callback {

    /**
     * Cast once in onCreate from getPresenter(); every callback below routes through it, so none
     * may run before onCreate has assigned it.
     */
    private MasterpassProfilePresenter presenter;

    /**
     * When true, finish() opens the landing page instead of just closing this activity.
     */
    private boolean fromPreLogin;
    private String idPending;

    private TutorialCustomView infographicView;

    /**
     * Latest wallet data from showProfileData or updateProfileData; the edit fragments are built
     * from these, and the card and limit callbacks overwrite them before calling the presenter.
     */
    private ArrayList<DtoCardData> cards;
    private DtoOperationLimits limits;
    private ArrayList<DtoAddressData> shippingAddresses;
    private ArrayList<DtoAddressData> billingAddresses;

    private View progressView;

    /**
     * Created lazily by hideProfileContent and reused after that, so the OTP flag passed at
     * creation is never read again.
     */
    private CheckFragment checkFragment;

    /**
     * -1 means no state has been recorded yet. showProfileRetry and showEditCard store the
     * progress view's visibility after each change, and onResume reapplies it only once a value of
     * 0 or more is stored.
     */
    private int progressVisibility = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LogUtils.log("MasterpassProfileActivity", "onCreate called");

        setContentView(R.layout.activity_masterpass_profile);

        infographicView = (TutorialCustomView) findViewById(R.id.masterpass_infographic_container);
        progressView = findViewById(R.id.masterpass_progress);

        // Must run after progressView is looked up, because it hides the view and then reads its
        // visibility into progressVisibility.
        showEditCard();

        if (savedInstanceState == null) {
            // First launch: both values come from the intent, with false and null as the defaults
            // when an extra is absent.
            this.fromPreLogin = getIntent().getBooleanExtra("com.velvonia.presentation.activity.MasterpassProfilePresenter.KEY_BUNDLE_FROM_PRELOGIN", false);
            this.idPending = getIntent().getStringExtra("com.velvonia.presentation.activity.MasterpassProfilePresenter.KEY_BUNDLE_ID_PENDING");
        } else {
            // Recreation: the same keys are read from the saved state bundle, so they keep their
            // values across rotation or process restore.
            this.fromPreLogin = savedInstanceState.getBoolean("com.velvonia.presentation.activity.MasterpassProfilePresenter.KEY_BUNDLE_FROM_PRELOGIN", false);
            this.idPending = savedInstanceState.getString("com.velvonia.presentation.activity.MasterpassProfilePresenter.KEY_BUNDLE_ID_PENDING");
        }

        presenter = (MasterpassProfilePresenter) getPresenter();

        // Runs on every onCreate, including recreation, so the wallet is fetched again each time
        // the activity is rebuilt.
        presenter.retrieveWallet();

    }

    @Override
    public void onResume() {

        super.onResume();

        LogUtils.log("MasterpassProfileActivity", "onResume called");

        // Reapplies only VISIBLE or GONE; any other stored value is treated as GONE.
        if (progressVisibility >= 0) {
            if (progressVisibility == View.VISIBLE) {
                this.progressView.setVisibility(View.VISIBLE);
            } else {
                this.progressView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    /**
     * Shows the Masterpass activation infographic; closing it finishes the activity.
     */
    @Override
    public void showProfileContent() {

        // Whatever page the infographic reports, it is hidden and the activity ends, so a
        // completed tutorial and an abandoned one behave the same.
        TutorialFragment.TutorialActionsListener o = new TutorialFragment.TutorialActionsListener() {
            @Override
            public void onPageAction(TutorialFragment.TutorialPage page, boolean isTutorialComplete) {

                infographicView.setVisibility(View.GONE);
                LogUtils.log("MasterpassProfileActivity", "MasterpassInfographic hided (" + page.toString() + ")");
                if (!isTutorialComplete) {
                    finish();
                } else {
                    finish();
                }
            }
        };

        infographicView.setupView(getSupportFragmentManager(), o, getString(R.string.infographic_masterpass_attivazione));

        infographicView.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the profile data.
     *
     * @param cards            the cards list.
     * @param limits           the limits dto.
     * @param shippingAddresses the addresses list.
     * @param billingAddresses the addresses list.
     */
    @Override
    public void showProfileData(ArrayList<DtoCardData> cards, DtoOperationLimits limits,
                                ArrayList<DtoAddressData> shippingAddresses, ArrayList<DtoAddressData> billingAddresses,
                                UserWallet.MASTERPASS_STATUS status) {

        LogUtils.log("MasterpassProfileActivity", "showProfileDataFragment called");

        // Caching here and again in updateProfileData keeps the fields in step whichever of the
        // two methods the presenter calls.
        this.cards = cards;
        this.limits = limits;
        this.shippingAddresses = shippingAddresses;
        this.billingAddresses = billingAddresses;

        updateProfileData(cards, limits, shippingAddresses, billingAddresses, status);

    }

    /**
     * Updates the profile data.
     *
     * @param cards the cards list.
     * @param limits the limits dto.
     * @param shippingAddresses the addresses list.
     * @param billingAddresses the addresses list.
     */
    public void updateProfileData(ArrayList<DtoCardData> cards, DtoOperationLimits limits,
                                  ArrayList<DtoAddressData> shippingAddresses, ArrayList<DtoAddressData> billingAddresses,
                                  UserWallet.MASTERPASS_STATUS status) {

        LogUtils.log("MasterpassProfileActivity", "updateProfileData called");

        this.cards = cards;
        this.limits = limits;
        this.shippingAddresses = shippingAddresses;
        this.billingAddresses = billingAddresses;

        // With flags 0, the pop removes every entry above the one named
        // MasterpassProfileDataFragment but keeps that entry, so any open edit screen closes; if
        // no entry has that name, nothing is popped.
        getSupportFragmentManager().popBackStack("MasterpassProfileDataFragment", 0);

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("MasterpassProfileDataFragment");

        // An existing data fragment is refreshed in place. Otherwise a new one is added under a
        // tag and back stack name that are both MasterpassProfileDataFragment, which is what the
        // pop above and this lookup depend on.
        if (fragment != null && fragment instanceof MasterpassProfileDataFragment) {
            ((MasterpassProfileDataFragment) fragment).updateWallet(cards, limits, MasterpassUtils.getMainShippingAddress(shippingAddresses), MasterpassUtils.getMainBillingAddress(billingAddresses), status);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(getContainerId(), MasterpassProfileDataFragment.newInstance(cards, limits, MasterpassUtils.getMainShippingAddress(shippingAddresses), MasterpassUtils.getMainBillingAddress(billingAddresses), status), "MasterpassProfileDataFragment");
            transaction.addToBackStack("MasterpassProfileDataFragment");
            transaction.commit();
        }

    }

    /*
     * FRAGMENT CALLBACKS
	 */

    @Override
    public void editCards() {

        LogUtils.log("MasterpassProfileActivity", "editCards called");

        // The four animations are enter, exit, pop-enter and pop-exit, so back slides the screen
        // out to the right.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);

        MasterpassEditEnabledCardsFragment fragment = MasterpassEditEnabledCardsFragment.newInstance(cards);

        // add rather than replace keeps the data fragment alive underneath, and onBackPressed
        // relies on the top fragment in the container to decide between popping and leaving.
        transaction.add(getContainerId(), fragment);
        transaction.addToBackStack("MasterpassEditEnabledCardsFragment");
        transaction.commit();

    }

    @Override
    public void onCardsSelected(List<DtoCardData> cardList) {

        LogUtils.log("MasterpassProfileActivity", "applyCardListChanges called");

        // The cast requires the fragment to hand back an ArrayList; any other List implementation
        // would throw ClassCastException here.
        this.cards = (ArrayList<DtoCardData>) cardList;

        // Only the cards argument is filled; limits and both address lists are passed as null.
        presenter.insertWalletSimulation(cards, null, null, null);

    }

    @Override
    public void editLimits() {

        LogUtils.log("MasterpassProfileActivity", "editLimits called");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);

        MasterpassEditLimitsFragment fragment = MasterpassEditLimitsFragment.newInstance(limits);

        transaction.add(getContainerId(), fragment);
        transaction.addToBackStack("MasterpassEditLimitsFragment");
        transaction.commit();

    }

    @Override
    public void onLimitsConfirmed(DtoOperationLimits limits) {

        LogUtils.log("MasterpassProfileActivity", "applyLimitsChanges called");

        this.limits = limits;

        // Same pattern as the card callback: the new limits are cached, then sent with every other
        // argument null.
        presenter.insertWalletSimulation(null, this.limits, null, null);

    }

    @Override
    public void editAddress(boolean isShipping) {

        LogUtils.log("MasterpassProfileActivity", "editAddresses called");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);

        // The flag chooses both the fragment mode and which cached list it receives: true gives
        // shipping, false gives billing.
        MasterpassEditAddressesFragment fragment = MasterpassEditAddressesFragment.newInstance(isShipping, isShipping ? MasterpassUtils.cloneAddresses(shippingAddresses) : MasterpassUtils.cloneAddresses(billingAddresses));

        transaction.add(getContainerId(), fragment);
        transaction.addToBackStack("MasterpassEditAddressesFragment");
        transaction.commit();

    }

    @Override
    public void onAddressFragmentRequested(DtoAddressData address, EnumAddressFragmentRequested requested) {

        LogUtils.log("MasterpassProfileActivity", "editAddressDetail called");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);

        // A non-null request builds the detail fragment with that request, for example an add-new
        // mode. A null request uses the overload that takes the address alone.
        Fragment fragment = requested != null ? MasterpassEditAddressDetailFragment.newInstance(address,
                requested) : MasterpassEditAddressDetailFragment.newInstance(address);

        transaction.add(getContainerId(), fragment);
        transaction.addToBackStack("MasterpassEditAddressDetailFragment");
        transaction.commit();

    }

    @Override
    public void applyAddressDetailChanges(DtoAddressData address, EnumAddressFragmentRequested requested) {

        LogUtils.log("MasterpassProfileActivity", "applyAddressDetailChanges called");

        ArrayList<DtoAddressData> addresses;
        // The address's own type picks the list. Only the exact string "SHIPPING" selects
        // shipping; any other value, including null, selects billing.
        if ("SHIPPING".equals(address.getType())) {
            addresses = MasterpassUtils.cloneAddresses(shippingAddresses);
        } else {
            addresses = MasterpassUtils.cloneAddresses(billingAddresses);
        }

        // Clears the main flag on every entry in the working list and sets it on the edited
        // address, so the edited one is the only entry marked main when it is added or swapped in.
        for (DtoAddressData currentAddress : addresses) {
            currentAddress.setIsMainAddress(false);
        }
        address.setIsMainAddress(true);

        // Only the two add-new requests append. Every other value, including null, goes through
        // replaceAddress.
        if (requested == EnumAddressFragmentRequested.ADD_NEW_SHIPPING_ADDRESS || requested == EnumAddressFragmentRequested.ADD_NEW_BILLING_ADDRESS) {
            addresses = MasterpassUtils.addAddress(address, addresses);
        } else {
            addresses = MasterpassUtils.replaceAddress(address, addresses);
        }

        // The same type test as above decides which argument slot carries the list, so a billing
        // address never lands in the shipping slot.
        if ("SHIPPING".equals(address.getType())) {
            presenter.insertWalletSimulation(null, null, addresses, null);
        } else {
            presenter.insertWalletSimulation(null, null, null, addresses);
        }

    }

    @Override
    public void onAddressesSaved(ArrayList<DtoAddressData> addresses, boolean isShipping) {

        LogUtils.log("MasterpassProfileActivity", "applyAddressesChanges called");

        // The fragment's own list is forwarded unchanged; the cached address fields are not
        // updated here.
        if (isShipping) {
            presenter.insertWalletSimulation(null, null, addresses, null);
        } else {
            presenter.insertWalletSimulation(null, null, null, addresses);
        }

    }

    @Override
    public void onAddressDeleteRequested(DtoAddressData address, boolean isShipping) {

        LogUtils.log("MasterpassProfileActivity", "deleteAddress called");

        if (isShipping) {
            ArrayList<DtoAddressData> addresses = MasterpassUtils.cloneAddresses(shippingAddresses);
            // remove drops the first element equal to the given address under DtoAddressData's
            // equals, then the shortened list is sent in the shipping or billing slot.
            addresses.remove(address);
            presenter.insertWalletSimulation(null, null, addresses, null);
        } else {
            ArrayList<DtoAddressData> addressArrayList = MasterpassUtils.cloneAddresses(billingAddresses);
            addressArrayList.remove(address);
            presenter.insertWalletSimulation(null, null, null, addressArrayList);
        }

    }

    @Override
    public void lockProfile() {

        LogUtils.log("MasterpassProfileActivity", "lockWallet called");
        presenter.lockWallet();

    }

    @Override
    public void unlockProfile() {

        LogUtils.log("MasterpassProfileActivity", "unlockWallet called");
        presenter.unlockWallet();

    }

    @Override
    public void hideProfileContent() {

        // The fragment currently on top of the container is handed to the check dialog.
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());

        if (checkFragment == null) {
            checkFragment = CheckFragment.newInstance(fragment, presenter.isOtpAvailable());
        }

        checkFragment.show(getSupportFragmentManager(), CheckFragment.TAG);

    }

    @Override
    public void hideProfileLoading() {

        // Offers fingerprint confirmation. On success the entered value goes straight to
        // confirmPendingProcess, skipping the OTP step; on failure the PIN and OTP check dialog
        // opens instead.
        FingerprintAuthDialogFragment fragment = FingerprintAuthDialogFragment.newInstance();
        fragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String pinInserted) {
                presenter.confirmPendingProcess(pinInserted);
            }

            @Override
            public void onFailure() {
                hideProfileContent();
            }
        });

        fragment.show(getSupportFragmentManager(), FingerprintAuthDialogFragment.TAG);

    }

    @Override
    public void showProfileRetry() {

        // Shows the progress indicator. The spinner appears inside the check dialog while that
        // dialog is visible, and otherwise on the activity's progress view.
        LogUtils.log("MasterpassProfileActivity", "showProgress");

        AccessibilityUtils.announce(getHostContext(), (CharSequence) getString(R.string.attendere_prego));

        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else {
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
        }

        // Records visibility for onResume. When the check dialog took the spinner, this stores
        // whatever state the progress view already had.
        progressVisibility = progressView.getVisibility();
    }

    @Override
    public void showEditCard() {

        // Hides the progress indicator, mirroring showProfileRetry, and stores the resulting
        // visibility for onResume.
        LogUtils.log("MasterpassProfileActivity", "hideProgress");

        AccessibilityUtils.announce(getHostContext(), (CharSequence) getString(R.string.caricamento_completato));

        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        } else {
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
        }

        progressVisibility = progressView.getVisibility();

    }

    @Override
    public void showEditAddress() {

        LogUtils.log("MasterpassProfileActivity", "dismissCheckFragment called");

        // dismissAllowingStateLoss lets the dialog close even after the activity state has been
        // saved, where a plain dismiss would throw.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismissAllowingStateLoss();
        }

    }

    @Override
    public void onPinComplete(String pinInserted) {

        LogUtils.log("MasterpassProfileActivity", "onPinInserted");

        // First step of the check dialog flow: the PIN is used to request an OTP.
        presenter.generateOtp(pinInserted);

    }

    @Override
    public void onOtpComplete(String otpInserted) {

        LogUtils.log("MasterpassProfileActivity", "onOtpInserted");

        // Second step: the OTP confirms the pending process.
        presenter.confirmPendingProcess(otpInserted);

    }

    /**
     * Shows the generic error.
     *
     * @param error   the error.
     * @param message       the message.
     * @param requestId the request id.
     */
    @Override
    public void showProfileError(ErrorNetwork error, String message, String requestId) {

        LogUtils.log("MasterpassProfileActivity", "showContextualError");

        // While the check dialog is open, the error is shown there with a retry option. Otherwise
        // it falls through to the plain error dialog with the message and request id.
        if (checkFragment != null && checkFragment.isVisible()) {

            LogUtils.log("MasterpassProfileActivity", "showContextualError checkfragment visibile");

            checkFragment.hideProgress();
            checkFragment.showRetryError(error);

        } else {
            showProfileMessage(message, requestId);
        }

    }

    @Override
    public void showProfileMessage(String message, String requestId) {

        LogUtils.log("MasterpassProfileActivity", "showErrorDialog");

        // The check dialog is closed before the single-button error dialog opens, so the two are
        // never on screen together.
        if (checkFragment != null && checkFragment.isVisible()) {
            LogUtils.log("MasterpassProfileActivity", "showErrorDialog dismissing checkfragment");
            checkFragment.dismissAllowingStateLoss();
        }

        GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, message, requestId, "Ok").show(getSupportFragmentManager(), GenericDialogFragment.TAG);

    }

    /**
     * Shows the critical error.
     *
     * @param message       the message.
     * @param requestId the request id.
     */
    @Override
    public void showContactInfo(String message, String requestId) {

        LogUtils.log("MasterpassProfileActivity", "showBlockingErrorDialog");

        if (checkFragment != null && checkFragment.isVisible()) {
            LogUtils.log("MasterpassProfileActivity", "showErrorDialog dismissing checkfragment");
            checkFragment.dismissAllowingStateLoss();
        }

        GenericDialogFragment fragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, message, requestId, "Ok");
        // Unlike showProfileMessage, tapping Ok here ends the activity, going through the finish()
        // override.
        fragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View buttonTapped) {
                finish();
            }
        });
        fragment.show(getSupportFragmentManager(), GenericDialogFragment.TAG);

    }

    @Override
    public void setLoading(boolean loading) {
    }

    /**
     * Shows the session-deleted dialog.
     */
    @Override
    public void showRetry() {

        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), (Context) this);

    }

    /**
     * Shows the block-app dialog.
     */
    @Override
    public void showContent() {

        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);

    }

    /**
     * Shows the update-app dialog.
     */
    @Override
    public void hideProgress43() {

        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);

    }

    @Override
    public Context getHostContext() {
        return this;
    }

    public int getContainerId() {
        return R.id.masterpass_profile_container;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContainerId());

        // An edit screen on top is popped normally. With the data fragment on top, or nothing in
        // the container, the activity ends, and its result is set to 2364 first when the presenter
        // reports the profile as refreshed.
        if (fragment != null && !(fragment instanceof MasterpassProfileDataFragment)) {
            super.onBackPressed();
        } else {
            if (presenter.isProfileRefreshed()) {
                setResult(2364);
            }

            finish();
        }
    }

    @Override
    public void finish() {
        // super.finish() runs only when the user did not come from pre-login; the other branch
        // opens the landing page and does not call it.
        if (!fromPreLogin) {
            super.finish();
        } else {
            Bundle extras = null;

            // Rebuilds the same payload shape that MasterpassPushEvaluatingActivity makes from a
            // deep link, with idPending nested in ExtendedData inside Business, and marks it as a
            // Masterpass deep link. An empty or null id passes null extras.
            if (!TextUtils.isEmpty(idPending)) {
                MasterpassPaymentPayload payload = new MasterpassPaymentPayload();
                Business business = new Business();
                ExtendedData extendedData = new ExtendedData();
                extendedData.setIdPending(idPending);
                business.setExtendedData(extendedData);
                payload.setBusiness(business);

                extras = new Bundle();
                extras.putParcelable("PUSH_MASTERPASS_PAYLOAD", payload);
                extras.putBoolean("FROM_MASTERPASS", true);
                extras.putBoolean("FROM_DEEP_LINK", true);
            }

            Utils.openLandingPage(this, extras);
        }
    }

}
