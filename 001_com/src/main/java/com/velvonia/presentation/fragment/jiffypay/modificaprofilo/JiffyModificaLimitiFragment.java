/*
 * Lets the user edit three limits of a payment profile: a daily amount, a per-operation amount and
 * a daily operation count. The starting values come from a parcelable payload passed in the
 * fragment arguments. Save validates the inputs, writes the new limits into the payload, stores it
 * on the JiffyActivity and asks the presenter to submit it. The presenter replies through
 * showModificationSimulation; that leads either to fingerprint authentication or to a
 * CheckFragment dialog, whose PIN and OTP callbacks go back to the presenter.
 * showModificationResult then merges the edited profile into the activity's stored profile, saves
 * the settings and shows the outcome screen. simulationResponse, authType and checkFragment carry
 * state between these callbacks.
 */
package com.velvonia.presentation.fragment.jiffypay.modificaprofilo;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyModificaDettaglioContracts;
import com.velvonia.applogic.presenters.jiffy.JiffyModificaDettaglioPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.localerror.validator.LimitAmountValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.RapportoJiffy;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.JiffyConstants;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulNetwork;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyEsitoNegativoFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.NumberSelectorLayout;
import com.velvonia.presentation.views.utils.JiffyPreLoginUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * onPresenterReady casts the delivered presenter to this same class, so the annotation and that
 * cast must name the same type.
 */
