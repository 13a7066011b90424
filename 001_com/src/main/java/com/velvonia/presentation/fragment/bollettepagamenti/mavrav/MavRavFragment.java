/*
 * Drives the form for paying a MAV or RAV slip inside the bill-payments landing page, with code,
 * amount, payment date and description fields that can be prefilled from a scanned Mav passed as
 * an argument or from a saved operation detail. The landing-page parent supplies the selected
 * account and the available balance, and shows the scan preview whose code or amount region is
 * highlighted when that field gets focus. Calendar, limits, account-balance and balance responses
 * each arrive through handler methods, and the saved detail is copied into the fields after the
 * third counted call. When actions are bound, the code is classed as MAV or RAV by its length and
 * prefix, the validator chains run, and a matching simulation request is sent while a detail bean
 * is cached under the code.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.mavrav;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.KeyboardUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.AmountNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.applogic.utils.localerror.validator.MavRavCodeValidator;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcatoPayload;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendarPayload;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.Mav;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.RequestMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.RequestMavTransactionSimulationPayload;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.RequestRavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.RequestRavTransactionSimulationPayload;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.mavrav.MavRavDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.mavrav.TransactionData;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiLandingPageFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentoTypeFragment;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.utils.ScanHighlightViewUtils;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.inputfilter.DecimalDigitsInputFilter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fragment for the MAV/RAV form; it gets dates back from CalendarPickerDialogFragment through
 * onDateSelected and builds a spoken description of its fields for accessibility.
 */
public class MavRavFragment extends BollettePagamentoTypeFragment implements CalendarPickerDialogFragment.DatePickerDialogListener, AccessibilityUtils.AccessibileView {

    /**
     * Days the calendar picker must exclude, filled from the payment-calendar payload; null until
     * handlePaymentCalendar runs with a response.
     */
    private ArrayList<GiornoDaEscludere> giorniEscludere;
    /**
     * Holds only the start and end of the selectable range, passed to the picker together with
     * giorniEscludere.
     */
    private GiornoDaEscludere giornoEscludere;
    private LabelledComponent codiceComponent;
    private LabelledComponent importoComponent;
    private LabelledComponent dataPagamentoComponent;
    private LabelledComponent descrizioneComponent;
    private EditText importoEditText;
    /**
     * Last form component that gained focus; the keyboard listener clears and re-requests focus on
     * it when the keyboard appears.
     */
    private View currentView;
    /**
     * Scan result read from the arguments in onCreate; initViews uses it once to prefill the code
     * and amount.
     */
    private Mav mav;
    /**
     * Amount parsed from the field when onActionsBound runs; the saldo, daily and monthly
     * validators read it, so it must be set before errorView validation.
     */
    private BigDecimal importo;

    /**
     * Creates the fragment with no arguments, so mav stays null and nothing is prefilled from a
     * scan.
     */
    public static MavRavFragment newInstance() {
        return new MavRavFragment();
    }
    // loads still pending before the form is filled from the saved operation
    private AtomicInteger pendingLoads = new AtomicInteger(3);

    /**
     * Puts the scan result in the arguments bundle so it survives recreation; a null mav is stored
     * and then skipped by onCreate.
     */
    public static MavRavFragment newInstance(@Nullable Mav mav) {

        Bundle args = new Bundle();
        args.putParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT", mav);
        MavRavFragment fragment = new MavRavFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().getParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT") != null) {
            mav = getArguments().getParcelable("ScanbotDocumentActivity.EXTRA_DOC_RESULT");
        }

