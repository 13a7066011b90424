/*
 * Keeps a progress screen up while the attached presenter validates the session, then acts on
 * whichever callback the presenter sends back. onCreate sets the indeterminate progress layout and
 * calls startFlow, which starts the presenter's validateSession. Most outcomes hand off to
 * NfcActivity for a PAGAMENTO operation, copying the widget extras from the launching intent.
 * showNoConnection restarts the flow through SplashActivity. Error outcomes show a message dialog
 * whose button finishes this activity. Every path that starts another activity also calls
 * finish(), so this screen never stays on the back stack behind the screen it opened.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.WidgetAccessNfcContracts;
import com.velvonia.applogic.presenters.nfc.WidgetAccessNfcPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.fakeSaldi.ResponseFakeSaldi;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.utils.WidgetUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * The annotation chooses the presenter class; the cast in startFlow depends on it being
 * WidgetAccessNfcPresenter.
 */
@WithPresenter(value = WidgetAccessNfcPresenter.class)
public class WidgetAccessNfcActivity extends PresenterHelperActivity implements WidgetAccessNfcContracts.View {
    private static final String TAG = "WidgetAccessActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before startFlow so the progress view is already shown while
        // validation runs.
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutResId());
        startFlow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return to this activity, so screen-reader users hear
        // the R.string.attendere_prego text each time.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
    }

    /**
     * Protected with startFlow, so a subclass can swap the layout or the first step without
     * changing the callbacks.
     */
    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.progress_indeterminate;
    }

    protected void startFlow() {
        LogUtils.logInfo(TAG, "startFlow");
        ((WidgetAccessNfcPresenter) getPresenter()).validateSession();
    }

    @Override
    public void showStartupData(ResponseCheckRicordami responseCheckRicordami, ResponseFakeSaldi responseFakeSaldi, ResponseGetMoneyBoxInfoPayload moneyboxPayload, ResponseGetMoneyBoxInfoPayload smartsavePayload) {
        LogUtils.logInfo(TAG, "dismissSplash(ResponseCheckRicordami checkRicordami, ResponseFakeSaldi responseFakeSaldi, ResponseGetMoneyBoxInfoPayload moneyboxPayload, ResponseGetMoneyBoxInfoPayload smartsavePayload)");
        // Only the check response is forwarded; the balance and both money-box payloads are
        // dropped.
        startNfcActivity(responseCheckRicordami, true);
    }

    @Override
    public void showDisclaimer() {
        LogUtils.logInfo(TAG, "dismissSplash");
        startNfcActivity(null, true);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showSessionExpired() {

    }

    @Override
    public void validateSession() {

    }

    @Override
    public void showUpdateRequired() {
        // Only an accessibility announcement; the progress screen stays as it is and nothing is
        // launched or finished.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
    }

    @Override
    public void showMaintenance() {
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    @Override
    public void showNoConnection() {
        LogUtils.logInfo(TAG, "showFailedPrelogin");
        // Restarts the whole entry flow through the splash screen rather than showing an error.
        refreshWidgetAccess();
    }

    @Override
    public void showLoginScreen() {
        // Shows the generic error text, and tapping the action closes this activity.
        // showHomeScreen, showSecurityWarning and showNetworkError below do exactly the same.
        DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(),
                WidgetAccessNfcActivity.this,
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
                WidgetAccessNfcActivity.this,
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
                WidgetAccessNfcActivity.this,
                getResources().getString(R.string.generic_error_message),
                new GenericDialogFragment.OnDialogActionClickListener() {

                    @Override
                    public void onActionClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
        DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(),
                WidgetAccessNfcActivity.this,
                getResources().getString(R.string.generic_error_message),
                new GenericDialogFragment.OnDialogActionClickListener() {

                    @Override
                    public void onActionClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public Location getLastLocation() {
        // This view gives the presenter no location.
        return null;
    }

    @Override
    public void setLoading(boolean loading) {
        LogUtils.logInfo(TAG, "showExpiredSessionDialog");
        // The loading flag is ignored; true or false both open NfcActivity with widget access
        // enabled.
        startNfcActivity(null, true);
    }

    @Override
    public void showRetry() {
        LogUtils.logInfo(TAG, "showDeletedSessionDialog");
        startNfcActivity(null, true);
    }

    @Override
    public void showContent() {
        // Opens the block-app dialog from DialogUtils and does not finish this activity.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        // Opens the update-app dialog from DialogUtils and does not finish this activity.
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    /**
     * Builds the NfcActivity intent from this activity's own launch intent. For example, if this
     * activity was launched with FROM_WIDGET=true, a WIDGET_ACTION and a cards wrapper, all three
     * are copied over, together with the enabled flag and PAGAMENTO. Without FROM_WIDGET, only the
     * flag and the operation type are set.
     */
    private void startNfcActivity(ResponseCheckRicordami checkRicordami, boolean widgetAccessEnabled){
        LogUtils.logInfo(TAG, "startNfcActivity");
        Intent intent = new Intent(this, NfcActivity.class);
        intent.putExtra(NfcActivity.extraWidgetAccessEnabled, widgetAccessEnabled);
        // Forward the widget extras when launched from the widget
        if (getIntent().getBooleanExtra("FROM_WIDGET", false)) {
            // Inside this branch the value read back is always true.
            intent.putExtra("FROM_WIDGET", getIntent().getBooleanExtra("FROM_WIDGET", false));
            intent.putExtra("WIDGET_ACTION", getIntent().getSerializableExtra("WIDGET_ACTION"));
            // The wrapper is copied only when it is present. The cast picks the putExtra(String,
            // Parcelable) overload for the generic getParcelableExtra result.
            if (getIntent().getParcelableExtra("WIDGET_HCE_CARDS_WRAPPER_TAG") != null) {
                intent.putExtra("WIDGET_HCE_CARDS_WRAPPER_TAG", (Parcelable) getIntent().getParcelableExtra("WIDGET_HCE_CARDS_WRAPPER_TAG"));
            }
        }
        intent.putExtra(NfcActivity.extraOperationType, NfcActivity.NfcOperationType.PAGAMENTO);
        // For callers that pass null the key is left out entirely, so NfcActivity finds no check
        // response.
        if (checkRicordami != null) {
            intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
        }
        startActivity(intent);
        // Removes this loader from the back stack, so going back from NfcActivity does not return
        // to the progress screen.
        finish();
    }

    @Override
    public void showWidgetAccessError(){
        LogUtils.logInfo(TAG, "showErrorDialog");
        // Unlike the other error dialogs, this one shows the
        // nfc_lost_key_after_lock_screen_removed text.
        DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(),
                WidgetAccessNfcActivity.this,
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
        // The extras are set fixed, FROM_WIDGET=true and WIDGET_ACTION=PAYGO, whatever this
        // activity was launched with.
        LogUtils.logInfo(TAG, "goToSplashActivity");
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("FROM_WIDGET", true);
        intent.putExtra("WIDGET_ACTION", WidgetUtils.ACTION_TYPE.PAYGO );
        startActivity(intent);
        finish();
    }

    @Override
    public void setWidgetAccessEnabled(boolean widgetAccessEnabled) {
        // This is the only path that can open NfcActivity with widget access disabled; every other
        // caller passes true.
        startNfcActivity(null, widgetAccessEnabled);
    }
}
