/*
 * Screen for adding or editing a CBill bill on an account. It reads the account id and two bill
 * lists from its arguments, pre-fills the fields from the first CBill bill when one is given, and
 * asks for the biller list once the activity is created. The company code can be typed or picked
 * in a CBillAziendeFragment dialog, which reports the chosen position back through
 * onActivityResult. On save, the validator chains are attached and run through the ErrorView. The
 * company code validator also sets selectedBiller, which the request reads before it goes to the
 * activity's actions listener.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.cbill;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.AmountNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.applogic.utils.localerror.validator.RangeValidator;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.cbill.getlistabiller.Biller;
import com.velvonia.model.networking.services.cbill.getlistabiller.RequestGetListaBiller;
import com.velvonia.model.networking.services.cbill.getlistabiller.ResponseGetListaBiller;
import com.velvonia.model.networking.services.cbill.transactionaddcbill.RequestTransactionAddCBill;
import com.velvonia.model.networking.services.cbill.transactionaddcbill.RequestTransactionAddCBillPayload;
import com.velvonia.model.networking.services.common.Bolletta;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.inputfilter.DecimalDigitsInputFilter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment che gestisce l'associazione di una bolletta CBill ad un rapporto. La lista delle bollette aggiunte
 * serve a controllare che la bolletta in aggiunta non sia già registrata; la lista CBill, se presente,
 * precompila i campi.
 */

public class CBillAddFragment extends Fragment implements AccessibilityUtils.AccessibileView {

    public static final String TAG = CBillAddFragment.class.getSimpleName();

    private ErrorView errorView;
    private EditText idCBillEditText;
    private EditText importoEditText;
    /**
     * Always two decimals without grouping, using the default locale's decimal separator; for
     * example 1234.5 becomes "1234.50" under an English locale.
     */
    private NumberFormat importoFormat = new DecimalFormat("##0.00");
    /**
     * Account id from the "RapportoId" argument, copied into the add request on save.
     */
    private String rapportoId;
    private TextView toolbarTitle;
    private Button backButton;
    private Button saveButton;
    private LabelledComponent identificativoComponent;
    private LabelledComponent importoComponent;
    private InputAccessibleView codiceAziendaView;
    /**
     * Company sent in the request, for its code and description. It is set by the edit pre-fill or
     * the dialog pick, and replaced again by the company code validator whenever that validator
     * runs.
     */
    private Biller selectedBiller;
    /**
     * Stays null unless the argument list is non-empty; the duplicate-number validator treats null
     * as nothing to clash with.
     */
    private ArrayList<Bolletta> bolletteAggiunte = null;       // bollette attualmente esistenti
    /**
     * Non-null only for a non-empty argument list, and then its first bill pre-fills the form in
     * edit mode.
     */
    private ArrayList<Bolletta> bolletteCBill = null;

    /**
     * Chains filled by setupValidators and handed there to the amount, identifier and company code
     * views.
     */
    private Validators.AndChainValidator importoValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator identificativoValidator = new Validators.AndChainValidator();
    private Validators.AndChainValidator codiceAziendaValidator = new Validators.AndChainValidator();

    @Override
    public List getAccessibilityDescription() {
        List toReadOut = new ArrayList();
        toReadOut.add(toolbarTitle.getText().toString());
        toReadOut.add(backButton.getText().toString());
        toReadOut.add(saveButton.getText().toString());
        toReadOut.addAll(identificativoComponent.getAccessibilityDescription());
        toReadOut.addAll(importoComponent.getAccessibilityDescription());
        return toReadOut;
    }

