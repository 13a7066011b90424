/*
 * Collects a RiBa identifier and an amount from the user and, on save, turns them into a
 * transaction-simulation request that is handed to the host activity's actions listener. The
 * validator chains are filled once in onCreate and are attached to the two labelled components in
 * onViewCreated. The error view checks them before any request is built. The account id and
 * operation date arrive through the argument bundle written by newInstance and are read in
 * onCreateView. Network failures are shown back on the same error view through showError.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.riba;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.AmountNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.riba.transactionsimulation.RequestRibaTransactionSimulation;
import com.velvonia.model.networking.services.riba.transactionsimulation.RequestRibaTransactionSimulationPayload;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.inputfilter.DecimalDigitsInputFilter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RibaAddFragment extends Fragment implements AccessibilityUtils.AccessibileView {

    public static final String TAG = RibaAddFragment.class.getSimpleName();

    private EditText numeroRibaEditText;
    private EditText importoEditText;
    private ErrorView errorView;
    private Button cancelButton;
    private Button confirmButton;
    private TextView toolbarTitle;
    private LabelledComponent identificativoComponent;
    private LabelledComponent importoComponent;
    /**
     * The pattern has no grouping separator and always keeps two decimals, so 5 becomes "5.00", or
     * "5,00" under a comma locale. getAmount turns that comma back into a dot, so the formatted
     * text still parses.
     */
    private NumberFormat amountFormat = new DecimalFormat("#0.00");
    /**
     * Filled in setupValidators and then attached to identificativoComponent. The order in which
     * validators are added is the order of the chain.
     */
    private Validators.AndChainValidator identificativoValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator importoValidator = new Validators.AndChainValidator();
    /**
     * Both values come from the arguments in onCreateView and are copied unchanged into every
     * simulation payload.
     */
    private String rapportoId;
    private long dataOperazione;

    @Override
    public List getAccessibilityDescription() {
        List<String> descriptions = new ArrayList<>();
        descriptions.add(toolbarTitle.getText().toString());
        descriptions.add(cancelButton.getText().toString());
        descriptions.add(confirmButton.getText().toString());
        descriptions.addAll(identificativoComponent.getAccessibilityDescription());
        descriptions.addAll(importoComponent.getAccessibilityDescription());
        return descriptions;
    }

    /**
     * The keys "RapportoId" and "date" must match the ones read in onCreateView.
     */
    public static RibaAddFragment newInstance(String rapportoId, long dataOperazione){
        RibaAddFragment ribaAddFragment = new RibaAddFragment();
        Bundle args = new Bundle();
        args.putString("RapportoId",rapportoId);
        args.putLong("date",dataOperazione);
        ribaAddFragment.setArguments(args);
        return ribaAddFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Building the chains here, and not in onViewCreated, means a recreated view reuses the
        // same chains instead of adding each validator a second time.
        setupValidators();
    }

    protected void trackTealium() {
        new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette),
                getString(R.string.tealium_flusso_name_bollette_riba),
                getString(R.string.tealium_step_name_add_riba));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        trackTealium();
        rapportoId = getArguments().getString("RapportoId");
        // A missing "date" argument reads as 0.
        dataOperazione =getArguments().getLong("date",0);
        return inflater.inflate(R.layout.fragment_riba_add, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        View toolbarContainer = view.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbarContainer.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.aggiungi_riba);
        toolbarTitle.setContentDescription(getString(R.string.aggiungi_riba_accessibility));

        cancelButton = (Button) toolbarContainer.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(getString(R.string.indietro));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        confirmButton = (Button) toolbarContainer.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(getString(R.string.salva));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.refresh();
                // Nothing is sent unless validate(true) passes. On success, the text is read again
                // at click time, so edits made after focus changes are included.
                if (errorView.validate(true)) {
                    String numeroRiba = numeroRibaEditText.getText().toString();
                    // Commas are read as decimal points, so "12,5" becomes 12.5. Empty text
                    // becomes zero.
                    BigDecimal amount = getAmount();

                    RequestRibaTransactionSimulation requestRibaTransactionSimulation = new RequestRibaTransactionSimulation();
                    RequestRibaTransactionSimulationPayload requestRibaTransactionSimulationPayload = new RequestRibaTransactionSimulationPayload();
                    requestRibaTransactionSimulationPayload.setNumeroRiba(numeroRiba);
                    requestRibaTransactionSimulationPayload.setImporto(amount);
                    requestRibaTransactionSimulationPayload.setIdRapporto(rapportoId);
                    requestRibaTransactionSimulationPayload.setDataOperazione(dataOperazione);
                    // The random number is the current time in epoch milliseconds, written as a
                    // decimal string.
                    requestRibaTransactionSimulationPayload.setRandNumber(Long.toString(new Date().getTime()));
                    requestRibaTransactionSimulation.setPayload(requestRibaTransactionSimulationPayload);

                    // Throws ClassCastException if the fragment is hosted by any activity other
                    // than BollettePagamentiActivity.
                    getActionsListener().simulateRiba(getActivity(), requestRibaTransactionSimulation);
                }
            }
        });
        identificativoComponent = (LabelledComponent) view.findViewById(R.id.add_riba_identificativo);
        identificativoComponent.setValidator(identificativoValidator);
        numeroRibaEditText = (EditText) view.findViewById(R.id.id_riba_edittext);

        importoComponent = (LabelledComponent) view.findViewById(R.id.add_riba_importo);
        importoComponent.setValidator(importoValidator);
        importoEditText = (EditText) view.findViewById(R.id.importo_edittext);
        // setRawInputType only picks the numeric keyboard with a decimal key. It does not replace
        // the field's key listener, so the characters that are accepted depend on the filter set
        // below.
        importoEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // setFilters replaces any input filters the layout declared for this field.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new DecimalDigitsInputFilter();
        importoEditText.setFilters(filters);

        importoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reformats only when focus leaves a field that is not blank. An empty field stays
                // empty for the amount validator, and whitespace-only text never reaches the
                // parser, where new BigDecimal would throw. Example: "12,5" is parsed as 12.5 and
                // shown as "12.50" (or "12,50").
                if (!hasFocus &&
                        !importoEditText.getText().toString().trim().isEmpty()) {
                    importoEditText.setText(amountFormat.format(getAmount()));
                }
            }
        });

        // Numeric keyboard only. The identifier's digits-only rule is enforced by the regex
        // validator, not by the keyboard.
        numeroRibaEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        errorView = (ErrorView) view.findViewById(R.id.bollette_pagamenti_riba_error_view);
        // After 200 ms, sends a focused accessibility event from the toolbar, once the new screen
        // is in place.
        toolbarContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbarContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 200);
    }
    private BollettePagamentiContracts.ActionsListener getActionsListener() {
        return ((BollettePagamentiActivity)getActivity()).getActionsListener();
    }

    /**
     * new BigDecimal parses only plain decimal text. Anything else left after commas become dots
     * throws NumberFormatException; for example, "1.234,5" becomes "1.234.5", which does not
     * parse.
     */
    private BigDecimal getAmount() {
        String importoString = importoEditText.getText().toString();

        return importoString.isEmpty() ? new BigDecimal(BigInteger.ZERO) : new BigDecimal(importoString.replaceAll(",", "."));
    }

    /**
     * Uses getString, so it needs the fragment attached, which holds in onCreate. The identifier
     * must pass the empty check, a RangeValidator bounded by 1 and 37, and a regex from resources;
     * the last two share one message.
     */
    private void setupValidators() {
        identificativoValidator.add(new NoEmptyFieldValidator());
        identificativoValidator.add(new RangeValidator(getString(R.string.validator_id_riba_message), 1, 37));
        identificativoValidator.add(new RegexValidator(getString(R.string.validator_only_number_regex),
                getString(R.string.validator_id_riba_message)));

        importoValidator.add(new AmountNotEmptyValidator());
    }

    /**
     * Only valid after onViewCreated has assigned errorView.
     */
    public void showError(ErrorNetwork errorNetwork) {
        errorView.showNetworkErrors(errorNetwork);
    }
}
