/*
 * Bonifico screen for transfers that carry a fiscal benefit, built on BonificoItaFragment with
 * fiscalBenefitTransfer switched on. The inherited lifecycle binds the views through onViewCreated
 * and initLimitsViews, prefills them from a saved ListaToDo detail, and sets validators for the
 * codice fiscale fields in updateValidators. The user can add and remove up to nine extra codici
 * fiscali; each change rebuilds the list adapter from the texts shown in the rows.
 * fillSimulationPayload copies the causale, the main and extra codici fiscali and the beneficiary
 * code into the simulation request. Daily and monthly residual limits are shown when they load,
 * and a non-Italian IBAN raises an error.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.KeyboardUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;
import com.velvonia.applogic.utils.localerror.validator.CFValidator;
import com.velvonia.applogic.utils.localerror.validator.PIVAValidator;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanPayload;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.BonificoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.CodFiscAgevolazione;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulationPayload;
import com.velvonia.presentation.adapter.CodiceFiscaleAdapter;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.LinearListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class BonificoAgevolazioniFragment extends BonificoItaFragment {

    private InputView cfDetrazioneInput;
    private TextView beneficiarioCfField;
    private Spinner causaleSpinner;
    private View limitiContainer;
    private TextView limiteMensileField;
    private TextView limiteGiornalieroField;
    private LinearListView additionalCfList;
    protected LabelledComponent causaleComponent2;
    protected LabelledComponent beneficiarioCfComponent;
    protected Button addCfButton;
    protected TextView cfDetrazioneLabel;
    private TextView identificativoBonificoField;
    private TextView ordinanteEffettivoField;

    // A numeric value is validated as a partita IVA, anything else as a codice fiscale
    private Validators.OrChainValidator cfValidatorChain = new Validators.OrChainValidator() {
        @Override
        public String getMessage(Resources res) {
            final InputView cfInput = (InputView) beneficiarioCfComponent.getComponent();
            // The failed validators are read by position, in the order updateValidators adds them:
            // CFValidator first, then PIVAValidator. Input such as "01234567890" is all digits, so
            // the message at index 1 is used. "RSSMRA80A01H501U" or an empty field gives the
            // message at index 0.
            if (!cfInput.getText().toString().isEmpty() && cfInput.getText().toString().matches("\\d+"))
                return failedValidators.get(1).getMessage(res);
            else
                return failedValidators.get(0).getMessage(res);
        }
    };

    public static BonificoAgevolazioniFragment newInstance() {
        return new BonificoAgevolazioniFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // While the keyboard is up, the parent BonificoLandingPageFragment's bottom toolbar is
        // hidden, and it is shown again when the keyboard closes. A parent of another type, or no
        // parent, throws on the cast or the call; that exception is caught and only logged. A new
        // listener is registered on every onCreateView call.
        KeyboardUtils.addKeyboardVisibilityListener(getActivity(), new KeyboardUtils.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
                LogUtils.logInfo("Bonifico", "visibilityChanged -> " + "keyboardVisible:[" + keyboardVisible + "]");
                try {
                    if (keyboardVisible)
                        ((BonificoLandingPageFragment)getParentFragment()).hideBottomToolbar();
                    else
                        ((BonificoLandingPageFragment)getParentFragment()).showBottomToolbar();
                } catch (Exception e) {
                    LogUtils.logError("Bonifico", "ERRORE : " + e.getLocalizedMessage());
                }
            }
        });

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.layout_bonifico_agevolazioni_fiscali, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The flag is set right after super.onCreate, so it is already true when the view
        // callbacks that follow in the lifecycle run.
        fiscalBenefitTransfer = true;

    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstance) {
        super.onViewCreated(root, savedInstance);

        beneficiarioCfComponent = (LabelledComponent) root.findViewById(R.id.bonifico_landing_beneficiario_cf_component);
        causaleComponent2 = (LabelledComponent) root.findViewById(R.id.bonifico_landing_riferimento_causale_component);

        beneficiarioCfField = (TextView) beneficiarioCfComponent.getComponent();
        // Sixteen characters is the length of a codice fiscale. An eleven-digit partita IVA also
        // fits within it.
        beneficiarioCfField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
        causaleSpinner = (Spinner) causaleComponent2.getComponent();

        limitiContainer = root.findViewById(R.id.limiti_mensili_giornalieri_container);
        limiteMensileField = (TextView) root.findViewById(R.id.bonifico_agevolazioni_limite_mensile_textview_value);
        limiteGiornalieroField = (TextView) root.findViewById(R.id.bonifico_agevolazioni_limite_giornaliero_textview_value);

        // disableFields selects index + 1 for a value found in this same array. Spinner positions
        // therefore run one ahead of array positions.
        final HeaderSpinnerAdapter<String> adapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1,
                getResources().getStringArray(R.array.tipo_riferimento_causale_agevolazioni));
        adapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        causaleSpinner.setAdapter(adapter);

        // The currency spinner is disabled, so the transfer keeps its preset currency. The limits
        // below are also shown with the euro symbol only.
        final LabelledComponent component2 = (LabelledComponent) root.findViewById(R.id.bonifico_landing_divisa_component);

        ((Spinner) component2.getComponent()).setEnabled(false);

        // disableFields uses cfDetrazioneInput and additionalCfList, which are assigned only in
        // initLimitsViews. That method must therefore have run before this call, or these fields
        // are still null.
        disableFields();
    }

    @Override
    protected void trackTealiumScreen() {
        // Tracks the compile step of the fiscal-benefit flow within the bonifico feature.
        new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico),
                getString(R.string.tealium_flusso_name_bonifico_agevolazioni_fiscali),
                getString(R.string.tealium_step_name_compila));
    }

    @Override
    public void onDailyMonthlyLimitsLoaded(ResponseGetDailyMonthlyLimits value) {
        // The container is made visible before the super call. It is then set again from the
        // value: shown with the residual amounts, or hidden when the value is null.
        limitiContainer.setVisibility(View.VISIBLE);
        super.onDailyMonthlyLimitsLoaded(value);

        if (value != null) {
            // The residuals are read only after the super call. Each one is formatted and followed
            // by a space and the symbol Java reports for the Italian-locale currency, the euro.
            final String residuo = getAmountFormat().format(residuoGiornalieroValue) + " " + Currency.getInstance(Locale.ITALY).getSymbol();
            final String residuoMese = getAmountFormat().format(residuoMensileValue) + " " + Currency.getInstance(Locale.ITALY).getSymbol();

            limitiContainer.setVisibility(View.VISIBLE);
            limiteGiornalieroField.setText(residuo);
            limiteMensileField.setText(residuoMese);
        } else {
            limitiContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onIbanChecked(ResponseCheckIbanPayload value) {
        super.onIbanChecked(value);
        // The check is skipped when the response or its country code is missing or blank. It is
        // case-insensitive, so "it" passes and "DE" shows the foreign-IBAN error. The superclass
        // handling runs first in every case.
        if (value != null && !StringUtils.isBlank(value.getCodicePaese()) &&
                !value.getCodicePaese().equalsIgnoreCase("IT")) {
            getErrorView().showError(getString(R.string.bonifico_error_iban_straniero));
        }

    }

    /**
     * Overridden as a no-op, so a reset request leaves this screen's fields as they are.
     */
    @Override public void resetFields() {}

    /**
     * Overridden as a no-op, so no progress indicator is shown from this fragment.
     */
    @Override public void showProgress() {}

    @Override
    protected void fillSimulationPayload(RequestTransactionSepaSimulationPayload payload) {
        super.fillSimulationPayload(payload);
        payload.setRiferimentoLegge((String) this.causaleSpinner.getSelectedItem());
        // The first beneficiary of the deduction is sent in upper case, following the default
        // locale's rules.
        payload.setCfDestDetrazione01(cfDetrazioneInput.getText().toString().toUpperCase(Locale.getDefault()));
        // Only an all-digit value counts as a partita IVA. "01234567890" goes to
        // setPiBeneficiario, while "rssmra80a01h501u" is upper-cased into setCfBeneficiario. An
        // empty field fails \d+ and is sent as an empty CF.
        if (!beneficiarioCfField.getText().toString().matches("\\d+"))
            payload.setCfBeneficiario(beneficiarioCfField.getText().toString().toUpperCase(Locale.getDefault()));
        else
            payload.setPiBeneficiario(beneficiarioCfField.getText().toString().toUpperCase(Locale.getDefault()));

        payload.setIdentificativoBonifico(identificativoBonificoField.getText().toString());
        payload.setIdentificativoOrdinante(ordinanteEffettivoField.getText().toString());

        TextView tmpTextView;
        // Extra row i goes into field number i + 2, because field 01 is the main input. For
        // example, three rows fill fields 02, 03 and 04 and leave 05 to 10 unset. Rows are read
        // through getChildAt, so each adapter item must have a child view at the same index.
        CodiceFiscaleAdapter adapter = (CodiceFiscaleAdapter) additionalCfList.getAdapter();
        if (adapter != null && adapter.getCount() >= 1) {
            tmpTextView = (TextView) (((LabelledComponent) additionalCfList.getChildAt(0).findViewById(R.id.bonifico_conto_codice_fiscale_aggiuntivo_component)).getComponent());
            payload.setCfDestDetrazione02(tmpTextView.getText().toString().toUpperCase(Locale.getDefault()));
        }
        if (adapter != null && adapter.getCount() >= 2) {
            tmpTextView = (TextView) (((LabelledComponent) additionalCfList.getChildAt(1).findViewById(R.id.bonifico_conto_codice_fiscale_aggiuntivo_component)).getComponent());
            payload.setCfDestDetrazione03(tmpTextView.getText().toString().toUpperCase(Locale.getDefault()));
        }
        if (adapter != null && adapter.getCount() >= 3) {
            tmpTextView = (TextView) (((LabelledComponent) additionalCfList.getChildAt(2).findViewById(R.id.bonifico_conto_codice_fiscale_aggiuntivo_component)).getComponent());
            payload.setCfDestDetrazione04(tmpTextView.getText().toString().toUpperCase(Locale.getDefault()));
        }
        if (adapter != null && adapter.getCount() >= 4) {
            tmpTextView = (TextView) (((LabelledComponent) additionalCfList.getChildAt(3).findViewById(R.id.bonifico_conto_codice_fiscale_aggiuntivo_component)).getComponent());
            payload.setCfDestDetrazione05(tmpTextView.getText().toString().toUpperCase(Locale.getDefault()));
        }
        if (adapter != null && adapter.getCount() >= 5) {
            tmpTextView = (TextView) (((LabelledComponent) additionalCfList.getChildAt(4).findViewById(R.id.bonifico_conto_codice_fiscale_aggiuntivo_component)).getComponent());
            payload.setCfDestDetrazione06(tmpTextView.getText().toString().toUpperCase(Locale.getDefault()));
        }
        if (adapter != null && adapter.getCount() >= 6) {
            tmpTextView = (TextView) (((LabelledComponent) additionalCfList.getChildAt(5).findViewById(R.id.bonifico_conto_codice_fiscale_aggiuntivo_component)).getComponent());
            payload.setCfDestDetrazione07(tmpTextView.getText().toString().toUpperCase(Locale.getDefault()));
        }
        if (adapter != null && adapter.getCount() >= 7) {
            tmpTextView = (TextView) (((LabelledComponent) additionalCfList.getChildAt(6).findViewById(R.id.bonifico_conto_codice_fiscale_aggiuntivo_component)).getComponent());
            payload.setCfDestDetrazione08(tmpTextView.getText().toString().toUpperCase(Locale.getDefault()));
        }
        if (adapter != null && adapter.getCount() >= 8) {
            tmpTextView = (TextView) (((LabelledComponent) additionalCfList.getChildAt(7).findViewById(R.id.bonifico_conto_codice_fiscale_aggiuntivo_component)).getComponent());
            payload.setCfDestDetrazione09(tmpTextView.getText().toString().toUpperCase(Locale.getDefault()));
        }
        // Field 10 is filled only when there are exactly nine rows, the count at which the add
        // button hides itself.
        if (adapter != null && adapter.getCount() == 9) {
            tmpTextView = (TextView) (((LabelledComponent) additionalCfList.getChildAt(8).findViewById(R.id.bonifico_conto_codice_fiscale_aggiuntivo_component)).getComponent());
            payload.setCfDestDetrazione10(tmpTextView.getText().toString().toUpperCase(Locale.getDefault()));
        }
    }

    @Override
    protected void initLimitsViews(View root) {
        super.initLimitsViews(root);

        View tipoPagamentoComponent = root.findViewById(R.id.bonifico_landing_tipologia_pagamento_component);
        // The payment-type selector is hidden on this screen.
        tipoPagamentoComponent.setVisibility(View.GONE);

        LabelledComponent identificativoBonificoComponent = ((LabelledComponent) root.findViewById(R.id.bonifico_landing_identificativo_bonifico_component));
        identificativoBonificoField = (TextView) identificativoBonificoComponent.getComponent();

        LabelledComponent ordinanteEffettivoComponent = ((LabelledComponent) root.findViewById(R.id.bonifico_landing_ordinante_effettivo_component));
        ordinanteEffettivoField = (TextView) ordinanteEffettivoComponent.getComponent();

        cfDetrazioneLabel = (TextView) root.findViewById(R.id.bonifico_landing_conto_cf_fruitore_detrazione_label);
        cfDetrazioneInput = (InputView) root.findViewById(R.id.bonifico_landing_conto_cf_fruitore_detrazione);
        // The deduction codice fiscale gets the same 16-character limit as the beneficiary field.
        cfDetrazioneInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
        addCfButton = (Button) root.findViewById(R.id.bonifico_conto_codice_fiscale_add_textview);
        additionalCfList = (LinearListView) root.findViewById(R.id.bonifico_conto_codice_fiscale_linearlist);

        // Each click appends one empty row. The first click, when no adapter exists yet, starts
        // from an empty list and attaches the list validator. Later clicks rebuild the adapter
        // from the texts currently shown, so typed values survive the reset. For example, eight
        // filled rows plus a click give nine rows, and the button then hides.
        addCfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CodiceFiscaleAdapter adapter;
                if (additionalCfList.getAdapter() == null) {
                    adapter = new CodiceFiscaleAdapter(
                            getActivity(),
                            R.layout.layout_bonifico_conto_codici_fiscali_pool,
                            R.id.bonifico_conto_codice_fiscale_aggiuntivo_component,
                            new LinkedList<String>());
                    additionalCfList.setAdapter(adapter);
                    // The validator runs validate(true) on every row component, so each row can
                    // show its own error. It then returns true in every case, and its message,
                    // flags and withMessage results are null or 0. It is attached only in this
                    // first-click branch, not to a list that disableFields filled.
                    additionalCfList.setValidator(new Validators.AbstractValidator() {
                        @Override
                        public boolean validate(Object... args) {
                            for (int i = 0; i < additionalCfList.getChildCount(); i++) {
                                final LabelledComponent component = (LabelledComponent) additionalCfList.getChildAt(i).findViewById(R.id.bonifico_conto_codice_fiscale_aggiuntivo_component);
                                component.validate(true);
                            }
                            return true;
                        }

                        @Override
                        public String getMessage(Resources res) {
                            return null;
                        }

                        @Override
                        public long getFlags() {
                            return 0L;
                        }

                        @Override
                        public Validator withMessage(String message) {
                            return null;
                        }
                    });
                } else {
                    List<String> saved = buildSimulationRequest();
                    adapter = new CodiceFiscaleAdapter(
                            getActivity(),
                            R.layout.layout_bonifico_conto_codici_fiscali_pool,
                            R.id.bonifico_conto_codice_fiscale_aggiuntivo_component,
                            saved);
                }
                // setAdapter is called again after the add so the list shows the new empty row. On
                // the first click the adapter was already attached a few lines earlier.
                adapter.add("");
                additionalCfList.setAdapter(adapter);

                if (adapter.getCount() == 9)
                    addCfButton.setVisibility(View.GONE);
            }
        });

        additionalCfList.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView linearListView, View view, int position, long id) {
                CodiceFiscaleAdapter adapter;

                // The adapter is rebuilt from the text shown in the rows, so values typed so far are
                // kept.
                List<String> saved = buildSimulationRequest();
                // position follows adapter order, which is also the order buildSimulationRequest
                // returns. Removing position 1 from [A, B, C] therefore leaves [A, C].
                saved.remove(position);
                adapter = new CodiceFiscaleAdapter(
                        getActivity(),
                        R.layout.layout_bonifico_conto_codici_fiscali_pool,
                        R.id.bonifico_conto_codice_fiscale_aggiuntivo_component,
                        saved);
                additionalCfList.setAdapter(adapter);
                // After a removal there are fewer than nine rows, so the add button is made
                // available again.
                if (addCfButton.getVisibility() == View.GONE)
                    addCfButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Prefills the form from the saved detail of the current ListaToDo entry. If the entry, its
     * detail, the parsed bean or its transaction data is missing or empty, the method stops and
     * changes nothing.
     */
    private void disableFields() {
        final ListaToDo.SimpleListaToDo sltd = getListaToDo();
        if (sltd != null && !StringUtils.isBlank(sltd.dettaglio)) {
            final SaveOperationDettaglioBean o = SaveOperationDettaglioBuilder.parseDettaglio(
                    BonificoDettaglioBean.class, sltd.dettaglio);
            // The bean is cast to BonificoDettaglioBean only when the parse result is not empty.
            if (!o.isEmpty()) {
                final BonificoDettaglioBean bonifico = (BonificoDettaglioBean) o;

                if (bonifico.getTransactionData() != null) {

                    final List<CodFiscAgevolazione> codFiscAgevolazione = bonifico.getTransactionData().getCodFiscAgevolazione();

                    if (codFiscAgevolazione != null) {
                        if (codFiscAgevolazione.size() > 0) {

                            cfDetrazioneInput.setText(bonifico.getTransactionData()
                                    .getCodFiscAgevolazione().get(0).getVal());

                            if (codFiscAgevolazione.size() > 1) {

                                // The first saved code goes into the deduction input and the rest
                                // become extra rows. For example, [X, Y, Z] puts X in the input
                                // and Y and Z in two rows. A single entry fills only the input.
                                final List<CodFiscAgevolazione> additionalCfs = codFiscAgevolazione.subList(
                                        1, codFiscAgevolazione.size());
                                final ArrayList<String> additionalCfStrings = new ArrayList<>();

                                for (CodFiscAgevolazione cfDataBean : additionalCfs)
                                    additionalCfStrings.add(cfDataBean.getVal());

                                final CodiceFiscaleAdapter adapter = new CodiceFiscaleAdapter(
                                        getActivity(), R.layout
                                        .layout_bonifico_conto_codici_fiscali_pool,
                                        R.id.bonifico_conto_codice_fiscale_aggiuntivo_component,
                                        additionalCfStrings
                                );
                                additionalCfList.setAdapter(adapter);
                            }
                        }
                    }

                    // This runs whenever transaction data exists, even when the codice fiscale
                    // list is null.
                    beneficiarioCfField.setText(bonifico.getTransactionData()
                            .getCodFiscBeneficiario());

                    if (bonifico.getTransactionData().getCausaleAgevolazione() != null) {
                        // The saved causale key is looked up among the spinner's array entries. A
                        // key at array index 2 selects spinner position 3. A key not found gives
                        // -1 and leaves the selection unchanged.
                        final int index = Arrays.asList(getResources().getStringArray(R.array
                                .tipo_riferimento_causale_agevolazioni)).indexOf(bonifico
                                .getTransactionData().getCausaleAgevolazione().getKey());

                        if (index != -1)
                            causaleSpinner.setSelection(index + 1);
                    }

                }
            }
        }
    }

    /**
     * Collects the additional codici fiscali currently entered in the list
     * @return the entered values, in list order
     */
    public List<String> buildSimulationRequest() {

        // The add and remove handlers both call this to carry typed values into the adapter they
        // rebuild. With no adapter set, the result is an empty list.
        final List<String> elements = new ArrayList<>();
        if (additionalCfList.getAdapter() != null) {
            // The loop runs over the adapter's count but reads child views, so it depends on the
            // list having one child per item.
            for (int i = 0; i < additionalCfList.getAdapter().getCount(); i++) {
                final TextView cfEditText = (TextView) (((LabelledComponent) additionalCfList.getChildAt(i)
                        .findViewById(R.id.bonifico_conto_codice_fiscale_aggiuntivo_component)).getComponent());

                elements.add(cfEditText.getText().toString());
            }
        }
        return elements;
    }

    @Override
    protected void updateValidators() {
        // Each validator is given a tag so it can be identified, and the deduction input is
        // checked as a codice fiscale.
        super.updateValidators();

        cfDetrazioneInput.setValidableTag("LCCFDetr");
        cfDetrazioneInput.setValidator(new CFValidator());

        beneficiarioCfComponent.setValidableTag("LCCFBen");
        // The order of these two adds matters: cfValidatorChain's getMessage picks failed
        // validators by index 0 and 1. The beneficiary field is accepted if either validator
        // passes.
        cfValidatorChain.add(new CFValidator());
        cfValidatorChain.add(new PIVAValidator());

        beneficiarioCfComponent.setValidableTag("LCCFBen");
        beneficiarioCfComponent.setValidator(cfValidatorChain);
    }
}
