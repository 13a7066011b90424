package com.velvonia.presentation.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.transition.TransitionInflater;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.NoPendingOkeyGeneratorContract;
import com.velvonia.applogic.presenters.NoPendingOkeyGeneratorPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.VirtualOKeyGeneratorFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Opened from the prelogin landing when there is no operation waiting for authorization: the
 * customer gets an O-Key code instead, e.g. for the web site. The generator is unlocked with the
 * fingerprint when the device settings still allow it, otherwise with the PIN dialog.
 */
@WithPresenter(NoPendingOkeyGeneratorPresenter.class)
public class NoPendingOkeyGeneratorActivity extends PresenterHelperActivity
        implements NoPendingOkeyGeneratorContract.View, CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener {

    private NoPendingOkeyGeneratorContract.Presenter presenter;
    private CheckFragment checkFragment;
    private View progressView;

    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver() {
        @Override
        protected FragmentManager getFragmentManager() {
            return getSupportFragmentManager();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_pending_okey_generator);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom));
        }
        progressView = findViewById(R.id.otp_gen_indeterminate_progress);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        presenter = (NoPendingOkeyGeneratorContract.Presenter) getPresenter();
        // On recreation the generator or the dialog already shown is restored by the fragment
        // manager.
        if (savedInstanceState == null) {
            // The fingerprint is offered only after the device settings confirm it, which needs a
            // connection; otherwise the PIN is asked.
            if (AndroidUtils.isFingerprintAvailable(this) && presenter.hasPendingOkey()
                    && NetworkChangeReceiver.NetworkUtil.isOnline(this)) {
                presenter.generate();
            } else {
                hideLoading();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(networkReceiver, NetworkChangeReceiver.connectivityFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void finish() {
        super.finish();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        setResult(Activity.RESULT_OK);
        supportFinishAfterTransition();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * The device settings are being read.
     */
    @Override
    public void showSuccess() {
        AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * The device settings have been read, or could not be.
     */
    @Override
    public void showError() {
        AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
        progressView.setVisibility(View.GONE);
    }

    /**
     * Fingerprint and device are enabled: the fingerprint unlocks the generator.
     */
    @Override
    public void showLoading() {
        FingerprintAuthDialogFragment fragment = FingerprintAuthDialogFragment.newInstance();
        fragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String otp) {
                showGenerator(VirtualOKeyGeneratorFragment.newInstance(otp, null, true, null));
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
        fragment.setCancelListener(new FingerprintAuthDialogFragment.CancelListener() {
            @Override
            public void onCancel() {
                close();
            }
        });
        fragment.show(getSupportFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    /**
     * The PIN unlocks the generator.
     */
    @Override
    public void hideLoading() {
        checkFragment = CheckFragment.newInstance(null, true);
        checkFragment.setCallback(this);
        checkFragment.setCancelListener(this);
        checkFragment.show(getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void onPinComplete(String pin) {
        showGenerator(VirtualOKeyGeneratorFragment.newInstance(pin, true, null));
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
    }

    @Override
    public void onOtpComplete(String otp) {
    }

    @Override
    public void onCancelled() {
        close();
    }

    private void showGenerator(VirtualOKeyGeneratorFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.okey_generator_container, fragment).commit();
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }
}
