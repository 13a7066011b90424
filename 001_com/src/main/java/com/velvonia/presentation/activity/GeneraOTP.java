/*
 * Shows a one-time-code generator after the user proves identity by PIN or fingerprint. onCreate
 * first compares a "BT" extra with a value read from the repository; on a mismatch it only offers
 * a dialog that closes the screen. Otherwise, with fingerprint available and a valid OTP, it sends
 * the OTP when online or asks for a fingerprint offline; in every other case a CheckFragment asks
 * for the PIN. A typed PIN or a fingerprint success adds the generator fragment to its container,
 * and the close, back and cancel paths set RESULT_OK before finishing.
 */
package com.velvonia.presentation.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.GeneraOTPContract;
import com.velvonia.applogic.presenters.GeneraOTPPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.VirtualOKeyGeneratorFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@WithPresenter(value = GeneraOTPPresenter.class)
public class GeneraOTP extends PresenterHelperActivity implements GeneraOTPContract.View, CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener {

    /**
     * Set only by showOtpInput, so it stays null on the online and fingerprint paths;
     * onPinComplete checks for null before dismissing.
     */
    private CheckFragment checkFragment;
    /**
     * Assigned only when the BT check passes; on the mismatch path it stays null.
     */
    private GeneraOTPContract.Presenter presenter;
    private View progressView;

    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver() {
        @Override
        protected FragmentManager getFragmentManager() {
            return GeneraOTP.this.getSupportFragmentManager();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genera_otp);
        // Closing returns RESULT_OK, as the other exits below do. The transition-aware finish
        // reverses the enter transition on API 21 and above.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                GeneraOTP.this.supportFinishAfterTransition();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition slideTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);

            getWindow().setEnterTransition(slideTransition);
        }

        String storedBt = Repository.getInstance().readFourteenthStoredValue(this);
        // Empty string when the intent has no extras, null when the extras lack the "BT" key. Both
        // count as empty in the check below, so the normal path runs.
        String extraBt = getIntent().getExtras() != null ? getIntent().getExtras().getString("BT") : "";

        progressView = findViewById(R.id.otp_gen_indeterminate_progress);

        // a BT passed by the caller must match the stored one
        if (!TextUtils.isEmpty(extraBt) && (TextUtils.isEmpty(storedBt) || !storedBt.equals(extraBt))) {
            // Reached when the extra is non-empty and the stored value is empty or different. The
            // dialog's close button sets RESULT_OK and finishes, and the presenter is never read
            // on this path.
            DialogUtils.showTwoButtonDialog(getSupportFragmentManager(), null, getString(R.string.investimenti_mobile_wrong_bt), getString(R.string.chiudi), null, new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    setResult(Activity.RESULT_OK);
                    GeneraOTP.this.supportFinishAfterTransition();
                }
            }, null);
        } else {
            presenter = (GeneraOTPContract.Presenter) getPresenter();
            // The trailing else belongs to the outer if, because the inner if already has its own
            // else. Fingerprint available plus a valid OTP leads to sendOtp when online or to the
            // fingerprint prompt when offline; anything else shows the PIN input.
            if (AndroidUtils.isFingerprintAvailable(this) && presenter.isOtpValid())
                if (NetworkChangeReceiver.NetworkUtil.isOnline(this)) {
                    presenter.sendOtp();
                } else {
                    showFingerprintAuth();
                }
            else showOtpInput();
        }
    }


    @Override
    public void showOtpInput() {
        // Shown under CheckFragment.TAG, which onResendOtp and showProgress use to find it. This
        // activity is both its PIN callback and its cancel listener.
        checkFragment = CheckFragment.newInstance(null, true);
        checkFragment.setCallback(this);
        checkFragment.setCancelListener(this);
        checkFragment.show(getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void clearOtp() {
        setResult(Activity.RESULT_OK);
        supportFinishAfterTransition();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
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
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        supportFinishAfterTransition();
    }

    @Override
    public void onPinComplete(String pin) {
        // The generator is added before the dialog is dismissed. The visibility check skips the
        // dismiss when the dialog is absent or not shown.
        VirtualOKeyGeneratorFragment fragment = VirtualOKeyGeneratorFragment.newInstance(pin, true, null);
        getSupportFragmentManager().beginTransaction().add(R.id.okey_generator_container, fragment).commit();
        if (checkFragment != null && checkFragment.isVisible())
            checkFragment.dismiss();
    }

    @Override
    public void onOtpComplete(String otp) {

    }

    @Override
    public void onCancelled() {
        setResult(Activity.RESULT_OK);
        supportFinishAfterTransition();
    }

    /**
     * Whatever value arrives, this ends the screen with RESULT_OK, as showRetry and clearOtp do.
     */
    @Override
    public void setLoading(boolean value) {

        setResult(Activity.RESULT_OK);
        supportFinishAfterTransition();
    }

    @Override
    public void showRetry() {

        setResult(Activity.RESULT_OK);
        supportFinishAfterTransition();
    }


    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    /**
     * Shows the shared fatal-error dialog; showContent shows the app-blocked one.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showFatalErrorDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void onResendOtp() {
        // Announces the wait for accessibility, then shows a spinner: inside the CheckFragment
        // dialog when it is visible, otherwise on the activity overlay. View.post queues the
        // overlay change on the UI thread.
        AccessibilityUtils.announce(getViewContext(), getString(R.string.attendere_prego));
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else {
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void showProgress() {
        // Inverse of onResendOtp: announces that loading is complete and hides the spinner, in the
        // dialog when it is visible, else on the overlay.
        AccessibilityUtils.announce(getViewContext(), getString(R.string.caricamento_completato));
        CheckFragment checkFragment = (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        } else {
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }


    @Override
    public void showFingerprintAuth() {
        // On success, the PIN delivered by the fingerprint dialog builds the generator through the
        // four-argument newInstance, not the three-argument one used for a typed PIN. On failure
        // the PIN input is shown instead; on cancel the screen closes with RESULT_OK.
        FingerprintAuthDialogFragment fragment = FingerprintAuthDialogFragment.newInstance();
        fragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String pin) {
                VirtualOKeyGeneratorFragment fragment = VirtualOKeyGeneratorFragment.newInstance(pin, null, true, null);
                getSupportFragmentManager().beginTransaction().add(R.id.okey_generator_container, fragment).commit();
            }

            @Override
            public void onFailure() {
                showOtpInput();
            }
        });
        fragment.setCancelListener(new FingerprintAuthDialogFragment.CancelListener() {
            @Override
            public void onCancel() {
                setResult(Activity.RESULT_OK);
                supportFinishAfterTransition();
            }
        });
        fragment.show(getSupportFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

}