        // Restores the four limit values saved in onSaveInstanceState, under the same keys, so the
        // validators have their thresholds again after recreation.
        if (savedInstanceState != null) {
            amount = (BigDecimal) savedInstanceState.getSerializable("limiteGiornaliero");
            feeAmount = (BigDecimal) savedInstanceState.getSerializable("limiteMensile");
            taxAmount = (BigDecimal) savedInstanceState.getSerializable("residuoGiornaliero");
            balanceAmount = (BigDecimal) savedInstanceState.getSerializable("residuoMensile");
        }
        // Fills both validator chains here, before initViews attaches them to their components.
        initValidators();
    }

    /**
     * Chain for the code: not empty, then the MAV/RAV code check.
     */
    private Validators.AndChainValidator codiceValidator = new Validators.AndChainValidator();
    /**
     * Chain for the amount: not empty, then within the available balance, the daily limit and the
     * monthly limit, in the order added in initValidators.
     */
    private Validators.AndChainValidator importoValidator = new Validators.AndChainValidator();
    /**
     * Passes only when importo is not greater than the parent's available balance, and fails when
     * no balance is known. BigDecimal compareTo ignores scale, so 100.00 against a balance of 100
     * gives 0 and passes, while 100.01 gives 1 and fails.
     */
    private AbstractBaseValidator saldoValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... params) {
            BollettePagamentiLandingPageFragment fragment = (BollettePagamentiLandingPageFragment) getParentFragment();
            BigDecimal saldoContabile = fragment.getSaldoDisponibile();
            boolean isImportoMinoreEqualSaldoContabile;
            if (saldoContabile == null) {
                isImportoMinoreEqualSaldoContabile = false;
            } else {
                isImportoMinoreEqualSaldoContabile = !(importo.compareTo(saldoContabile) == 1);
            }
            return isImportoMinoreEqualSaldoContabile;
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_importo_plafond_saldo_message);
        }
    };
    private AbstractBaseValidator dailyLimitValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... params) {

            boolean isImportoMinoreLimiteGiornaliero;

            // Compares importo with the inherited amount field, which handleLimits sets to the
            // daily limit; equality passes, e.g. 500 against a limit of 500.
            isImportoMinoreLimiteGiornaliero = !(importo.compareTo(amount) == 1);
            return isImportoMinoreLimiteGiornaliero;
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_importo_plafond_giornaliero_message);
        }
    };
    private AbstractBaseValidator monthlyLimitValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... params) {
            // Same test against feeAmount, which handleLimits sets to the monthly limit.
            return !(importo.compareTo(feeAmount) == 1);
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_importo_plafond_mensile_message);
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreate; changing one side alone loses the value on
        // recreation.
        outState.putSerializable("limiteGiornaliero", amount);
        outState.putSerializable("limiteMensile", feeAmount);
        outState.putSerializable("residuoGiornaliero", taxAmount);
        outState.putSerializable("residuoMensile", balanceAmount);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // While the keyboard is up the parent's steps are hidden and shown again when it goes, and
        // focus is cleared and requested again on the last focused field. Any exception, such as a
        // parent of another type, is only logged.
        KeyboardUtils.addKeyboardVisibilityListener(getActivity(), new KeyboardUtils.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
                LogUtils.logInfo("BollettePagamenti", "visibilityChanged -> keyboardVisible:[" + keyboardVisible
                        + "]");
                try {
                    if (keyboardVisible) {
                        ((BollettePagamentiLandingPageFragment) getParentFragment()).hideSteps();
                        if (currentView != null) {
                            LogUtils.logInfo("MavRavFragment", "requestFocus on view " + currentView.getId());
                            currentView.clearFocus();
                            currentView.requestFocus();
                        }
                    } else {
                        ((BollettePagamentiLandingPageFragment) getParentFragment()).showSteps();
                    }
                } catch (Exception e) {
                    LogUtils.logError("BollettePagamenti", "ERRORE : " + e.getLocalizedMessage());
                }
            }
        });
        hideCompletedAccount();

        return inflater.inflate(R.layout.layout_mav_rav, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tags the screen for analytics with the bills feature, MAV/RAV flow and fill-in step
        // names before the views are wired.
        attachTealium();
        initViews(view);
    }

    protected void attachTealium() {
        new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette),
                getString(R.string.tealium_flusso_name_bollette_mav_rav),
                getString(R.string.tealium_step_name_compila));
    }

    @Override
    public void handleAziendePayload(ResponseGetListaAziendePremarcatoPayload aziendePayload) {
        /**Do nothing,in questa sezione non ci sono scambi con il servizio ListaAziendePremarcato*/
    }

    /**
     * Submit step; populateFromDettaglio also calls it when the saved item has complete data.
     */
    @Override
    public void onActionsBound(BollettePagamentiContracts.ActionsListener actionsListener) {
        super.onActionsBound(actionsListener);

        // A code whose length is neither 17 nor 18 gives "-1", and then neither branch below runs
        // even when validation passes.
        String tipoMavRav = detectType(((EditText) codiceComponent.getComponent()).getText().toString());

        // Set before validation, because the saldo, daily and monthly validators compare against
        // this field.
        importo = getAmount();

        // A simulation is sent only when the errorView validation passes.
        if (errorView.validate(true)) {

            String descrizioneInput = ((EditText) descrizioneComponent.getComponent()).getText().toString();

            if (tipoMavRav.equals("TIPO_BOLLETTINO_MAV")) {

                RequestMavTransactionSimulation mavTransactionSimulationRequest = buildMavSimulation();
                actionsListener.simulateMav(getActivity(), mavTransactionSimulationRequest, descrizioneInput);
                // The bean is cached under the payload code, which for an 18-digit input lacks its
                // first digit, e.g. 080000000000000001 becomes 80000000000000001.
                // createDettaglioBean builds its own second request for this.
                SaveOperationDettaglioBuilder.putCachedBean(mavTransactionSimulationRequest.getPayload().getCodiceMav(), createDettaglioBean());

            } else if (tipoMavRav.equals("TIPO_BOLLETTINO_RAV")) {

                RequestRavTransactionSimulation ravTransactionSimulationRequest = buildRavSimulation();
                actionsListener.simulateRav(getActivity(), ravTransactionSimulationRequest, descrizioneInput);
                SaveOperationDettaglioBuilder.putCachedBean(ravTransactionSimulationRequest.getPayload().getCodiceMav(), createDettaglioBean());
            }
        }
    }

    /**
     * Finds the four components, attaches validators, focus handling and input types, then sets
     * today's date and prefills from the scan result.
     */
    private void initViews(View view) {
        // mav/rav codice componente
        codiceComponent = (LabelledComponent) view.findViewById(R.id.mav_rav_codice);

        // Focusing the code field shows the scan preview and highlights the code region on it.
        codiceComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentView = v;
                    ((BollettePagamentiLandingPageFragment) getParentFragment()).showImagePreview();
                    highlightRegion(ScanHighlightViewUtils.REGION_ID.codice);
                }
            }
        });

        codiceComponent.setValidator(codiceValidator);
        final EditText codiceInput = (EditText) codiceComponent.getComponent();
        // Raw input type asks for a numeric keyboard without changing how the typed text is
        // transformed.
        codiceInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // importo componente
        importoComponent = (LabelledComponent) view.findViewById(R.id.mav_rav_importo);
        importoComponent.setValidator(importoValidator);
        importoEditText = (EditText) importoComponent.getComponent();

        // data pagamento componente
        dataPagamentoComponent = (LabelledComponent) view.findViewById(R.id.mav_rav_data_pagamento);
        // Numeric keyboard with a decimal separator; DecimalDigitsInputFilter limits what can be
        // typed.
        importoEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        importoEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        importoComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentView = v;
                    ((BollettePagamentiLandingPageFragment) getParentFragment()).showImagePreview();
                    highlightRegion(ScanHighlightViewUtils.REGION_ID.importo);
                }
                // On leaving a non-empty amount field the text is rewritten in the display format,
                // e.g. "12,5" is parsed as 12.5 and formatted back; text that does not parse
                // becomes a formatted zero.
                if (!hasFocus && !importoEditText.getText().toString().trim().isEmpty()) {
                    importoEditText.setText(getAmountFormat().format(getAmount()));
                }
            }
        });

        // descrizione componente
        descrizioneComponent = (LabelledComponent) view.findViewById(R.id.mav_rav_descrizione);
        TextView descrizioneInput = ((TextView) descrizioneComponent.getComponent());
        // The keyboard action on the description moves to the next field.
        descrizioneInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        descrizioneComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentView = v;
                    ((BollettePagamentiLandingPageFragment) getParentFragment()).showImagePreview();
                }
            }
        });
        // Today's date fills the date field at once; handlePaymentCalendar may later replace it
        // with the calendar start or the saved date.
        Date dataPagamento = new Date();
        onDateSelected(0, dataPagamento);
        // Clears any saved MAV operation and updates the operation status through the actions
        // listener each time the views are built.
        actionsListener().removeSavedOperation(getContext(), "MAV");
        actionsListener().updateOperationStatus(getContext(), "BPOSTA");
        if (mav != null) {
            // A missing or empty scanned code leaves the field empty.
            if (mav.getCodiceMav() != null && !mav.getCodiceMav().isEmpty()) {
                codiceInput.setText(mav.getCodiceMav());
            }
            // A scanned amount of zero counts as absent and leaves the field empty.
            if (mav.getImporto() != 0) {
                importoEditText.setText(getAmountFormat().format(mav.getImporto()));
            }
        }
    }


    /**
     * A null response does nothing, and it is not counted toward pendingLoads either.
     */
    public void handlePaymentCalendar(ResponseGetPaymentCalendar responsePaymentCalendar) {
        if (responsePaymentCalendar != null) {
            ResponseGetPaymentCalendarPayload payload = responsePaymentCalendar.getPayload();
            giornoEscludere = new GiornoDaEscludere();
            giornoEscludere.setDataInizio(payload.getDataInizio());
            giornoEscludere.setEnd(payload.getDataFine());
            giorniEscludere = new ArrayList<GiornoDaEscludere>();
            giorniEscludere.addAll(payload.getListaGiorniEscludere());
            final EditText dataEditText = (EditText) dataPagamentoComponent.getComponent();
            // The date field is made non-focusable so no keyboard opens; a tap opens the calendar
            // picker instead.
            dataEditText.setFocusable(false);
            dataEditText.setTypeface(dataEditText.getTypeface(), Typeface.BOLD);
            setInitialDate(dataEditText, payload);
            dataEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Date dataEditTextValue = null;

                    // An empty or unparseable date leaves dataEditTextValue null, and null is what
                    // the picker receives as the current date.
                    if (!dataEditText.getText().toString().isEmpty()) {
                        try {
                            dataEditTextValue = getDateFormat().parse(dataEditText.getText().toString());
                        } catch (ParseException ignored) {
                        }
                    }

                    // Request code 0 and this fragment as listener send the chosen date back to
                    // onDateSelected.
                    CalendarPickerDialogFragment fragment = CalendarPickerDialogFragment.newInstance(giornoEscludere,
                            giorniEscludere,
                            null,
                            true,
                            dataEditTextValue,
                            0,
                            MavRavFragment.this);
                    fragment.show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                }
            });
            onDataLoaded();
        }
    }

    /**
     * With a saved detail, the field takes the saved payment date when TransactionData accepts it
     * and otherwise keeps its current text; with no saved detail, it takes the calendar's start
     * date.
     */
    private void setInitialDate(EditText dataEditText, final ResponseGetPaymentCalendarPayload payload) {
        if (!getDettaglio().isEmpty()) {
            MavRavDettaglioBean dettaglio = (MavRavDettaglioBean) getDettaglio();
            if (TransactionData.isSafeDataPagamento(dettaglio.getTransactionData())) {
                dataEditText.setText(getDateFormat().format(dettaglio.getTransactionData().getDataPagamento()));
            }
        } else {
            dataEditText.setText(getDateFormat().format(payload.getDataInizio()));
        }
    }

    // 17-digit codes starting with 8 and 18-digit codes starting with 08 are RAV, the rest MAV
    private String detectType(String codice) {


        String tipo_bollettino = "-1"; //caso di errore


        try {
            // Example: 81234567890123456 (17 digits, leading 8) is RAV and 12345678901234567 is
            // MAV; an 18-digit code is RAV only when it starts with 08.
            if (codice.length() == 17) {
                tipo_bollettino = (codice.charAt(0) == '8') ? "TIPO_BOLLETTINO_RAV" : "TIPO_BOLLETTINO_MAV";
            } else if (codice.length() == 18) {
                tipo_bollettino = (codice.substring(0, 2).equals("08")) ? "TIPO_BOLLETTINO_RAV" : "TIPO_BOLLETTINO_MAV";
            }

        } catch (Exception e) {
        }
        // Any exception, e.g. from a null code, leaves the "-1" default.
        return tipo_bollettino;
    }

    /**
     * Reads the form into a MAV simulation request for the parent's selected account.
     */
    private RequestMavTransactionSimulation buildMavSimulation() {
        String codiceMav;

        EditText codiceInput = (EditText) codiceComponent.getComponent();
        EditText dataInput = (EditText) dataPagamentoComponent.getComponent();
        RequestMavTransactionSimulation requestSimulation = null;

        try {
            requestSimulation = new RequestMavTransactionSimulation();
            RequestMavTransactionSimulationPayload payload = new RequestMavTransactionSimulationPayload();
            payload.setIdRapporto(((BollettePagamentiLandingPageFragment) getParentFragment()).getSelectedRapportoId());

            codiceMav = codiceInput.getText().toString();
            // An 18-digit code is sent as its last 17 digits; a code of any other length goes
            // unchanged.
            payload.setCodiceMav(codiceMav.length() == 18 ? codiceMav.substring(1) : codiceMav);
            payload.setImporto(getAmount());
            // The date is parsed back from the field text with getDateFormat; if parsing fails the
            // exception is logged and the returned request has no payload set by this method.
            payload.setDataPagamento(getDateFormat().parse(dataInput.getText().toString()).getTime());
            requestSimulation.setPayload(payload);
        } catch (ParseException e) {
            LogUtils.logThrowable(e);
        }

        return requestSimulation;
    }

    /**
     * Same steps as buildMavSimulation but for a RAV request; the code still goes into the
     * payload's codiceMav field.
     */
    private RequestRavTransactionSimulation buildRavSimulation() {
        String codiceRav;

        EditText codiceInput = (EditText) codiceComponent.getComponent();
        EditText dataInput = (EditText) dataPagamentoComponent.getComponent();
        RequestRavTransactionSimulation requestSimulation = null;

        try {
            requestSimulation = new RequestRavTransactionSimulation();
            RequestRavTransactionSimulationPayload payload = new RequestRavTransactionSimulationPayload();
            payload.setIdRapporto(((BollettePagamentiLandingPageFragment) getParentFragment()).getSelectedRapportoId());

            codiceRav = codiceInput.getText().toString();
            payload.setCodiceMav(codiceRav.length() == 18 ? codiceRav.substring(1) : codiceRav);
            payload.setImporto(getAmount());
            payload.setDataPagamento(getDateFormat().parse(dataInput.getText().toString()).getTime());
            requestSimulation.setPayload(payload);
        } catch (ParseException e) {
            LogUtils.logThrowable(e);
        }

        return requestSimulation;
    }

    /**
     * Casts the host activity, so it holds only while the fragment is attached to a
     * BollettePagamentiActivity.
     */
    private BollettePagamentiContracts.ActionsListener actionsListener(){
        return ((BollettePagamentiActivity)getActivity()).getActionsListener();
    }

    /**
     * Also called from initViews with today's date; requestCode is not used.
     */
    @Override
    public void onDateSelected(int requestCode, Date selectedDate) {
        ((EditText) dataPagamentoComponent.getComponent()).setText(getDateFormat().format(selectedDate.getTime()));
    }

    @Override
    public void onDateCancelled(int requestCode) {

    }

    @Override
    public String getOperationCode() {
        // Any code not detected as MAV, an undetectable one included, is described as "RAV"; the
        // MAV case fills the MAV/RAV operation-type description with "MAV". The result is put
        // after "il " in the reminder failure message.
        String operation = "TIPO_BOLLETTINO_MAV".equals(detectType(((EditText) codiceComponent.getComponent()).getText().toString())) ?
                String.format(getString(BollettePagamentoOperationTypes.MAV_RAV.descriptionId), "MAV") :
                "RAV";
        return String.format(getString(R.string.ricordami_di_fail_message), "il " + operation);
    }

    @Override
    public SaveOperationDettaglioBean createDettaglioBean() {

        String descrizioneInput = ((EditText) descrizioneComponent.getComponent()).getText().toString();
        String tipoMavRav = detectType(((EditText) codiceComponent.getComponent()).getText().toString());
        BollettePagamentiLandingPageFragment fragment = BollettePagamentiLandingPageFragment.class.cast(getParentFragment());
        Rapporto rapporto = fragment.getSelectedRapporto();
        return "TIPO_BOLLETTINO_MAV".equals(tipoMavRav) ? SaveOperationDettaglioBuilder.createMavDettaglio(rapporto, buildMavSimulation(), descrizioneInput)
                : SaveOperationDettaglioBuilder.createRavDettaglio(rapporto, buildRavSimulation(), descrizioneInput);
    }


    @Override
    public List getAccessibilityDescription() {
        // Spoken parts come in this order: code, amount, date, description.
        List components = new ArrayList();
        components.addAll(codiceComponent.getAccessibilityDescription());
        components.addAll(importoComponent.getAccessibilityDescription());
        components.addAll(dataPagamentoComponent.getAccessibilityDescription());
        String text = ((EditText) descrizioneComponent.getComponent()).getText().toString();
        String originalText = text;
        // The description field shows "-" as U+2212 MINUS SIGN only while its accessibility
        // description is read, then the text the user typed is put back.
        text = text.replace("-", "\u2212");
        ((EditText) descrizioneComponent.getComponent()).setText(text);
        components.addAll(descrizioneComponent.getAccessibilityDescription());
        ((EditText) descrizioneComponent.getComponent()).setText(originalText);

        return components;
    }

    /**
     * Empty text gives zero, and commas become dots, so "12,50" gives 12.50; "1.234,50" becomes
     * "1.234.50", fails to parse and also gives zero.
     */
    private BigDecimal getAmount() {
        BigDecimal amount;
        try {
            amount = (importoEditText.getText()
                    .toString()
                    .trim()
                    .isEmpty()) ? new BigDecimal(BigInteger.ZERO) : new BigDecimal(importoEditText.getText()
                    .toString()
                    .replaceAll(",", "."));
        } catch (Exception nfe) {
            amount = new BigDecimal(BigInteger.ZERO);
        }
        return amount;
    }

    private void initValidators() {
        codiceValidator.add(new NoEmptyFieldValidator());
        codiceValidator.add(new MavRavCodeValidator());
        importoValidator.add(new AmountNotEmptyValidator());
        importoValidator.add(saldoValidator);
        importoValidator.add(dailyLimitValidator);
        importoValidator.add(monthlyLimitValidator);
    }

    /**
     * Stores the daily limit, monthly limit, daily remainder and monthly remainder in the
     * inherited fields, plus whether a remainder exists; a null response still counts toward
     * pendingLoads.
     */
    public void handleLimits(ResponseGetDailyMonthlyLimits responseGetDailyMonthlyLimits) {
        if (responseGetDailyMonthlyLimits != null) {
            amount = responseGetDailyMonthlyLimits.getPayload().getLimiteGiornaliero().getValue();
            feeAmount = responseGetDailyMonthlyLimits.getPayload().getLimiteMensile().getValue();
            taxAmount = responseGetDailyMonthlyLimits.getPayload().getResiduoGiornaliero().getValue();
            balanceAmount = responseGetDailyMonthlyLimits.getPayload().getResiduoMensile().getValue();
            confirmed = responseGetDailyMonthlyLimits.getPayload().isResiduoEsistente();
        }
        onDataLoaded();
    }

    @Override
    public void handleAccountBalance(ResponseGetAccountBalance responseGetAccountBalance) {
        // Only counts toward pendingLoads; the response itself is not read here.
        onDataLoaded();
    }

    @Override
    public void handleSaldi(ResponseGetSaldi responseGetSaldi) {
        super.handleSaldi(responseGetSaldi);
        onDataLoaded();
    }

    @Override
    protected Class<? extends SaveOperationDettaglioBean> getDettaglioClass() {
        return MavRavDettaglioBean.class;
    }

    /**
     * Each field is copied only when its TransactionData check passes, so a partly filled saved
     * detail leaves the other fields as they were.
     */
    public void populateFromDettaglio() {
        if (!getDettaglio().isEmpty()) {
            MavRavDettaglioBean dettaglio = (MavRavDettaglioBean) getDettaglio();
            if (TransactionData.isSafeDataPagamento(dettaglio.getTransactionData())) {
                ((TextView) dataPagamentoComponent.getComponent()).setText(getDateFormat().format(dettaglio
                        .getTransactionData()
                        .getDataPagamento()));
            }
            if (TransactionData.isSafeMavRav(dettaglio.getTransactionData())) {
                ((EditText) codiceComponent.getComponent()).setText(dettaglio.getTransactionData().getCodiceMavRav());
            }
            // toPlainString avoids exponent notation, e.g. 1E+2 is shown as 100.
            if (TransactionData.isSafeImporto(dettaglio.getTransactionData())) {
                ((TextView) importoComponent.getComponent()).setText(dettaglio.getTransactionData()
                        .getImporto()
                        .toPlainString());
            }

            if (TransactionData.isSafeDescrizione(dettaglio.getTransactionData())) {
                ((TextView) descrizioneComponent.getComponent()).setText(dettaglio.getTransactionData()
                        .getDescrizione());
            }

            // When the saved item is marked complete, submission starts at once, running
            // validation and the simulation without a user tap.
            if (getSelectedItem() != null && getSelectedItem().datiCompleti) {
                BollettePagamentiActivity activity = BollettePagamentiActivity.class.cast(getActivity());
                onActionsBound(activity.getActionsListener());
            }
        }
    }

    /**
     * pendingLoads starts at 3, and only the call that brings it to exactly 0 fills the form;
     * later calls push it below zero and do not fill again. handlePaymentCalendar with a response,
     * handleLimits, handleAccountBalance and handleSaldi all count, so the form is filled after
     * whichever three calls come first.
     */
    private void onDataLoaded() {
        if (pendingLoads.decrementAndGet() == 0) {
            populateFromDettaglio();
        }
    }


    @Override
    public Rapporto getRapporto2() {
        SaveOperationDettaglioBean dettaglio = getDettaglio();
        if (!dettaglio.isEmpty()) {
            MavRavDettaglioBean mavRavDettaglioBean = (MavRavDettaglioBean) dettaglio;
            if (Payer.isRapportoSafe(mavRavDettaglioBean.getPayer())) {
                return mavRavDettaglioBean.getPayer().getRapporto();
            }
        }
        return null;
    }

    @Override
    public String getPagamentoLabel() {
        return getString(R.string.salvataggio_pagamento_operation_mav);
    }



    /**
     * Does nothing unless the parent implements the highlight listener and a region is given; the
     * region is tagged as a MAV/RAV document.
     */
    private void highlightRegion(ScanHighlightViewUtils.REGION_ID regionId) {
        if (getParentFragment() instanceof ScanHighlightViewUtils.ScanHighlightViewListener && regionId != null) {
            ((ScanHighlightViewUtils.ScanHighlightViewListener) getParentFragment()).onHighlightRequested(ScanHighlightViewUtils.DocType.MAVRAV, regionId);
        }
    }
}
