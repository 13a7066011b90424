/*
 * A settings screen where the user turns on prelogin use of the payment feature and sets three
 * prelogin limits: a daily amount, a per-operation amount and a daily operation count. It fills
 * those limits from the profile held by the hosting JiffyActivity, which also supplies the
 * smart-user flag that picks the label texts. onResume sets the switch from a stored JSON setting,
 * and the switch listener shows one of two panels. Pressing continue validates the inputs and
 * passes either the built LimitiPrelogin or null to the host through
 * PreloginLimitsSettingCallback.
 */
package com.velvonia.presentation.fragment.jiffypay;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.validator.LimitAmountValidator;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.JiffyConstants;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.NumberSelectorLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

public class JiffyImpostaLimitiFragment extends Fragment {

    public static final String TAG = JiffyImpostaLimitiFragment.class.getSimpleName();
    /**
     * Either "MODIFICA" or "ATTIVAZIONE" picks the analytics flow name and toolbar title; any
     * other value, including null, leaves both empty. It is also passed back unchanged in every
     * callback.
     */
    private String flowTag = null;
    /**
     * Stays null when the host activity does not implement the callback interface, and then
     * continue does nothing after validation.
     */
    private PreloginLimitsSettingCallback callback;
    private ErrorView errorView;
    private SwitchCompat preloginSwitch;
    /**
     * The two panels are shown one at a time by setPreloginVisible: the off panel when the switch
     * is unchecked, the on panel with the limit inputs when it is checked.
     */
    public LinearLayout preloginOffView;
    public ScrollView preloginOnView;
    private NumberSelectorLayout dailyLimitView, singleOperationLimitView, operationsNumberLayout;

    /**
     * The flow tag travels in the arguments bundle so it is still there when the system recreates
     * the fragment.
     */
    public static JiffyImpostaLimitiFragment newInstance(String flowTag) {
        JiffyImpostaLimitiFragment fragment = new JiffyImpostaLimitiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("JIFFY_FLOW_TAG", flowTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(TAG, "onCreate");

        // A fresh instance reads the tag from the arguments set by newInstance; a recreated one
        // reads the copy written in onSaveInstanceState under the same key.
        if (savedInstanceState == null) {
            LogUtils.logInfo(TAG, "onCreate savedInstanceState == null");
            flowTag = getArguments().getString("JIFFY_FLOW_TAG");
        } else {
            LogUtils.logInfo(TAG, "onCreate savedInstanceState != null");
            flowTag = savedInstanceState.getString("JIFFY_FLOW_TAG");
        }
        LogUtils.logInfo(TAG, "onCreate (" + flowTag + ")");

        TealiumUtils mTealiumUtils = new TealiumUtils(getActivity());
        String tealiumFlowName = "";
        if (flowTag != null) {
            if (flowTag.equals("MODIFICA")) {
                tealiumFlowName = getString(R.string.tealium_flusso_name_jiffy_profilo);
            } else if (flowTag.equals("ATTIVAZIONE")) {
                tealiumFlowName = getString(R.string.tealium_flusso_name_jiffy_enrollment);
            }
        }
        if (mTealiumUtils != null) {
            mTealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_jiffypay),
                    tealiumFlowName,
                    getString(R.string.tealium_step_name_limiti_prelogin)
            );
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast is what fails when the host does not implement the interface; the
            // ClassCastException is only logged, so the fragment keeps running without a callback.
            callback = (PreloginLimitsSettingCallback) getActivity();
        } catch (ClassCastException e) {
            LogUtils.logError(TAG, getActivity().toString() + " must implement PreloginLimitsSettingCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_jiffy_attiva_limiti_enrolment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logInfo(TAG, "onViewCreated");

        String toolbarTitle = "";
        if (flowTag != null) {
            if (flowTag.equals("MODIFICA")) {
                toolbarTitle = getString(R.string.toolbar_modifica_jiffypay);
            } else if (flowTag.equals("ATTIVAZIONE")) {
                toolbarTitle = getString(R.string.toolbar_attiva_jiffypay);
            }
        }

        ((TextView) view.findViewById(R.id.toolbar_title)).setText(toolbarTitle);

        errorView = (ErrorView) view.findViewById(R.id.error_view);
        // Reset the error view before the inputs are set up, so confirmLimits validates from a
        // fresh state.
        errorView.refresh();

        preloginSwitch = (SwitchCompat) view.findViewById(R.id.switch_prelogin);
        preloginOffView = (LinearLayout) view.findViewById(R.id.prelogin_off);
        preloginOnView = (ScrollView) view.findViewById(R.id.prelogin_on);

        TextView labelSmartTradizionale = (TextView) view.findViewById(R.id.label_smartTradizionale);
        TextView informativaSmartTradizionaleOFF = (TextView) view.findViewById(R.id.informativa_smartTradizionale_off);
        TextView informativaSmartTradizionaleON = (TextView) view.findViewById(R.id.informativa_smartTradizionale_on);
        TextView labelLimitiSmartTradizionale = (TextView) view.findViewById(R.id.label_limiti_smartTradizionale);
        TextView informativaLimiti = (TextView) view.findViewById(R.id.informativa_limiti_smartTradizionale);

        // Only the smart-user flag of the profile is read here; with no profile or user the labels
        // keep their layout texts.
        ResponseCheckJiffyProfilePayload payload = ((JiffyActivity) getActivity()).getJiffyProfile();
        if (payload != null && payload.getUtente() != null) {
            if (payload.getUtente().isSmartUser()) {
                labelSmartTradizionale.setText(getResources().getString(R.string.jiffy_prelogin_pin));
                informativaSmartTradizionaleON.setText(getResources().getString(R.string.jiffy_informativa_prelogin_pin));
                informativaSmartTradizionaleOFF.setText(getResources().getString(R.string.jiffy_informativa_prelogin_pin));
                labelLimitiSmartTradizionale.setText(getResources().getString(R.string.jiffy_label_limiti_pin));
                informativaLimiti.setText(getResources().getString(R.string.jiffy_informativa_limiti_pin));
            } else {
                labelSmartTradizionale.setText(getResources().getString(R.string.jiffy_prelogin_okey));
                informativaSmartTradizionaleON.setText(getResources().getString(R.string.jiffy_informativa_prelogin_okey));
                informativaSmartTradizionaleOFF.setText(getResources().getString(R.string.jiffy_informativa_prelogin_okey));
                labelLimitiSmartTradizionale.setText(getResources().getString(R.string.jiffy_label_limiti_okey));
                informativaLimiti.setText(getResources().getString(R.string.jiffy_informativa_limiti_okey));
            }
        }

        dailyLimitView = (NumberSelectorLayout) getView().findViewById(R.id.jiffy_operation_limits);
        singleOperationLimitView = (NumberSelectorLayout) getView().findViewById(R.id.jiffy_single_operation_limits);
        operationsNumberLayout = (NumberSelectorLayout) getView().findViewById(R.id.jiffy_operations_number);

        try {
            // The listener is attached before onResume calls setChecked, so the stored setting
            // reaches setPreloginVisible through it.
            preloginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setPreloginVisible(isChecked);
                }
            });
            // Runs after the listener is set; one exception anywhere in this try block skips the
            // remaining click handlers as well.
            setupLimitInputs();