    /**
     * Stores the arguments under the keys read back in onCreateView; either list may be null or
     * empty, and either case leaves the matching field null.
     */
    public static CBillAddFragment newInstance(String rapportoId,
                                               ArrayList<Bolletta> bolletteCBill,
                                               ArrayList<Bolletta> bolletteAggiunte) {
        CBillAddFragment fragment = new CBillAddFragment();
        Bundle args = new Bundle();
        args.putString("RapportoId", rapportoId);
        args.putParcelableArrayList("BOLLETTE_AGGIUNTE", bolletteAggiunte);
        args.putParcelableArrayList("BOLLETTE_CBILL", bolletteCBill);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Tags the analytics step for adding a CBill under the bills functionality and CBill flow
     * names from resources; it runs on every view creation.
     */
    protected void attachTealium() {
        /** attacchiamo il tealium dello step CBill */
        new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette)
                , getString(R.string.tealium_flusso_name_bollette_cbill)
                , getString(R.string.tealium_step_name_add_cbill));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        attachTealium();
        if (getArguments() != null) {
            ArrayList<Bolletta> bolletteAggiunte = getArguments().getParcelableArrayList("BOLLETTE_AGGIUNTE");
            // Empty lists are not stored, so later code only needs to test for null.
            if (bolletteAggiunte != null && !bolletteAggiunte.isEmpty()) {
                this.bolletteAggiunte = bolletteAggiunte;
            }
            ArrayList<Bolletta> bolletteCBill = getArguments().getParcelableArrayList("BOLLETTE_CBILL");
            if (bolletteCBill != null && !bolletteCBill.isEmpty()) {
                this.bolletteCBill = bolletteCBill;
            }
            this.rapportoId = getArguments().getString("RapportoId");
        }

