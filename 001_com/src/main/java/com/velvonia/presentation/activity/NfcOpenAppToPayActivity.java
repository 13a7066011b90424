/*
 * Runs the NFC pay-by-app flow with a transparent main container. It uses the presenter injected
 * by @WithPresenter as its actions listener and gives it the OTP manager. It raises the
 * ExpiredSessionRunner pending flag for its lifetime, then on destroy clears the flag and asks for
 * an expired-session redirect. Incoming intent extras go to NfcSdkUtils on creation. When the
 * default payment app is set, or on loading and retry callbacks, it picks the device checking or
 * device-off view from the presenter's device state. Most profile and device view callbacks are
 * left empty here.
 */
package com.velvonia.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.NfcContracts;
import com.velvonia.applogic.presenters.nfc.NfcPresenter;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.NfcSdkUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.errors.CheckProfileErrorNetwork;
import com.velvonia.presentation.fragment.fingerprint.FingerprintNfcDialogFragment;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.util.ArrayList;

@WithPresenter(presenterClass = NfcPresenter.class)
public class NfcOpenAppToPayActivity extends NfcBaseActivity {

    private static final String TAG = NfcOpenAppToPayActivity.class.getSimpleName();

    private NfcContracts.ActionsListener actionsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExpiredSessionRunner.getInstance().setCheckPending(true);
        LogUtils.logInfo(TAG, "onCreate");
        // The cast requires the presenter named in @WithPresenter to implement
        // NfcContracts.ActionsListener; any other type fails here with ClassCastException.
        actionsListener = (NfcContracts.ActionsListener) getPresenter();
        actionsListener.setOtpManager(getOtpManager());
        LogUtils.logInfo(TAG, NfcUtils.logSdkHceVersion(this));
        View container = findViewById(R.id.nfc_main_container);
        if (container != null) {
            // The container is optional in the layout, so the background is set only when it
            // exists.
            container.setBackgroundResource(android.R.color.transparent);
        }
        NfcSdkUtils.handleIntentCallbackInfo(getIntent().getExtras(), this);
    }

    @Override
    public void onDestroy() {
        // The flag is cleared before redirectIfExpired runs, which is the reverse of the set made
        // in onCreate.
        ExpiredSessionRunner.getInstance().setCheckPending(false);
        ExpiredSessionRunner.getInstance().redirectIfExpired();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logInfo(TAG, "onNewIntent called");
    }

    @Override
    public void onDefaultPaymentAppSet() {
        LogUtils.logInfo(TAG, "goToFirstPaymentStep called");
        // Posting through runOnUiThread keeps the view changes on the UI thread, whichever thread
        // calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Without payment cards or a selected card, only the loading indicator is hidden
                // and no view is chosen.
                if (getPaymentCards() != null && getPaymentCards().getSelected() != null) {
                    // For a smart user, an unknown device state is loaded and a known one shows
                    // the device-off view. Any other user gets the checking view.
                    if (getActionsListener().getOtpHelper().isSmartUser()) {
                        if (getActionsListener().getDeviceState() == null) getActionsListener().resetDevice();
                        else showDeviceOff();
                    } else {
                        showDeviceChecking();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        LogUtils.logInfo(TAG, "onBackPressed");
        // Back always finishes this activity instead of going through the default back handling.
        finish();
    }

    @Override
    protected FingerprintNfcDialogFragment.DismissListener getFingerprintDismissListener() {
        // A PIN request from the fingerprint dialog is ignored, and cancelling the dialog ends the
        // activity.
        return new FingerprintNfcDialogFragment.DismissListener()  {

            @Override
            public void onPinRequested() {
                // do nothing
            }

            @Override
            public void onCancel() {
                finish();
            }
        };
    }
    @Override
    protected NfcContracts.ActionsListener getActionsListener() {
        return actionsListener;
    }

    @Override
    public void showProfileCards(String abi, ArrayList<UserCard> cardsUser, String ibanSelected, boolean needShowDialog) {
        // do nothing
    }

    @Override
    public void showNoProfile() {
        // do nothing
    }

    @Override
    public void showCheckProfileError(CheckProfileErrorNetwork error) {
        // do nothing
    }

    @Override
    public void navigateBack() {
        // do nothing
    }

    @Override
    public void showDeviceStatus() {
        // do nothing
    }

    @Override
    public void showDeviceInfo() {
        // do nothing
    }

    @Override
    public void hideDeviceInfo() {
        // do nothing
    }

    /**
     * The flag is not read; like showRetry, this shows device checking when the device state is
     * null and the device-off view otherwise.
     */
    @Override
    public void setLoading(boolean flag) {
        LogUtils.logInfo(TAG, "showExpiredSessionDialog");
        if (getActionsListener().getDeviceState() == null) showDeviceChecking();
        else showDeviceOff();
    }

    @Override
    public void showRetry() {
        LogUtils.logInfo(TAG, "showDeletedSessionDialog");
        if (getActionsListener().getDeviceState() == null) showDeviceChecking();
        else showDeviceOff();
    }

}