            view.findViewById(R.id.continua).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmLimits();
                }
            });

            view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }

        ((JiffyActivity) getActivity()).hideProgress();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("JIFFY_FLOW_TAG", flowTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored value is a JSON ImpostazioneJiffy; a null value or a failed parse leaves the
        // switch as it is.
        String preloginValue = Repository.getInstance().readEighthStoredValue(getActivity());

        if (null != preloginSwitch && null != preloginValue){
            ImpostazioneJiffy impostazioneJiffy = JacksonUtils.parseJson(String.valueOf(preloginValue).getBytes(), ImpostazioneJiffy.class);

            if (null != impostazioneJiffy){
                // CompoundButton calls its listener only when the checked state changes, so if the
                // stored flag equals the current state the panels keep their layout visibility.
                preloginSwitch.setChecked(impostazioneJiffy.getJiffyInPrelogin());
            }
        }


        ((JiffyActivity) getActivity()).hideProgress();
    }

    /**
     * Switching between the two panels keeps exactly one of them visible and the other GONE, so
     * the on-panel inputs take no space while prelogin is off.
     */
    private void setPreloginVisible(boolean preloginVisible) {
        if (preloginVisible) {
            preloginOffView.setVisibility(View.GONE);
            preloginOnView.setVisibility(View.VISIBLE);
        } else {
            preloginOffView.setVisibility(View.VISIBLE);
            preloginOnView.setVisibility(View.GONE);

        }
    }


    /**
     * Each of the three blocks runs only when its value is present in the profile's
     * LimitiPrelogin, so a missing value leaves that selector without a maximum, amount, subtitle
     * or validator.
     */
    private void setupLimitInputs() {
        LogUtils.logInfo(TAG, "createInputView");

        try {
            ResponseCheckJiffyProfilePayload payload = ((JiffyActivity) getActivity()).getJiffyProfile();
            if (payload != null) {
                if (payload.getLimitiPrelogin() != null && payload.getLimitiPrelogin().getLimiteGiorno() != null) {

                    dailyLimitView = (NumberSelectorLayout) getView().findViewById(R.id.jiffy_operation_limits);
                    InputView valueInput = (InputView) dailyLimitView.getComponent();
                    valueInput.setTypeface(valueInput.getTypeface(), Typeface.BOLD);

                    // "-1" from the service means no limit set
                    BigDecimal savedLimit = payload.getLimitiPrelogin().getLimiteGiorno().equalsIgnoreCase("-1") ? BigDecimal.ZERO
                            : new BigDecimal(payload.getLimitiPrelogin().getLimiteGiorno());
                    // intValue() drops any fractional part of the constant before it becomes the
                    // selector maximum, while the subtitle and validator use the full value.
                    dailyLimitView.setMaxAmount(new BigDecimal(JiffyConstants.MAX_DAILY_LIMIT.intValue()));
                    dailyLimitView.setAmount(savedLimit);

                    // The pattern always shows two decimals and groups thousands with the default
                    // locale's symbols, e.g. 1500 becomes "1,500.00" under an English locale or
                    // "1.500,00" under an Italian one, followed by the Italian currency symbol.
                    DecimalFormat df = new DecimalFormat("###,##0.00");
                    String sMaxAmount = df.format(JiffyConstants.MAX_DAILY_LIMIT) + Currency.getInstance(Locale.ITALY).getSymbol();

                    dailyLimitView.setSubtitle(getString(R.string.jiffy_importo_giornaliero_max) +  " " + sMaxAmount);

                    // The validator range is 0 to the daily maximum; the message shown on failure
                    // is the over-daily-limit text.
                    applyLimitValidator(dailyLimitView, 0.0F, JiffyConstants.MAX_DAILY_LIMIT.floatValue(), getString(R.string.validator_importo_over_giornaliero));
                }

                if (payload.getLimitiPrelogin() != null && payload.getLimitiPrelogin().getMaxImporto() != null) {
                    singleOperationLimitView = (NumberSelectorLayout) getView().findViewById(R.id.jiffy_single_operation_limits);
                    InputView valueInput = (InputView) singleOperationLimitView.getComponent();
                    valueInput.setTypeface(valueInput.getTypeface(), Typeface.BOLD);

                    // Same mapping as the daily limit: "-1" shows as zero, and "120.50" would
                    // become the BigDecimal 120.50.
                    BigDecimal savedLimit = payload.getLimitiPrelogin().getMaxImporto().equalsIgnoreCase("-1") ? BigDecimal.ZERO
                            : new BigDecimal(payload.getLimitiPrelogin().getMaxImporto());

                    singleOperationLimitView.setMaxAmount(new BigDecimal(JiffyConstants.MAX_SINGLE_OPERATION_LIMIT.intValue()));
                    singleOperationLimitView.setAmount(savedLimit);

                    DecimalFormat df = new DecimalFormat("###,##0.00");

                    String sMaxAmount = df.format(JiffyConstants.MAX_SINGLE_OPERATION_LIMIT) + Currency.getInstance(Locale.ITALY).getSymbol();
                    singleOperationLimitView.setSubtitle(getString(R.string.jiffy_importo_operazione_max) + " " + sMaxAmount);

                    applyLimitValidator(singleOperationLimitView, 0.0F, JiffyConstants.MAX_SINGLE_OPERATION_LIMIT.floatValue(), getString(R.string.validator_importo_over_singola_op));
                }

                if (payload.getLimitiPrelogin() != null && payload.getLimitiPrelogin().getNumeroOperazioniGiorno() != null) {
                    operationsNumberLayout = (NumberSelectorLayout) getView().findViewById(R.id.jiffy_operations_number);
                    InputView valueInput = (InputView) operationsNumberLayout.getComponent();
                    valueInput.setTypeface(valueInput.getTypeface(), Typeface.BOLD);

                    // The count is parsed as an int, e.g. "5" becomes 5; a value that is not an
                    // integer throws NumberFormatException, which the outer catch logs, so nothing
                    // after this point is set up.
                    int value = payload.getLimitiPrelogin().getNumeroOperazioniGiorno().equalsIgnoreCase("-1") ? 0
                            : Integer.parseInt(payload.getLimitiPrelogin().getNumeroOperazioniGiorno());

                    operationsNumberLayout.setMaxAmount(new BigDecimal(JiffyConstants.MAX_OPERATIONS_NUMBER.intValue()));
                    operationsNumberLayout.setAmount(new BigDecimal(value));
                    // The count subtitle prints the constant as is, with no currency formatting.
                    operationsNumberLayout.setSubtitle(getString(R.string.jiffy_num_max) + " " + JiffyConstants.MAX_OPERATIONS_NUMBER);

                    applyLimitValidator(operationsNumberLayout, 0.0F, JiffyConstants.MAX_OPERATIONS_NUMBER.floatValue(), getString(R.string.validator_importo_over_numero_op));
                }

            }
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }

    }

    /**
     * Builds a fresh validator for each selector with its own range and message;
     * errorView.validate is later expected to check it.
     */
    private void applyLimitValidator (NumberSelectorLayout amountInputViewInputView, float minAmount, float maxAmount, String errorMessage) {
        LimitAmountValidator amountValidator = new LimitAmountValidator(minAmount, maxAmount);
        amountValidator.withMessage(errorMessage);
        amountInputViewInputView.setValidator(amountValidator);
    }

    /**
     * Returns null in two cases: the switch is off, meaning prelogin is disabled, or reading an
     * amount threw. The caller cannot tell these apart.
     */
    private LimitiPrelogin buildPreloginLimits() {
        LogUtils.logInfo(TAG, "createNewContattoJiffy");
        LimitiPrelogin limitiPrelogin;
        try {
            limitiPrelogin = new LimitiPrelogin();

            if (preloginSwitch.isChecked()) {
                // Each amount is sent as the BigDecimal's string form, e.g. 250 becomes "250" and
                // 0 becomes "0", not the "-1" sentinel that the profile uses for no limit.
                String dailyLimit = dailyLimitView.getAmount().toString();
                String singleOpLimits = singleOperationLimitView.getAmount().toString();
                String operationsNumber = operationsNumberLayout.getAmount().toString();
                LogUtils.logInfo(TAG, "Limite operativo giornaliero: " + dailyLimit +
                        "\nLimite operativo per singola operazione: " + singleOpLimits +
                        "\nNumero operazioni giornaliere: " + operationsNumber);

                limitiPrelogin.setLimiteGiorno(dailyLimit);
                limitiPrelogin.setMaxImporto(singleOpLimits);
                limitiPrelogin.setNumeroOperazioniGiorno(operationsNumber);
            } else {
                limitiPrelogin = null;
            }
        } catch (Exception exp) {
            LogUtils.logThrowable(exp);
            return null;
        }

        return limitiPrelogin;
    }

    private void confirmLimits() {
        LogUtils.logInfo(TAG, "confermaLimiti");
        // An empty or zero amount is written back as BigDecimal.ZERO before validation, so every
        // selector holds a number when errorView checks it.
        if (dailyLimitView.getAmount().toString().isEmpty() || dailyLimitView.getAmount().equals(BigDecimal.ZERO)) {
            dailyLimitView.setAmount(BigDecimal.ZERO);
        }

        if (singleOperationLimitView.getAmount().toString().isEmpty() || singleOperationLimitView.getAmount().equals(BigDecimal.ZERO)) {
            singleOperationLimitView.setAmount(BigDecimal.ZERO);
        }

        if (operationsNumberLayout.getAmount().toString().isEmpty() || operationsNumberLayout.getAmount().equals(BigDecimal.ZERO)) {
            operationsNumberLayout.setAmount(BigDecimal.ZERO);
        }

        // The callback is reached only when validation passes; otherwise nothing is sent and any
        // errors stay for the error view to show.
        if (errorView.validate(true)) {
            try {
                if (callback != null) {
                    // buildPreloginLimits catches its own exceptions, so the catch below runs when
                    // onLimitsSet itself throws, and the host then gets onLimitsError with the
                    // same flow tag.
                    callback.onLimitsSet(flowTag, buildPreloginLimits());
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, "Errore nella compilazione dell'oggetto Contatto");
                LogUtils.logThrowable(e);
                if (callback != null)
                    callback.onLimitsError(flowTag);
            }
        }
    }

    public interface PreloginLimitsSettingCallback {
        /**
         * limitiPrelogin is null when the switch is off, otherwise it holds the three values as
         * strings.
         */
        public void onLimitsSet(String jiffyFlow, LimitiPrelogin limitiPrelogin);
        /**
         * Called only after onLimitsSet has thrown inside confirmLimits.
         */
        public void onLimitsError(String jiffyFlow);
    }

}