@WithPresenter(presenterClass = JiffyModificaDettaglioPresenter.class)
public class JiffyModificaLimitiFragment extends PresenterHelperFragment
        implements JiffyModificaDettaglioContracts.View, CheckFragment.CheckFragmentCallback {

    private static final String logTag = JiffyModificaLimitiFragment.class.getSimpleName();
    /**
     * Set in onPresenterReady, and every presenter call in this class goes through it: submit,
     * confirm, PIN, fingerprint detail and startModification in onDestroy.
     */
    private JiffyModificaDettaglioContracts.ActionsListener actionsListener;

    /**
     * Each of the three selectors is bound in initView only when its server value is non-null.
     * saveLimits does nothing while any of them is still null.
     */
    private NumberSelectorLayout dailyLimitLayout;
    private NumberSelectorLayout singleOperationLimitLayout;
    private NumberSelectorLayout operationsNumberLayout;
    private ResponseCheckJiffyProfilePayload profilePayload;

    private ErrorView errorView;
    /**
     * Points to the same object as profilePayload (see onActivityCreated), so setting limits on it
     * also changes profilePayload.
     */
    private ResponseCheckJiffyProfilePayload modifiedPayload;
    /**
     * Created by showLoading. Before any call to progress, error or dismiss on it, the code checks
     * that it is non-null and visible.
     */
    private CheckFragment checkFragment;
    /**
     * Created fresh in onCreate, filled in showModificationResult, and saved there through
     * JiffyPreLoginUtils.saveJiffy.
     */
    private ImpostazioneJiffy jiffySettings;
    /**
     * Stored by showModificationSimulation. onOtpComplete passes it back to the presenter, and
     * showModificationResult checks its payload before merging profiles.
     */
    private ResponseAttivazioneJiffySimulNetwork simulationResponse;
    /**
     * "SW" or "PS" comes from showLoading, and "TC" from a fingerprint success. The latest value
     * is sent with the OTP in onOtpComplete.
     */
    private String authType;
    private boolean outcomeFlag = false;

    /**
     * The bundle key must match the one read in onCreate, or profilePayload stays null and no
     * limit selectors are set up.
     */
    public static JiffyModificaLimitiFragment newInstance(ResponseCheckJiffyProfilePayload contatto) {
        JiffyModificaLimitiFragment fragment = new JiffyModificaLimitiFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_CONTATTO_JIFFY", contatto);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Throws ClassCastException if the delivered presenter is not a
     * JiffyModificaDettaglioPresenter.
     */
    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (JiffyModificaDettaglioPresenter) presenter;
    }

    /**
     * Returns the hosting activity, so it is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, profilePayload stays null, the profile section in initView is skipped
        // and saving is impossible.
        if (getArguments() != null) {
            profilePayload = getArguments().getParcelable("EXTRA_CONTATTO_JIFFY");
        }

        jiffySettings = new ImpostazioneJiffy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jiffy_modifica_limiti, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Copies only the reference. It must run before initView so that saveLimits has a payload
        // to write the limits into.
        modifiedPayload = profilePayload;
        // saveLimits calls validate(true) on this view before building the request.
        errorView = (ErrorView) getView().findViewById(R.id.modifica_limiti_prelogin_errorview);
        errorView.refresh();
        initView();
    }

    private void initView() {
        LogUtils.logInfo(logTag, "initView");

        // The toolbar and all three selectors are set up only while the view exists.
        if (getView() != null) {
            TextView toolbarTitle = (TextView) getView().findViewById(R.id.toolbar_title);
            toolbarTitle.setText(getString(R.string.modifica_limiti_jiffypay_veloce_prelogin));

            Button toolbarCancelButton = (Button) getView().findViewById(R.id.toolbar_cancel_button);
            toolbarCancelButton.setVisibility(View.VISIBLE);
            toolbarCancelButton.setText(R.string.annulla);
            toolbarCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel is the same as pressing back, so nothing is submitted.
                    getActivity().onBackPressed();
                }
            });

            Button toolbarConfirmButton = (Button) getView().findViewById(R.id.toolbar_confirm_button);
            toolbarConfirmButton.setText(getString(R.string.salva));
            toolbarConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveLimits();
                }
            });

            // Without a payload the whole profile section is skipped, so the three selectors stay
            // null and Save returns at once.
            if (profilePayload != null) {
                TextView profileStateTitle = (TextView) getView().findViewById(R.id.profile_state_title);
                TextView profileStateValue = (TextView) getView().findViewById(R.id.profile_state_value);

                profileStateTitle.setText(getString(R.string.jiffy_stato_profilo_label));
                profileStateTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_323232));

                // The state label follows isHasJiffy(): true shows the active string, false the
                // inactive one.
                profileStateValue.setText(profilePayload.isHasJiffy() ? getString(R.string.attivo) : getString(R.string.disattivo));
                profileStateValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_323232));

                getView().findViewById(R.id.jiffy_profile_status).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_extra_F8F8F8));

                // A null daily limit leaves dailyLimitLayout null, which in turn blocks
                // saveLimits.
                if (profilePayload.getLimitiPrelogin() != null && profilePayload.getLimitiPrelogin().getLimiteGiorno() != null) {
                    dailyLimitLayout = (NumberSelectorLayout) getView().findViewById(R.id.jiffy_operation_limits);

                    // The selector's inner component is assumed to be an InputView. It is only
                    // restyled to bold here.
                    InputView editText = (InputView) dailyLimitLayout.getComponent();

                    Typeface currentTypeface = editText.getTypeface();
                    editText.setTypeface(currentTypeface, Typeface.BOLD);

                    BigDecimal limiteGiorno;

                    // A server value of "-1" is shown as 0, and saveLimits later sends it back as
                    // "0", not "-1". Any other value must be a plain decimal string for BigDecimal,
                    // e.g. "250" becomes 250 and "150.50" becomes 150.50.
                    if (profilePayload.getLimitiPrelogin().getLimiteGiorno().equalsIgnoreCase("-1")) {
                        limiteGiorno = BigDecimal.ZERO;

                    } else {
                        limiteGiorno = new BigDecimal(profilePayload.getLimitiPrelogin().getLimiteGiorno());
                    }

                    dailyLimitLayout.setAmount(limiteGiorno);

                    // intValue() drops any fraction of the constant before it becomes the
                    // selector's upper bound.
                    dailyLimitLayout.setMaxAmount(new BigDecimal(JiffyConstants.MAX_DAILY_LIMIT.intValue()));

                    // The separators in "###,##0.00" follow the default locale, so 1500 prints as
                    // "1,500.00" under English and "1.500,00" under Italian. The symbol appended
                    // is that of Italy's currency, as rendered in the default locale.
                    dailyLimitLayout.setSubtitle(getString(R.string.jiffy_importo_giornaliero_max) + " " + new DecimalFormat("###,##0.00").format(JiffyConstants.MAX_DAILY_LIMIT) + Currency.getInstance(Locale.ITALY).getSymbol());
                    // Accepts 0 up to the daily maximum, and the message shown is the one for the
                    // daily limit.
                    applyLimitValidator(dailyLimitLayout, 0.0f, JiffyConstants.MAX_DAILY_LIMIT.floatValue(), getString(R.string.validator_importo_over_giornaliero));
                }

                if (profilePayload.getLimitiPrelogin() != null && profilePayload.getLimitiPrelogin().getMaxImporto() != null) {
                    singleOperationLimitLayout = (NumberSelectorLayout) getView().findViewById(R.id.jiffy_single_operation_limits);

                    InputView editText = (InputView) singleOperationLimitLayout.getComponent();

                    Typeface currentTypeface = editText.getTypeface();
                    editText.setTypeface(currentTypeface, Typeface.BOLD);

                    BigDecimal importoOp;

                    // Uses the same "-1" to zero rule as the daily limit above.
                    if (profilePayload.getLimitiPrelogin().getMaxImporto().equalsIgnoreCase("-1")) {
                        importoOp = BigDecimal.ZERO;
                    } else {
                        importoOp = new BigDecimal(profilePayload.getLimitiPrelogin().getMaxImporto());
                    }

                    singleOperationLimitLayout.setAmount(importoOp);

                    // The per-operation maximum is truncated to an integer, as for the daily
                    // limit.
                    singleOperationLimitLayout.setMaxAmount(new BigDecimal(JiffyConstants.MAX_SINGLE_OPERATION_LIMIT.intValue()));

                    singleOperationLimitLayout.setSubtitle(getString(R.string.jiffy_importo_operazione_max) + " " + new DecimalFormat("###,##0.00").format(JiffyConstants.MAX_SINGLE_OPERATION_LIMIT) + Currency.getInstance(Locale.ITALY).getSymbol());
                    applyLimitValidator(singleOperationLimitLayout, 0.0f, JiffyConstants.MAX_SINGLE_OPERATION_LIMIT.floatValue(), getString(R.string.validator_importo_over_singola_op));
                }

                if (profilePayload.getLimitiPrelogin() != null && profilePayload.getLimitiPrelogin().getNumeroOperazioniGiorno() != null) {
                    operationsNumberLayout = (NumberSelectorLayout) getView().findViewById(R.id.jiffy_operations_number);

                    InputView editText = (InputView) operationsNumberLayout.getComponent();

                    Typeface currentTypeface = editText.getTypeface();
                    editText.setTypeface(currentTypeface, Typeface.BOLD);

                    BigDecimal numOp;

                    // The operation count also maps "-1" to zero. Any other value must parse as a
                    // decimal.
                    if (profilePayload.getLimitiPrelogin().getNumeroOperazioniGiorno().equalsIgnoreCase("-1")) {
                        numOp = BigDecimal.ZERO;
                    } else {
                        numOp = new BigDecimal(profilePayload.getLimitiPrelogin().getNumeroOperazioniGiorno());
                    }
                    operationsNumberLayout.setAmount(numOp);

                    operationsNumberLayout.setMaxAmount(new BigDecimal(JiffyConstants.MAX_OPERATIONS_NUMBER.intValue()));
                    // The count subtitle has no currency formatting: the constant is concatenated
                    // as is.
                    operationsNumberLayout.setSubtitle(getString(R.string.jiffy_num_max) + " " + JiffyConstants.MAX_OPERATIONS_NUMBER);
                    applyLimitValidator(operationsNumberLayout, 0.0f, JiffyConstants.MAX_OPERATIONS_NUMBER.floatValue(), getString(R.string.validator_importo_over_numero_op));
                }
            }
        }
    }

    /**
     * Creates a separate validator for each selector, so each keeps its own range and message.
     */
    private void applyLimitValidator(NumberSelectorLayout layout, float min, float max, String message) {
        LimitAmountValidator validator = new LimitAmountValidator(min, max);
        validator.withMessage(message);
        layout.setValidator(validator);
    }

    /**
     * Runs when Save is tapped. It builds the new limits and hands them on for submission only
     * when all three selectors exist and the ErrorView validation passes.
     */
    private void saveLimits() {

        // Any of the three selectors is missing when its server value was null or there was no
        // payload. In that case Save does nothing.
        if (dailyLimitLayout == null || singleOperationLimitLayout == null || operationsNumberLayout == null) {
            return;
        }

        // An amount that prints empty or equals BigDecimal.ZERO is set to a plain zero. equals
        // also compares scale, so 0.00 does not match this test and is kept as entered.
        if (dailyLimitLayout.getAmount().toString().isEmpty() || dailyLimitLayout.getAmount().equals(BigDecimal.ZERO)) {
            dailyLimitLayout.setAmount(new BigDecimal(0));
        }

        if (singleOperationLimitLayout.getAmount().toString().isEmpty() || singleOperationLimitLayout.getAmount().equals(BigDecimal.ZERO)) {
            singleOperationLimitLayout.setAmount(new BigDecimal(0));
        }

        if (operationsNumberLayout.getAmount().toString().isEmpty() || operationsNumberLayout.getAmount().equals(BigDecimal.ZERO)) {
            operationsNumberLayout.setAmount(new BigDecimal(0));
        }

        // When validation fails, nothing is built and nothing is submitted.
        if (errorView.validate(true)) {

            LimitiPrelogin limitiPrelogin = new LimitiPrelogin();
            // BigDecimal.toString keeps the scale, so 150.50 is sent as "150.50" and 250 as "250".
            String dailyLimit = dailyLimitLayout.getAmount().toString();
            String singleOperationLimit = singleOperationLimitLayout.getAmount().toString();
            String operationNumberLimit = operationsNumberLayout.getAmount().toString();

            LogUtils.logInfo(logTag, "Limite operativo giornaliero: " + dailyLimit + "\n" +
                    "Limite operativo per singola operazione: " + singleOperationLimit + "\n" +
                    "Numero operazioni giornaliere: " + operationNumberLimit);

            limitiPrelogin.setLimiteGiorno(dailyLimit);
            limitiPrelogin.setMaxImporto(singleOperationLimit);
            limitiPrelogin.setNumeroOperazioniGiorno(operationNumberLimit);

            // Also changes profilePayload, because modifiedPayload is the same object. The
            // activity keeps it so that showModificationResult can read it back with
            // getPreloginProfile.
            modifiedPayload.setLimitiPrelogin(limitiPrelogin);
            ((JiffyActivity) getActivity()).setPreloginProfile(modifiedPayload);
            ((JiffyActivity) getActivity()).showProgress();
            // The presenter answers through showModificationSimulation, or through
            // handleErrorNetwork on failure.
            actionsListener.submitProfileModification(getActivity(), modifiedPayload);
        }
    }

    /**
     * Handles the final confirmation. On exit code "OK", in any letter case, it updates the
     * activity's stored profile and the saved settings, then opens the outcome screen. Otherwise
     * it shows the first server error message, if there is one.
     */
    @Override
    public void showModificationResult(ResponseAttivazioneJiffyNetwork response) {
        LogUtils.logInfo(logTag, "confirmAttivaModificaElimina(ResponseAttivazioneJiffyNetwork responseAttivazioneJiffyNetwork)");
        try {
            // The PIN/OTP dialog is closed before any result handling.
            if (checkFragment != null && checkFragment.isVisible()) {
                checkFragment.hideProgress();
                checkFragment.dismiss();
            }

            // "old" is the profile the activity already holds. "new" is the edited one stored by
            // saveLimits.
            ResponseCheckJiffyProfilePayload oldResponseCheckJiffyProfile = ((JiffyActivity) getActivity()).getJiffyProfile();
            ResponseCheckJiffyProfilePayload newResponseCheckJiffyProfile = ((JiffyActivity) getActivity()).getPreloginProfile();

            if (response != null && response.getExitCode() != null && response.getExitCode().equalsIgnoreCase("OK")) {

                // Merging happens only when both profiles exist and the earlier simulation
                // returned a payload.
                if (oldResponseCheckJiffyProfile != null && newResponseCheckJiffyProfile != null
                        && simulationResponse.getPayload() != null) {

                    if(newResponseCheckJiffyProfile.getLimitiPrelogin() != null)
                        oldResponseCheckJiffyProfile.setLimitiPrelogin(newResponseCheckJiffyProfile.getLimitiPrelogin());

                    // Every stored account is marked inactive, and then the one whose id matches
                    // the first account of the edited profile is marked active. Example: stored
                    // ids A, B, C and edited first id B leave only B active. If no id matches, all
                    // are inactive.
                    if (newResponseCheckJiffyProfile.getlRapporti() != null && oldResponseCheckJiffyProfile.getlRapporti() != null && oldResponseCheckJiffyProfile.getlRapporti().size() > 0) {

                        for (int i = 0; i < oldResponseCheckJiffyProfile.getlRapporti().size(); i++) {
                            oldResponseCheckJiffyProfile.getlRapporti().get(i).setFlgAttivo(false);

                            if (oldResponseCheckJiffyProfile.getlRapporti().get(i).getIdRapporto().equalsIgnoreCase(newResponseCheckJiffyProfile.getlRapporti().get(0).getIdRapporto())) {
                                oldResponseCheckJiffyProfile.getlRapporti().get(i).setFlgAttivo(true);
                            }
                        }
                    }

                    // The phone number is copied only when the edited profile has one and the
                    // stored profile has a user to receive it.
                    if (newResponseCheckJiffyProfile.getUtente() != null && newResponseCheckJiffyProfile.getUtente().getNumeroTelefono() != null) {

                        if (oldResponseCheckJiffyProfile.getUtente() != null)
                            oldResponseCheckJiffyProfile.getUtente().setNumeroTelefono(newResponseCheckJiffyProfile.getUtente().getNumeroTelefono());
                    }
                }

                // Builds the saved account summary from the first account of the edited profile.
                // Only non-null fields are copied, and the nickname is always set to empty.
                if (newResponseCheckJiffyProfile != null) {
                    RapportoJiffy rapportoDisponibile = new RapportoJiffy();

                    //iban
                    if (newResponseCheckJiffyProfile.getlRapporti() != null && newResponseCheckJiffyProfile.getlRapporti().get(0) != null && newResponseCheckJiffyProfile.getlRapporti().get(0).getIban() != null) {
                        rapportoDisponibile.setIban(newResponseCheckJiffyProfile.getlRapporti().get(0).getIban());
                    }

                    //nick
                    rapportoDisponibile.setNickName("");

                    //nsg
                    if (newResponseCheckJiffyProfile.getlRapporti() != null && newResponseCheckJiffyProfile.getlRapporti().get(0) != null && newResponseCheckJiffyProfile.getlRapporti().get(0).getNsg() != null) {
                        rapportoDisponibile.setNsg(newResponseCheckJiffyProfile.getlRapporti().get(0).getNsg());
                    }

                    //tipo strumento
                    if (newResponseCheckJiffyProfile.getlRapporti() != null && newResponseCheckJiffyProfile.getlRapporti().get(0) != null && newResponseCheckJiffyProfile.getlRapporti().get(0).getTipoStrumento() != null) {
                        rapportoDisponibile.setTipoStrumento(newResponseCheckJiffyProfile.getlRapporti().get(0).getTipoStrumento());
                    }

                    jiffySettings.setRapportoJiffy(rapportoDisponibile);

                    // Replaces the edited profile's user with the stored one, which just received
                    // the phone number above. The phone saved next is read from that user.
                    newResponseCheckJiffyProfile.setUtente(oldResponseCheckJiffyProfile.getUtente());

                    if (newResponseCheckJiffyProfile.getUtente() != null && newResponseCheckJiffyProfile.getUtente().getNumeroTelefono() != null) {
                        jiffySettings.setNumeroTelefono(newResponseCheckJiffyProfile.getUtente().getNumeroTelefono());
                    }

                    // A new limits object is filled only with the non-null values, so missing ones
                    // stay unset in the saved settings.
                    LimitiPrelogin limitiPrelogin = new LimitiPrelogin();

                    if (newResponseCheckJiffyProfile.getLimitiPrelogin() != null) {

                        if (newResponseCheckJiffyProfile.getLimitiPrelogin().getLimiteGiorno() != null) {
                            limitiPrelogin.setLimiteGiorno(newResponseCheckJiffyProfile.getLimitiPrelogin().getLimiteGiorno());
                        }

                        if (newResponseCheckJiffyProfile.getLimitiPrelogin().getMaxImporto() != null) {
                            limitiPrelogin.setMaxImporto(newResponseCheckJiffyProfile.getLimitiPrelogin().getMaxImporto());
                        }

                        if (newResponseCheckJiffyProfile.getLimitiPrelogin().getNumeroOperazioniGiorno() != null) {
                            limitiPrelogin.setNumeroOperazioniGiorno(newResponseCheckJiffyProfile.getLimitiPrelogin().getNumeroOperazioniGiorno());
                        }

                        // The prelogin flag is true only when the edited profile has limits. The
                        // limits object is saved either way, empty when they are absent.
                        jiffySettings.setJiffyInPrelogin(true);
                    } else {
                        jiffySettings.setJiffyInPrelogin(false);
                    }

                    jiffySettings.setLimitiPrelogin(limitiPrelogin);
                }

                // A failure while saving is only logged, and the outcome screen is still shown.
                try {
                    JiffyPreLoginUtils.saveJiffy(Repository.getInstance(), getActivity(), jiffySettings);
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }

                ((JiffyActivity) getActivity()).showModificaEsito("ESITO_JIFFY_MODIFICA_LIMITI_PRELOGIN", outcomeFlag, "JiffyModificaEsitoFragment_tag");
                ((JiffyActivity) getActivity()).showProgress();
            } else if (response.getReturnMessages() != null
                    && response.getReturnMessages().getERROR() != null
                    && response.getReturnMessages().getERROR().get(0) != null
                    && response.getReturnMessages().getERROR().get(0).getMessage() != null) {
                showNetworkError(response.getReturnMessages().getERROR().get(0).getMessage());
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Only hides the activity's progress, and only when the host is a JiffyActivity.
     */
    @Override
    public void showConfirmation() {

        if (getActivity() instanceof JiffyActivity) {
            ((JiffyActivity) getActivity()).hideProgress();
        }
    }


    /**
     * The entered PIN goes straight to the presenter together with the activity context.
     */
    @Override
    public void onPinComplete(String clearTextPin) {
        LogUtils.logInfo(logTag, "onPinInserted");
        actionsListener.sendModificationRequest(getContext(), clearTextPin);
    }

    /**
     * An OTP produced without typing, such as after a fingerprint success, takes the same path as
     * a typed OTP.
     */
    @Override
    public void onSilentOTPGenerated(String otp) {
        LogUtils.logInfo(logTag, "onSilentOTPGenerated");
        onOtpComplete(otp);
    }

    /**
     * Confirms using the stored simulation response and the current authType. Progress shows on
     * the dialog when it is visible, otherwise on the activity.
     */
    @Override
    public void onOtpComplete(String clearTextOtp) {
        LogUtils.logInfo(logTag, "onOtpInserted");
        actionsListener.confirmSimulatedModification(simulationResponse, clearTextOtp, authType);

        if (checkFragment != null && checkFragment.isVisible()) {
            LogUtils.logInfo(logTag, "onOtpInserted - if");
            checkFragment.showProgress();
        } else {
            LogUtils.logInfo(logTag, "onOtpInserted - else");
            ((JiffyActivity) getActivity()).showProgress();
        }
    }

    /**
     * Hides the activity progress each time the fragment resumes, including progress shown by
     * saveLimits.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((JiffyActivity) getActivity()).hideProgress();
    }

    @Override
    public void onDestroy() {
        // startModification is called on the presenter after the superclass teardown.
        super.onDestroy();
        LogUtils.logInfo(logTag, "onDestroy");
        actionsListener.startModification();
    }

    /**
     * Hides the activity progress and keeps the response for the confirmation step. The
     * verification flow starts only when the tech payload requests OTP. Any exception while
     * reading the response is logged, and no dialog appears.
     */
    @Override
    public void showModificationSimulation(ResponseAttivazioneJiffySimulNetwork response) {
        LogUtils.logInfo(logTag, "onModifyJiffySimulationRequestDone(ResponseAttivazioneJiffySimulNetwork responseAttivazioneJiffySimulNetwork)");

        ((JiffyActivity) getActivity()).hideProgress();

        try {
            simulationResponse = response;
            if (simulationResponse.getTechPayload().isOTP()) {
                LogUtils.logInfo(logTag, "onModifyJiffySimulationRequestDone(ResponseAttivazioneJiffySimulNetwork responseAttivazioneJiffySimulNetwork) - if");
                showOtpFragment();
            }
        } catch (Exception e) {
            LogUtils.logInfo(logTag, "Error onModifyJiffySimulationRequestDone: Impossibile mostrare fragment otp");
        }
    }

    /**
     * With fingerprint available and a stored token, the presenter loads the modification detail.
     * Otherwise the activity progress is hidden and the CheckFragment dialog opens through
     * showLoading.
     */
    private void showOtpFragment() {
        LogUtils.logInfo(logTag, "showOtpFragment");

        try {
            if (AndroidUtils.isFingerprintAvailable(getContext()) && Repository.getInstance().getStoredToken2(getContext()) != null) {
                LogUtils.logInfo(logTag, "showOtpFragment - if");
                actionsListener.loadModificationDetail(getContext());
            } else {
                LogUtils.logInfo(logTag, "showOtpFragment - else");
                ((JiffyActivity) getActivity()).hideProgress();
                showLoading();
            }
        } catch (Exception e) {
            LogUtils.logWarningWithError(CheckFragment.TAG, "Errore: " + e.getMessage(), e);
        }
    }

    /**
     * The error goes to the CheckFragment when it is visible. Otherwise a dialog appears only if
     * the page container still holds a fragment.
     */
    @Override
    public void handleErrorNetwork(ErrorNetwork errorNetwork) {
        LogUtils.logInfo(logTag, "handleErrorNetwork(ErrorNetwork error)");
        try {
            if (checkFragment != null && checkFragment.isVisible()) {
                checkFragment.hideProgress();
                checkFragment.showError(errorNetwork);
            } else if (getActivity()
                    .getSupportFragmentManager()
                    .findFragmentById(R.id.page_container) != null) {
                handleError3(errorNetwork);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Picks the message in this order: the mapped PIN error text when the error message is a key
     * in pinErrors, then the raw message, then the first ERROR return message, else the generic
     * string. Example: an empty message with a return error "X" shows "X".
     */
    private void handleError3(ErrorNetwork error) {
        LogUtils.logInfo(logTag, "handleError(ErrorNetwork error)");
        String errorMessage = getString(R.string.generic_error_message);

        if (error != null) {
            if (!TextUtils.isEmpty(error.getMessage()) && ErrorMapUtils.pinErrors.containsKey(error.getMessage())) {
                errorMessage = ErrorMapUtils.pinErrors.get(error.getMessage());
            } else if (!TextUtils.isEmpty(error.getMessage())) {
                errorMessage = error.getMessage();
            } else if (error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null && error.getReturnMessages().getERROR().length > 0) {
                if (!TextUtils.isEmpty(error.getReturnMessages().getERROR()[0].getMessage())) {
                    errorMessage = error.getReturnMessages().getERROR()[0].getMessage();
                }
            }
        }

        DialogUtils.showMessageDialog(getFragmentManager(), getContext(), errorMessage);
    }

    /**
     * Tapping Ok replaces the page container with the generic modification-failure screen. It is
     * added to the back stack, so back returns here.
     */
    @Override
    public void showNetworkError(String message) {
        LogUtils.logInfo(logTag, "showNetworkError(String error)");
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(com.velvonia.R.drawable.icon_info_small, "", message, "Ok");
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                JiffyEsitoNegativoFragment jiffyEsitoNegativoFragment = JiffyEsitoNegativoFragment.newInstance(JiffyEsitoNegativoFragment.CauseOfFailure.PROFILE_MODIFICATION_GENERIC_FAILURE);
                transaction.setCustomAnimations(com.velvonia.R.anim.slide_in_from_right, com.velvonia.R.anim.slide_out_to_left, com.velvonia.R.anim.slide_in_from_left, com.velvonia.R.anim.slide_out_to_right);
                transaction.replace(com.velvonia.R.id.page_container, jiffyEsitoNegativoFragment).addToBackStack(null);
                transaction.commit();
            }
        });
    }

    /**
     * Unlike showNetworkError, tapping Ok here only closes the dialog.
     */
    @Override
    public void showError(String message) {
        LogUtils.logInfo(logTag, "showError(String error)");
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(com.velvonia.R.drawable.icon_info_small, "", message, "Ok");
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * isModificationValid() decides both values: true gives authType "SW", false gives "PS". The
     * same flag is passed to CheckFragment, with this fragment as its callback.
     */
    @Override
    public void showLoading() {
        authType = actionsListener.isModificationValid() ? "SW" : "PS";
        checkFragment = CheckFragment.newInstance(this, actionsListener.isModificationValid());
        checkFragment.show(getFragmentManager(), CheckFragment.TAG);
    }

    /**
     * On success, authType becomes "TC" and the fingerprint outcome is sent as the OTP, but only
     * if the page container still holds a fragment. On failure, the flow falls back to the PIN/OTP
     * dialog.
     */
    @Override
    public void showFingerprintAuthDialog() {
        LogUtils.logInfo(logTag, "showFingerprintAuthDialog");
        FingerprintAuthDialogFragment fragmentFingerprint = FingerprintAuthDialogFragment.newInstance();
        fragmentFingerprint.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(final String outcome) {
                LogUtils.logInfo(logTag, "onOtpGenerated");
                authType = "TC";

                try {
                    if (getFragmentManager().findFragmentById(R.id.page_container) != null) {
                        onSilentOTPGenerated(outcome);
                    }
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }
            }

            @Override
            public void onFailure() {
                showLoading();
            }
        });
        fragmentFingerprint.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    /**
     * Intentionally empty: loading state is shown through the activity and CheckFragment progress
     * instead.
     */
    @Override
    public void setLoading(boolean active) {

    }

    /**
     * Shows the session-deleted dialog in the child fragment manager.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getChildFragmentManager(), (Context) getActivity());
    }

    /**
     * Shows the block-app dialog in the child fragment manager.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getChildFragmentManager(), getActivity());
    }

    /**
     * Shows the update-app dialog in the child fragment manager.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getChildFragmentManager(), getActivity());
    }
}
