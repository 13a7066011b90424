/*
 * Base for NFC fragments hosted by NfcActivity. It runs the profile check through a presenter that
 * each subclass supplies, and shows the activity's loading indicator while the check runs. The
 * view callbacks turn the outcome into either the subclass hook onExistingProfileVerified or a
 * generic error dialog, and dismissing that dialog finishes or backs out of the flow. The card
 * list from the latest response is kept for subclasses to read through getUserCards. Many
 * callbacks cast getActivity() to NfcActivity, so the fragment has to live in that activity.
 */
package com.velvonia.presentation.fragment.nfc;

import android.content.Context;
import android.content.DialogInterface;

import com.velvonia.applogic.contracts.nfc.NfcCheckProfileContracts;
import com.velvonia.applogic.contracts.nfc.NfcStatoDeviceContracts;
import com.velvonia.applogic.presenters.nfc.NfcCheckProfilePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.errors.CheckProfileErrorNetwork;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.views.utils.NfcProfileStatusType;

import java.util.ArrayList;

public abstract class NfcBaseFragment extends PresenterHelperFragment implements NfcCheckProfileContracts.View, NfcStatoDeviceContracts.View {

    private static final String logTag = NfcBaseFragment.class.getSimpleName();

    /**
     * Holds the cards from the most recent showProfileCards call. It is null until a response
     * arrives, and each later response overwrites it, even with null.
     */
    private ArrayList<UserCard> userCards = null;

    /**
     * Within this class it is called only for response code RC004, with the raw profile type
     * string wrapped in NfcProfileStatusType.
     */
    protected abstract void onExistingProfileVerified(NfcProfileStatusType profileType, boolean isProfileDifferent);

    /**
     * Subclasses return the presenter they were given. Before it is ready this can be null, which
     * checkProfile guards against.
     */
    protected abstract NfcCheckProfilePresenter getPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LogUtils.logInfo(logTag, "onDestroyView");
        getPresenter().unregisterBus();
    }

    protected void checkProfile() {

        if (getPresenter() != null) {

            try {
                // Progress is shown before the call, so a synchronous exception still ends in
                // showErrorDialog, and that hides the indicator again.
                showActivityProgress();
                getPresenter().checkProfile();
            } catch (Exception e) {
                LogUtils.logInfoWithError(logTag, "Exception mActionListener.checkProfile(mProximityState, SecurityUtil.getInstance().getDeviceInfo(getActivity())): ", e);
                showErrorDialog();
            }

        } else {
            LogUtils.logInfo(logTag, "No NfcCheckProfilePresenter found");
            showErrorDialog();
        }
    }

    @Override
    public void showProfileCards(String responseCode, ArrayList<UserCard> userCards, String profileType, boolean isProfileDifferent) {

        LogUtils.logInfo(logTag, "onProfileChecked with responseCode " + responseCode);

        try {

            // The cards are stored before the switch so the RC004 hook can read them through
            // getUserCards. They are stored for error codes too.
            setUserCards(userCards);

            // "RC004" continues with the existing profile; the listed error codes end in the error dialog
            switch (responseCode) {
                // A code that is not listed matches no case, so nothing happens and the progress
                // indicator stays up. A null responseCode makes the string switch throw
                // NullPointerException, which lands in the catch below.
                case "RC003":
                case "RC001":
                case "RC007":
                case "RC002":
                case "RC006":
                case "RC009":
                case "RC999":
                    hideActivityProgress();
                    showErrorDialog();
                    break;
                case "RC004":
                    onExistingProfileVerified(new NfcProfileStatusType(profileType), isProfileDifferent);
                    break;
            }

        } catch (Exception e) {
            LogUtils.logInfoWithError(logTag, "Exception onProfileChecked: " + e.getMessage(), e);
            // Any exception here, including one thrown by the subclass hook, closes the host
            // activity.
            getActivity().finish();
        }

    }

    @Override
    public void navigateBack() {

        LogUtils.logInfo(logTag, "onPrivateKeyLost");

        if (getActivity() != null) {
            ((NfcActivity) getActivity()).navigateBack();
        }
    }

    @Override
    public void showNoProfile() {
        LogUtils.logInfo(logTag, "onCheckProfileError");
        hideActivityProgress();
        showErrorDialog();
    }

    @Override
    public void showCheckProfileError(CheckProfileErrorNetwork error) {
        LogUtils.logInfo(logTag, "onCheckProfileError");
        hideActivityProgress();
        showErrorDialog();
    }

    @Override
    public void setLoading(final boolean isLoading) {
    }

    @Override
    public void showRetry() {

        LogUtils.logInfo(logTag, "showDeletedSessionDialog");
        DialogUtils.showSessionDeletedDialog(getFragmentManager(), getActivity());
    }

    /**
     * Returns the host activity, so it is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    protected void showActivityProgress() {
        // When detached this is a no-op, so late callbacks don't hit a null activity here.
        if (getActivity() != null) {
            ((NfcActivity) getActivity()).showLoading();
        }
    }

    protected void hideActivityProgress() {
        if (getActivity() != null) {
            ((NfcActivity) getActivity()).hideLoading();
        }
    }

    protected void showErrorDialog() {
        LogUtils.logInfo(logTag, "showErrorDialog");

        try {

            // The indicator is hidden first so it does not stay behind the dialog.
            hideActivityProgress();

            if (getActivity() != null) {
                ((NfcActivity) getActivity()).showGenericErrorDialogWithDismiss(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        // getActivity() is read when the dialog is dismissed. isFromLandingPage
                        // then decides whether Utils.finishOrGoBack finishes or goes back.
                        Utils.finishOrGoBack(((NfcActivity) getActivity()).isFromLandingPage(), getActivity());
                    }
                });
            }

        } catch (final Exception e) {
            // After a failure the exception is only logged and no dialog appears.
            LogUtils.logInfoWithError(logTag, "Exception showErrorDialog", e);
        }
    }

    protected ArrayList<UserCard> getUserCards() {
        return userCards;
    }

    protected void setUserCards(final ArrayList<UserCard> userCards) {
        this.userCards = userCards;
    }

    @Override
    public void showContent() {
        // These two device-status callbacks open the block-app and update-app dialogs. They
        // dereference getActivity() directly, so they need an attached activity.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showDeviceOff() {
        // The three device-state callbacks only log and change no UI.
        LogUtils.logInfo(logTag, "onFingerprintAndDispositiveEnabled");
    }

    @Override
    public void showDeviceOn() {
        LogUtils.logInfo(logTag, "onFingerprintEnabledAndDispositiveDisabled");
    }

    @Override
    public void showDeviceChecking() {
        LogUtils.logInfo(logTag, "onFingerprintAndDispositiveDisabled");
    }

}
