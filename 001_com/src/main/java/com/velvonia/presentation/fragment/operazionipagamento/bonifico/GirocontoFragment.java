/*
 * Runs the internal transfer form, where the user picks a debit account, picks a credit account
 * that shares at least one holder with it, and enters an amount and a description. The form is
 * then validated and handed to a BonificoContracts callback. onContextLoaded builds the account
 * lists and spinners, and it needs the views bound in onViewCreated first. Each spinner selection
 * rebuilds the credit list and asks the parent fragment for the chosen account.
 * onAccountBalanceLoaded routes incoming balances by account id into the labels and into
 * saldoGiroconto, which the amount validator reads. A saved to-do is restored into the form and,
 * once three balance callbacks have arrived, submitted automatically if it is complete.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.bonifico.BonificoContracts;
import com.velvonia.applogic.utils.KeyboardUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.AmountNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanPayload;
import com.velvonia.model.networking.services.context.CategorieDiDefault;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ListaIntestatari;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.currencyExchange.ResponseCurrencyExchange;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.Beneficiary;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.giroconto.GirocontoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.giroconto.TransactionData;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.adapter.ListaRapportiSpinnerAdapter;
import com.velvonia.presentation.adapter.ListaRapportiSpinnerHeaderAdapter;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.inputfilter.DecimalDigitsInputFilter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class GirocontoFragment extends BonificoOperationTypeFragment {

    LabelledComponent contoAccreditoComponent;
    LabelledComponent importoComponent;
    LabelledComponent descrizioneComponent;
    TextView contoSpinnerLabel;
    TextView saldoDisponibileLabel;
    TextView fromLabel;
    private Spinner contoSpinner;
    private HeaderSpinner contoAccreditoSpinner;
    private TextView saldoDisponibileTextView;
    private TextView fromTextView;
    private EditText importoEditText;
    /**
     * Every current account eligible for a transfer; getCompatibleRapporti filters credit
     * candidates from it, so it must be set before that method runs.
     */
    private List<Rapporto> contiGiroconto;
    /**
     * Credit candidates for the current debit account; rebuilt on each debit change and backing
     * the credit spinner's adapter.
     */
    private ArrayList<Rapporto> contiAccredito;
    private ArrayList<Rapporto> contiAddebito;
    /**
     * The selected debit and credit ids decide which label a balance response updates, and they
     * survive recreation through the saved-state bundle.
     */
    private String idRapportoAddebito;
    private String idRapportoAccredito;
    private TextView descrizioneTextView;
    /**
     * Available balance of the debit account, or null until its balance arrives; while null,
     * plafondValidator lets any amount pass.
     */
    private BigDecimal saldoGiroconto;
    private TextView saldoAccreditoLabel;
    private TextView saldoAccreditoValue;
    private String saldoAccreditoArgsKey = "saldoAccreditoGirocontoArgs";
    /**
     * Counts balance callbacks still expected before the to-do auto-submit check; it starts at 3
     * and is never reset, so the check fires at most once.
     */
    private AtomicInteger pendingCount = new AtomicInteger(3);
    private Validators.AndChainValidator importoValidators = new Validators.AndChainValidator();
    private AbstractBaseValidator plafondValidator = new AbstractBaseValidator() {
        @Override
        public boolean validate(Object... objects) {
            // BigDecimal.compareTo returns 1 only when the amount is greater, so amounts up to and
            // including the balance pass: with saldo 100.00, an amount of 100 passes and 150
            // fails.
            return saldoGiroconto == null || getImporto().compareTo(saldoGiroconto) != 1;
        }

        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_importo_plafond_saldo_message);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys read here must match those written in onSaveInstanceState; otherwise the
        // restored fragment would lose the balance and both selected ids.
        if (savedInstanceState != null) {
            saldoGiroconto = (BigDecimal) savedInstanceState.getSerializable("saldoGirocontoArgs");
            idRapportoAccredito = savedInstanceState.getString("idRapportoAccreditoArg");
            idRapportoAddebito = savedInstanceState.getString("idRapportoAddebitoArg");
        }
    }

    public static GirocontoFragment newInstance() {
        return new GirocontoFragment();
    }

    /**
     * Unchecked cast, so the caller's target type must match the real view class or a
     * ClassCastException surfaces at the assignment.
     */
    protected <T extends View> T findView(View v, int id) {
        return (T) v.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Hides the parent's bottom toolbar while the soft keyboard is shown and restores it
        // afterwards. Any failure, such as a parent that is not a BonificoLandingPageFragment, is
        // logged rather than thrown.
        KeyboardUtils.addKeyboardVisibilityListener(getActivity(), new KeyboardUtils.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
                LogUtils.logInfo("Bonifico", "visibilityChanged -> keyboardVisible:[" + keyboardVisible + "]");
                try {
                    if (keyboardVisible) {
                        ((BonificoLandingPageFragment)getParentFragment()).hideBottomToolbar();
                    } else {
                        ((BonificoLandingPageFragment)getParentFragment()).showBottomToolbar();
                    }
                } catch(Exception e) {
                    LogUtils.logError("Bonifico", "ERRORE : "+e.getLocalizedMessage());
                }
            }
        });

        return inflater.inflate(R.layout.layout_bonifico_giroconto,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        contoSpinner = findView(view, R.id.bonifico_landing_conto_spinner);
        contoSpinner.setPrompt(getString(R.string.label_conto));
        contoAccreditoComponent = (LabelledComponent) view.findViewById(R.id.giroconto_conto_accredito_component);
        // The credit spinner lives inside a LabelledComponent and is reached through getComponent,
        // unlike the debit spinner, which is looked up directly.
        contoAccreditoSpinner = (HeaderSpinner) contoAccreditoComponent.getComponent();

        // setupValidators adds to the same chain object that bindViews hands to the amount
        // component, so the component sees validators added after binding.
        bindViews(view);
        setupValidators();
        openLandingPage(savedInstanceState);
    }

    @Override
    public SaveOperationDettaglioBean getSaveOperationBean() {
        // Builds the bean from the items currently selected in both spinners; submitOperation
        // casts the result to GirocontoDettaglioBean.
        return SaveOperationDettaglioBuilder.createGirocontoDettaglio((Rapporto)contoSpinner.getSelectedItem(),
                (Rapporto) contoAccreditoSpinner.getSelectedItem(),
                getImporto(), descrizioneTextView.getText().toString());
    }

        @Override
    public void onContextLoaded(ContextPojo contextPojo) {
        // Create a list of the rapporti c/c eligible for GIROCONTO
        User user = contextPojo.getPayload().getUser();
        // Debit candidates come from a narrower selection than contiGiroconto, and they are sorted
        // before the spinner is filled, so spinner positions map directly onto this list.
        contiAddebito = sortByCategory(new ArrayList<>(Rapporto.getContiCorrentiForGirocontoAddebito(user.
                getCustomerProfile())));
        setupSpinner(contoSpinner, contiAddebito, false);

        // Define a unique structure (list) containing all the rapporti c/c
        contiGiroconto = Rapporto.getContiCorrentiForGiroconto(user.getCustomerProfile());

        // le liste si riempiono basandosi sul rapporto selezionato nello spinner addebito
        String rapportoId = idRapportoAddebito = contiAddebito.get(contoSpinner.getSelectedItemPosition()).getId();
        // Position 0 of the freshly adapted debit spinner supplies the initial debit id and the
        // first set of credit candidates.
        contiAccredito = getCompatibleRapporti(contiAddebito.get(contoSpinner.getSelectedItemPosition()));
        setupSpinner(contoAccreditoSpinner, contiAccredito, true);

        setupSpinnerListeners();

        // When the hosting activity carries a preselected account id, the debit spinner jumps to
        // it and the credit list is rebuilt to match the new debit account.
        if (BonificoActivity.class.cast(this.getActivity()).getRapportoId() != null) {
            String androidRapportoId = BonificoActivity.class.cast(this.getActivity()).getRapportoId();
            int position = Utils.indexOfId(contiAddebito, androidRapportoId);
            contoSpinner.setSelection(position);
            rapportoId = idRapportoAddebito = contiAddebito.get(contoSpinner.getSelectedItemPosition()).getId();
            contiAccredito = getCompatibleRapporti(contiAddebito.get(contoSpinner.getSelectedItemPosition()));
            setupSpinner(contoAccreditoSpinner, contiAccredito, true);
        }

        // faccio partire la richiesta del saldo associato al conto di addebito
        ((BonificoLandingPageFragment)getParentFragment()).showRapporto(rapportoId);
        // Holder names and the to-do restore run last, so the restore finds both spinners already
        // populated.
        showHolderNames(contiAddebito.get(contoSpinner.getSelectedItemPosition()));
        restoreFromToDo();
    }

    private ArrayList<Rapporto> sortByCategory(ArrayList<Rapporto> rapports) {
        // The comparator calls the first rapporto smaller only when its first default category is
        // "CONTI" and reports every other pair as equal. Because Collections.sort is stable,
        // entries compared as equal keep their input order.
        Collections.sort(rapports, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareRapporti((Rapporto) o1, (Rapporto) o2);
            }

            public int compareRapporti(Rapporto rapporto1, Rapporto rapporto2) {
                CategorieDiDefault siteCategories = rapporto1.getCategorieDiDefault();
                if (siteCategories != null && siteCategories.getCategorieDiDefault().size() > 0 &&
                        "CONTI".equals(siteCategories.getCategorieDiDefault().get(0))) {
                    return -1;
                }
                return 0;
            }
        });
        return rapports;
    }

    @Override
    public void onAccountBalanceLoaded(ResponseGetAccountBalance response) {
        // Unmatched or unsafe responses still count toward pendingCount, since
        // onAllResponsesReceived runs whatever the branch taken.
        if(ResponseGetAccountBalance.isSafeAccess(response)) {
            BigDecimal saldoDisponibile = response.getPayload().getSaldoDisponibile();
            BigDecimal fido = response.getPayload().getFido();
            TextView valueText = null, labelText = null;
            // A response matching the debit id wins over a credit match because of the else-if,
            // and only the debit balance feeds saldoGiroconto.
            if (isAddebitoBalance(response)) {
                saldoGiroconto = saldoDisponibile;
                valueText = saldoDisponibileTextView;
                labelText = saldoDisponibileLabel;
            } else if (isAccreditoBalance(response)) {
                valueText = saldoAccreditoValue;
                labelText = saldoAccreditoLabel;
            }
            if (labelText != null && valueText != null) {
                if (ResponseGetAccountBalance.isSafeAccountBalanceAccess(response)) {
                    // A credit line (fido) above zero switches the label to the "with credit line"
                    // text. The amount itself is shown with the euro symbol taken from
                    // Locale.ITALY.
                    labelText.setText(fido != null && fido.compareTo(BigDecimal.ZERO)>0 ?
                            R.string.saldo_disponibile_con_fido : R.string.saldo_disponibile);
                    valueText.setText(getAmountFormat().format(saldoDisponibile) + " " + Currency.getInstance(Locale.ITALY).getSymbol());
                } else {
                    valueText.setText("-");
                }
            }
        }
        onAllResponsesReceived();
    }

    private boolean isAccreditoBalance(ResponseGetAccountBalance response) {
        // Ids compare case-insensitively, and a response without an id matches neither account.
        return response.getRapportoId() != null && response.getRapportoId().equalsIgnoreCase(idRapportoAccredito);
    }

    private boolean isAddebitoBalance(ResponseGetAccountBalance response) {
        return response.getRapportoId() != null && response.getRapportoId().equalsIgnoreCase(idRapportoAddebito);
    }

    @Override
    public String getOperationName() {
        return getString(R.string.salvataggio_pagamento_operation_giroconto);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("saldoGirocontoArgs", saldoGiroconto);
        outState.putString("idRapportoAddebitoArg", idRapportoAddebito);
        outState.putString("idRapportoAccreditoArg", idRapportoAccredito);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void submitOperation(BonificoContracts.ActionsListener callback) {
        super.submitOperation(callback);
        // The local validators, including the balance check, run before anything is built, so an
        // invalid form sends nothing to the callback.
        if (getErrorView().validate(true)) {
            GirocontoDettaglioBean dettaglioBean = (GirocontoDettaglioBean) getSaveOperationBean();
            Rapporto addebito = (Rapporto) contoSpinner.getSelectedItem();
            Rapporto accredito = (Rapporto) contoAccreditoSpinner.getSelectedItem();
            // The callback receives the raw amount, the description and both accounts, plus the
            // same bean serialized twice: once in full and once in its lite form.
            callback.checkTransferAccounts(getImporto(), descrizioneTextView.getText().toString(),
                    addebito, accredito, JacksonUtils.toJson(dettaglioBean), JacksonUtils.toJson(dettaglioBean.toDettaglioLite()));
            // Analytics tagging for the fill-in step happens only after the callback has been
            // given a valid form.
            new TealiumUtils(getContext()).attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_bonifico),
                    getString(R.string.tealium_flusso_name_giroconto),
                    getString(R.string.tealium_step_name_compila)
            );
        }
    }

    private void showHolderNames(Rapporto rapporto) {
        // All holders of the account are joined with ", " and each word is capitalized for the
        // "from" line.
        List<String> names = Rapporto.getAllIntestatariNames(rapporto.getListaIntestatari());
        fromTextView.setText(StringUtils.capitalizeWords(TextUtils.join(", ", names)));
    }

    /**
     * The callbacks from here to showResult have empty bodies, so these events leave the transfer
     * form unchanged.
     */
    @Override
    public void onCountriesLoaded(ArrayList<Country> countries) {    }

    @Override
    public void onCurrenciesLoaded(ArrayList<com.velvonia.model.networking.services.getCurrencies.Currency> currencies) {    }

    @Override
    public void onIbanChecked(ResponseCheckIbanPayload payload) {    }

    @Override
    public void onCurrencyExchanged(ResponseCurrencyExchange exchange) {    }

    @Override
    public void onDailyMonthlyLimitsLoaded(ResponseGetDailyMonthlyLimits dailyMonthlyLimits) {    }

    @Override
    public void onPaymentCalendarLoaded(ResponseGetPaymentCalendar paymentCalendar) {    }

    @Override
    public void refreshData() {    }

    @Override
    public void resetFields() {    }

    @Override
    public void resetScreen() {    }

    @Override
    public void showProgress() {    }

    @Override
    public void showResult() {    }

    private void bindViews(View v){
        fromTextView = (TextView) v.findViewById(R.id.bonifico_landing_from_textview);
        // Value fields start as "-" so they show a placeholder until a balance or holder list
        // arrives.
        fromTextView.setText("-");

        saldoDisponibileTextView = (TextView) v.findViewById(R.id.bonifico_giroconto_saldo_disponibile_textview);
        saldoDisponibileTextView.setText("-");

        saldoAccreditoValue = (TextView) v.findViewById(R.id.bonifico_giroconto_saldo_disponibile_conto_accredito_value);
        saldoAccreditoValue.setText("-");

        saldoAccreditoLabel = (TextView) v.findViewById(R.id.bonifico_giroconto_saldo_disponibile_conto_accredito_label);

        descrizioneComponent = (LabelledComponent) v.findViewById(R.id.giroconto_descrizione_component);
        descrizioneTextView = (TextView) descrizioneComponent.getComponent();
        descrizioneTextView.setGravity(Gravity.START);

        importoComponent = (LabelledComponent) v.findViewById(R.id.giroconto_importo_component);
        importoComponent.setValidator(importoValidators);
        importoEditText = (EditText) importoComponent.getComponent();
        importoEditText.setFilters(new InputFilter[] { new DecimalDigitsInputFilter() });
        importoEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // When focus leaves a non-empty amount field, the text is parsed through getImporto and
        // rewritten in the short amount format, so "12,5" is normalised to whatever that format
        // prints for 12.5.
        importoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused && !importoEditText.getText().toString().trim().isEmpty()) {
                    importoEditText.setText(getShortAmountFormat().format(getImporto()));
                }
            }
        });
        importoEditText.setSingleLine(true);

        contoSpinnerLabel = (TextView) v.findViewById(R.id.bonifico_landing_conto_spinner_label);
        saldoDisponibileLabel = (TextView) v.findViewById(R.id.bonifico_giroconto_saldo_disponibile_label);
        fromLabel = (TextView) v.findViewById(R.id.bonifico_landing_from_label);
    }

    private void setupSpinner(Spinner spinner, ArrayList<Rapporto> items, boolean useArrow) {
        ArrayAdapter<Rapporto> adapter;
        // A HeaderSpinner gets the header adapter, with layout 0 when no arrow is wanted. A plain
        // spinner gets a green or a standard item layout instead.
        if (spinner instanceof HeaderSpinner) {
            adapter = new ListaRapportiSpinnerHeaderAdapter(getActivity(), android.R.id.text1, items,
                    useArrow ? R.layout.item_generic_spinner_green_arrow : 0);
        } else {
            adapter = new ListaRapportiSpinnerAdapter(getActivity(),
                    useArrow ? R.layout.item_bonifico_spinner_green : R.layout.item_bonifico_spinner, items);
        }
        adapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        spinner.setAdapter(adapter);
    }

    private void onAllResponsesReceived() {
        // decrementAndGet reaches zero only on the third balance callback; later callbacks push
        // the count negative and skip this block.
        if (pendingCount.decrementAndGet() == 0) {
            ListaToDo.SimpleListaToDo sltd = getListaToDo();
            if (sltd != null && !StringUtils.isBlank(sltd.dettaglio) && sltd.datiCompleti) {
                // The auto-submit is delayed by 500 ms on the main looper and skipped if the
                // fragment has lost its activity by then. It runs only for a to-do with a
                // non-blank detail marked as complete.
                new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (GirocontoFragment.this.getActivity() == null) {
                            return;
                        }
                        submitOperation(BonificoActivity.class.cast(GirocontoFragment.this.getActivity()).getActionsListener());
                    }
                }, 500);
            }
        }
    }

    private void restoreFromToDo() {
        ListaToDo.SimpleListaToDo sltd = getListaToDo();
        if (sltd != null && !StringUtils.isBlank(sltd.dettaglio)) {
            SaveOperationDettaglioBean bean = SaveOperationDettaglioBuilder.parseDettaglio(GirocontoDettaglioBean.class, sltd.dettaglio);
            // Each field is restored only when its part of the saved detail passes its safety
            // check, so a partial detail fills in only what it carries.
            if (!bean.isEmpty()) {
                final GirocontoDettaglioBean dettaglio = (GirocontoDettaglioBean) bean;
                if (TransactionData.isAmountSafe(dettaglio.getTransactionData())) {
                    importoEditText.setText(dettaglio.getTransactionData().getAmount().toPlainString());
                }
                if (TransactionData.isDescriptionSafe(dettaglio.getTransactionData())) {
                    descrizioneTextView.setText(dettaglio.getTransactionData().getDescription());
                }
                if (Payer.isRapportoSafe(dettaglio.getPayer())) {
                    ListaRapportiSpinnerAdapter adapter = (ListaRapportiSpinnerAdapter)contoSpinner.getAdapter();
                    int index = adapter.indexOfRapporto(dettaglio.getPayer().getRapporto());
                    // onAddebitoSelected is called directly because the selection listeners are
                    // not attached yet; without it, the credit list would stay built for the
                    // previous debit account.
                    if (index != -1) {
                        contoSpinner.setSelection(index);
                        idRapportoAddebito = dettaglio.getPayer().getRapporto().getIdRapporto();
                        onAddebitoSelected(index);
                    }
                }
                if (Beneficiary.isRapportoSafe(dettaglio.getBeneficiary())) {
                    final ListaRapportiSpinnerHeaderAdapter adapter = (ListaRapportiSpinnerHeaderAdapter)contoAccreditoSpinner.getAdapter();
                    final int index = adapter.indexOfRapporto(dettaglio.getBeneficiary().getRapporto());
                    // The credit selection is posted so it lands after the credit adapter rebuilt
                    // above is in place. It uses index + 1 because list index i sits at spinner
                    // position i + 1.
                    if (index != -1 && contoAccreditoSpinner.getSelectedItem() != null) {
                        contoAccreditoSpinner.post(new Runnable() {
                            @Override
                            public void run() {
                                contoAccreditoSpinner.setSelection(index + 1);
                                idRapportoAccredito = dettaglio.getBeneficiary().getRapporto().getIdRapporto();
                                onAccreditoSelected(index);
                            }
                        });
                    }
                }
            }
        }
    }

    private void setupSpinnerListeners() {
        // Listeners are attached inside posted Runnables, so they are registered only after the
        // current message has finished, after any selection changes made just before.
        contoSpinner.post(new Runnable() {
            @Override
            public void run() {
                contoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        onAddebitoSelected(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        });
        contoAccreditoSpinner.post(new Runnable() {
            @Override
            public void run() {
                contoAccreditoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        onAccreditoSelected(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        });
    }

    private void onAccreditoSelected(int position) {
        // Both listeners are detached while selections are adjusted programmatically and
        // reattached at the end, so these changes do not call back into the selection handlers.
        contoAccreditoSpinner.setOnItemSelectedListener(null);
        contoSpinner.setOnItemSelectedListener(null);
        idRapportoAccredito = contiAccredito.get(position).getId();
        ((BonificoLandingPageFragment) getParentFragment()).showRapporto(contiAccredito.get(position).getId());
        if (idRapportoAddebito != null) {
            int index = indexOfRapporto(contiAddebito, idRapportoAddebito);
            // The debit spinner is re-selected at the stored debit id without animation, so it
            // keeps showing the current debit account.
            contoSpinner.setSelection(index, false);
        }
        setupSpinnerListeners();
    }

    private void onAddebitoSelected(int position) {
        contoAccreditoSpinner.setOnItemSelectedListener(null);
        contoSpinner.setOnItemSelectedListener(null);
        contoAccreditoSpinner.setClickable(true);
        boolean bdefault = false;
        // Position -1 means no credit account has been chosen yet; this flag chooses between
        // checking a prior choice and just clearing the balance.
        if(contoAccreditoSpinner.getInnerSelectedItemPosition() == -1)
            bdefault = true;
        contoAccreditoSpinner.setHint(R.string.conto_accredito_hint);
        // The credit spinner is first re-adapted without an arrow from the old list, then rebuilt
        // with an arrow once the new compatible list is computed.
        setupSpinner(contoAccreditoSpinner, contiAccredito, false);
        String rapportoId = contiAddebito.get(position).getId();
        contiAccredito = getCompatibleRapporti(contiAddebito.get(position));

        setupSpinner(contoAccreditoSpinner, contiAccredito, true);
        idRapportoAddebito = rapportoId;
        BonificoLandingPageFragment parent = (BonificoLandingPageFragment) getParentFragment();
        if(bdefault==false) {
            // A prior credit choice is dropped when it equals the new debit account or is no
            // longer compatible with it; spinner position 0 then serves as the cleared selection.
            if (idRapportoAddebito != null && ((idRapportoAddebito.equalsIgnoreCase(idRapportoAccredito)) ||
                                            (!containsRapporto(contiAccredito,idRapportoAccredito)))) {
                saldoAccreditoValue.setText("-");
                contoAccreditoSpinner.setSelection(0);
                idRapportoAccredito = null;
                // With no compatible accounts left, the credit spinner shows the "no account
                // available" hint, stops accepting clicks and loses its arrow.
                if (contiAccredito.size() == 0) {
                    contoAccreditoSpinner.setHint(R.string.spinner_header_no_conto_disponibile);
                    contoAccreditoSpinner.setClickable(false);
                    setupSpinner(contoAccreditoSpinner, contiAccredito, false);
                }
            } else {
                // The prior credit choice is still valid here, so it is re-selected at list index
                // + 1 on the header spinner.
                int index = indexOfRapporto(contiAccredito, idRapportoAccredito);
                contoAccreditoSpinner.setSelection(index + 1);
            }
        }// selected item == null
        else {
            saldoAccreditoValue.setText("-");
            if (contiAccredito.size() == 0) {
                contoAccreditoSpinner.setHint(R.string.spinner_header_no_conto_disponibile);
                contoAccreditoSpinner.setClickable(false);
                setupSpinner(contoAccreditoSpinner, contiAccredito, false);
            }
        }
        // The parent is asked for the new debit account after the credit side is settled, and the
        // holder names then follow the new debit account.
        parent.showRapporto(rapportoId);
        showHolderNames(contiAddebito.get(position));
        LogUtils.logInfo("*BALANCE REQUEST (ADDEBITO)", "id: " + rapportoId);
        setupSpinnerListeners();
    }

    private int indexOfRapporto(ArrayList<Rapporto> rapporti, String id) {
        int index = 0;
        // A linear scan that returns rapporti.size() rather than -1 when the id is absent: three
        // accounts without a match give 3.
        while (index < rapporti.size() && !id.equals(rapporti.get(index).getId())) {
            index++;
        }
        return index;
    }

    private boolean containsRapporto(ArrayList<Rapporto> rapporti, String id) {
        boolean contiene_conto = false;
        for(int i=0; i<rapporti.size(); i++) {
            if(id.equals(rapporti.get(i).getId()) ) {
                contiene_conto = true;
                break;
            }
        }
        return contiene_conto;
    }

    // it verify if there are one o more holder in common between two accounts
    private boolean haveCommonHolder(Rapporto rapporto1, Rapporto rapporto2) {
                boolean foundRapporto = false;
                List<ListaIntestatari> contointestatari = rapporto1.getListaIntestatari();
                List<ListaIntestatari> contointestatari2 = rapporto2.getListaIntestatari();

                for(int i = 0; i < contointestatari.size(); i++) {
                    for(int j = 0; j < contointestatari2.size(); j++) {
                        String codiceFiscale = contointestatari.get(i).getCodiceFiscale();
                        // Accounts match on an equal tax code (codice fiscale) in any pair of
                        // holders; a null code never matches. For example, holders {A, B} and {C,
                        // A} share A, so the result is true.
                        if (codiceFiscale != null && codiceFiscale.equals(contointestatari2.get(j).getCodiceFiscale())) {
                            foundRapporto = true;
                            // The break leaves only the inner loop; the outer loop keeps scanning,
                            // but the result stays true once set.
                            break;
                        }
                    }
                }
                return foundRapporto;
    }

    private ArrayList<Rapporto> getCompatibleRapporti(Rapporto rapportoSelezionato) {
        String idSelezionato = rapportoSelezionato.getId();
        rapportoSelezionato.getListaIntestatari();
        // list containing all the rapporti with the same holder
        ArrayList<Rapporto> contoAccredito = new ArrayList<>();
        for (Rapporto rapporto : contiGiroconto) {
            // The selected account itself is excluded, so a debit account never appears among its
            // own credit candidates.
            if (!idSelezionato.equals(rapporto.getId()) && (haveCommonHolder(rapporto, rapportoSelezionato))) {
                contoAccredito.add(rapporto);
            }
        }
        return contoAccredito;
    }

    private BigDecimal getImporto() {
        // An empty field counts as zero, and a decimal comma is turned into a dot, so "12,50"
        // yields 12.50. Text the BigDecimal constructor cannot parse makes it throw
        // NumberFormatException.
        return importoEditText.getText().toString().isEmpty() ?
                new BigDecimal(BigInteger.ZERO) :
                new BigDecimal(importoEditText.getText().toString().replaceAll(",", "."));
    }

    private void setupValidators() {
        // Order in the AND chain: the emptiness check is added before the balance check.
        importoValidators.add(new AmountNotEmptyValidator());
        importoValidators.add(plafondValidator);
    }
}