        return inflater.inflate(R.layout.fragment_cbill_add, container, false);
    }

    /**
     * Binds the toolbar, input fields and ErrorView, wires their listeners and, in edit mode,
     * copies the first CBill bill into the fields.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final View toolbar = view.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.aggiungi_cbill);
        toolbarTitle.setContentDescription(getString(R.string.aggiungi_cbill_accessibility));

        backButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        backButton.setText(getString(R.string.indietro));
        // Back pops this fragment from the back stack at once, rather than sending a back press.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        saveButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        saveButton.setText(getString(R.string.salva));

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request below is built only when validate(true) returns true, after
                // setupValidators has attached the chains and refresh has run on the ErrorView.
                setupValidators();
                errorView.refresh();
                if (errorView.validate(true)) {
                    RequestTransactionAddCBill requestAdd = new RequestTransactionAddCBill();
                    requestAdd.setPayload(new RequestTransactionAddCBillPayload());
                    requestAdd.getPayload().setBiller(new Biller());
                    // The typed identifier fills both the customer id and the bill number; the
                    // code and description come from selectedBiller.
                    requestAdd.getPayload().getBiller().setDescrizione(CBillAddFragment.this.selectedBiller.getDescrizione());
                    requestAdd.getPayload().setCodice(CBillAddFragment.this.selectedBiller.getCodice());
                    requestAdd.getPayload().setIdentificativoCliente(idCBillEditText.getText().toString());
                    requestAdd.getPayload().setNumero(idCBillEditText.getText().toString());
                    // The amount is parsed from the text by getImportoNetto2, and the payment date
                    // is the moment of saving, in epoch milliseconds.
                    requestAdd.getPayload().setImportoNetto(getImportoNetto2());
                    requestAdd.getPayload().setDataPagamento(System.currentTimeMillis());
                    requestAdd.getPayload().setIdRapporto(CBillAddFragment.this.rapportoId);
                    // The activity's actions listener sends the request; the soft keyboard is then
                    // hidden using the identifier field's window token.
                    getActionsListener().addCBillTransaction(getActivity(), requestAdd);
                    InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.hideSoftInputFromWindow(idCBillEditText.getWindowToken(), 0);
                }
            }
        });

        codiceAziendaView = (InputAccessibleView) view.findViewById(R.id.add_cbill_codice_azienda);
        // The company code field validates on focus change and shows one line, ellipsized at the
        // end; its icon opens the company list.
        codiceAziendaView.setValidateOnFocusChange(true);
        codiceAziendaView.getEdittext().setSingleLine();
        codiceAziendaView.getEdittext().setEllipsize(TextUtils.TruncateAt.END);
        codiceAziendaView.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                showAziendeDialog();
            }
        });

        identificativoComponent = (LabelledComponent) view.findViewById(R.id.add_cbill_identificativo);
        idCBillEditText = (EditText) view.findViewById(R.id.id_cbill_edittext);

        importoComponent = (LabelledComponent) view.findViewById(R.id.add_cbill_importo);
        importoEditText = (EditText) view.findViewById(R.id.importo_edittext);
        // The raw input type brings up a numeric keyboard with a decimal key, and
        // DecimalDigitsInputFilter filters what is typed.
        importoEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        importoEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        importoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss a non-blank amount is rewritten in two-decimal form. For example
                // "7,5" is parsed as 7.5 and shown as "7.50" under an English default locale.
                if (hasFocus == false) {
                    if (!importoEditText.getText().toString().trim().isEmpty()) {
                        importoEditText.setText(CBillAddFragment.this.importoFormat.format(getImportoNetto2()));
                    }
                }
            }
        });
        errorView = (ErrorView) view.findViewById(R.id.bollette_pagamenti_cbill_error_view);

        // E'aperta per modifica?
        if (bolletteCBill != null) {
            // Only the first CBill bill is used: its biller becomes selectedBiller, and its code,
            // number and net amount fill the three fields, the amount through importoFormat.
            this.selectedBiller = bolletteCBill.get(0).getBiller();
            codiceAziendaView.setText(this.selectedBiller.getCodice());
            String numeroCBill = bolletteCBill.get(0).getNumero();
            idCBillEditText.setText(numeroCBill);
            BigDecimal importoFromList = bolletteCBill.get(0).getImportoNetto();
            String importoString = importoFormat.format(importoFromList);
            importoEditText.setText(importoString);
        }

        // After 200 ms a focus accessibility event is sent from the toolbar, so a screen reader's
        // focus starts there.
        toolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 200);

    }

    /**
     * Asks the actions listener to load the biller list with a null payload. The dialog, the row
     * pick and the company code validator all read the cached "RESPONSE_GET_ORDERED_LISTA_BILLER"
     * response.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RequestGetListaBiller request = new RequestGetListaBiller();
        request.setPayload(null);
        getActionsListener().loadBillerList(getActivity(), request);
    }

    /**
     * Visualizza la lista di tutte le aziende
     */
    private void showAziendeDialog() {

        ResponseGetListaBiller billerResponse = (ResponseGetListaBiller) SessionDataManager.getInstance().getCached("RESPONSE_GET_ORDERED_LISTA_BILLER");

        // The dialog opens only when the cached response passes isSafeAccess; otherwise the
        // generic error text is shown through the activity's showSuccessMessage.
        if (ResponseGetListaBiller.isSafeAccess(billerResponse)) {
            // This fragment is passed as the target, so a row click in the dialog arrives in
            // onActivityResult.
            CBillAziendeFragment aziendeFragment = CBillAziendeFragment.newInstance(this);
            aziendeFragment.show(getActivity().getSupportFragmentManager(), CBillAziendeFragment.TAG);
        } else {
            BollettePagamentiActivity.class.cast(getActivity()).
                    showSuccessMessage(getString(R.string.generic_error_message));
        }
   }

    /**
     * Receives the position picked in CBillAziendeFragment and does not read the request or result
     * codes. Errors are cleared first, and a missing "ITEM_POSITION" extra falls back to position
     * 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        errorView.clearErrors();
        int index = data.getIntExtra("ITEM_POSITION", 0);
        final ResponseGetListaBiller responseBiller =
                (ResponseGetListaBiller) SessionDataManager.getInstance().getCached("RESPONSE_GET_ORDERED_LISTA_BILLER");
        // The position indexes the cached response's payload, and the chosen biller's code is
        // written into the company field.
        selectedBiller = responseBiller.getPayload().getItemAtPosition(index);
        TextView.class.cast(codiceAziendaView.getEdittext()).setText(selectedBiller.getCodice());

    }

    /**
     * Requires the host to be a BollettePagamentiActivity; the cast throws ClassCastException for
     * any other activity.
     */
    private BollettePagamentiContracts.ActionsListener getActionsListener() {
        return BollettePagamentiActivity.class.cast(getActivity()).getActionsListener();
    }

    /**
     * @return l'importo inserito, zero se il campo è vuoto
     */
    private BigDecimal getImportoNetto2() {

        BigDecimal importo;
        if (importoEditText.getText().toString().isEmpty()) {
            // Empty text gives zero with scale 0.
            importo = new BigDecimal(BigInteger.ZERO);
        } else {
            // Commas become dots before parsing, so both "12,50" and "12.50" give 12.50. Text
            // BigDecimal cannot parse, such as "1,2,3" turned into "1.2.3", makes the constructor
            // throw NumberFormatException.
            String importoStr = importoEditText.getText().toString().replaceAll(",", ".");
            importo = new BigDecimal(importoStr);
        }

        return importo;
    }

    /**
     * Aggiunge i validatori di importo, codice azienda e identificativo
     */
    private void setupValidators() {

        importoValidator.add(new AmountNotEmptyValidator());

        codiceAziendaValidator.add(new NoEmptyFieldValidator());
        // Company code check: after trimming, a code with a space inside fails. Any other code
        // passes and sets selectedBiller; "12345678901", with eleven characters, becomes a bare
        // biller with an empty description.
        codiceAziendaValidator.add(new AbstractBaseValidator(){
            @Override
            public boolean validate(Object... params) {
                String inputCodice = params[0].toString().trim();
                if (inputCodice.contains(" ")) {
                    return false;
                }
                boolean isOk = false;
                if (inputCodice.length() == 11) { // 11 caratteri - scrivo solo il codice
                    CBillAddFragment.this.selectedBiller = new Biller();
                    CBillAddFragment.this.selectedBiller.setCodice(inputCodice);
                    CBillAddFragment.this.selectedBiller.setDescrizione("");
                    isOk = true;
                } else {
                    // Other lengths are looked up by id in the cached biller list. A match
                    // supplies its code and description; with no match a bare biller is built from
                    // the code, so the check still passes.
                    final ResponseGetListaBiller billerResponse = (ResponseGetListaBiller) SessionDataManager.getInstance().getCached("RESPONSE_GET_ORDERED_LISTA_BILLER");
                    Biller biller = ResponseGetListaBiller.findBillerById(billerResponse, inputCodice);
                    if (null != biller) {
                        CBillAddFragment.this.selectedBiller = biller;
                        isOk = true;
                    } else {
                        CBillAddFragment.this.selectedBiller = new Biller();
                        CBillAddFragment.this.selectedBiller.setCodice(inputCodice);
                        CBillAddFragment.this.selectedBiller.setDescrizione("");
                        isOk = true;
                    }
                }
                return isOk;
            }

            @Override
            public String getMessage(Resources resources) {
                return resources.getString(R.string.validator_codice_azienda_errato);
            }
        });

        identificativoValidator.add(new NoEmptyFieldValidator());
        // Identifier range bounds are 1 and 36, with the error text from
        // validator_bollette_cbill_message.
        identificativoValidator.add(new RangeValidator(getString(R.string.validator_bollette_cbill_message), 1, 36));
        identificativoValidator.add(new AbstractBaseValidator() { // controlla se intanto e' stata aggiunta una bolletta con lo stesso identificativo

            @Override
            public boolean validate(Object... params) {
                // With no stored added bills the check passes; otherwise it fails when
                // Bolletta.findBollettaById finds a bill for the typed identifier.
                String numeroCBill = idCBillEditText.getText().toString();
                boolean isValid = false;
                if (CBillAddFragment.this.bolletteAggiunte == null || CBillAddFragment.this.bolletteAggiunte.isEmpty()) {
                    isValid = true;
                } else {
                    isValid = Bolletta.findBollettaById(CBillAddFragment.this.bolletteAggiunte, numeroCBill) == null;
                }
                return isValid;
            }

            @Override
            public String getMessage(Resources resources) {
                return resources.getString(R.string.cbill_gia_esistente);
            }
        });

        // The chains are attached to their views only here, on a save click.
        importoComponent.setValidator(importoValidator);
        codiceAziendaView.setValidator(codiceAziendaValidator);
        identificativoComponent.setValidator(identificativoValidator);
    }

    /**
     * Public entry point for showing a network error in this screen's ErrorView.
     */
    public void showError(ErrorNetwork errorNetwork) {
        errorView.showNetworkErrors(errorNetwork);
    }

    /**
     * Null-safe visibility test: false for a null fragment.
     */
    public static boolean isFragmentVisible(CBillAddFragment f) {
        return f != null && f.isVisible();
    }
}
