/*
 * Screen for turning the LVP PIN requirement on or off. The switch starts from the flag given to
 * newInstance or, when none was given, from NfcSdkUtils; the confirm button sends the switch state
 * to the presenter. The presenter answers through the View callbacks: success replaces this screen
 * with a result fragment, while showError flips the switch back and shows the activity's error.
 * showRetry, showContent and hideProgress43 open the session-deleted, block-app and update-app
 * dialogs. Back hides the loading indicator and pops the fragment stack.
 */
package com.velvonia.presentation.fragment.nfc;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.NfcEditPinLvpContracts;
import com.velvonia.applogic.presenters.nfc.NfcEditLvpPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.NfcSdkUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;

@WithPresenter(value = NfcEditLvpPresenter.class)
public class NfcRequestPinLvpFragment extends PresenterHelperFragment implements NfcEditPinLvpContracts.View,
        NfcBaseActivity.OnBackClickListener {
    public static String TAG = NfcRequestPinLvpFragment.class.getSimpleName();

    private static final String EXTRA_FLAG_LVP = TAG + ".EXTRA_FLAG_LVP";

    private SwitchCompat requestPinSwitch = null;

    private NfcEditPinLvpContracts.ActionsListener actionsListener = null;

    /**
     * Null means no flag was passed, and onViewCreated then reads the current setting from
     * NfcSdkUtils.
     */
    private Boolean pinRequired = null;

    public NfcRequestPinLvpFragment() {
    }

    public static NfcRequestPinLvpFragment newInstance(Boolean isPinRequired) {
        NfcRequestPinLvpFragment pinFragment = new NfcRequestPinLvpFragment();
        // A null flag leaves the fragment with no arguments at all. onCreate checks for that
        // before reading.
        if (isPinRequired != null) {
            Bundle arguments = new Bundle();
            arguments.putBoolean(EXTRA_FLAG_LVP, isPinRequired);
            pinFragment.setArguments(arguments);
        }
        return pinFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.debug(TAG, "onCreate");


        if (getActivity() != null) {
            TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pay_go_impostazioni),
                    getString(R.string.tealium_flusso_name_paygo_profile),
                    getString(R.string.tealium_step_edit_request_pin));
        }

        if (getArguments() != null && getArguments().get(EXTRA_FLAG_LVP) != null) {
            pinRequired = (Boolean) getArguments().get(EXTRA_FLAG_LVP);
        }
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (NfcEditPinLvpContracts.ActionsListener) presenter;

        actionsListener.setOtpManager(((NfcBaseActivity) getActivity()).getOtpManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_nfc_request_pin_lvp, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requestPinSwitch = (SwitchCompat) view.findViewById(R.id.request_edit_pin_switch);

        // The listener is attached before setChecked below, but setChecked fires it only when the
        // value differs from the layout's initial state.
        requestPinSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    requestPinSwitch.setText(R.string.attiva);
                } else {
                    requestPinSwitch.setText(R.string.disattiva);
                }
            }
        });

        view.findViewById(R.id.nfc_edit_request_pin_toolbar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });

        try {

            // This is inside the try, so a failure to read the setting shows the error dialog, and
            // dismissing it goes back.
            if (pinRequired == null) {

                pinRequired = NfcSdkUtils.isPinRequired((getActivity()));

            }

            requestPinSwitch.setChecked(pinRequired);


            // The confirm listener is attached only if reading the setting succeeded. After a
            // failure the button does nothing.
            view.findViewById(R.id.nfc_edit_request_pin_toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outcome arrives later through showPinEditResult or one of the error
                    // callbacks.
                    actionsListener.setLvpPinEnabled(requestPinSwitch.isChecked());
                }
            });
        } catch (Exception e2) {
            LogUtils.error(TAG, "error retrieving isPinRequired", e2);
            // The host must be an NfcActivity for this cast.
            NfcActivity.class.cast(getActivity()).showGenericErrorDialogWithDismiss(
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            onBackPressed();
                        }
                    });

        }

    }

    @Override
    public void onBackPressed() {
        LogUtils.debug(TAG, "onBackPressed called");
        ((NfcActivity) getActivity()).hideLoading();
        getFragmentManager().popBackStackImmediate();
    }

    private void showResult(boolean isSuccess) {

        NfcEditPinLvpResultFragment nfcEditPinLvpResultFragment = NfcEditPinLvpResultFragment.newInstance(isSuccess,
                getString(R.string.nfc_edit_request_pin_toolbar_title),
                getString(R.string.nfc_modifica_profilo_esito_content));

        // replace with addToBackStack(null) keeps this screen on the stack, so back from the
        // result returns here.
        getFragmentManager().beginTransaction()
                .replace(R.id.nfc_container, nfcEditPinLvpResultFragment)
                .addToBackStack(null)
                .commit();

    }


    @Override
    public void setLoading(boolean enabled) {

    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showLoading() {
        ((NfcBaseActivity) getActivity()).showLoading();
    }

    @Override
    public void hideLoading() {
        ((NfcBaseActivity) getActivity()).hideLoading();
    }

    @Override
    public void showError() {
        LogUtils.debug(TAG, "showErrorNetwork");
        // Inverting the switch restores the value shown before the failed request, unless it was
        // toggled again since. The change listener also updates the label.
        requestPinSwitch.setChecked(!requestPinSwitch.isChecked());
        ((NfcActivity) getActivity()).showError();
    }

    @Override
    public void showPinEditResult() {
        LogUtils.debug(TAG, "onPinLvpUpdated");
        showResult(true);
    }

}
