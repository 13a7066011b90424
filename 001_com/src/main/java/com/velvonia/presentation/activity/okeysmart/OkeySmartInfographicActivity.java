package com.velvonia.presentation.activity.okeysmart;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.OkeySmartActivationContract;
import com.velvonia.applogic.presenters.OkeySmartActivationPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.presentation.activity.CheckTimeActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.tradtosmart.OkeySmartActivedFragment;
import com.velvonia.presentation.fragment.tradtosmart.OkeySmartChekPinFragment;
import com.velvonia.presentation.fragment.tradtosmart.OkeySmartLastOkeyFragment;
import com.velvonia.presentation.fragment.tradtosmart.OkeySmartNewPinFragment;
import com.velvonia.presentation.fragment.tradtosmart.OkeySmartOtsFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * Moves a customer who has no O-Key Smart yet from the physical O-Key to O-Key Smart on this
 * phone. An infographic explains the change; then the PIN is checked: a PIN that already meets the
 * O-Key Smart rules goes straight to the SMS code and O-Key code step, any other PIN is first
 * replaced by a new one. The presenter then provisions O-Key Smart and the flow ends on the
 * activated screen.
 */
@WithPresenter(OkeySmartActivationPresenter.class)
public class OkeySmartInfographicActivity extends PresenterHelperActivity implements
        OkeySmartActivationContract.View,
        OkeySmartChekPinFragment.Callback,
        OkeySmartOtsFragment.Callback,
        OkeySmartNewPinFragment.Callback,
        OkeySmartLastOkeyFragment.Callback {

    private OkeySmartActivationContract.Presenter presenter;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_okey_smart_infografica);
        presenter = (OkeySmartActivationContract.Presenter) getPresenter();
        progressView = findViewById(R.id.okey_smart_progress);
        ((TextView) findViewById(R.id.infografica_title)).setText(R.string.infografica_okey_smart_titolo);
        ((TextView) findViewById(R.id.infografica_text)).setText(R.string.infografica_okey_smart_testo);
        findViewById(R.id.infografica_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.okey_smart_infografica).setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.okey_smart_container, OkeySmartChekPinFragment.newInstance())
                        .commit();
            }
        });
        findViewById(R.id.infografica_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
        // After recreation the flow's screens are restored, so the infographic stays hidden.
        if (getSupportFragmentManager().findFragmentById(R.id.okey_smart_container) != null) {
            findViewById(R.id.okey_smart_infografica).setVisibility(View.GONE);
        }
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.okey_smart_container);
    }

    private CheckFragment getCheckFragment() {
        return (CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
    }

    private void showDialog(String message) {
        GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, null, message, "Ok")
                .show(getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    // Screens' callbacks

    @Override
    public void onPinConfirmed(String pin) {
        // The activation code is asked only at the last step.
        presenter.activate(pin, null);
    }

    @Override
    public void requestOts(String oldPin, String newPin) {
        // A new SMS code is a new PIN check; the screen on top takes the new code.
        presenter.activate(oldPin != null ? oldPin : newPin, null);
    }

    @Override
    public void submitPin(String newPin, String oldPin, String otsCode, String trxId) {
        FragmentTransitionHelper.pushFragment(getSupportFragmentManager(),
                OkeySmartLastOkeyFragment.newInstance(oldPin, newPin, otsCode, trxId), R.id.okey_smart_container);
    }

    @Override
    public void submit(String oldPin, String newPin, String otsCode, String trxId, String okeyCode) {
        presenter.activateWithDetails(oldPin, newPin, otsCode, trxId, okeyCode);
    }

    // Contract

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * This flow asks no location permission; the presenter then sends the access without one.
     */
    @Override
    public Location getLocation() {
        return null;
    }

    @Override
    public void setLoading4(boolean loading) {
        AccessibilityUtils.announce(this, getString(loading ? R.string.attendere_prego : R.string.caricamento_completato));
        CheckFragment checkFragment = getCheckFragment();
        if (checkFragment != null && checkFragment.isVisible()) {
            if (loading) {
                checkFragment.showProgress();
            } else {
                checkFragment.hideProgress();
            }
        } else {
            progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The PIN already meets the O-Key Smart rules: it is kept, so no old PIN goes on.
     */
    @Override
    public void showDetails(String activationCode, String pin, String otsId, String trxId) {
        if (getCurrentFragment() instanceof OkeySmartOtsFragment) {
            ((OkeySmartOtsFragment) getCurrentFragment()).updateOtsId(otsId, trxId);
        } else {
            FragmentTransitionHelper.pushFragment(getSupportFragmentManager(),
                    OkeySmartOtsFragment.newInstance(null, pin, otsId, trxId), R.id.okey_smart_container);
        }
    }

    /**
     * The PIN does not meet the O-Key Smart rules: a new one is chosen first.
     */
    @Override
    public void showActivationInfo(String pin, String otsId, String trxId) {
        if (getCurrentFragment() instanceof OkeySmartNewPinFragment) {
            ((OkeySmartNewPinFragment) getCurrentFragment()).updateOtsId(otsId, trxId);
        } else {
            FragmentTransitionHelper.pushFragment(getSupportFragmentManager(),
                    OkeySmartNewPinFragment.newInstance(pin, otsId, trxId), R.id.okey_smart_container);
        }
    }

    /**
     * A wrong PIN at the first step.
     */
    @Override
    public void showWarning(String warning) {
        if (getCurrentFragment() instanceof OkeySmartChekPinFragment) {
            ((OkeySmartChekPinFragment) getCurrentFragment()).showPinError(warning);
        } else {
            showDialog(warning);
        }
    }

    /**
     * A wrong PIN in the PIN dialog: the dialog stays open with the error.
     */
    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
        CheckFragment checkFragment = getCheckFragment();
        if (checkFragment != null) {
            checkFragment.showError(errorNetwork);
        } else {
            showDialog(errorNetwork.getMessage());
        }
    }

    /**
     * Any other error ends the PIN dialog, so the error shows on the screen below.
     */
    @Override
    public void navigateNext() {
        CheckFragment checkFragment = getCheckFragment();
        if (checkFragment != null) {
            checkFragment.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof OkeySmartOtsFragment) {
            ((OkeySmartOtsFragment) fragment).showError(message);
        } else if (fragment instanceof OkeySmartNewPinFragment) {
            ((OkeySmartNewPinFragment) fragment).showError(message);
        } else {
            showDialog(message);
        }
    }

    @Override
    public void showDeviceInfo(String modelId, String message) {
        showDialog(message);
    }

    /**
     * The phone's clock is too far from the server's: CheckTimeActivity explains how to fix it.
     */
    @Override
    public void showError(String checkTimeOffset) {
        Intent intent = new Intent(this, CheckTimeActivity.class);
        intent.putExtra("CheckTimeOffset", checkTimeOffset);
        startActivity(intent);
    }

    @Override
    public void showSuccess() {
        navigateNext();
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.okey_smart_container, OkeySmartActivedFragment.newInstance())
                .commit();
    }

    // BaseView

    @Override
    public void setLoading(boolean loading) {
        setLoading4(loading);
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
