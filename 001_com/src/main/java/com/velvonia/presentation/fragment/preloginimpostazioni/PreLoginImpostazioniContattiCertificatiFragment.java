/*
 * Lets the user switch on a prelogin option stored as ImpostazioneContattiCertificati and, when
 * opened from prelogin, confirms it through a two-step bookmark exchange with the server,
 * authenticated by PIN, OTP or fingerprint. onViewCreated reads the fragment arguments, picks one
 * of two toolbar modes and sets the switch from run-time or stored settings. In settings mode the
 * back arrow hands the switch state to the landing page fragment and pops the back stack. In
 * prelogin mode Confirm sends a simulation request, and its response is kept in
 * simulationResponse. The user then authenticates, and the OTP plus the simulation's operation id
 * go to the presenter's manageBookmark. On success the previous and new settings are saved in
 * Repository, and a completion fragment replaces this one.
 */
package com.velvonia.presentation.fragment.preloginimpostazioni;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.PreloginContattiCertificatiContracts;
import com.velvonia.applogic.presenters.PreloginContattiCertPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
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
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneContattiCertificati;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation binds the presenter class, but the instance reaches this view only in
 * onPresenterReady, so actionListener is null until then.
 */
@WithPresenter(presenterClass = PreloginContattiCertPresenter.class)
public class PreLoginImpostazioniContattiCertificatiFragment extends PresenterHelperFragment implements PreloginContattiCertificatiContracts.View, CheckFragment.CheckFragmentCallback {

    private static final String LOG_TAG = "PreLoginContattiCertifFragment";
    private static final String FROM_PRELOGIN = "FROM_PRELOGIN";
    private static final String IMPOSTAZIONI_CC = "IMPOSTAZIONI_CC";

    private TextView tradText;
    private TextView smartText;
    /**
     * Created on first use by getOtpManager; read it through that method rather than directly.
     */
    private OTPManager otpManager;
    private CheckFragment checkFragment;
    private ErrorView errorView;
    private PreloginContattiCertificatiContracts.ActionListener actionListener;
    private boolean fromPrelogin;
    /**
     * Set by showBookmarkSimulation; onOtpComplete sends nothing while it is null, so the
     * confirming request needs a finished simulation first.
     */
    private ResponseManageBookmarkMobileSimulation simulationResponse;
    /**
     * The desired state built by returnToLandingPage or confirmPreloginSettings;
     * showBookmarkResult serializes it as the old value before replacing it.
     */
    private ImpostazioneContattiCertificati settings;
    /**
     * Filled only from the IMPOSTAZIONI_CC argument; when present it overrides the stored value
     * for the switch's starting state.
     */
    private ImpostazioneContattiCertificati initialSettings;
    /**
     * Code sent with manageBookmark: showCheckFragment sets it from OTP availability, and a
     * fingerprint success overwrites it.
     */
    private String authMethod;
    private LinearLayout switchContent;
    private SwitchCompat rechargeSwitch;
    private Toolbar toolbar;

    public PreLoginImpostazioniContattiCertificatiFragment() {
        // Required empty public constructor
    }

