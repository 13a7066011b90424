/*
 * Handles an incoming single sign-on URI. Creation checks the calling app against a whitelist and
 * hands the intent's URI to the presenter; any exception there finishes with RESULT_CANCELED. The
 * presenter then drives the dialogs: a fingerprint prompt first, and on failure a PIN dialog whose
 * PIN the presenter turns into a URL. The result either opens externally through openUri or goes
 * to LandingPageActivity2 through loadUri. Cancelling either dialog ends the activity with
 * RESULT_CANCELED.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.sso.SsoContract;
import com.velvonia.applogic.presenters.sso.SsoPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.sso.SignatureUtils;
import com.velvonia.model.sso.SsoWhiteList;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;

import hugo.weaving.DebugLog;

@WithPresenter(value = SsoPresenter.class)
public class SsoActivity extends PresenterHelperActivity implements SsoContract.View, CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener
{
    /**
     * Intent extra that, when true, switches the progress text to the redirect string and delays
     * openUri by 2000 ms.
     */
    public static final String REDIRECT_MODE_ENABLED = "SsoActivity.REDIRECT_MODE_ENABLED";
    private SsoContract.Presenter presenter;
    /**
     * Held so onPinComplete can close the dialog that produced the PIN; hideLoading replaces it
     * with a new one each time.
     */
    private CheckFragment checkFragment;

    private boolean redirectMode;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_indeterminate);

        // Read before the try so the progress text is set even when caller verification fails.
        redirectMode = getIntent().getBooleanExtra(REDIRECT_MODE_ENABLED, false);
        if(redirectMode)
        {
            TextView view = (TextView) findViewById(R.id.progress_message);
            view.setText(R.string.redirect);
        }


        try
        {
            // If verification throws, presenter is never assigned and handleUri is never called;
            // the catch then finishes the activity as cancelled.
            SignatureUtils.verifyCaller(this, getIntent(), SsoWhiteList.getWhiteList(),true);
            Uri uri = getIntent().getData();
            presenter = (SsoContract.Presenter) getPresenter();
            presenter.handleUri(uri);
        } catch (Exception e)
        {
            LogUtils.logThrowable(e);
            dismissDialog();
        }

    }

    @Override
    public void dismissDialog()
    {
        // Shared exit for verification failure, fingerprint cancellation and PIN cancellation.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void loadUri(Uri uri)
    {
        // The URI is passed to LandingPageActivity2 as "SSO_URI" with "SSO_REDIRECT_ENABLED" set,
        // and this activity finishes so it is not left in the back stack.
        Intent intent = new Intent(this,LandingPageActivity2.class);
        intent.putExtra("SSO_REDIRECT_ENABLED", true);
        intent.putExtra("SSO_URI", uri);
        startActivity(intent);
        finish();
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    @Override
    @DebugLog
    public void openUri(final Uri uri)
    {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NO_ANIMATION suppresses the window animation for the external app's launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // The delay is 2000 ms in redirect mode, so the redirect text stays visible, and 0 ms
        // otherwise; the activity finishes right after launching the intent.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                startActivity(intent);
                finish();
            }
        }, redirectMode ? 2000L : 0L);

    }

    @Override
    public void showLoading()
    {
        // Fingerprint success passes the returned URI string straight to the presenter. Failure
        // falls back to the PIN dialog through hideLoading, and cancellation finishes as
        // cancelled.
        FingerprintAuthDialogFragment fingerprintFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener()
        {

            @Override
            public void onSuccess(String uri)
            {
                presenter.openUrl(uri);
            }

            @Override
            public void onFailure()
            {
                hideLoading();
            }
        });

        fingerprintFragment.setCancelListener(new FingerprintAuthDialogFragment.CancelListener()
        {
            @Override
            public void onCancel()
            {
                dismissDialog();
            }
        });

        fingerprintFragment.show(getSupportFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void hideLoading()
    {
        // This activity serves as both the PIN callback and the cancel listener, so onPinComplete
        // and onCancelled receive the dialog's outcome.
        checkFragment = CheckFragment.newInstance(null, true);
        checkFragment.setCallback(this);
        checkFragment.setCancelListener(this);
        checkFragment.show(getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void showError()
    {
        // INVISIBLE hides the progress container but keeps its space in the layout.
        findViewById(R.id.progress_indeterminate_container).setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLoading(boolean active)
    {
    }

    @Override
    public void showRetry()
    {

    }

    @Override
    public void showContent()
    {
        // Opens the app-blocked dialog; hideProgress43 below opens the app-update dialog.
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);

    }

    @Override
    public void hideProgress43()
    {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void onCancelled()
    {
        dismissDialog();
    }

    @Override
    public void onPinComplete(String pin)
    {
        // The dialog is dismissed only while it is still visible. Then the PIN goes to buildUrl,
        // and the resulting string is opened through openUrl.
        if (checkFragment != null && checkFragment.isVisible())
        {
            checkFragment.dismiss();
        }
        String token36 = presenter.buildUrl(pin);
        presenter.openUrl(token36);
    }


    @Override
    public void onOtpComplete(String otp)
    {

    }
}
