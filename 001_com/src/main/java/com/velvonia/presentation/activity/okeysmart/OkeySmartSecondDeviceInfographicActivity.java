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
import com.velvonia.applogic.contracts.OkeySmartSecondDeviceActivationContract;
import com.velvonia.applogic.presenters.OkeySmartSecondDeviceActivationPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.presentation.activity.CheckTimeActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.tradtosmart.OkeySmartActivedFragment;
import com.velvonia.presentation.fragment.tradtosmart.OkeySmartCheckOtsSecondDeviceFragment;
import com.velvonia.presentation.fragment.tradtosmart.OkeySmartChekPinSecondDeviceFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * Adds this phone to a customer whose O-Key Smart is already active on another device. After the
 * infographic the customer enters the PIN, then the code sent by SMS; the presenter enrolls and
 * confirms this device and the flow ends on the activated screen.
 */
@WithPresenter(OkeySmartSecondDeviceActivationPresenter.class)
public class OkeySmartSecondDeviceInfographicActivity extends PresenterHelperActivity implements
        OkeySmartSecondDeviceActivationContract.View,
        OkeySmartChekPinSecondDeviceFragment.Callback,
        OkeySmartCheckOtsSecondDeviceFragment.Callback {

    private OkeySmartSecondDeviceActivationContract.Presenter presenter;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_okey_smart_infografica);
        presenter = (OkeySmartSecondDeviceActivationContract.Presenter) getPresenter();
        progressView = findViewById(R.id.okey_smart_progress);
        ((TextView) findViewById(R.id.infografica_title)).setText(R.string.infografica_okey_smart_secondo_dispositivo_titolo);
        ((TextView) findViewById(R.id.infografica_text)).setText(R.string.infografica_okey_smart_secondo_dispositivo_testo);
        findViewById(R.id.infografica_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.okey_smart_infografica).setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.okey_smart_container, OkeySmartChekPinSecondDeviceFragment.newInstance())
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
    public void onPinComplete(String pin) {
        presenter.activate(pin);
    }

    @Override
    public void onRequestNewOts(String pin) {
        presenter.activate(pin);
    }

    @Override
    public void onOtsConfirmed(String pin, String trxId, String ots) {
        presenter.activateWithCode(trxId, ots, pin);
    }

    // Contract

    @Override
    public Context getViewContext() {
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
    public void setLoading5(boolean loading) {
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
     * The SMS code has been sent; a new code updates the screen already shown.
     */
    @Override
    public void showActivationInfo(String pin, String trxId, String otsId) {
        if (getCurrentFragment() instanceof OkeySmartCheckOtsSecondDeviceFragment) {
            ((OkeySmartCheckOtsSecondDeviceFragment) getCurrentFragment()).updateOts(trxId, otsId);
        } else {
            FragmentTransitionHelper.pushFragment(getSupportFragmentManager(),
                    OkeySmartCheckOtsSecondDeviceFragment.newInstance(pin, trxId, otsId), R.id.okey_smart_container);
        }
    }

    /**
     * A wrong PIN at the first step.
     */
    @Override
    public void showWarning(String warning) {
        if (getCurrentFragment() instanceof OkeySmartChekPinSecondDeviceFragment) {
            ((OkeySmartChekPinSecondDeviceFragment) getCurrentFragment()).showError(warning);
        } else {
            showDialog(warning);
        }
    }

    /**
     * A wrong PIN in the PIN dialog: the dialog stays open with the error.
     */
    @Override
    public void showConfirmError(ErrorNetwork errorNetwork) {
        CheckFragment checkFragment = getCheckFragment();
        if (checkFragment != null) {
            checkFragment.showError(errorNetwork);
        } else {
            showDialog(errorNetwork.getMessage());
        }
    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
        navigateNext();
        showDialog(errorNetwork.getMessage());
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
    public void showDeviceInfo(String modelId, String message) {
        showDialog(message);
    }

    /**
     * The phone's clock is too far from the server's: CheckTimeActivity explains how to fix it.
     */
    @Override
    public void showMessage(String checkTimeOffset) {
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
        setLoading5(loading);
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
