/*
 * Receives a push notification from its start intent and validates the session right away through
 * the presenter set in the annotation. It then routes according to the presenter's callback.
 * Startup data opens LandingPageActivity with the startup responses. The disclaimer and login
 * callbacks go back through SplashActivity. The session-expired callback opens HomeActivity. The
 * error callbacks show a generic dialog whose action finishes this activity. The push read in
 * onCreate is the shared state that every navigating callback forwards on.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.SessionStatusValidatorContract;
import com.velvonia.applogic.presenters.SessionStatusValidatorPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.fakeSaldi.ResponseFakeSaldi;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

@WithPresenter(presenterClass = SessionStatusValidatorPresenter.class)
public class RichPushHandlerActivity extends PresenterHelperActivity implements SessionStatusValidatorContract.View {
    private static final String TAG = RichPushHandlerActivity.class.getSimpleName();
    private PushNotification pushNotification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLayoutId is resolved before anything else, so a subclass override changes the layout
        // without touching onCreate.
        setContentView(getLayoutId());

        LogUtils.logInfo(TAG, "onCreate");

        // getParcelableExtra returns null when the extra is missing, and that null is then
        // forwarded by every outgoing intent.
        pushNotification = getIntent().getParcelableExtra("RECEIVED_PUSH");

        // Runs last so that the push field is already set when the presenter's callbacks forward
        // it.
        startFlow();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtils.logInfo(TAG, "onNewIntent");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo(TAG, "onResume");

        // Speaks the "please wait" text to accessibility services on every resume, including a
        // return to this screen.
        AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.push_handler_activity;
    }

    /**
     * The cast relies on the presenter being the SessionStatusValidatorPresenter named in the
     * annotation.
     */
    protected void startFlow() {
        LogUtils.logInfo(TAG, "startFlow");
        ((SessionStatusValidatorPresenter) getPresenter()).validateSession();
    }

    @Override
    public void showStartupData(ResponseCheckRicordami checkRicordami, ResponseFakeSaldi responseFakeSaldi, ResponseGetMoneyBoxInfoPayload moneyBoxPayload, ResponseGetMoneyBoxInfoPayload smartSavePayload) {
        LogUtils.logInfo(TAG, "dismissSplash(ResponseCheckRicordami checkRicordami, ResponseFakeSaldi responseFakeSaldi, ResponseGetMoneyBoxInfoPayload moneyboxPayload, ResponseGetMoneyBoxInfoPayload smartsavePayload)");
        Intent intent;
        intent = new Intent(this, LandingPageActivity.class);
        // NEW_TASK with CLEAR_TASK makes the landing page the root of a fresh task, and
        // NO_ANIMATION suppresses the switch animation; finish then closes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_RESPONSE_FAKE_SALDI", responseFakeSaldi);
        // The push travels under the smart-auth confirmation key, next to the startup responses.
        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CONFERMA_SMART_AUTH", pushNotification);

        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_RESPONSE_MONEYBOX", moneyBoxPayload);
        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_RESPONSE_SMARTSAVE", smartSavePayload);

        startActivity(intent);
        finish();
    }

    @Override
    public void showDisclaimer() {
        LogUtils.logInfo(TAG, "dismissSplash");

        redirectToSplash();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showUpdateRequired() {
        // Only repeats the wait announcement; this callback does not navigate.
        AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
    }

    @Override
    public void showMaintenance() {
        AccessibilityUtils.announce(getContext(), getString(R.string.caricamento_completato));
    }

    @Override
    public void showLoginScreen() {
        LogUtils.logInfo(TAG, "showFailedPrelogin");
        redirectToSplash();
    }

    @Override
    public void showNoConnection() {
        // Tapping the dialog action finishes this activity without forwarding the push; the three
        // callbacks below use the same dialog and behave the same way.
        DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(), this, getResources().getString(R.string.generic_error_message), new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showHomeScreen() {
        DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(), this, getResources().getString(R.string.generic_error_message), new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showSecurityWarning() {
        DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(), this, getResources().getString(R.string.generic_error_message), new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showNetworkError(ErrorNetwork network) {
        DialogUtils.showMessageDialogWithListener(getSupportFragmentManager(), this, getResources().getString(R.string.generic_error_message), new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                finish();
            }
        });
    }

    @Override
    public Location getLastLocation() {
        return null;
    }

    @Override
    public void setLoading(boolean loading) {
        LogUtils.logInfo(TAG, "showExpiredSessionDialog");
    }

    @Override
    public void showRetry() {
        LogUtils.logInfo(TAG, "showDeletedSessionDialog");
    }

    @Override
    public void showContent() {
        // Shows the session-deleted dialog through DialogUtils.
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        // Shows the lockscreen alert through DialogUtils.
        DialogUtils.showLockscreenAlert(getSupportFragmentManager(), this);
    }

    public void redirectToSplash() {
        LogUtils.logInfo(TAG, "need to pass through SplashActivity to handle push action");
        Intent intent = new Intent(this, SplashActivity.class);
        // Here the push goes under "RECEIVED_SMART_PUSH", a different key from the one the landing
        // and home intents use.
        intent.putExtra("RECEIVED_SMART_PUSH", pushNotification);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        // Finishing after the start leaves SplashActivity, in its cleared new task, as the only
        // screen.
        finish();
    }

    @Override
    public void showSessionExpired() {
        LogUtils.logInfo(TAG, "onSentinelRequestSuccess");

        // The session-expired callback leads into the post-login home section with the push, not
        // to login.
        openSectionInPostLogin();
    }

    private void openSectionInPostLogin() {
        LogUtils.logInfo(TAG, "openSectionInPostLogin");

        Intent intent = new Intent(getContext(), HomeActivity.class);
        // HomeActivity receives the push under the same confirmation key that the landing intent
        // uses.
        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CONFERMA_SMART_AUTH", pushNotification);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
    }

    @Override
    public void validateSession() {
        LogUtils.logInfo(TAG, "onSentinelRequestFailed");
    }
}
