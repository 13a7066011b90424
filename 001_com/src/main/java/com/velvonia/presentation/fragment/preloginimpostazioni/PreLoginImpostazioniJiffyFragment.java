/*
 * Shows a screen for turning on and tuning payments before login, with a daily euro limit, a
 * per-operation euro limit and a daily operation count, and sends the chosen limits for activation
 * after a PIN/OTP check. The fragment runs in two modes picked by the FROM_PRELOGIN argument: in
 * prelogin mode the presenter is initialized and a switch enables the feature, while in postlogin
 * mode the profile passed in the arguments is shown at once and the switch is hidden. Input fields
 * are filled by clamping saved or server limits into fixed ranges. The confirm button reformats
 * and validates them, then opens a CheckFragment whose PIN callback reaches the presenter's
 * checkPin and whose OTP callback triggers activation. The presenter reports back through the View
 * methods below, which persist the settings, navigate to the completion screen or show dialogs.
 */
package com.velvonia.presentation.fragment.preloginimpostazioni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.PreloginJiffyContracts;
import com.velvonia.applogic.presenters.PreloginJiffyPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.DovEHelper;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LimitiAmountUpdater;
import com.velvonia.applogic.utils.LimitiNumericiAmountUpdater;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.applogic.utils.localerror.validator.LimitiPreloginValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.JiffyConstants;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.JiffyPreLoginUtils;

/**
 * The presenter created for this annotation is handed to onPresenterReady and becomes
 * actionListener, which every lifecycle and callback method below uses. The class is also the
 * CheckFragment callback, so PIN and OTP results from the dialog come straight back here.
 */
