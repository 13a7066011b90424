package com.velvonia.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.VirtualOkeyGeneratorContract;
import com.velvonia.applogic.presenters.VirtualOkeyPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * Shows the O-Key code once the customer has unlocked the generator: with the PIN the code is made
 * here by the OTPManager; with the fingerprint the fingerprint dialog has already made it. When a
 * fingerprint is set up on this phone, the presenter first reads the device settings, so a
 * fingerprint the bank has turned off is removed here too and its code is not shown.
 */
@WithPresenter(VirtualOkeyPresenter.class)
public class VirtualOKeyGeneratorFragment extends PresenterHelperFragment implements VirtualOkeyGeneratorContract.View {

    private static final String KEY_OTP = "otp";
    private static final String KEY_PIN = "pin";
    private static final String KEY_FINISH_ON_CLOSE = "finishOnClose";
    private static final String KEY_MESSAGE = "message";

    private VirtualOkeyGeneratorContract.ActionsListener actionsListener;
    private OTPManager otpManager;
    private TextView codeView;
    private View progressView;

    /**
     * @param pin           the PIN typed by the customer; the code is generated from it
     * @param finishOnClose true to close the host activity, with RESULT_OK, on close; false to
     *                      remove only this screen
     * @param message       the text above the code; null for the default title
     */
    public static VirtualOKeyGeneratorFragment newInstance(String pin, boolean finishOnClose, String message) {
        return newInstance(null, pin, finishOnClose, message);
    }

    /**
     * @param otp the code given by the fingerprint dialog; when null it is generated from the PIN
     */
    public static VirtualOKeyGeneratorFragment newInstance(String otp, String pin, boolean finishOnClose, String message) {
        VirtualOKeyGeneratorFragment fragment = new VirtualOKeyGeneratorFragment();
        Bundle args = new Bundle();
        args.putString(KEY_OTP, otp);
        args.putString(KEY_PIN, pin);
        args.putBoolean(KEY_FINISH_ON_CLOSE, finishOnClose);
        args.putString(KEY_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        otpManager = new OTPManager(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_virtual_okey_generator, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        codeView = (TextView) view.findViewById(R.id.virtual_okey_generator_code);
        progressView = view.findViewById(R.id.virtual_okey_generator_progress);
        if (getArguments().getString(KEY_MESSAGE) != null) {
            ((TextView) view.findViewById(R.id.virtual_okey_generator_message)).setText(getArguments().getString(KEY_MESSAGE));
        }
        view.findViewById(R.id.virtual_okey_generator_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getArguments().getBoolean(KEY_FINISH_ON_CLOSE)) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().supportFinishAfterTransition();
                } else {
                    getFragmentManager().beginTransaction().remove(VirtualOKeyGeneratorFragment.this).commit();
                }
            }
        });
        // The presenter is handed over here, so the views above must already be bound.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (VirtualOkeyGeneratorContract.ActionsListener) presenter;
        if (actionsListener.canGenerate()) {
            actionsListener.generateOkey(getArguments().getString(KEY_PIN));
        } else {
            showOkey();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        otpManager.close();
    }

    @Override
    public void showGenerating() {
        AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOkey() {
        progressView.setVisibility(View.GONE);
        String otp = getArguments().getString(KEY_OTP);
        String pin = getArguments().getString(KEY_PIN);
        if (otp == null && pin != null && !pin.isEmpty()) {
            otp = otpManager.generatePinOtp(pin);
        }
        showText(otp != null ? getString(R.string.virtual_okey_codice, otp) : getString(R.string.virtual_okey_errore),
                otp != null ? getString(R.string.virtual_okey_codice, AccessibilityUtils.spellOut(otp)) : null);
    }

    /**
     * The fingerprint and the device are enabled: the code shown stays valid.
     */
    @Override
    public void hideGenerating() {
    }

    /**
     * The fingerprint is no longer usable on this phone (or its state could not be read), so a code
     * made with it is withdrawn; a code made with the PIN stays.
     */
    @Override
    public void showRetry5() {
        if (getArguments().getString(KEY_OTP) != null) {
            showText(getString(R.string.virtual_okey_errore), null);
        }
    }

    private void showText(String text, @Nullable String contentDescription) {
        codeView.setText(text);
        codeView.setContentDescription(contentDescription != null ? contentDescription : text);
        AccessibilityUtils.announce(getContext(), codeView.getContentDescription());
    }

    @Override
    public OTPManager getOtpManager() {
        return otpManager;
    }

    @Override
    public void setLoading(boolean loading) {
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
}
