/*
 * Acts as a gate before NFC access opened from a push. It shows an indeterminate progress ring,
 * reads the proximity module's state off the main thread, then opens NfcActivity, restarts the app
 * at SplashActivity, or shows an error dialog that closes the activity on OK. The push bundle from
 * the starting intent is copied to whichever activity comes next. Most presenter View callbacks
 * either restart through SplashActivity or show the same generic error dialog. The loading
 * callbacks do nothing, and two callbacks only make accessibility announcements.
 */
package com.velvonia.presentation.activity;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ProximityState;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.WidgetAccessNfcContracts;
import com.velvonia.applogic.presenters.nfc.PushAccessNfcPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.fakeSaldi.ResponseFakeSaldi;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.progress_view.CircleProgressBar;
import com.velvonia.presentation.views.progress_view.ProgressStartPoint;

/**
 * The annotation names PushAccessNfcPresenter as the presenter for this view.
 */
@WithPresenter(presenterClass = PushAccessNfcPresenter.class)
public class PushAccessNfcActivity extends WidgetAccessNfcActivity
        implements WidgetAccessNfcContracts.View {

    /*
    *** COSTANTI ***
    */
    private static final String TAG = "PushAccessNfcActivity";

    /*
   *** LIFECYCLE ***
   */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes from getLayoutResId, so a subclass can swap it without changing
        // onCreate.
        setContentView(this.getLayoutResId());

        //inizializziamo il pallino come indeterminato
        CircleProgressBar cpb = (CircleProgressBar) this.findViewById(R.id.circle_progress_bar);
        // The null check lets a layout without the ring id still start the flow.
        if (cpb != null) {
            cpb.setProgressIndeterminateAnimation(1500);
            cpb.setStartPositionInDegrees(ProgressStartPoint.BOTTOM);
        }
    }

    /*
   * *** PROTECTED ***
   */
    @Override
    protected int getLayoutResId() {
        return R.layout.unclosable_progress_indicator;
    }

    @Override
    protected void startFlow() {
        LogUtils.logInfo(TAG, "startFlow");

        // The module query runs on a background thread, and the result is handled on the main
        // thread in onPostExecute. The anonymous task holds a reference to this activity until it
        // completes.
        new AsyncTask<Void, Void, ProximityState>() {

            @Override
            protected ProximityState doInBackground(Void... params) {
                LogUtils.logInfo(TAG, "doInBackground");

                // This is the default state: if the query throws, the state stays HCE_INITIALIZED
                // and the flow continues as if the module were ready.
                ProximityState proximityState = ProximityState.HCE_INITIALIZED;
                try {
                    proximityState = ProximityModuleInterface.getInstance()
                            .getProximityState(PushAccessNfcActivity.this.getContext());
                } catch (Exception e1) {
                    LogUtils.logInfo(TAG, "ProximityModuleInterface.getInstance()" +
                            ".getProximityState(getActivity()) error");
                }

                return proximityState;
            }

            @Override
            protected void onPostExecute(ProximityState proximityState) {
                LogUtils.logInfo(TAG, "onPostExecute - proximityState = " + proximityState.name());

                try {

                    // A corrupted profile shows an error and closes on OK. Initialized or created
                    // profiles go on to the session check, and any other state shows a generic
                    // error and closes on OK.
                    if (proximityState == ProximityState.HCE_PROFILE_CORRUPTED) {
                        showWidgetAccessError();

                    } else if (proximityState == ProximityState.HCE_INITIALIZED
                            || proximityState == ProximityState.HCE_PROFILE_CREATED) {

                        // A pre-login user or an expired session restarts the app through
                        // SplashActivity; otherwise NfcActivity opens directly.
                        if (Repository.getInstance().isUserFromPreLogin2()
                                || ExpiredSessionRunner.getInstance().isSessionExpired()) {
                            refreshWidgetAccess();
                        } else {
                            openNfcActivity();
                        }
                    } else {
                        showNoConnection();
                    }

                } catch (Exception e) {
                    // Any exception from the branching above is logged and not rethrown.
                    LogUtils.error(TAG, "onPostExecute error", e);
                }
            }
        }.execute();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 after finish removes the exit animation for every way this activity closes.
        overridePendingTransition(0, 0);
    }

    /*
   *** PRIVATE ***
   */
    private void openNfcActivity() {
        LogUtils.logInfo(TAG, "startNfcActivity");

        Intent intent = new Intent(this, NfcActivity.class);
        // CLEAR_TOP removes the activities above an existing NfcActivity, and widget access is
        // sent as false.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(NfcActivity.extraWidgetAccessEnabled, false);

        // The caller's push bundle is forwarded unchanged, including when it is null.
        Bundle b = this.getIntent().getBundleExtra(NfcActivity.extraBundleFromPush);
        intent.putExtra(NfcActivity.extraBundleFromPush, b);
        startActivity(intent);
        // Finishing right after the start keeps this gate out of the back stack.
        finish();
    }

    @Override
    public void showWidgetAccessError() {
        LogUtils.logInfo(TAG, "showErrorDialog");
        DialogUtils.showMessageDialogWithListener(
                getSupportFragmentManager(),
                this,
                getString(R.string.nfc_lost_key_after_lock_screen_removed),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public void refreshWidgetAccess() {
        LogUtils.logInfo(TAG, "goToSplashActivity");
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK with NEW_TASK restarts the task at SplashActivity while still passing the
        // push bundle along.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle b = this.getIntent().getBundleExtra(NfcActivity.extraBundleFromPush);
        intent.putExtra(NfcActivity.extraBundleFromPush, b);
        startActivity(intent);
        finish();
    }

    @Override
    public void setWidgetAccessEnabled(boolean enabled) {
        LogUtils.logInfo(TAG, "goToNfcActivity");
        // false opens NfcActivity directly; true restarts through SplashActivity.
        if (!enabled) {
            openNfcActivity();
        } else {
            refreshWidgetAccess();
        }
    }

    @Override
    public void setLoading(boolean dismiss) {
        // The dismiss flag is ignored; the call always restarts through SplashActivity.
        LogUtils.logInfo(TAG, "showExpiredSessionDialog");
        refreshWidgetAccess();
    }

    /**
     * Both loading callbacks do nothing, so the ring set up in onCreate stays the only progress
     * indicator.
     */
    public void showLoading() {

    }

    public void hideLoading() {

    }

    @Override
    public void showRetry() {
        LogUtils.logInfo(TAG, "showDeletedSessionDialog");
        refreshWidgetAccess();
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
    public void showDisclaimer() {
        // This callback and showStartupData both restart through SplashActivity; the startup
        // responses are not used.
        LogUtils.logInfo(TAG, "dismissSplash");
        refreshWidgetAccess();
    }

    @Override
    public void showStartupData(ResponseCheckRicordami checkRicordami,
                                ResponseFakeSaldi responseFakeSaldi,
                                ResponseGetMoneyBoxInfoPayload moneyboxPayload,
                                ResponseGetMoneyBoxInfoPayload smartsavePayload) {
        LogUtils.logInfo(TAG, "dismissSplash(ResponseCheckRicordami checkRicordami," +
                " ResponseFakeSaldi responseFakeSaldi, ResponseGetMoneyBoxInfoPayload moneyboxPayload," +
                " ResponseGetMoneyBoxInfoPayload smartsavePayload)");
        refreshWidgetAccess();
    }

    @Override
    public Location getLastLocation() {
        // No location is supplied to the presenter.
        return null;
    }

    @Override
    public void showUpdateRequired() {
        // This callback and showMaintenance only make spoken accessibility announcements and
        // change nothing on screen.
        AccessibilityUtils.announce(getContext(),
                (CharSequence) getString(R.string.attendere_prego));
    }

    @Override
    public void showMaintenance() {
        AccessibilityUtils.announce(getContext(),
                (CharSequence) getString(R.string.caricamento_completato));
    }

    @Override
    public void showNoConnection() {
        LogUtils.logInfo(TAG, "showFailedPrelogin");
        // This callback and the four after it each show the generic error message and finish the
        // activity on OK.
        DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(),
                this,
                getResources().getString(R.string.generic_error_message),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public void showLoginScreen() {
        DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(),
                this,
                getResources().getString(R.string.generic_error_message),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public void showHomeScreen() {
        DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(),
                this,
                getResources().getString(R.string.generic_error_message),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public void showSecurityWarning() {
        DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(),
                this,
                getResources().getString(R.string.generic_error_message),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public void showNetworkError(ErrorNetwork result) {
        DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(),
                this,
                getResources().getString(R.string.generic_error_message),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public Context getContext() {
        // Passed to the proximity module query in startFlow.
        return this;
    }

}