    /**
     * Only FROM_PRELOGIN is set, so initialSettings stays null and the switch starts from stored
     * settings; passing true selects the Cancel/Confirm toolbar.
     */
    public static PreLoginImpostazioniContattiCertificatiFragment newInstanceFromPrelogin(boolean fromPrelogin) {

        Bundle args = new Bundle();
        args.putBoolean(FROM_PRELOGIN, fromPrelogin);
        PreLoginImpostazioniContattiCertificatiFragment fragment = new PreLoginImpostazioniContattiCertificatiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only IMPOSTAZIONI_CC is set, so getBoolean returns false for FROM_PRELOGIN and this instance
     * always gets the settings toolbar with the back arrow.
     */
    public static PreLoginImpostazioniContattiCertificatiFragment newInstanceWithSettings(ImpostazioneContattiCertificati impostazioni){
        Bundle args = new Bundle();
        args.putSerializable(IMPOSTAZIONI_CC, impostazioni);
        PreLoginImpostazioniContattiCertificatiFragment fragment = new PreLoginImpostazioniContattiCertificatiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast throws ClassCastException if the supplied presenter is not a
     * PreloginContattiCertPresenter.
     */
    @Override
    protected void onPresenterReady(Presenter presenter) {
        LogUtils.logInfo(LOG_TAG, "onPresenterAvailable");
        this.actionListener = (PreloginContattiCertPresenter) presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(LOG_TAG, "onCreate");

        TealiumUtils logUtilis = new TealiumUtils(getActivity());

        // Tags the screen with the function, flow and step names used by Tealium analytics.
        if(logUtilis != null)
            logUtilis.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_impostazioni_prelogin),
                    getString(R.string.tealium_flusso_name_modifica_impostazioni_prelogin),
                    getString(R.string.tealium_step_name_impostazioni_prelogin_contatti_cert));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(LOG_TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_pre_login_impostazioni_contatti_certificati, container, false);
    }


    /**
     * Arguments are read before setupToolbar because the toolbar mode depends on fromPrelogin.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logInfo(LOG_TAG, "onViewCreated");

        if (getArguments() != null){
            this.initialSettings = (ImpostazioneContattiCertificati) getArguments().getSerializable(IMPOSTAZIONI_CC);
            this.fromPrelogin = getArguments().getBoolean(FROM_PRELOGIN);
        }

        toolbar = view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        errorView = view.findViewById(R.id.error_view);
        switchContent = view.findViewById(R.id.switch_content_descr);
        smartText = view.findViewById(R.id.pre_login_impostazioni_contatti_cert_smart);
        tradText = view.findViewById(R.id.pre_login_impostazioni_contatti_cert_trad);
        rechargeSwitch = view.findViewById(R.id.pre_login_impostazioni_ricarica_switch);
        // Exactly one of the two description texts is made visible here, depending on whether
        // OTPManager has accounts.
        if (isOtpEnabled()) {
            smartText.setVisibility(View.VISIBLE);
        } else {
            tradText.setVisibility(View.VISIBLE);
        }

        // set initial switch status
        // run-time settings have precedence over stored settings
        String storedSettings = Repository.getInstance().readSixthStoredValue(getContext());
        // String.valueOf turns a null stored value into the text "null", so getBytes cannot throw;
        // a null parse result falls into the unchecked branch below.
        ImpostazioneContattiCertificati impContCert = JacksonUtils.fromJson(String.valueOf(storedSettings).getBytes(), ImpostazioneContattiCertificati.class);
        // Example: arguments carrying settings with the flag false start the switch off, even when
        // the stored JSON says true.
        if(this.initialSettings != null)
            impContCert = initialSettings;

        // The content description goes on the container so a screen reader reads the switch label
        // together with its active or inactive status.
        if (impContCert != null && impContCert.getContattiCertificatiInPrelogin()) {
            switchContent.setContentDescription(rechargeSwitch.getText().toString() + " " +  getString(R.string.notifiche_status_attivo));
            rechargeSwitch.setChecked(true);
        } else {
            rechargeSwitch.setChecked(false);
            switchContent.setContentDescription(rechargeSwitch.getText().toString() + " " + getString(R.string.notifiche_status_non_attivo));
        }

        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        // Attached after setChecked, so setting the starting state does not trigger a security
        // check.
        rechargeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only switching on asks the host activity's checkSecurity; switching off runs no
                // check here, and Class.cast throws if the host is another activity.
                if (isChecked) {
                    PreLoginImpostazioniActivity.class.cast(getActivity()).checkSecurity(PreLoginImpostazioniContattiCertificatiFragment.this);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo(LOG_TAG, "onResume");

        // Announces the screen title followed by the loading-complete text every time the fragment
        // resumes.
        AccessibilityUtils.announce((Context) getActivity(), (CharSequence) (getString(R.string.contatti_certificati_uperrcase) + " " + getString(R.string.caricamento_completato)));
    }

    /**
     * Calls the presenter's onStop, which relies on onPresenterReady having already set
     * actionListener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        actionListener.onStop();
    }

    /**
     * Sets the toolbar items.
     *
     * @param toolbar The toolbar
     */
    private void setupToolbar(Toolbar toolbar) {
        // fromPrelogin stays false when there are no arguments, so that case gets the settings
        // toolbar.
        if(fromPrelogin)
            initToolbarFromPrelogin(toolbar);
        else
            initToolbarFromSettings(toolbar);
    }

