/*
 * Lets the user turn on document scanning before login and saves that choice, either by handing it
 * back to the settings landing page or by confirming it with the server. onViewCreated reads the
 * launch arguments. It picks the labels and toolbar mode from whether the OTPManager has accounts,
 * and presets the switch. In the prelogin flow, confirming sends a bookmark simulation through the
 * presenter, and its response leads to fingerprint or CheckFragment authentication. The PIN or OTP
 * from that step is sent with the simulation's operation id to manage the bookmark, and a
 * successful result stores the settings as JSON and shows the completed screen.
 */
package com.velvonia.presentation.fragment.preloginimpostazioni;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.PreloginScansioneContracts;
import com.velvonia.applogic.presenters.PreloginScansionePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.managebookmarkmobile.RequestManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobile.ResponseManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.RequestManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.ResponseManageBookmarkMobileSimulation;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneScansiona;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.ImpostazioniPreLoginUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter named here arrives in onPresenterReady and is kept as actionListener. Every
 * network call goes through it, and it reports back through the PreloginScansioneContracts.View
 * methods below.
 */
@WithPresenter(value = PreloginScansionePresenter.class)
public class PreLoginImpostazioniScansionaFragment extends PresenterHelperFragment
        implements PreloginScansioneContracts.View, CheckFragment.CheckFragmentCallback {

    /**
     * Used for the prelogin flow. Only FROM_PRELOGIN is set, so onViewCreated reads a null
     * initialSettings and the toolbar gets cancel and confirm buttons.
     */
    public static PreLoginImpostazioniScansionaFragment newInstanceFromPrelogin(boolean fromPrelogin) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("FROM_PRELOGIN", fromPrelogin);
        PreLoginImpostazioniScansionaFragment fragment = new PreLoginImpostazioniScansionaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * FROM_PRELOGIN is not set here, so getBoolean yields false and the toolbar gets a back arrow.
     * The passed settings can preset the switch to checked.
     */
    public static PreLoginImpostazioniScansionaFragment newInstance(ImpostazioneScansiona impostazioni) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMPOSTAZIONI_SCANSIONA", impostazioni);
        PreLoginImpostazioniScansionaFragment fragment = new PreLoginImpostazioniScansionaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True only when built by newInstanceFromPrelogin(true). It decides both the toolbar mode and
     * whether saveSettingsAndReturn calls the server or hands the result back to the landing page.
     */
    private boolean fromPrelogin;

    private Toolbar toolbar;
    private SwitchCompat reloadSwitch;
    private LinearLayout switchContentDescr;
    private TextView smartLabel;
    private TextView tradLabel;
    private ErrorView errorView;
    private View progressLayout;

    private Context appContext;

    /**
     * settings holds what is sent and later saved as JSON. It is recreated empty on each
     * onViewCreated and replaced in saveSettingsAndReturn. initialSettings comes only from the
     * arguments and may be null.
     */
    private ImpostazioneScansiona settings;
    private ImpostazioneScansiona initialSettings;

    private PreloginScansioneContracts.ActionListener actionListener;

    private CheckFragment checkFragment;
    /**
     * Passed to manageBookmark. It is "TC" when OTP accounts exist or fingerprint succeeded, and
     * "PS" otherwise. It is set in showCheckFragment or in the fingerprint callback before any OTP
     * is submitted.
     */
    private String operationType;

    /**
     * Kept from showBookmarkSimulation so onOtpComplete can copy its operation id. While this is
     * null, onOtpComplete sends nothing.
     */
    private ResponseManageBookmarkMobileSimulation simulationResponse;

    private OTPManager otpManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_login_impostazioni_scansiona, container, false);
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Cast to the concrete presenter type. Most callbacks below call actionListener, so they
        // rely on this having run first.
        actionListener = (PreloginScansionePresenter) presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Which keys are present depends on the factory used. A missing boolean reads false and a
        // missing serializable reads null.
        if (getArguments() != null) {
            initialSettings = (ImpostazioneScansiona) getArguments().getSerializable("IMPOSTAZIONI_SCANSIONA");
            fromPrelogin = (getArguments().getBoolean("FROM_PRELOGIN"));
        }

        switchContentDescr = (LinearLayout) view.findViewById(R.id.switch_content_descr);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        smartLabel = (TextView) view.findViewById(R.id.pre_login_impostazioni_scansiona_smart);
        tradLabel = (TextView) view.findViewById(R.id.pre_login_impostazioni_scansiona_trad);
        reloadSwitch = (SwitchCompat) view.findViewById(R.id.pre_login_impostazioni_ricarica_switch);
        progressLayout = view.findViewById(R.id.progress_layout);

        settings = new ImpostazioneScansiona();

        // With OTP accounts the screen uses the PIN wording and the smart label, otherwise the
        // traditional label. The same isScanEnabled check later decides fingerprint eligibility
        // and the operation type.
        if (isScanEnabled()) {
            configureToolbar(toolbar, true);
            smartLabel.setVisibility(View.VISIBLE);
            reloadSwitch.setText(getResources().getText(R.string.scan_document_prelogin_pin));
        } else {
            configureToolbar(toolbar, false);
            tradLabel.setVisibility(View.VISIBLE);
            reloadSwitch.setText(getResources().getText(R.string.scan_document_prelogin_okey));
        }

        // The switch starts checked if either the stored preference or the passed settings say
        // scanning is on. The status text is appended to the switch text to form the accessibility
        // description.
        if (ImpostazioniPreLoginUtils.isScansionaEnabled(Repository.getInstance(), getActivity()) || (initialSettings != null && initialSettings.getScansionaInPrelogin())) {
            reloadSwitch.setChecked(true);
            switchContentDescr.setContentDescription(reloadSwitch.getText().toString() + getString(R.string.notifiche_status_attivo));
        } else {
            switchContentDescr.setContentDescription(reloadSwitch.getText().toString() + getString(R.string.notifiche_status_non_attivo));
        }

        // The listener is registered after the initial setChecked, so presetting the switch does
        // not trigger the security check.
        reloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            switchContentDescr.setContentDescription(reloadSwitch.getText().toString() + " " + getString(R.string.notifiche_status_attivo));
                        }
                    };
                    // Turning the switch on goes to the activity's checkSecurityThen with this
                    // fragment and a runnable that only updates the accessibility description.
                    // Turning it off needs no check.
                    PreLoginImpostazioniActivity.class.cast(getActivity()).checkSecurityThen(PreLoginImpostazioniScansionaFragment.this, runnable);
                } else {
                    switchContentDescr.setContentDescription(reloadSwitch.getText().toString() + " " + getString(R.string.notifiche_status_non_attivo));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter's bus is unregistered on every pause. onDestroy unregisters it as well and
        // stops the presenter.
        actionListener.unregisterBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        actionListener.unregisterBus();
        actionListener.onStop();
    }

    /**
     * The prelogin flow gets cancel and confirm buttons that commit through the server. Otherwise
     * a back arrow hands the choice back to the landing page. fromPrelogin must already be read
     * from the arguments, which onViewCreated does before calling this.
     */
    private void configureToolbar(Toolbar configToolbar, boolean scanWithPinEnabled) {
        if (fromPrelogin) {
            configureCancelConfirmButtons(configToolbar, scanWithPinEnabled);
        } else {
            configureBackArrow(configToolbar, scanWithPinEnabled);
        }
    }

    private void configureBackArrow(Toolbar configToolbar, boolean scanWithPinEnabled) {
        View backButton = configToolbar.findViewById(R.id.toolbar_back_arrow);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checked, saveSettingsAndReturn(true) passes an enabled setting to the
                // landing page and pops the back stack, because fromPrelogin is false on this
                // path. When unchecked, a disabled setting is passed the same way.
                if (reloadSwitch.isChecked()) {
                    saveSettingsAndReturn(true);
                } else {
                    PreLoginImpostazioniLandingPageFragment landingPageFragment = (PreLoginImpostazioniLandingPageFragment)
                            getFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.LOG_TAG);
                    ImpostazioneScansiona scansiona = new ImpostazioneScansiona();
                    scansiona.setScansionaInPrelogin(false);
                    landingPageFragment.setScansiona(scansiona);
                    getFragmentManager().popBackStack();
                }
            }
        });

        // The title and the spoken announcement follow the same PIN-or-traditional choice made in
        // onViewCreated.
        TextView title = (TextView) configToolbar.findViewById(R.id.toolbar_title);
        if (scanWithPinEnabled) {
            title.setText(getString(R.string.scan_document_prelogin_pin_uppercase));
            AccessibilityUtils.announce(getActivity(), getString(R.string.scan_document_prelogin_pin_uppercase) + " " + getString(R.string.caricamento_completato));
        } else {
            title.setText(getString(R.string.scan_document_prelogin_okey_uppercase));
            AccessibilityUtils.announce(getActivity(), getString(R.string.scan_document_prelogin_okey_uppercase) + " " + getString(R.string.caricamento_completato));
        }

        // Only the back arrow is used in this mode, so the confirm button is hidden.
        View confirmButton = configToolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setVisibility(View.GONE);
    }

    private void configureCancelConfirmButtons(Toolbar configToolbar, boolean scanWithPinEnabled) {
        View backButton = configToolbar.findViewById(R.id.toolbar_back_arrow);
        backButton.setVisibility(View.GONE);

        TextView title = (TextView) configToolbar.findViewById(R.id.toolbar_title);
        if (scanWithPinEnabled) {
            title.setText(getString(R.string.scan_document_prelogin_pin_uppercase));
            AccessibilityUtils.announce(getActivity(), getString(R.string.scan_document_prelogin_pin_uppercase) + " " + getString(R.string.caricamento_completato));
        } else {
            title.setText(getString(R.string.scan_document_prelogin_okey_uppercase));
            AccessibilityUtils.announce(getActivity(), getString(R.string.scan_document_prelogin_okey_uppercase) + " " + getString(R.string.caricamento_completato));
        }

        Button cancelButton = (Button) configToolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(getString(R.string.annulla));
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel exits through the activity only when the host is a
                // PreLoginImpostazioniActivity, and does nothing otherwise.
                if (getActivity() != null && getActivity() instanceof PreLoginImpostazioniActivity) {
                    (PreLoginImpostazioniActivity.class.cast(getActivity())).hideFragmentAndExit();
                }
            }
        });

        Button confirmButton = (Button) configToolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(getString(R.string.conferma));
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing while the switch is off. When it is on,
                // saveSettingsAndReturn replaces settings with a new enabled object and starts the
                // bookmark simulation.
                if (reloadSwitch.isChecked()) {
                    settings.setScansionaInPrelogin(true);
                    saveSettingsAndReturn(true);
                }
            }
        });
    }

    /**
     * One bookmark entry named prelogin_scansiona is sent, with action "add" when scanning is on
     * and "delete" when off. If settings were null, the list would go out empty.
     */
    private void sendBookmarkRequest() {
        List<RequestManageBookmarkMobileSimulation.BookmarkMobile> bookmarks = new ArrayList<>();

        if (settings != null) {
            bookmarks.add(new RequestManageBookmarkMobileSimulation.BookmarkMobile(
                    "prelogin_scansiona",
                    settings.getScansionaInPrelogin() ? "add" : "delete"));
        }

        RequestManageBookmarkMobileSimulation request = buildBookmarkSimulation(bookmarks);

        actionListener.simulateBookmark(getActivity(), request);
    }

    private RequestManageBookmarkMobileSimulation buildBookmarkSimulation(List<RequestManageBookmarkMobileSimulation.BookmarkMobile> bookmarks) {
        RequestManageBookmarkMobileSimulation bookmarkSimulationRequest = new RequestManageBookmarkMobileSimulation();
        RequestManageBookmarkMobileSimulation.Payload payload = new RequestManageBookmarkMobileSimulation.Payload();
        // The request carries the first-level access token and the device id, both obtained with
        // the activity as context.
        payload.setTokenRemember(Repository.getInstance().getAccessTokenFirstLevel(getContext()));
        payload.setDeviceId(AndroidUtils.getDeviceId(getContext()));
        payload.setBookmarkMobile(bookmarks);
        bookmarkSimulationRequest.setPayload(payload);

        return bookmarkSimulationRequest;
    }

    @Override
    public void showBookmarkSimulation(ResponseManageBookmarkMobileSimulation responseBookmarkSimulation) {
        // The response is stored first so a later OTP can reference its operation id. The
        // presenter's onStart is called only when OTP accounts exist, the device reports
        // fingerprint support and the presenter reports itself enabled. Any other case opens the
        // CheckFragment.
        boolean pinRequired = isScanEnabled();
        simulationResponse = responseBookmarkSimulation;
        if (pinRequired && AndroidUtils.isFingerprintAvailable(getContext()) && actionListener.isEnabled()) {
            actionListener.onStart();
        } else {
            showCheckFragment();
        }
    }

    @Override
    public void showSuccess() {
        showCheckFragment();
    }

    @Override
    public void navigateBack() {
        // Opens the fingerprint dialog. On success the returned OTP is submitted as a "TC"
        // operation, and on failure the CheckFragment is shown instead.
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String otp) {
                operationType = "TC";
                onOtpComplete(otp);
            }

            @Override
            public void onFailure() {
                showCheckFragment();
            }
        });


        fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void showBookmarkResult(ResponseManageBookmarkMobile response) {
        // The settings are stored as JSON only when serialization produced real content, so both
        // null and the literal text "null" are skipped.
        String data = JacksonUtils.toJson(settings);
        if (data != null && !data.equals("null")) {
            Repository.getInstance().saveEighthValue(data, getContext());
        }
        // The check dialog is dismissed before the content frame is replaced, so it is not left
        // over the completed screen.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismiss();
        }
        // The whole content frame is replaced by the completed screen, without adding to the back
        // stack.
        PreLoginImpostazioniCompletedFragment fragment = PreLoginImpostazioniCompletedFragment.newInstance(true, 2);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public void showNetworkError(ErrorNetwork errorResutl) {
        LogUtils.d("RICARICA CELLULARE PRELOGIN", "PRELOGIN IMPOSTAZIONI RICARICHE FRAGMENT - error network");
        // When the CheckFragment is showing, the error appears inside it and its progress is
        // stopped. Otherwise the error goes to this screen's error view.
        CheckFragment currentFragment = (CheckFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (currentFragment != null && currentFragment.isVisible()) {
            currentFragment.showRetryError(errorResutl);
            currentFragment.hideProgress();
        } else {
            errorView.showNetworkErrors(errorResutl);
        }
    }

    /**
     * Loading is handled by showLoading and hideLoading, so this contract method does nothing.
     */
    @Override
    public void setLoading(boolean active) {
    }

    /**
     * Each of these three callbacks opens a fixed DialogUtils dialog: block app, session deleted
     * and update app, in that order.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getFragmentManager(), getContext());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    public void showCheckFragment() {
        // The operation type is fixed here before the dialog opens, because onOtpComplete sends
        // whatever value is current. The same isScanEnabled flag is also passed to CheckFragment.
        operationType = isScanEnabled() ? "TC" : "PS";
        checkFragment = CheckFragment.newInstance(this, isScanEnabled());
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void onPinComplete(String pin) {
        // A PIN from CheckFragment goes to the presenter's scanCode. showMessage below forwards
        // its text to onOtpComplete as the OTP.
        actionListener.scanCode(getContext(), pin);
    }

    @Override
    public void showMessage(String message) {
        onOtpComplete(message);
    }

    @Override
    public void onOtpComplete(String otp) {
        // Without a stored simulation response there is no operation id, so nothing is sent.
        // Example: fingerprint success sets "TC" and passes its OTP here, giving a request with
        // the simulation's idOp and that OTP, and progress then shows in the check dialog if one
        // exists.
        if (simulationResponse != null) {
            RequestManageBookmarkMobile requestManageBookmarkMobile = new RequestManageBookmarkMobile();
            RequestManageBookmarkMobile.Payload payload = new RequestManageBookmarkMobile.Payload();
            payload.setIdOp(simulationResponse.getPayload().getIdOp());
            payload.setOTP(otp);
            requestManageBookmarkMobile.setPayload(payload);
            actionListener.manageBookmark(getContext(), requestManageBookmarkMobile, operationType);
            if (checkFragment != null) {
                checkFragment.showProgress();
            }
        }
    }

    @Override
    public void showLoading() {
        // Progress goes into the CheckFragment when it is visible, otherwise into the inline
        // layout. "Please wait" is announced only when the inline layout was not already visible.
        CheckFragment currentFragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (progressLayout != null && progressLayout.getVisibility() != View.VISIBLE) {
            AccessibilityUtils.announce(getActivity(), getString(R.string.attendere_prego));
        }
        if (currentFragment != null && currentFragment.isVisible()) {
            currentFragment.showProgress();
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // This mirrors showLoading. "Loading completed" is announced only if the inline layout was
        // visible, and hiding goes to the CheckFragment when it is showing.
        CheckFragment currentFragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.announce(getActivity(), getString(R.string.caricamento_completato));
        }
        if (currentFragment != null && currentFragment.isVisible()) {
            currentFragment.hideProgress();
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Outside prelogin, the choice is handed to the landing page found by tag (skipped if it is
     * missing) and the back stack is popped, with no network call. In prelogin, the choice becomes
     * settings and starts the server simulation, and the screen stays until showBookmarkResult
     * replaces it.
     */
    public void saveSettingsAndReturn(boolean scansionaStatus) {
        ImpostazioneScansiona scansiona = new ImpostazioneScansiona();
        scansiona.setScansionaInPrelogin(scansionaStatus);

        if (!fromPrelogin) {
            PreLoginImpostazioniLandingPageFragment landingPageFragment = (PreLoginImpostazioniLandingPageFragment)
                    getFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.LOG_TAG);
            if (landingPageFragment != null) {
                landingPageFragment.setScansiona(scansiona);
            }
            getFragmentManager().popBackStack();
        } else {
            settings = scansiona;
            sendBookmarkRequest();
        }
    }

    /**
     * The OTPManager is created on first use, with the activity as context, and reused afterwards.
     */
    private OTPManager getOtpManager() {
        if (otpManager == null) {
            otpManager = new OTPManager(getContext());
        }
        return otpManager;
    }

    /**
     * Scan-with-PIN mode means the OTPManager reports accounts. Each call queries hasAccounts
     * again, so the answer can change between calls.
     */
    public boolean isScanEnabled() {
        return getOtpManager().hasAccounts();
    }

    /**
     * Overridden to return the hosting activity, so every getContext() call in this class receives
     * the activity itself.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }
}
