/*
 * Collects a list of voucher rows, each with a quantity, a denomination and a free-text detail,
 * and turns them into a voucher simulation request. The rows live in the buoni list, which the
 * inner adapter renders and whose text watchers write each edit straight back into the matching
 * Buono. When the host binds its actions listener, per-row totals are recomputed and the row
 * validators plus two total-level validables run through errorView. Only if all of them pass is a
 * payload built from the parent landing fragment's account, phone and privacy flag, cached as a
 * detail bean and passed to simulateBuoniInps. The limits, balance and saldi callbacks count down
 * a shared counter, and when it reaches zero a saved detail, if present, refills the rows and the
 * phone field.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.buonilavoro;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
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
import com.velvonia.applogic.utils.localerror.corevalidator.PhoneNumberValidator;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.applogic.utils.localerror.validator.TenMultipleValidator;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.services.buoniinpssimulation.Buono;
import com.velvonia.model.networking.services.buoniinpssimulation.RequestBuoniInpsSimulation;
import com.velvonia.model.networking.services.buoniinpssimulation.RequestBuoniInpsSimulationPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcatoPayload;
import com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps.BuoniInpsDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps.ListaBuoni;
import com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps.TransactionData;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiLandingPageFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentoTypeFragment;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.LinearListView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.inputfilter.DecimalDigitsInputFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Also exposes an accessibility description that repeats the field descriptions once per voucher
 * row.
 */
public class BuoniLavoroInpsFragment extends BollettePagamentoTypeFragment implements AccessibilityUtils.AccessibileView {

    private LinearListView buoniList;
    private TextView addButton;
    /**
     * Backing store shared by reference with BuoniLavoroAdapter, so any change here shows up only
     * after notifyDataSetChanged or a new adapter.
     */
    private List<Buono> buoni = new LinkedList<>();
    /**
     * Recomputed in onActionsBound before validation and read by importoValidable; it is not
     * updated as the user types.
     */
    private float totaleImporto;
    /**
     * Holds the int result of sumQuantita and is read by numeroValidable.
     */
    private float totaleQuantita;
    /**
     * Starts at 2, so restoreBuoni runs when the second completion callback decrements it to zero;
     * later callbacks drive it below zero and do not run the restore again.
     */
    private AtomicInteger pendingRequests = new AtomicInteger(2);

    /**
     * The three chains are emptied and refilled in setupValidators; the first two are attached to
     * every row's fields by the adapter and the third to the phone field.
     */
    private Validators.AndChainValidator quantitaValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator importoValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator telefonoValidator = new Validators.AndChainValidator();


    /**
     * Checks the summed amount of all rows against fixed and account limits and records the
     * message of the first check that fails.
     */
    private AbstractBaseValidable importoValidable = new AbstractBaseValidable() {

        String message;

        @Override
        public boolean validate(boolean b) {

            boolean valid = false;

            // With no rows the validable fails with the at-least-one message and leaves no field
            // marked.
            if (buoni.size() > 0) {

                // The balance comes from the parent, which must be a
                // BollettePagamentiLandingPageFragment; a null balance skips only the balance
                // check.
                BigDecimal saldo = ((BollettePagamentiLandingPageFragment) getParentFragment()).getSaldoDisponibile();

                // Checks run in a fixed order and stop at the first failure, so 6000 fails here
                // with the 5000 message even if it also exceeds the balance; with a total of 120
                // and a balance of 100 the balance message is used instead.
                if (totaleImporto > 5000) {
                    message = "";
                    message = message.concat(getString(R.string.validator_at_least_5000_amount));
                    markItemsInvalid();
                }
                else if (saldo != null && new BigDecimal(totaleImporto).compareTo(saldo) == 1) {
                    message = "";
                    message = message.concat(getString(R.string.validator_importo_plafond_saldo_message));
                    markItemsInvalid();
                }
                else if (new BigDecimal(totaleImporto).compareTo(taxAmount) == 1) {
                    message = "";
                    message = message.concat(getString(R.string.validator_bonifico_residuo_day_message));
                    markItemsInvalid();
                }
                else if (new BigDecimal(totaleImporto).compareTo(balanceAmount) == 1) {
                    message = "";
                    message = message.concat(getString(R.string.validator_bonifico_residuo_month_message));
                    markItemsInvalid();
                }
                else if (new BigDecimal(totaleImporto).compareTo(amount) == 1) {
                    message = "";
                    message = message.concat(getString(R.string.validator_importo_plafond_giornaliero_message));
                    markItemsInvalid();
                }
                else if (new BigDecimal(totaleImporto).compareTo(feeAmount) == 1) {
                    message = "";
                    message = message.concat(getString(R.string.validator_importo_plafond_mensile_message));
                    markItemsInvalid();
                }
                else {
                    valid = true;
                }
            }
            else {
                message = "";
                message = message.concat(getString(R.string.validator_at_least_one_message));
            }

            return valid;
        }

        @Override
        public String getValidationMessage(Resources resources) {
            return message;
        }

        // Assumes that child i of buoniList is the view for buoni entry i, so the list and the
        // rendered children must stay the same length.
        private void markItemsInvalid() {
            for (int i = 0; i < buoni.size(); i++) {
                LabelledComponent c = (LabelledComponent) buoniList.getChildAt(i).findViewById(R.id.item_buoni_lavoro_importo);
                c.setValid(false);
            }
        }

    };