    private void initToolbarFromSettings(Toolbar toolbar) {
        LogUtils.logInfo(LOG_TAG, "initToolbarFromSettings");

        final View btnBack = toolbar.findViewById(R.id.toolbar_back_arrow);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the switch's current state: switch on gives returnToLandingPage(true).
                // Nothing is sent to the server in this mode.
                if(rechargeSwitch.isChecked())
                    PreLoginImpostazioniContattiCertificatiFragment.this.returnToLandingPage(true);
                else
                    PreLoginImpostazioniContattiCertificatiFragment.this.returnToLandingPage(false);
            }
        });

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.contatti_certificati_uperrcase));

        final View btnConfirm = toolbar.findViewById(R.id.toolbar_confirm_button);
        btnConfirm.setVisibility(View.GONE);
    }

    /**
     * Finds the landing page by using its LOG_TAG as the fragment tag and casts it; a missing
     * fragment leaves landingPage null before setContattiCertificati is called on it.
     */
    private void returnToLandingPage(boolean check) {
        Fragment landingPage = PreLoginImpostazioniContattiCertificatiFragment.this.getFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.LOG_TAG);
        settings = new ImpostazioneContattiCertificati();
        settings.setContattiCertificatiInPrelogin(check);
        ((PreLoginImpostazioniLandingPageFragment)landingPage).setContattiCertificati(settings);
        // Popping after the settings are handed over returns the user to the landing page that now
        // holds them.
        PreLoginImpostazioniContattiCertificatiFragment.this.getFragmentManager().popBackStack();
    }

    private void initToolbarFromPrelogin(Toolbar toolbar) {
        LogUtils.logInfo(LOG_TAG, "initToolbarFromPrelogin");

        final View btnBack = toolbar.findViewById(R.id.toolbar_back_arrow);
        btnBack.setVisibility(View.GONE);

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.contatti_certificati_uperrcase));

        final Button btnCancel = toolbar.findViewById(R.id.toolbar_cancel_button);
        btnCancel.setText(getString(R.string.annulla));
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the screen through the activity only when the host is a
                // PreLoginImpostazioniActivity.
                if (getActivity() != null && getActivity() instanceof PreLoginImpostazioniActivity)
                    ((PreLoginImpostazioniActivity) getActivity()).hideFragmentAndExit();
            }
        });

        final Button btnConfirm = toolbar.findViewById(R.id.toolbar_confirm_button);
        btnConfirm.setText(getString(R.string.conferma));
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does nothing while the switch is off; only the on state starts the
                // server flow.
                if(rechargeSwitch.isChecked() == true)
                    confirmPreloginSettings();

            }
        });
    }

    /**
     * The loading indicator shown here is hidden in showBookmarkResult; settings is forced to true
     * before the simulation is built from it.
     */
    private void confirmPreloginSettings() {
        LogUtils.logInfo(LOG_TAG, "confirmPreloginSettings");
        showLoading();
        settings = new ImpostazioneContattiCertificati();
        settings.setContattiCertificatiInPrelogin(true);
        sendSimulationRequest();
    }

    /**
     * Built with the context current at the first call, so that first call needs an attached
     * fragment.
     */
    private OTPManager getOtpManager() {
        if (otpManager == null) {
            otpManager = new OTPManager(getContext());
        }
        return otpManager;
    }

    /**
     * Having OTP accounts decides the description text, the authMethod code and whether the
     * fingerprint path is offered.
     */
    public boolean isOtpEnabled() {
        final OTPManager otpManager = getOtpManager();
        return otpManager.hasAccounts();
    }

    /**
     * Both loading methods delegate to the host activity by cast, which throws for any other
     * activity type.
     */
    @Override
    public void showLoading() {
        LogUtils.logInfo(LOG_TAG, "showProgress");
        ((PreLoginImpostazioniActivity)getActivity()).showLoading();
    }

    @Override
    public void hideLoading() {
        LogUtils.logInfo(LOG_TAG, "hideProgress");
        ((PreLoginImpostazioniActivity)getActivity()).hideLoading();
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    /**
     * Uses the CheckFragment found by tag, not the checkFragment field. If it is visible, the
     * error is shown there and its progress is stopped; otherwise the inline error view shows it.
     */
    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
        LogUtils.logInfo(LOG_TAG, "PRELOGIN IMPOSTAZIONI CERTIFICATI FRAGMENT - error network");

        final CheckFragment checkFragment = (CheckFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if(checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showRetryError(errorNetwork);
            checkFragment.hideProgress();
        }else {
            errorView.showNetworkErrors(errorNetwork);
        }
    }

    /**
     * This contract callback opens the session-deleted dialog here.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getFragmentManager(), getContext());
    }

    /**
     * This contract callback opens the block-app dialog here.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * This contract callback opens the update-app dialog here.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * The response is stored before branching, so whichever authentication path follows can read
     * its operation id in onOtpComplete.
     */
    @Override
    public void showBookmarkSimulation(ResponseManageBookmarkMobileSimulation response) {
        LogUtils.logInfo(LOG_TAG, "manageBookMarkMobileSimulationOK");

        boolean isOTPEnabled = isOtpEnabled();
        this.simulationResponse = response;
        // The presenter's onStart runs only when OTP accounts exist, fingerprint is available and
        // the presenter reports isEnabled; any other case shows the CheckFragment.
        if (isOTPEnabled && AndroidUtils.isFingerprintAvailable(getContext()) && actionListener.isEnabled()) {
            actionListener.onStart();
        } else {
            showCheckFragment();
        }
    }

    /**
     * Falls back to the CheckFragment dialog for manual authentication.
     */
    @Override
    public void showSuccess() {
        LogUtils.logInfo(LOG_TAG, "onFingerprintFailed");

        showCheckFragment();
    }

    public void showCheckFragment() {
        // authMethod is set before the dialog opens: "SW" when OTP accounts exist, otherwise "PS".
        authMethod = isOtpEnabled() ? "SW" : "PS";
        checkFragment = CheckFragment.newInstance(this, isOtpEnabled());
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    /**
     * Stops the dialog's progress before dismissing it; this does nothing if no CheckFragment was
     * ever created.
     */
    public void dismissCheckFragment() {
        if (checkFragment != null) {
            checkFragment.hideProgress();
            checkFragment.dismiss();
        }
    }

    /**
     * Opens the fingerprint dialog. Success sets authMethod to "TC" and continues with the
     * returned OTP, while failure falls back to the CheckFragment, which resets authMethod.
     */
    @Override
    public void navigateBack() {
        LogUtils.logInfo(LOG_TAG, "onFingerprintEnabled");

        final FingerprintAuthDialogFragment fingerprintDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String OTP) {
                authMethod = "TC";
                onOtpComplete(OTP);
            }

            @Override
            public void onFailure() {
                showCheckFragment();
            }
        });
        fingerprintDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    /**
     * Hands the PIN to the presenter's fetchCertificate; what follows is decided there.
     */
    @Override
    public void onPinComplete(String PIN) {
        LogUtils.logInfo(LOG_TAG, "onPinInserted");
        actionListener.fetchCertificate(getContext(), PIN);
    }

    /**
     * A generated OTP follows the same request path as one typed by the user.
     */
    @Override
    public void showOtp(String OTP) {
        LogUtils.logInfo(LOG_TAG, "onSilentOTPGenerated");

        onOtpComplete(OTP);
    }

    @Override
    public void onOtpComplete(String OTP) {
        LogUtils.logInfo(LOG_TAG, "onOtpInserted");

        // Example: an OTP that arrives before showBookmarkSimulation has run is dropped without a
        // request.
        if (simulationResponse != null) {

            RequestManageBookmarkMobile requestManageBookmarkMobile = new RequestManageBookmarkMobile();
            RequestManageBookmarkMobile.Payload payload = new RequestManageBookmarkMobile.Payload();
            // The idOp from the simulation ties this confirming request to the operation that was
            // simulated.
            payload.setIdOp(simulationResponse.getPayload().getIdOp());
            payload.setOTP(OTP);
            requestManageBookmarkMobile.setPayload(payload);

            actionListener.manageBookmark(getContext(), requestManageBookmarkMobile, authMethod);
            // Progress is shown only on a CheckFragment this fragment has created.
            if (checkFragment != null) {
                checkFragment.showProgress();
            }
        }
    }

    @Override
    public void showBookmarkResult(ResponseManageBookmarkMobile responseManageBookmarkMobile) {
        LogUtils.logInfo(LOG_TAG, "manageBookMarkMobileOK");

        // The loading indicator and the dialog are closed before the settings are written.
        hideLoading();
        dismissCheckFragment();

        // persist old values - to keep trace of old enabled bookmarks
        String oldBookmarks = JacksonUtils.toJson(settings);
        // The settings held before this write are saved with saveEighthValue, skipped when
        // serialization yields null or the literal "null".
        if (oldBookmarks != null && !oldBookmarks.equals("null"))
            Repository.getInstance().saveEighthValue(oldBookmarks, getContext());

        // The stored settings written next always carry the flag true, since this result follows a
        // confirmed add.
        settings = new ImpostazioneContattiCertificati();
        settings.setContattiCertificatiInPrelogin(true);
        String newBookmarks  = JacksonUtils.toJson(settings);
        Repository.getInstance().saveSeventhValue(newBookmarks, getContext());

        // replace is committed without addToBackStack, so Back does not return to this fragment.
        PreLoginImpostazioniCompletedFragment fragment = PreLoginImpostazioniCompletedFragment.newInstance(true, 5);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * The list holds at most one entry, "add" or "delete" chosen by the settings flag; called from
     * confirmPreloginSettings it is always "add", and with null settings the list is empty.
     */
    private void sendSimulationRequest() {
        LogUtils.logInfo(LOG_TAG, "makeManageBookmarkMobileSimulationRequest");

        List<RequestManageBookmarkMobileSimulation.BookmarkMobile> bookmarks = new ArrayList<>();

        if (settings != null) {
            RequestManageBookmarkMobileSimulation.BookmarkMobile rechargeBookmark = new RequestManageBookmarkMobileSimulation.BookmarkMobile("prelogin_contatticertificati", settings.getContattiCertificatiInPrelogin() ? "add" : "delete");
            bookmarks.add(rechargeBookmark);
        }

        RequestManageBookmarkMobileSimulation requestManageBookmarkMobileSimulation = buildSimulationRequest(bookmarks);
        actionListener.simulateBookmark(getActivity(), requestManageBookmarkMobileSimulation);
    }

    /**
     * The payload combines the first-level access token from Repository, the device id and the
     * given bookmark list.
     */
    private RequestManageBookmarkMobileSimulation buildSimulationRequest(List<RequestManageBookmarkMobileSimulation.BookmarkMobile> bookmarkMobileList) {
        LogUtils.logInfo(LOG_TAG, "getManageBookmarkMobileSimulation");

        RequestManageBookmarkMobileSimulation requestManageBookmarkMobileSimulation = new RequestManageBookmarkMobileSimulation();
        RequestManageBookmarkMobileSimulation.Payload payload = new RequestManageBookmarkMobileSimulation.Payload();
        payload.setTokenRemember(Repository.getInstance().getAccessTokenFirstLevel(getContext()));
        payload.setDeviceId(AndroidUtils.getDeviceId(getContext()));
        payload.setBookmarkMobile(bookmarkMobileList);
        requestManageBookmarkMobileSimulation.setPayload(payload);
        return requestManageBookmarkMobileSimulation;
    }
}