@WithPresenter(presenterClass = PreloginJiffyPresenter.class)
public class PreLoginImpostazioniJiffyFragment extends PresenterHelperFragment implements PreloginJiffyContracts.View,
                                                                                          CheckFragment.CheckFragmentCallback {

    public static final String TAG = PreLoginImpostazioniJiffyFragment.class.getCanonicalName();
    /**
     * These views are public and set in onViewCreated. The switch listener toggles the two layouts
     * so that only one of them is visible at a time.
     */
    public ScrollView preloginOnView;
    public LinearLayout preloginOffLayout;
    public InputView dailyLimitInput;
    public InputView singleOperationLimitInput;
    public InputView operationCountInput;
    /**
     * Assigned in onPresenterReady. It is package-private because JiffyRicordamiCheckCallback
     * reads it through its parent field to submit credentials.
     */
    PreloginJiffyContracts.ActionListener actionListener;
    /**
     * Created in showCheckFragment. onOtpComplete and showActivationResult call it without a null
     * check, so they rely on the dialog having been opened first.
     */
    CheckFragment checkFragment;
    private LimitiAmountUpdater dailyLimitUpdater;
    private LimitiAmountUpdater singleOperationLimitUpdater;
    private LimitiNumericiAmountUpdater operationCountUpdater;
    private ErrorView errorView;
    private Toolbar toolbar;
    private View progressLayout;
    private TextView infoOnText;
    private TextView infoOffText;
    private TextView limitsLabelText;
    private TextView limitsInfoText;
    private SwitchCompat preloginSwitch;
    /**
     * The application context, captured in onResume and later passed to activateJiffy and
     * initialize.
     */
    private Context context;
    /**
     * Starts as an empty payload in onCreateView, is replaced from the arguments in onViewCreated
     * and again in showProfile, and receives the built limits in onOtpComplete before activation.
     */
    private ResponseCheckJiffyProfilePayload profilePayload;
    private LinearLayout switchContentDescLayout;
    private ResponseCheckRicordami savedRicordami = null;
    /**
     * Read from the host activity's intent rather than from the fragment arguments.
     */
    private ResponseCheckRicordami ricordamiResponse;
    /**
     * Set to "SW" or "PS" in showCheckFragment and forwarded unchanged to activateJiffy in
     * onOtpComplete.
     */
    private String otpMode;
    /**
     * Built empty in onViewCreated. It gets its limits and enabled flag in showActivationResult,
     * or is replaced in showJiffySettings, before showLoading serializes it.
     */
    private ImpostazioneJiffy jiffySettings = null;
    /**
     * Settings already stored on the device. When they carry limits, createInputViews prefers them
     * over the server payload.
     */
    private ImpostazioneJiffy loadedSettings = null;
    /**
     * False unless the arguments say otherwise. It decides the toolbar variant, which texts are
     * shown, the switch's start state and where the screen goes after saving.
     */
    private boolean fromPrelogin;

    /**
     * The arguments carry only the FROM_PRELOGIN flag. The ricordami response reaches the fragment
     * through the host activity's intent extra read in onViewCreated. With no CHECK_JIFFY_PROFILE
     * entry, the profile falls back to an empty payload there.
     */
    public static PreLoginImpostazioniJiffyFragment newInstanceFromRicordami(boolean fromPrelogin, final ResponseCheckRicordami ricordami) {
        Bundle args = new Bundle();
        args.putBoolean("FROM_PRELOGIN", fromPrelogin);

        PreLoginImpostazioniJiffyFragment fragment = new PreLoginImpostazioniJiffyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The payload is stored as a Parcelable under CHECK_JIFFY_PROFILE, so onViewCreated can
     * restore it after recreation. In postlogin mode onResume shows it directly.
     */
    public static PreLoginImpostazioniJiffyFragment newInstanceFromProfile(boolean fromPrelogin, final ResponseCheckJiffyProfilePayload profilePayload) {
        Bundle args = new Bundle();
        args.putBoolean("FROM_PRELOGIN", fromPrelogin);
        args.putParcelable("CHECK_JIFFY_PROFILE", profilePayload);

        PreLoginImpostazioniJiffyFragment fragment = new PreLoginImpostazioniJiffyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The cast assumes the annotation's presenter class implements the ActionListener
        // contract. A mismatch fails here with ClassCastException.
        actionListener = (PreloginJiffyContracts.ActionListener) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logInfo(TAG, "PreLoginImpostazioniJiffyFragment - onCreate");

        // Registers the analytics feature, flow and step names for this screen once per fragment
        // creation.
        TealiumUtils utils = new TealiumUtils(getActivity());
        if (utils != null) {
            utils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay_impostazioni_prelogin),
                                        getString(R.string.tealium_flusso_name_jiffy_impostazioni_prelogin),
                                        getString(R.string.tealium_step_name_limiti_prelogin));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_login_impostazioni_jiffy, container, false);

        errorView = (ErrorView) view.findViewById(R.id.error_view);
        // Gives profilePayload a non-null value before onViewCreated, which overwrites it when
        // arguments exist.
        profilePayload = new ResponseCheckJiffyProfilePayload();
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments fromPrelogin keeps its default false, so the screen behaves as
        // postlogin. profilePayload then stays the empty object from onCreateView.
        if (getArguments() != null) {
            fromPrelogin = getArguments().getBoolean("FROM_PRELOGIN");
            ricordamiResponse =
                    getActivity().getIntent().getParcelableExtra(
                            "com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
            // A missing CHECK_JIFFY_PROFILE entry yields null, replaced by an empty payload so
            // later getUtente or setLimitiPrelogin calls have an object to work on.
            profilePayload = getArguments().getParcelable("CHECK_JIFFY_PROFILE");
            if (profilePayload == null) {
                profilePayload = new ResponseCheckJiffyProfilePayload();
            }
        }

        // inizializzo toolbar
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Must run after fromPrelogin is read above, because setupToolbar picks the prelogin or
        // postlogin button behaviour from it.
        setupToolbar(toolbar);

        progressLayout = view.findViewById(R.id.progress_layout);

        jiffySettings = new ImpostazioneJiffy();

        preloginSwitch = (SwitchCompat) view.findViewById(R.id.switch_prelogin);
        switchContentDescLayout = (LinearLayout) view.findViewById(R.id.switch_content_descr);
        // Moves accessibility focus to the switch's description container as soon as the view
        // exists.
        switchContentDescLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        preloginOffLayout = (LinearLayout) view.findViewById(R.id.prelogin_off);
        preloginOnView = (ScrollView) view.findViewById(R.id.prelogin_on);

        infoOnText = (TextView) view.findViewById(R.id.informativa_smartTradizionale_on);
        // The "on" information text is only meaningful when the switch is offered, that is in
        // prelogin mode.
        if (!fromPrelogin) {
            infoOnText.setVisibility(View.GONE);
        }
        infoOffText = (TextView) view.findViewById(R.id.informativa_smartTradizionale_off);

        limitsLabelText = (TextView) view.findViewById(R.id.label_limiti_smartTradizionale);
        limitsInfoText = (TextView) view.findViewById(R.id.informativa_limiti_smartTradizionale);

        dailyLimitInput = (InputView) view.findViewById(R.id.limite_giornaliero);
        // The first argument matches the validator's 500 maximum set in createInputViews. The
        // minus and plus image views are handed over so the updater can drive the field from them.
        dailyLimitUpdater = new LimitiAmountUpdater(500,
                                                    dailyLimitInput,
                                                    view.findViewById(R.id.minus_limite_giornaliero_img),
                                                    view.findViewById(R.id.plus_limite_giornaliero_img));

        singleOperationLimitInput = (InputView) view.findViewById(R.id.limite_sing_op);
        // Same pairing for the per-operation limit, with 100 as the bound used by its validator.
        singleOperationLimitUpdater = new LimitiAmountUpdater(100,
                                                              singleOperationLimitInput,
                                                              view.findViewById(R.id.minus_limite_singola_operazione_img),
                                                              view.findViewById(R.id.plus_limite_singola_operazione_img));

        operationCountInput = (InputView) view.findViewById(R.id.limite_num_op);
        // The count field uses the numeric updater with 5, the largest count accepted by its
        // validator.
        operationCountUpdater = new LimitiNumericiAmountUpdater(5,
                                                                operationCountInput,
                                                                view.findViewById(R.id.minus_limite_numero_operazione_img),
                                                                view.findViewById(R.id.plus_limite_numero_operazione_img));
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.logInfo(TAG, "onResume");

        // Refreshed on every resume, since onOtpComplete and the prelogin initialize call need a
        // context that is not tied to the activity instance.
        context = getActivity().getApplicationContext();

        // The progress overlay stays visible until createInputViews or hideLoading hides it.
        progressLayout.setVisibility(View.VISIBLE);
        if (fromPrelogin) {
            LogUtils.logInfo(TAG, "from prelogin");
            // In prelogin mode the presenter loads the data and reports through the View
            // callbacks. The fields are filled only when showProfile is called back.
            actionListener.initialize(context);
        } else {
            LogUtils.logInfo(TAG, "from postlogin");
            preloginSwitch.setVisibility(View.GONE);
            // In postlogin mode the profile from the arguments is shown at once, and the
            // presenter's isActive flag becomes the user's smart-user flag in showProfile.
            showProfile(profilePayload, actionListener.isActive());
        }

        AccessibilityUtils.announce((Context) getActivity(), (CharSequence) getString(R.string.jiffypay));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onDestroy, which unregisters again inside a try so a second unregistration
        // does not propagate.
        actionListener.unregisterBus();
    }

    private void setupToolbar(final Toolbar toolbar) {
        if (fromPrelogin) {
            setupPreloginToolbar(toolbar);
        } else {
            setupPostloginToolbar(toolbar);
        }
    }

    /**
     * In postlogin mode cancel simply pops this fragment from the back stack. Confirm always goes
     * through validation, because there is no switch to turn the feature off.
     */
    private void setupPostloginToolbar(final Toolbar toolbar) {
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.toolbar_jiffypay));
        title.setContentDescription(getString(R.string.jiffypay_title_content_description));
        Button cancelButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(getString(R.string.annulla));
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getFragmentManager().popBackStack();
            }
        });

        Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(getString(R.string.conferma));
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Both amounts are reduced to whole euros before validating, so the validators see
                // formatted values. refresh() recomputes errors after the text change, and the
                // PIN/OTP dialog opens only when every field passes. An empty or non-numeric amount
                // is left as typed, for its validator to refuse.
                try {
                    formatDailyLimit();
                    formatSingleOperationLimit();
                } catch (NumberFormatException e) {
                    LogUtils.logThrowable(e);
                }
                errorView.refresh();
                if (errorView.validate(true)) {
                    showCheckFragment();
                }
            }
        });
    }

    private void setupPreloginToolbar(final Toolbar toolbar) {
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.toolbar_jiffypay));
        title.setContentDescription(getString(R.string.jiffypay_title_content_description));
        Button cancelButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(getString(R.string.annulla));
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The exit path runs only when hosted by PreLoginImpostazioniActivity. Otherwise
                // the tap does nothing, and the DovEHelper singleton is released only after the
                // activity is told to exit.
                if (getActivity() != null && getActivity() instanceof PreLoginImpostazioniActivity) {
                    ((PreLoginImpostazioniActivity) getActivity()).hideFragmentAndExit();
                    DovEHelper.getInstance().release();
                }
            }
        });

        Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(getString(R.string.conferma));
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With the switch on, the flow matches the postlogin confirm: whole-euro
                // formatting, then validation, then the PIN/OTP dialog.
                if (preloginSwitch.isChecked()) {
                    try {
                        formatDailyLimit();
                        formatSingleOperationLimit();
                    } catch (NumberFormatException e) {
                        LogUtils.logThrowable(e);
                    }
                    errorView.refresh();
                    if (errorView.validate(true)) {
                        showCheckFragment();
                    }

                } else {
                    // With the switch off, no PIN check is done. A setting with the feature
                    // disabled and no limits is stored locally, and the screen stays where it is.
                    Fragment frags = getFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.LOG_TAG);
                    ImpostazioneJiffy impJiffy = new ImpostazioneJiffy();
                    impJiffy.setJiffyInPrelogin(false);
                    impJiffy.setLimitiPrelogin((LimitiPrelogin) null);
                    String json = JacksonUtils.toJson(impJiffy);
                    // JacksonUtils may return null or the literal "null" text. In both cases
                    // nothing is written, so a previously stored value is kept.
                    if (json != null && !json.equals("null")) {
                        Repository.getInstance().saveNinthValue(json, getContext());
                    }

                }
            }
        });
    }

    @Override
    public void showProfile(ResponseCheckJiffyProfilePayload payload, boolean isActive) {
        LogUtils.logInfo(TAG, "scegliView");
        try {
            // Only users that already have the service get the limits form. Others are sent to
            // JiffyActivity in ADDRESSBOOK mode, and the current activity is finished so back does
            // not return here.
            if (payload.isHasJiffy()) {
                // The isActive flag from the presenter overrides the smart-user flag in the
                // payload. That flag then chooses the PIN or non-PIN texts below and the dialog
                // mode in showCheckFragment.
                payload.getUtente().setSmartUser(isActive);
                profilePayload = payload;
                createInputViews(payload);
            } else {
                Intent jiffyIntent = new Intent(getContext(), JiffyActivity.class);
                jiffyIntent.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.ADDRESSBOOK);
                jiffyIntent.putExtra("DA_PRELOGIN", fromPrelogin);
                startActivity(jiffyIntent);
                getActivity().finish();

            }
        }
        catch (Exception e) {
            // Any failure here, such as a payload without a user, is only logged, which leaves the
            // progress overlay showing.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Sets the validators and updaters, wires focus formatting, then fills the three fields.
     * Locally saved limits win over the payload's, and each value is clamped into its range. Any
     * exception, including an unparsable number, jumps to the final catch and skips hiding the
     * progress overlay.
     */
    private void createInputViews(ResponseCheckJiffyProfilePayload payload) {
        LogUtils.logInfo(TAG, "createInputView");
        try {
            // The validator ranges are 0 to 500 euros daily, 0 to 100 euros per operation and 0 to
            // 5 operations. They are the same bounds used for clamping the loaded values below.
            dailyLimitInput.setValidator(new LimitiPreloginValidator(0, 500, getString(R.string.validator_importo_over_giornaliero)));
            dailyLimitUpdater.startUpdater(0, 500, 50);
            singleOperationLimitInput
                   .setValidator(new LimitiPreloginValidator(0, 100, getString(R.string.validator_importo_over_singola_op)));
            singleOperationLimitUpdater.startUpdater(0, 100, 10);
            operationCountInput.setValidator(new LimitiPreloginValidator(0, 5, getString(R.string.validator_importo_over_numero_op)));
            operationCountUpdater.startUpdater(0, 5, 1);
            // Losing focus turns the typed number into a whole-euro amount. Gaining focus strips
            // the euro suffix so the user edits a bare number. If either step throws, for example
            // on empty text, the field is reset to the default daily limit.
            dailyLimitInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    try {
                        if (!hasFocus) {
                            formatDailyLimit();
                        } else {
                            dailyLimitInput.setText(CurrencyUtils.stripEuroSuffix(dailyLimitInput.getText().toString()));
                        }
                    }
                    catch (Exception e) {
                        dailyLimitInput.setText(CurrencyUtils.formatIntegerEuro(JiffyConstants.DEFAULT_DAILY_LIMIT));
                        LogUtils.logThrowable(e);
                    }
                }
            });

            // Same focus handling as the daily field, with the default per-operation limit as the
            // fallback when the text cannot be parsed.
            singleOperationLimitInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    try {
                        if (!hasFocus) {
                            formatSingleOperationLimit();
                        } else {
                            singleOperationLimitInput.setText(CurrencyUtils.stripEuroSuffix(singleOperationLimitInput.getText().toString()));
                        }
                    }
                    catch (Exception e) {
                        singleOperationLimitInput.setText(CurrencyUtils.formatIntegerEuro(JiffyConstants.DEFAULT_SINGLE_OPERATION_LIMIT));
                        LogUtils.logThrowable(e);
                    }
                }
            });

            // Without prelogin limits in the payload, the texts, switch listener and field values
            // are all left as the layout defines them. The progress overlay is still hidden below.
            if (payload != null && payload.getLimitiPrelogin() != null) {

                if (payload.getUtente().isSmartUser()) {
                    infoOnText.setText(getResources().getString(R.string.jiffy_informativa_prelogin_pin));
                    infoOffText.setText(getResources().getString(R.string.jiffy_informativa_prelogin_pin));
                    limitsLabelText.setText(getResources().getString(R.string.jiffy_label_limiti_pin));
                    limitsInfoText.setText(getResources().getString(R.string.jiffy_informativa_limiti_pin));
                } else {
                    infoOnText.setText(getResources().getString(R.string.jiffy_informativa_prelogin_okey));
                    infoOffText.setText(getResources().getString(R.string.jiffy_informativa_prelogin_okey));
                    limitsLabelText.setText(getResources().getString(R.string.jiffy_label_limiti_okey));
                    limitsInfoText.setText(getResources().getString(R.string.jiffy_informativa_limiti_okey));
                }

                // The listener is attached before setChecked is called below, so a change of state
                // during loading already switches the visible layout.
                preloginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            preloginOffLayout.setVisibility(View.GONE);
                            preloginOnView.setVisibility(View.VISIBLE);
                        } else {
                            preloginOffLayout.setVisibility(View.VISIBLE);
                            preloginOnView.setVisibility(View.GONE);
                        }
                    }
                });


                loadedSettings = JiffyPreLoginUtils.getJiffySetting(Repository.getInstance(), getActivity());
                // Stored limits take precedence. The switch starts off in prelogin mode and on in
                // postlogin mode, and the accessibility description is set to match.
                if (loadedSettings != null && loadedSettings.getLimitiPrelogin() != null) {
                    if (fromPrelogin) {
                        preloginSwitch.setChecked(false);
                        switchContentDescLayout.setContentDescription(getString(R.string.jiffypay)+" "+getString(R.string.notifiche_status_non_attivo));
                    } else {
                        preloginSwitch.setChecked(true);
                        switchContentDescLayout.setContentDescription(getString(R.string.jiffypay)+" "+getString(R.string.notifiche_status_attivo));
                    }

                    // "-1" or null means no stored value, shown as the maximum of 500. Otherwise
                    // the value is rounded and clamped: "123.6" rounds to 124 and is shown
                    // formatted, "-3" shows 0, and "780" shows 500. Non-numeric text throws and
                    // aborts the rest of the method.
                    if (loadedSettings.getLimitiPrelogin().getLimiteGiorno() != null &&!loadedSettings.getLimitiPrelogin().getLimiteGiorno().equalsIgnoreCase("-1")) {
                        if (Math.round(Double.parseDouble(loadedSettings.getLimitiPrelogin().getLimiteGiorno())) < 0) {
                            dailyLimitInput.setText(CurrencyUtils.formatIntegerEuro(0));
                        }
                        else if (Math.round(Double.parseDouble(loadedSettings.getLimitiPrelogin().getLimiteGiorno())) >= 500) {
                            dailyLimitInput.setText(CurrencyUtils.formatIntegerEuro(500));
                        } else {
                            dailyLimitInput.setText(CurrencyUtils.formatLongEuro(Math.round(Double.parseDouble(loadedSettings.getLimitiPrelogin().getLimiteGiorno()))));
                        }
                    } else {
                        dailyLimitInput.setText(CurrencyUtils.formatIntegerEuro(500));
                    }

                    // Same rule with a ceiling of 100: "45.4" becomes 45, "-1" or null becomes
                    // 100, and anything at or above 100 is capped to 100.
                    if (loadedSettings.getLimitiPrelogin().getMaxImporto() != null && !loadedSettings.getLimitiPrelogin().getMaxImporto().equalsIgnoreCase("-1")) {
                        if (Math.round(Double.parseDouble(loadedSettings.getLimitiPrelogin().getMaxImporto())) < 0) {
                            singleOperationLimitInput.setText(CurrencyUtils.formatIntegerEuro(0));
                        } else if (Math.round(Double.parseDouble(loadedSettings.getLimitiPrelogin().getMaxImporto())) >= 100) {
                            singleOperationLimitInput.setText(CurrencyUtils.formatIntegerEuro(100));
                        } else {
                            singleOperationLimitInput.setText(CurrencyUtils.formatLongEuro(Math.round(Double.parseDouble(loadedSettings.getLimitiPrelogin().getMaxImporto()))));
                        }
                    } else {
                        singleOperationLimitInput.setText(CurrencyUtils.formatIntegerEuro(100));
                    }

                    // The count is checked after rounding, but in the middle case the stored
                    // string itself is shown. For example, "3" stays "3", while "9" becomes "5"
                    // and "-2" becomes "0".
                    if (loadedSettings.getLimitiPrelogin().getNumeroOperazioniGiorno() != null && !loadedSettings.getLimitiPrelogin().getNumeroOperazioniGiorno().equalsIgnoreCase("-1")) {
                        if (Math.round(Double.parseDouble(loadedSettings.getLimitiPrelogin().getNumeroOperazioniGiorno())) < 0) {
                            operationCountInput.setText("0");
                        } else if (Math.round(Double.parseDouble(loadedSettings.getLimitiPrelogin().getNumeroOperazioniGiorno())) >= 5) {
                            operationCountInput.setText("5");
                        } else {
                            operationCountInput.setText(""+loadedSettings.getLimitiPrelogin().getNumeroOperazioniGiorno());
                        }
                    } else {
                        operationCountInput.setText("5");
                    }
                } else {
                    // No usable local settings, so the server payload supplies the limits with
                    // exactly the same switch state and clamping rules as the branch above.
                    if (fromPrelogin) {
                        preloginSwitch.setChecked(false);
                        switchContentDescLayout.setContentDescription(getString(R.string.jiffypay)+" "+getString(R.string.notifiche_status_non_attivo));
                    } else {
                        preloginSwitch.setChecked(true);
                        switchContentDescLayout.setContentDescription(getString(R.string.jiffypay)+" "+getString(R.string.notifiche_status_attivo));
                    }

                    // Example: a payload daily limit of "499.5" rounds to 500, reaches the cap
                    // branch and is shown as 500.
                    if (payload.getLimitiPrelogin().getLimiteGiorno() != null && !payload.getLimitiPrelogin().getLimiteGiorno().equalsIgnoreCase("-1")) {
                        if (Math.round(Double.parseDouble(payload.getLimitiPrelogin().getLimiteGiorno())) < 0) {
                            dailyLimitInput.setText(CurrencyUtils.formatIntegerEuro(0));
                        }
                        else if (Math.round(Double.parseDouble(payload.getLimitiPrelogin().getLimiteGiorno())) >= 500) {
                            dailyLimitInput.setText(CurrencyUtils.formatIntegerEuro(500));
                        } else {
                            dailyLimitInput.setText(CurrencyUtils.formatLongEuro(Math.round(Double.parseDouble(payload.getLimitiPrelogin().getLimiteGiorno()))));
                        }
                    } else {
                        dailyLimitInput.setText(CurrencyUtils.formatIntegerEuro(500));
                    }

                    // Per-operation value from the payload, capped at 100, with "-1" or null also
                    // shown as 100.
                    if (payload.getLimitiPrelogin().getMaxImporto() != null && !payload.getLimitiPrelogin().getMaxImporto().equalsIgnoreCase("-1")) {
                        if (Math.round(Double.parseDouble(payload.getLimitiPrelogin().getMaxImporto())) < 0) {
                            singleOperationLimitInput.setText(CurrencyUtils.formatIntegerEuro(0));
                        }
                        else if (Math.round(Double.parseDouble(payload.getLimitiPrelogin().getMaxImporto())) >= 100) {
                            singleOperationLimitInput.setText(CurrencyUtils.formatIntegerEuro(100));
                        } else {
                            singleOperationLimitInput.setText(CurrencyUtils.formatLongEuro(Math.round(Double.parseDouble(payload.getLimitiPrelogin().getMaxImporto()))));
                        }
                    } else {
                        singleOperationLimitInput.setText(CurrencyUtils.formatIntegerEuro(100));
                    }

                    // Operation count from the payload, with the same rounding test and raw-string
                    // display as the local-settings branch.
                    if (payload.getLimitiPrelogin().getNumeroOperazioniGiorno() != null && !payload.getLimitiPrelogin().getNumeroOperazioniGiorno().equalsIgnoreCase("-1")) {
                        if (Math.round(Double.parseDouble(payload.getLimitiPrelogin().getNumeroOperazioniGiorno())) < 0) {
                            operationCountInput.setText("0");
                        }
                        else if (Math.round(Double.parseDouble(payload.getLimitiPrelogin().getNumeroOperazioniGiorno())) >= 5) {
                            operationCountInput.setText("5");
                        } else {
                            operationCountInput.setText(""+payload.getLimitiPrelogin().getNumeroOperazioniGiorno());
                        }
                    } else {
                        operationCountInput.setText("5");
                    }
                }
            }
            if (progressLayout != null) {
                // Loading is announced as complete only if the overlay was actually on screen,
                // which avoids a spurious announcement when the form is rebuilt.
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    AccessibilityUtils.announce((Context) getActivity(), (CharSequence) getString(R.string.caricamento_completato));
                }
                progressLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(TAG, "onDestroy");
        try {
            // The bus may already have been unregistered in onPause. The exception that follows is
            // logged and does not stop loadJiffy.
            actionListener.unregisterBus();
        }
        catch (Exception e) {
            LogUtils.logError(TAG, "JiffyModificaFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }

        // Asks the presenter to reload the service data after this screen goes away, even when
        // unregistering failed.
        actionListener.loadJiffy();
    }

    /**
     * The text is stripped of its euro suffix, parsed, rounded and formatted again: "250.6"
     * becomes 251 and is shown as a euro amount. Empty or non-numeric text throws
     * NumberFormatException after the suffix has already been removed, and callers catch it.
     */
    public void formatDailyLimit() {
        dailyLimitInput.setText(CurrencyUtils.stripEuroSuffix(dailyLimitInput.getText().toString()));
        dailyLimitInput.setText(CurrencyUtils.formatLongEuro(Math.round(Double.parseDouble(dailyLimitInput.getText().toString()))));
    }

    /**
     * Same steps for the per-operation field, so "99.5" rounds to 100 before validation sees it.
     */
    public void formatSingleOperationLimit() {
        singleOperationLimitInput.setText(CurrencyUtils.stripEuroSuffix(singleOperationLimitInput.getText().toString()));
        singleOperationLimitInput.setText(CurrencyUtils.formatLongEuro(Math.round(Double.parseDouble(singleOperationLimitInput.getText().toString()))));
    }

    /**
     * Reads the limits from the fields, dropping the euro suffix from the two amounts. With the
     * switch off, every limit is "-1", the same marker that createInputViews treats as no value.
     * Any exception is logged and the partly filled object is still returned.
     */
    private LimitiPrelogin buildLimitsPrelogin() {
        LimitiPrelogin limitsPrelogin = new LimitiPrelogin();
        try {
            if (preloginSwitch.isChecked()) {
                if (dailyLimitInput.getText() != null) {
                    limitsPrelogin.setLimiteGiorno(CurrencyUtils.stripEuroSuffix(dailyLimitInput.getText().toString()));
                }

                if (singleOperationLimitInput.getText() != null) {
                    limitsPrelogin.setMaxImporto(CurrencyUtils.stripEuroSuffix(singleOperationLimitInput.getText().toString()));
                }

                if (operationCountInput.getText() != null) {
                    limitsPrelogin.setNumeroOperazioniGiorno(operationCountInput.getText().toString());
                }
            } else {
                limitsPrelogin.setLimiteGiorno("-1");
                limitsPrelogin.setMaxImporto("-1");
                limitsPrelogin.setNumeroOperazioniGiorno("-1");
            }

        }
        catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        return limitsPrelogin;
    }

    @Override
    public void showJiffySettings(ImpostazioneJiffy impJiffy) {

        // In postlogin mode the landing fragment, if present, receives the new settings and this
        // screen is popped. In prelogin mode the settings are kept and showLoading persists them
        // and moves to the completion page.
        if (!fromPrelogin) {
            Fragment prelogFragment = getFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.LOG_TAG);
            if (prelogFragment != null) {
                ((PreLoginImpostazioniLandingPageFragment) prelogFragment).setJiffy(impJiffy);
            }
            getFragmentManager().popBackStack();
        } else {
            this.jiffySettings = impJiffy;
            showLoading();
        }
    }

    @Override
    public void hideLoading() {
        // The PIN/OTP dialog, when visible, owns the spinner. Otherwise the page overlay is
        // hidden. Loading complete can be announced twice when the overlay was visible and no
        // dialog is showing.
        CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.announce((Context) getActivity(), (CharSequence) getString(R.string.caricamento_completato));
        }

        if (fragment != null && fragment.isVisible()) {
            fragment.hideProgress();
        } else {
            progressLayout.setVisibility(View.GONE);
            AccessibilityUtils.announce((Context) getActivity(), (CharSequence) getString(R.string.caricamento_completato));
        }
    }

    @Override
    public void showPinError(ErrorCheckPin pinError) {
        CheckFragment fragment = (CheckFragment) getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        // The PIN error is shown only inside a visible check dialog. With no dialog on screen it
        // is dropped.
        if (fragment != null && fragment.isVisible()) {
            fragment.showError(pinError);
            fragment.hideProgress();
        }
    }

    @Override
    public void showLoading() {
        LogUtils.logInfo(TAG, "goToJiffy");
        // Persists jiffySettings both as the serialized stored setting and as separate limits,
        // skipping both when serialization fails. The completion page is shown in any case and
        // added to the back stack.
        String json = JacksonUtils.toJson(jiffySettings);
        if (json != null && !json.equals("null")) {
            Repository.getInstance().saveNinthValue(json, getContext());
            Repository.getInstance().saveLimitiPrelogin(getActivity(), jiffySettings.getLimitiPrelogin());
        }
        PreLoginImpostazioniCompletedFragment fragment = PreLoginImpostazioniCompletedFragment.newInstance(true, 1);
        getActivity().getSupportFragmentManager()
                     .beginTransaction()
                     .replace(R.id.content_frame, fragment)
                     .addToBackStack(null)
                     .commit();
    }

    private void showCheckFragment() {
        try {
            // Hides the page overlay before the dialog opens. otpMode is fixed here from the
            // presenter's current state and reused by onOtpComplete.
            hideLoading();
            otpMode = actionListener.isActive() ? "SW" : "PS";
            // The dialog receives this fragment as its callback and the smart-user flag set in
            // showProfile. An exception, such as a payload without a user, only logs a warning and
            // no dialog appears.
            checkFragment = CheckFragment.newInstance(this, profilePayload.getUtente().isSmartUser());
            checkFragment.show(getFragmentManager(), CheckFragment.TAG);
        }
        catch (Exception e) {
            LogUtils.logWarningWithError(CheckFragment.TAG, "Errore: " + e.getMessage(), e);
        }
    }

    @Override
    public void onPinComplete(String pin) {
        // The PIN goes to the presenter for checking. Results come back through showPinError,
        // showMessage or showNetworkError.
        actionListener.checkPin(getContext(), pin);
    }

    @Override
    public void showMessage(String otp) {
        LogUtils.logInfo(TAG, "onSilentOTPGenerated");

        // An OTP delivered by the presenter is handled exactly as if the user had completed the
        // OTP step.
        onOtpComplete(otp);
    }

    @Override
    public void onOtpComplete(String otp) {
        // The limits are read from the fields at this moment, so any edits made while the dialog
        // was open are included. Needs context from onResume and checkFragment from
        // showCheckFragment.
        profilePayload.setLimitiPrelogin(buildLimitsPrelogin());
        actionListener.activateJiffy(context, profilePayload, otp, otpMode);
        checkFragment.showProgress();
    }

    @Override
    public void showActivationResult(final ResponseAttivazioneJiffyNetwork response) {
        // The check dialog is closed whatever the outcome, so later errors appear as separate
        // dialogs.
        checkFragment.hideProgress();
        checkFragment.dismiss();

        // Only an exit code of "OK", compared without case, counts as success.
        if (response != null && response.getExitCode() != null && response.getExitCode().equalsIgnoreCase("OK")) {
            if (!fromPrelogin) {
                // In postlogin mode a non-cancelable success dialog is shown. Its button refreshes
                // the postlogin settings fragment with the new payload, where a failure is only
                // logged, and then pops this screen.
                final GenericDialogFragment successFragment =
                        GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_positivo, "", getString(R.string.jiffy_limiti_modificati_modale),
                                                                  "Ok");
                successFragment.setCancelable(false);
                successFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                successFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View v) {
                        try {
                            ImpostazioniJiffyFromPostlogin impostazioniJiffy =
                                    (ImpostazioniJiffyFromPostlogin) getFragmentManager().findFragmentByTag(ImpostazioniJiffyFromPostlogin.TAG);
                            impostazioniJiffy.updateView(profilePayload);
                        }
                        catch (Exception e) {
                            LogUtils.logError(TAG, "impossibile aggiornare la view");

                        }
                        successFragment.dismiss();
                        getFragmentManager().popBackStack();
                    }
                });
            }

            // When savedRicordami holds a smart user, the limits go to the presenter's
            // applyLimits. In the other case jiffySettings is marked enabled with the new limits.
            // Prelogin mode then persists it and opens the completion page.
            if (savedRicordami != null && savedRicordami.getPayload() != null && savedRicordami.getPayload().isSmartUser()) {
                actionListener.applyLimits(profilePayload.getLimitiPrelogin());
            } else {
                jiffySettings.setLimitiPrelogin(profilePayload.getLimitiPrelogin());
                jiffySettings.setJiffyInPrelogin(true);
                if (fromPrelogin) {
                    showLoading();
                }
                hideLoading();

            }
        } else if (response.getReturnMessages() != null &&
                response.getReturnMessages().getERROR() != null &&
                response.getReturnMessages().getERROR().get(0) != null &&
                response.getReturnMessages()
                        .getERROR().get(0).getMessage() != null) {
            // On failure only the first error message is shown. A response with no messages
            // produces no dialog.
            showWarning(response.getReturnMessages()
                    .getERROR().get(0).getMessage());
        }
    }

    @Override
    public void showWarning(String message) {
        // The dialog's button closes the whole activity in prelogin mode. In postlogin mode it
        // only dismisses the dialog and leaves the screen open.
        GenericDialogFragment errorFragment = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, "", message, "Ok");

        errorFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        errorFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                if (fromPrelogin) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void showSuccess() {
        // Despite the method name, this shows the generic error message. Its button hands
        // fromPrelogin to Utils.finishOrGoBack to leave the screen.
        LogUtils.logInfo(TAG, "onCheckJiffyProfileError");
        DialogUtils.showMessageDialogWithListener(getFragmentManager(), getActivity(),
                                                  getResources().getString(R.string.generic_error_message),
                                                  new GenericDialogFragment.OnDialogActionClickListener() {
                                                      @Override
                                                      public void onActionClick(View v) {
                                                          Utils.finishOrGoBack(fromPrelogin, (Activity) getActivity());
                                                      }
                                                  });
    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
        LogUtils.logError(TAG, "PRELOGIN IMPOSTAZIONI JIFFY FRAGMENT - error network");

        // Network errors go into the check dialog when it is visible. Otherwise the fragment in
        // page_container is asked to show a standalone dialog, which assumes that fragment is of
        // this type.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.showError(errorNetwork);
        } else {
            Fragment currentFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.page_container);
            if (currentFragment != null) {
                ((PreLoginImpostazioniJiffyFragment) currentFragment).showNetworkErrorDialog(errorNetwork);
            }
        }

    }

    /**
     * Picks the first available message: a mapped PIN error for the message key, then the raw
     * message, then the first return-message error. If none applies, the generic error text is
     * used.
     */
    private void showNetworkErrorDialog(final ErrorNetwork error) {
        String message = getString(R.string.generic_error_message);

        if (error != null) {
            if (!TextUtils.isEmpty(error.getMessage()) && ErrorMapUtils.pinErrors.containsKey(error.getMessage())) {
                message = ErrorMapUtils.pinErrors.get(error.getMessage());
            } else if (!TextUtils.isEmpty(error.getMessage())) {
                message = error.getMessage();
            } else if (error.getReturnMessages() != null &&
                    error.getReturnMessages().getERROR() != null &&
                    error.getReturnMessages().getERROR().length > 0 &&
                    !TextUtils.isEmpty(error.getReturnMessages().getERROR()[0].getMessage())) {
                message = error.getReturnMessages().getERROR()[0].getMessage();
            }
        }
        DialogUtils.showMessageDialog(getFragmentManager(), getContext(), message);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showRetry() {
        // Called by the presenter through the contract, it shows the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getFragmentManager(), (Context) getActivity());
    }

    @Override
    public void showContent() {
        // Shows the dialog that blocks the app.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog, despite the method's name.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

}