    /**
     * Fails when the rows request more than 50 vouchers in total or when there are no rows at all.
     */
    private AbstractBaseValidable numeroValidable = new AbstractBaseValidable() {

        String message;

        @Override
        public boolean validate(boolean b) {

            boolean valid = false;

            if (buoni.size() > 0) {

                // For example, rows with quantities 30 and 25 give 55, which exceeds 50, so every
                // quantity field is marked invalid.
                if (totaleQuantita > 50) {
                    message = "";
                    message = message.concat(getString(R.string.validator_bollette_buoni_numero_limite_message));
                    markItemsInvalid();
                }
                else {
                    valid = true;
                }
            }
            else {
                message = "";
                message = message.concat(getString(R.string.validator_at_least_one_message));
            }

            return valid;
        }

        @Override
        public String getValidationMessage(Resources resources) {
            return message;
        }

        private void markItemsInvalid() {
            for (int i = 0; i < buoni.size(); i++) {
                LabelledComponent c = (LabelledComponent) buoniList.getChildAt(i).findViewById(R.id.item_buoni_lavoro_numero);
                c.setValid(false);
            }
        }

    };


    public static BuoniLavoroInpsFragment newInstance() {
        return new BuoniLavoroInpsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Hides the parent's step indicator while the soft keyboard is shown and restores it when
        // the keyboard closes.
        KeyboardUtils.addKeyboardVisibilityListener(getActivity(), new KeyboardUtils.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardVisible){

                LogUtils.logInfo("BollettePagamenti", "visibilityChanged -> keyboardVisible:[" + keyboardVisible + "]");

                // The cast fails if the parent is not the landing fragment, and getParentFragment
                // returns null once the fragment is detached; either error is only logged so the
                // callback cannot crash.
                try{

                    if(keyboardVisible){

                        ((BollettePagamentiLandingPageFragment)getParentFragment()).hideSteps();

                    }else{

                        ((BollettePagamentiLandingPageFragment)getParentFragment()).showSteps();

                    }

                }catch (Exception e){

                    LogUtils.logError("BollettePagamenti", "ERRORE : " + e.getLocalizedMessage());

                }

            }
        });

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_buoni_lavoro_inps, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Validators are configured before setupList because creating the list adds the first row,
        // whose fields are bound to these validator chains.
        showCompletedAccount();
        trackTealium();
        setupValidators();
        setupList(view);
    }

    /**
     * Reports the bills feature, the voucher flow and the compile step to the analytics helper.
     */
    protected void trackTealium() {

        new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette), getString(R.string.tealium_flusso_name_bollette_buoni_inps), getString(R.string.tealium_step_name_compila));

    }

    @Override
    public String getOperationCode() {

        // Prefixes the voucher type description with "il " and inserts it into the remind-me
        // failure message format.
        String tipoBolletta = String.format("il %s", getString(BollettePagamentoOperationTypes.BuoniLavoroInps.descriptionId));

        return String.format(getString(R.string.ricordami_di_fail_message), tipoBolletta);
    }

    @Override
    protected Class<? extends SaveOperationDettaglioBean> getDettaglioClass() {
        return BuoniInpsDettaglioBean.class;
    }

    /**
     * Returns the payer account from a previously saved detail, or null when there is no saved
     * detail or Payer.isRapportoSafe rejects its payer.
     */
    @Override
    public Rapporto getRapporto2() {

        SaveOperationDettaglioBean dettaglioBean = getDettaglio();
        if (!dettaglioBean.isEmpty()) {
            BuoniInpsDettaglioBean dettaglio = (BuoniInpsDettaglioBean) dettaglioBean;
            if (Payer.isRapportoSafe(dettaglio.getPayer())) {
                return dettaglio.getPayer().getRapporto();
            }
        }
        return null;
    }

    @Override
    public String getPagamentoLabel() {
        return getString(R.string.salvataggio_pagamento_operation_buoni_del_lavoro);
    }

    @Override
    public void handleAziendePayload(ResponseGetListaAziendePremarcatoPayload payload) {
        //nothing to do
    }

    /**
     * Totals must be computed before validation because importoValidable and numeroValidable read
     * totaleImporto and totaleQuantita rather than recomputing them.
     */
    @Override
    public void onActionsBound(BollettePagamentiContracts.ActionsListener listener) {
        super.onActionsBound(listener);
        errorView.clearErrors();
        updateImportiTotali();
        totaleQuantita = sumQuantita();
        totaleImporto = sumImportoTotale();
        // Registers the two total-level validables with errorView on every call to onActionsBound.
        addValidables();

        // The true argument is passed on to the validators; nothing is sent and nothing is cached
        // unless every registered validable passes.
        if (errorView.validate(true)) {
            updateImportiTotali();
            RequestBuoniInpsSimulation request = new RequestBuoniInpsSimulation();
            request.setPayload(buildPayload());
            // The current time in milliseconds is the cache key, so the listener can later find
            // the detail bean that matches this request.
            final String key = String.valueOf(System.currentTimeMillis());
            SaveOperationDettaglioBuilder.putCachedBean(key, createDettaglioBean());
            listener.simulateBuoniInps(getActivity(), request, key);
        }
    }

    private void addValidables() {
        errorView.addValidable(importoValidable);
        errorView.addValidable(numeroValidable);
    }

    /**
     * Reads the selected account id, the mobile number and the privacy flag from the parent
     * landing fragment and adds a copy of each row.
     */
    private RequestBuoniInpsSimulationPayload buildPayload() {
        RequestBuoniInpsSimulationPayload payload = new RequestBuoniInpsSimulationPayload();

        String rapporto = ((BollettePagamentiLandingPageFragment) getParentFragment()).getSelectedRapportoId();

        String telefono = ((BollettePagamentiLandingPageFragment) getParentFragment()).getCellulare();

        boolean informativa = ((BollettePagamentiLandingPageFragment) getParentFragment()).isPrivacyChecked();

        List<Buono> lista = new ArrayList<>();

        // Only quantity and denomination are copied into new Buono objects, so detail text and
        // validity flags are not sent.
        for (int i = 0; i < buoni.size(); i++) {
            Buono b = new Buono();
            b.setQuantita(buoni.get(i).getQuantita());
            b.setTaglio(buoni.get(i).getTaglio());
            lista.add(b);
        }

        payload.setIdRapporto(rapporto);
        payload.setNumeroCellulare(telefono);
        payload.setFlagInformativa(informativa);
        payload.setListaBuoni(lista);
        return payload;
    }

    private void setupList(View view) {
        buoniList = (LinearListView) view.findViewById(R.id.buoni_lavoro_container);
        // The adapter wraps the same buoni list; resource 0 is never inflated because getView is
        // overridden.
        final BuoniLavoroAdapter adapter = new BuoniLavoroAdapter(getContext(), 0, this);
        buoniList.setAdapter(adapter);
        // addBuono casts the list's adapter, so it must run after setAdapter.
        addBuono();
        buoniList.setValidator(new AbstractBaseValidator() {

            Validator lastFailedValidator;

            // Validates every row rather than stopping at the first failure, so all invalid rows
            // get flagged in a single pass.
            @Override
            public boolean validate(Object... params) {
                boolean totalValid = true;
                for (Buono b : buoni) {
                    boolean quantitaValid = quantitaValidator.validate(b.getQuantitaSafe());

                    // The amount chain is run on the row total (quantity times denomination), not
                    // on the denomination typed by the user.
                    boolean importoValid = importoValidator.validate(String.valueOf(b.getImportoTotaleSafe()));
                    // Flags are reset to valid first so a row fixed since the last run loses its
                    // error state.
                    b.setValidTotale(true);
                    b.setValidNumeroBuoni(true);

                    if (!importoValid) {

                        lastFailedValidator = importoValidator;
                        totalValid = false;
                        b.setValidTotale(false);

                    }
                    // Quantity is checked after amount, so when both fail the quantity validator
                    // supplies the message; across rows the last failing row wins.
                    if (!quantitaValid) {
                        lastFailedValidator = quantitaValidator;
                        totalValid = false;
                        b.setValidNumeroBuoni(false);
                    }
                }
                // Redraws the rows so that getView applies the updated validity flags to the
                // labelled fields.
                adapter.notifyDataSetChanged();
                return totalValid;
            }

            @Override
            public String getMessage(Resources resources) {
                // Returns an empty message when no row has failed yet.
                return lastFailedValidator == null ? "" : lastFailedValidator.getMessage(resources);
            }
        });
        setupAddButton(view);
        // Clears any saved voucher operation and updates the status under a different code when
        // the list is set up.
        getActionsListener().removeSavedOperation(getContext(), "BUONIINPS");
        getActionsListener().updateOperationStatus(getContext(), "BPOSTA");

        TextView tv = (TextView)(mobileComponent.getComponent());
        // The phone field shows a Done action so the keyboard can be closed from it.
        tv.setImeOptions(EditorInfo.IME_ACTION_DONE);

    }

    private void setupAddButton(View view) {
        addButton = (TextView) view.findViewById(R.id.buoni_lavoro_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBuono();
            }
        });
    }

    @Override
    public List getAccessibilityDescription() {
        List listaMessaggi = new ArrayList();

        // A detached copy of the row layout supplies the descriptions, so every row reports the
        // same generic text rather than its typed values.
        View v = View.inflate(getContext(), R.layout.item_list_buono_lavoro, null);

        LabelledComponent quantita = (LabelledComponent) v.findViewById(R.id.item_buoni_lavoro_numero);
        List quantitaList = quantita.getAccessibilityDescription();
        LabelledComponent taglio = (LabelledComponent) v.findViewById(R.id.item_buoni_lavoro_importo);
        List taglioList = taglio.getAccessibilityDescription();
        LabelledComponent dettaglio = (LabelledComponent) v.findViewById(R.id.item_buoni_lavoro_dettaglio);
        List dettaglioList = dettaglio.getAccessibilityDescription();

        // Produces a numbered header followed by the quantity, denomination and detail
        // descriptions for each adapter row; two rows give eight entries plus the add button.
        for (int i = 0; i < buoniList.getAdapter().getCount(); i++) {

            listaMessaggi.add("Buono lavoro numero " + (i + 1));
            listaMessaggi.addAll(quantitaList);
            listaMessaggi.addAll(taglioList);
            listaMessaggi.addAll(dettaglioList);

        }

        listaMessaggi.add(addButton.getText().toString());

        return listaMessaggi;
    }

    /**
     * A null response is ignored and does not count down pendingRequests.
     */
    public void onLimitsLoaded(ResponseGetDailyMonthlyLimits res) {
        if (res != null) {
            amount = res.getPayload().getLimiteGiornaliero().getValue();
            feeAmount = res.getPayload().getLimiteMensile().getValue();
            taxAmount = res.getPayload().getResiduoGiornaliero().getValue();
            balanceAmount = res.getPayload().getResiduoMensile().getValue();
            confirmed = res.getPayload().isResiduoEsistente();
            // This is one of the three callbacks that count down toward restoreBuoni.
            onRequestCompleted();
        }
    }

    @Override
    public void handleAccountBalance(ResponseGetAccountBalance res) {
        super.handleAccountBalance(res);
        onRequestCompleted();
    }

    @Override
    public void handleSaldi(ResponseGetSaldi res) {
        super.handleSaldi(res);
        onRequestCompleted();
    }

    /**
     * Renders each Buono as a row of quantity, denomination and detail fields plus a delete
     * button.
     */
    private class BuoniLavoroAdapter extends ArrayAdapter<Buono> {

        private final BuoniLavoroInpsFragment fragment;

        public BuoniLavoroAdapter(Context context, int resource, BuoniLavoroInpsFragment fragment) {
            // Passing buoni makes the adapter's count and items follow the fragment's own list.
            super(context, resource, buoni);
            this.fragment = fragment;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A supplied convertView is reused and rebound to this position instead of inflating a
            // new row.
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(R.layout.item_list_buono_lavoro, parent, false);
            }
            LabelledComponent quantita = (LabelledComponent) v.findViewById(R.id.item_buoni_lavoro_numero);
            // The same quantity chain instance is attached to every row's field.
            quantita.setValidator(quantitaValidator);

            final EditText quantitaEdit = (EditText) quantita.getComponent();

            quantitaEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);

            // aggiorno la quantita del buono quando l'utente modifica il campo
            quantitaEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Non-numeric or out-of-int-range text is cleared, and that clear calls this
                    // watcher again with empty text. Empty text clears the stored quantity.
                    String cassa = quantitaEdit.getText().toString();

                    if (!cassa.trim().isEmpty()) {
                        try {
                            // For example, "0012" stores "12" while the field keeps showing "0012"
                            // until focus leaves.
                            int quantitaInt = Integer.parseInt(cassa);
                            buoni.get(position).setQuantita(String.valueOf(quantitaInt));
                        }
                        catch (Exception e) {

                            LogUtils.logThrowable(e);
                            quantitaEdit.setText("");

                        }
                    }
                    else {
                        buoni.get(position).setQuantita("");
                    }
                }
            });

            // When focus leaves a non-empty field, the text is rewritten as the parsed integer, so
            // "007" becomes "7"; text that cannot be parsed is cleared.
            quantitaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    try {

                        if (!hasFocus && !quantitaEdit.getText().toString().trim().isEmpty()) {
                            String cassa = quantitaEdit.getText().toString();
                            int cifre = Integer.valueOf(cassa);
                            quantitaEdit.setText(cifre + "");
                        }

                    }
                    catch (Exception e) {

                        LogUtils.logThrowable(e);
                        quantitaEdit.setText("");

                    }
                }
            });



            // Runs after the watcher is attached, so filling the field also writes the same value
            // back into the row.
            quantitaEdit.setText(buoni.get(position).getQuantita() != null ? buoni.get(position).getQuantita().toString() : "");

            final LabelledComponent taglio = (LabelledComponent) v.findViewById(R.id.item_buoni_lavoro_importo);
            taglio.setValidator(importoValidator);

            final EditText importoEdit = (EditText) taglio.getComponent();

            // setto l'input in modo che siano accettati solo i caratteri di numeri decimali e che la tastiera sia quella numerica.
            importoEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            // aggiungo un padding destro al taglio
            int rightPadding = BuoniLavoroInpsFragment.this.getResources().getDimensionPixelOffset(R.dimen.padding_s);
            importoEdit.setPadding(importoEdit.getPaddingLeft(), importoEdit.getPaddingTop(), rightPadding, importoEdit.getPaddingBottom());

            // setto un input filter per i numeri decimali.
            importoEdit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
            importoEdit.setMaxLines(1);
            importoEdit.setEllipsize(TextUtils.TruncateAt.END);

            // Writes the parsed denomination into the row on every edit.
            importoEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {


                    // An emptied field leaves the row's previous denomination unchanged rather
                    // than clearing it.
                    boolean valore = importoEdit.getText().toString().trim().isEmpty();

                    try {
                        if (!valore) {

                            // A comma is accepted as the decimal separator, so "7,50" is stored as
                            // 7.5.
                            float p = importoEdit.getText().toString().isEmpty() ? 0 : Float.parseFloat(importoEdit.getText().toString().replaceAll(",", "."));

                            buoni.get(position).setTaglio(p);
                        }
                    }
                    catch (Exception e) {

                        LogUtils.logThrowable(e);
                    }
                }

            });


            importoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (!hasFocus && !importoEdit.getText().toString().trim().isEmpty()) {
                        try {
                            // When focus leaves, the text is reformatted with the superclass
                            // amount format; text that cannot be parsed is logged and left as
                            // typed.
                            Float valoreNTC = Float.valueOf(importoEdit.getText().toString().replaceAll(",", "."));
                            String decimale = getAmountFormat().format(valoreNTC);
                            importoEdit.setText(decimale);
                        }
                        catch (Exception e) {
                            LogUtils.logThrowable(e);
                        }
                    }
                }
            });

            // A row with no denomination shows an empty field; otherwise the stored float is shown
            // through the same amount format.
            importoEdit.setText(buoni.get(position).getTaglio() != null ? getAmountFormat().format(Float.valueOf(String.valueOf(buoni.get(position).getTaglio()))) : "");

            LabelledComponent dettaglio = (LabelledComponent) v.findViewById(R.id.item_buoni_lavoro_dettaglio);

            final EditText dettaglioEdit = (EditText) dettaglio.getComponent();

            dettaglioEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Only non-empty text is stored, so clearing the field keeps the last
                    // non-empty detail in the row.
                    if (!dettaglioEdit.getText().toString().isEmpty()) {
                        buoni.get(position).setDettaglio(dettaglioEdit.getText().toString());
                    }
                }
            });

            DeleteButton del = (DeleteButton) v.findViewById(R.id.item_buono_lavoro_delete_button);
            // Labels are 1-based, so the row at position 0 is announced as voucher 1.
            del.setLabel(String.format(getContext().getString(R.string.buono_lavoro_n), String.valueOf(position + 1)));
            del.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                @Override
                public void onDeleteAction() {
                    // Removes the row at the position this view was last bound to.
                    fragment.removeBuono(position);
                }
            });

            // Validity comes from the flags set by the list validator, so errors survive redraws
            // until the next validation pass.
            quantita.setValid(buoni.get(position).isValidNumeroBuoni());
            taglio.setValid(buoni.get(position).isValidTotale());

            return v;
        }
    }

    /**
     * Removes a row, redraws the list and shows the add button again whenever fewer or more than
     * three rows remain.
     */
    private void removeBuono(int position) {
        buoni.remove(position);
        ((BuoniLavoroAdapter) buoniList.getAdapter()).notifyDataSetChanged();

        // After removing from three rows, two remain, so the add button becomes visible again.
        boolean lt = buoni.size() != 3;
        if (lt) {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends an empty row and hides the add button once the list reaches three rows.
     */
    public void addBuono() {
        Buono b = new Buono();
        buoni.add(b);

        ((BuoniLavoroAdapter) buoniList.getAdapter()).notifyDataSetChanged();

        boolean eq = buoni.size() == 3;
        if (eq) {
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stores quantity times denomination on each row that has both values set.
     */
    public void updateImportiTotali() {
        for (int i = 0; i < buoni.size(); i++) {
            // Rows missing either value keep their previous total, which may still be null.
            if (buoni.get(i).getQuantita() != null && buoni.get(i).getTaglio() != null) {

                String quantitaLocale = buoni.get(i).getQuantita();

                quantitaLocale = (quantitaLocale == null || quantitaLocale.isEmpty()) ? "0" : quantitaLocale;

                Float taglioLocale = buoni.get(i).getTaglio();
                // An empty quantity counts as "0"; for example, "4" with a denomination of 10.0
                // gives a total of 40.0.
                buoni.get(i).setImportoTotale(Integer.parseInt(quantitaLocale) * taglioLocale);
            }
        }
    }

    /**
     * Rows without a computed total add nothing.
     */
    public float sumImportoTotale() {
        float totale = 0;
        for (int i = 0; i < buoni.size(); i++) {
            if (buoni.get(i).getImportoTotale() != null) {
                totale += buoni.get(i).getImportoTotale();
            }
        }
        return totale;
    }

    /**
     * Empty or null quantities add nothing; each other quantity is parsed as an int and added.
     */
    public int sumQuantita() {
        int quantita = 0;
        for (int i = 0; i < buoni.size(); i++) {
            if (buoni.get(i).getQuantita() != null && !buoni.get(i).getQuantita().isEmpty()) {
                quantita += Integer.parseInt(buoni.get(i).getQuantita());
            }
        }
        return quantita;
    }

    /**
     * Each chain is cleared before it is filled, so repeated calls do not stack duplicate
     * validators.
     */
    private void setupValidators() {
        mobileComponent.setValidator(telefonoValidator);

        quantitaValidator.clear();
        quantitaValidator.add(new NoEmptyFieldValidator());
        // The range validator gets bounds 1 and 3 and reports the length message on failure.
        quantitaValidator.add(new RangeValidator(getString(R.string.validator_bollette_buoni_length_message), 1, 3));
        quantitaValidator.add(new RegexValidator(getString(R.string.validator_only_number_regex),
                getString(R.string.validator_bollette_buoni_length_message)));

        importoValidator.clear();
        // Amounts must be non-empty and a multiple of ten under TenMultipleValidator.
        importoValidator.add(new AmountNotEmptyValidator());
        importoValidator.add(new TenMultipleValidator());

        telefonoValidator.clear();
        telefonoValidator.add(new NoEmptyFieldValidator());
        telefonoValidator.add(new PhoneNumberValidator());

    }

    /**
     * Requires the host activity to be a BollettePagamentiActivity.
     */
    private BollettePagamentiContracts.ActionsListener getActionsListener() {
        return ((BollettePagamentiActivity) getActivity()).getActionsListener();
    }

    /**
     * Builds the detail from the parent's selected account and the same payload that is sent for
     * simulation.
     */
    @Override
    public SaveOperationDettaglioBean createDettaglioBean() {
        return SaveOperationDettaglioBuilder.createBuoniInpsDettaglio(BollettePagamentiLandingPageFragment.class.cast(getParentFragment()).getSelectedRapporto(), buildPayload());

    }

    /**
     * decrementAndGet returns the new value, so restoreBuoni runs only on the call that brings the
     * counter exactly to zero.
     */
    private void onRequestCompleted() {
        if (pendingRequests.decrementAndGet() == 0) {
            restoreBuoni();
        }
    }

    /**
     * Does nothing unless a saved detail exists; otherwise it restores its transaction data and
     * may submit straight away.
     */
    private void restoreBuoni() {
        if (!getDettaglio().isEmpty()) {
            BuoniInpsDettaglioBean dettaglio = (BuoniInpsDettaglioBean) getDettaglio();
            if (BuoniInpsDettaglioBean.isSafeTransactionData(dettaglio)) {
                // The phone number is restored separately from the rows, so it can be refilled
                // even when the saved list is empty.
                TextView mobileTv = (TextView) mobileComponent.getComponent();
                if (TransactionData.isSafeNumeroCellulare(dettaglio.getTransactionData())) {
                    mobileTv.setText(dettaglio.getTransactionData().getNumeroCellulare());
                }
                if (TransactionData.isSafeNumeroListaBuoni(dettaglio.getTransactionData())) {
                    List<ListaBuoni> lista = dettaglio.getTransactionData().getListaBuoni();
                    if (lista != null && lista.size() > 0) {
                        // Existing rows are discarded only when the saved list has at least one
                        // entry.
                        buoni.clear();
                        for (ListaBuoni b : lista) {
                            Buono buono = new Buono();
                            buono.setDescrizione(b.getDescrizione());
                            if (b.getTaglio() != null)
                                buono.setTaglio(Float.valueOf(b.getTaglio().toPlainString()));
                            buono.setQuantita(String.valueOf(b.getQuantita()));
                            buoni.add(buono);
                        }
                        // A fresh adapter is bound over the refilled list, and the add button is
                        // hidden when three or more rows were restored.
                        final BuoniLavoroAdapter adapter = new BuoniLavoroAdapter(getContext(), 0, this);
                        buoniList.setAdapter(adapter);
                        addButton.setVisibility(buoni.size() >= 3 ? View.GONE : View.VISIBLE);
                    }
                }
            }
            // When the selected item reports complete data, validation and simulation run
            // immediately, with no user action.
            boolean datiCompleti = getSelectedItem().datiCompleti;
            if (datiCompleti) {
                onActionsBound(BollettePagamentiActivity.class.cast(getActivity()).getActionsListener());
            }
        }
    }
}
