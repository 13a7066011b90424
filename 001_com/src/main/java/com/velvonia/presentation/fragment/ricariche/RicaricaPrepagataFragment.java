/*
 * Drives the prepaid card top-up form: a paying account spinner, a recipient card code and an
 * amount, each with its own validators. The hosting RicaricheActivity feeds it through
 * updateContext (accounts), updateBalanceAndLimits (balance and limits, which rebuild the amount
 * validator) and onDataCardReceived (card details). Continuing validates the form, requests card
 * data and sets awaitingDataCard. The card-data callback then caches a detail bean and sends a
 * simulation request built from the current field values. When a saved detail bean exists, three
 * restore steps refill account, card and amount, and the last one to finish can start the continue
 * flow on its own.
 */
package com.velvonia.presentation.fragment.ricariche;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RicaricheContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.validator.AccountSpinnerValidator;
import com.velvonia.applogic.utils.localerror.validator.ChargePrepaidBalanceValidator;
import com.velvonia.applogic.utils.localerror.validator.ChargePrepaidLimitValidator;
import com.velvonia.applogic.utils.localerror.validator.RegexValidator;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.CartaPrepagata;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimitsPayload;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestGetDataCard;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestGetDataCardPayload;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestSimulaRicaricaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestSimulaRicaricaPrepagataPayload;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseGetDataCard;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacarta.RicaricaPrepagataDettaglioBean;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.adapter.ListaRapportiSpinnerAdapter;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.QuestionMarkLabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.inputfilter.DecimalDigitsInputFilter;
import com.velvonia.presentation.views.utils.RubricaUtils;

import hugo.weaving.DebugLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class RicaricaPrepagataFragment extends RicaricheOperationTypeFragment {

    private TextView saldoDisponibileText;

    private TextView tvImt;
    private TextView tvImo;
    private TextView tvSaldo;


    /**
     * Product code and description from the last card-data response; both become null when the
     * response has no card data, and the code goes into the simulation payload.
     */
    private String codiceProdotto;
    private String descrizioneProdotto;

    private RelativeLayout layoutImportiSaldoRelative;

    private View layoutImportiSaldo;

    /**
     * Latest balance and limits, kept so setupImportoValidator can rebuild the amount checks; null
     * until updateBalanceAndLimits receives them.
     */
    private ResponseGetAccountBalance accountBalance;
    private ResponseGetDailyMonthlyLimitsPayload dailyMonthlyLimits;

    /**
     * True only right after a card code is picked from the address book; any later change to the
     * card field sets it back to false. On continue it is passed to the activity as the
     * confirmation-pending flag.
     */
    private boolean pickedFromAddressbook = false;

    /**
     * Account chosen in the spinner; set only by the selection listener.
     */
    private Rapporto selectedRapporto;
    private List<Rapporto> rapporti;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null)
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_ricariche),
                    getString(R.string.tealium_flusso_name_ricarica_prepagata),
                    getString(R.string.tealium_step_name_compila));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public static RicaricaPrepagataFragment newInstance() {
        return new RicaricaPrepagataFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ricarica_prepagata, container, false);
        // Each new view starts with no pending continue and no stored card data, so a card-data
        // response cannot submit a top-up until continue is pressed again.
        awaitingDataCard = false;
        ((RicaricheActivity) getActivity()).setDataCard((ResponseGetDataCard) null);

        return view;
    }


    private TextView fromTextView;


    private QuestionMarkLabelledComponent destinatarioComponent;

    private LabelledComponent importoComponent;
    private TextView saldoDisponibileTextView;

    private HeaderSpinner contoSpinner;

    private InputView destinatarioInput;

    private InputView importoInput;




    // set on continue, so that the simulation starts once the card data arrives
    private boolean awaitingDataCard = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    @Override
    @DebugLog
    public void updateContext(ContextPojo result) {

        // The full account list is kept in rapporti, but the spinner gets only the subset returned
        // by getRapportiPerRicariche.
        User user = result.getPayload().getUser();
        rapporti = null;
        rapporti = user.getCustomerProfile().getListaRapporti();
        final List<Rapporto> f = Rapporto.getRapportiPerRicariche(user.getCustomerProfile().getListaRapporti());

        // When the activity carries an account id, that account is removed from the spinner list,
        // so it cannot be picked as the paying account.
        if((getActivity() instanceof RicaricheActivity &&
                ((RicaricheActivity) getActivity()).getIdRapportoCarta() != null) ) {

            String idRapportoCarta;
            idRapportoCarta = ((RicaricheActivity) getActivity()).getIdRapportoCarta();

            this.removeRapportoById(f, idRapportoCarta);
        }

        // On an empty list the spinner is not set up and the holder text stays "-".
        // restoreAccountSelection never runs, so that restore step is never counted.
        if (f.size() > 0) {
            showIntestatari(f.get(0));
            setupAccountSpinner(f, result);
        }

    }

    private void removeRapportoById(List<Rapporto> rapportiList, String id) {

        // Removes at most the first matching account. The break is needed because removing from a
        // list during a for-each loop would make the next iteration fail. A null id matches
        // nothing.
        for(Rapporto r  : rapportiList) {
            if(r != null && r.getId() != null && r.getId().equals(id) ) {
                rapportiList.remove(r);
                break;
            }
        }

    }


    @Override
    public void updateTagli(ResponseGetListaTagliNetwork tagli) {
        LogUtils.logInfo("RicaricaPrep", "onListaTagliAvailable");
    }


    private void setupAccountSpinner(List<Rapporto> rapporti, ContextPojo result) {
        // The base class sets the adapter first; the listener and the account restore both read
        // that adapter.
        super.setupRapportiSpinner(rapporti, result, this.contoSpinner);
        this.contoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Each selection stores the account and shows its holder names. It also asks the
                // activity to load the number details for the account's id, with the "RICCARTE"
                // code.
                RicaricaPrepagataFragment.this.selectedRapporto = (Rapporto) contoSpinner.getAdapter().getItem(position);
                showIntestatari(RicaricaPrepagataFragment.this.selectedRapporto);


                ((RicaricheActivity) getActivity()).getActionsListener()
                        .loadNumberDetails(getActivity(), "RICCARTE",
                                RicaricaPrepagataFragment.this.selectedRapporto.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Runs after the adapter exists, because the restore looks up the saved account's position
        // in it.
        restoreAccountSelection();
    }

    private void showIntestatari(Rapporto selectedRapporto) {
        List<String> intestatari = Rapporto.getAllIntestatariNames(selectedRapporto.getListaIntestatari());
        // Only a non-empty name list replaces the text, which otherwise keeps its previous value,
        // initially "-".
        if (intestatari != null && intestatari.size() > 0)
            fromTextView.setText(StringUtils.format(intestatari, "%s\n"));

    }


    @Override
    @DebugLog
    public void updateBalanceAndLimits(ResponseGetAccountBalance accountBalance,
            ResponseGetDailyMonthlyLimits dailyMonthlyLimits) {
        // Either argument may be null. A null one leaves the matching stored value unchanged, so
        // balance and limits can arrive in separate calls.
        if (dailyMonthlyLimits != null)
            this.dailyMonthlyLimits = dailyMonthlyLimits.getPayload();
        if (accountBalance != null) {
            this.accountBalance = accountBalance;
            // The label choice depends only on the credit line (fido). The figure shown is the
            // available balance formatted by getNumberFormat, followed by the symbol of Italy's
            // currency.
            updateBalanceLabel(accountBalance.getPayload().getFido());

            saldoDisponibileTextView
                    .setText((getNumberFormat().format(
                            accountBalance.getPayload().getSaldoDisponibile()) + " " + Currency.getInstance(
                            Locale.ITALY).getSymbol()));
        }
        // Rebuilt on every call so the amount validator picks up the newest balance and limits.
        setupImportoValidator();
    }

    @Override
    public void updateOperatori(ResponseGetListaOperatoriNetwork result) {

    }

    @Override
    public String getKoMessage() {
        return getString(R.string.salvataggio_pagamento_operation_ricarica_carta);
    }

    private void updateBalanceLabel(BigDecimal amount) {
        // A credit line of, for example, 500 selects the label that mentions it; null, zero or a
        // negative amount selects the plain label.
        if (amount != null && amount.compareTo(BigDecimal.ZERO) > 0) {
            saldoDisponibileText.setText(R.string.saldo_disponibile_con_fido);
        } else {
            saldoDisponibileText.setText(R.string.saldo_disponibile);
        }
    }

    @Override
    public void performAction(RicaricheContracts.ActionsListener actionsListeners) {
        super.performAction(actionsListeners);
        // Any exception in validation or in the request is logged and swallowed, leaving the form
        // as it is.
        try {
            getErrorView().clearErrors();
            // Only a fully valid form starts the card-data request for the typed code; the
            // simulation waits for that response.
            if (getErrorView().validate(true) ) {

                RequestGetDataCard requestDataCard = new RequestGetDataCard();
                requestDataCard.setPayload(new RequestGetDataCardPayload());
                requestDataCard.getPayload().setCodiceUtente(destinatarioInput.getText().toString());
                ((RicaricheActivity) getActivity()).getActionsListener()
                        .requestDataCard(getActivity(), requestDataCard);

                // Tells onDataCardReceived that the coming response should go on to submitRicarica
                // rather than only refresh the card details.
                awaitingDataCard = true;

                ((RicaricheActivity) getActivity())
                        .setConfirmationPending(pickedFromAddressbook);
            }
            else {
                LogUtils.logInfo("", "");
            }
        } catch (Exception e) {
            LogUtils.logDebug("RicaricaPrep",
                    "Exception onContinueSelected: " + e.getMessage());
        }
    }


    /**
     * Called only from onDataCardReceived while a continue is pending, so codiceProdotto already
     * reflects that card-data response.
     */
    private void submitRicarica(RicaricheContracts.ActionsListener actionsListener) {

        ((RicaricheActivity) getActivity())
                .setSavedString(destinatarioInput.getText().toString());
        // When no contact was picked, a new one is built holding a single prepaid card with the
        // typed code, so the activity has a contact afterwards.
        if (((RicaricheActivity) getActivity()).getContact() == null) {
            Contatto contatto = new Contatto();
            CartaPrepagata c = new CartaPrepagata();
            c.setCodiceTitolare(destinatarioInput.getText().toString());

            List<CartaPrepagata> cartaList = new ArrayList<>();
            cartaList.add(c);
            contatto.setCartaPrepagata(cartaList);

            ((RicaricheActivity) getActivity()).setContact(contatto);
        }
        // The detail bean is cached under the card code before the request goes out;
        // createDettaglio builds its own payload from the same fields.
        SaveOperationDettaglioBuilder.putCachedBean(destinatarioInput.getText().toString(),
                createDettaglio());
        RequestSimulaRicaricaPrepagataNetwork requestSimulaRicaricaPrepagata = new RequestSimulaRicaricaPrepagataNetwork();
        requestSimulaRicaricaPrepagata.setPayload(buildSimulaPayload());
        actionsListener.simulatePrepaidTopUp(getContext(),
                requestSimulaRicaricaPrepagata);
    }


    /**
     * Builds the simulation request purely from the current field values and codiceProdotto.
     * Commission and total amounts are always zero, and the currency fields are empty strings.
     */
    private RequestSimulaRicaricaPrepagataPayload buildSimulaPayload () {
        RequestSimulaRicaricaPrepagataPayload requestPyament = new RequestSimulaRicaricaPrepagataPayload();
        requestPyament.setCodiceProdotto(codiceProdotto);
        requestPyament.setNumeroCarta(destinatarioInput.getText().toString());
        requestPyament.setDivisa("");

        // The amount accepts a comma decimal separator: "12,50" becomes "12.50" and then 12.5f. An
        // empty field sends 0 instead of failing to parse.
        if (!importoInput.getText().toString().isEmpty()) {
            requestPyament.setImporto(Float.parseFloat(
                    importoInput.getText().toString().replaceAll(",", ".")));
        } else {
            requestPyament.setImporto(0);
        }

        requestPyament.setDivisaCommissioni("");
        requestPyament.setImportoCommissioni(0);
        requestPyament.setImportoTotale(BigDecimal.ZERO);

        // The paying account and the empty operation ids are set only when the spinner has items;
        // otherwise the payload carries no paying account id.
        if (contoSpinner.getAdapter() != null && contoSpinner.getCount() > 0) {
            requestPyament.setIdRapportoAddebito(
                    ((Rapporto) contoSpinner.getAdapter().getItem(contoSpinner
                            .getSelectedItemPosition())).getId());
            requestPyament.setIdRicarica("");
            requestPyament.setChiaveOperazioneConferma("");
        }
        return requestPyament;
    }

    /**
     * Unchecked cast to whatever type the caller assigns the result to; a mismatch fails at that
     * assignment with a ClassCastException.
     */
    protected <T> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Order matters here. The saved card and amount are restored before setupValidators adds the
     * watcher that clears the amount on every card change, so the restored amount survives.
     */
    private void bindViews(final View view) {

        //destinatario

        this.destinatarioComponent = findView(view, R.id.ricarica_prepagata_landing_destinatario_component);
        this.destinatarioComponent.getLabel().setContentDescription(RubricaUtils.markRequiredField(
                this.destinatarioComponent.getLabel().getText().toString()));

        this.destinatarioInput = (InputView) this.destinatarioComponent.getComponent();
        restoreCardNumber();
        this.destinatarioInput.setInputType(InputType.TYPE_CLASS_NUMBER);


        //importo
        this.importoComponent = findView(view, R.id.ricarica_prepagata_landing_importo_component);
        this.importoComponent.setContentDescription(RubricaUtils.markRequiredField(
                this.importoComponent.getLabel().getText().toString()));
        this.importoComponent.getLabel().setContentDescription(RubricaUtils.markRequiredField(
                this.importoComponent.getLabel().getText().toString()));
        this.importoInput = (InputView) this.importoComponent.getComponent();
        restoreAmount();

        layoutImportiSaldo = findView(view, R.id.layout_importi_saldo);
        destinatarioComponent.setupQuestionMark(getString(R.string.codice_utente_info));

        destinatarioInput.setIconEnabled(true);
        destinatarioInput.setSingleLine(true);
        destinatarioInput.setOnIconClickListener(new InputView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {

                Intent intent = new Intent(getActivity(), AddressbookActivity.class);
                intent.putExtra("TASTO_BACK", true);
                intent.putExtra("ADDESSBOOK_MODE",
                        AddressbookActivity.ADDRESSBOOK_MODE.PICK_CODICE_PREPAGATA);
                // The address book is started from the parent fragment with request code 1112,
                // which onActivityResult below checks for.
                getParentFragment().startActivityForResult(intent, 1112);


            }
        });
        destinatarioInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the card text, whether typed or set in code, clears the
                // address-book flag.
                pickedFromAddressbook = false;
            }
        });

        // Same layout as layoutImportiSaldo, kept separately as a RelativeLayout to reach the
        // three amount and balance labels inside it.
        layoutImportiSaldoRelative = (RelativeLayout) view.findViewById(R.id.layout_importi_saldo);
        tvImt = (TextView) layoutImportiSaldoRelative.findViewById(R.id.tv_prepagata_imt);
        tvImo = (TextView) layoutImportiSaldoRelative.findViewById(R.id.tv_prepagata_imo);
        tvSaldo = (TextView) layoutImportiSaldoRelative.findViewById(R.id.tv_prepagata_saldo);

        saldoDisponibileText = (TextView) view.findViewById(R.id.saldo_disponibile_text);

        // Once the activity reports a loaded contact, the card field takes the contact's prepaid
        // number and is locked against editing. With no number the field is emptied and stays
        // editable.
        if (((RicaricheActivity) getActivity()).isContactLoaded()) {
            String savedValue;
            if (((RicaricheActivity) getActivity()).getNumeroPrepagata() != null) {
                savedValue = ((RicaricheActivity) getActivity()).getNumeroPrepagata();
                destinatarioInput.setEnabled(false);
            } else {
                savedValue = "";
            }
            destinatarioInput.setText(savedValue);
        }



        dataCardFrame = (FrameLayout) findView(view, R.id.data_card_frame_container);
        intestatarioTextView = (TextView) findView(view, R.id.data_card_intestatario);
        tipologiaCartaTextView = (TextView) findView(view, R.id.data_card_tipologia_carta);
        tipologiaCartaContainer = (LinearLayout) findView(view, R.id.data_card_tipologia_carta_container);
        intestatarioContainer = (LinearLayout) findView(view, R.id.data_card_intestatario_container);


        bindBalanceViews(view);

        setupValidators(view);

        // The paying-account info layout is hidden for users flagged as coming from pre-login.
        if (Repository.getInstance().isUserFromPreLogin2() && getView() != null) {
            view.findViewById(R.id.ricarica_prepagata_conto_info_layout).setVisibility(View.GONE);
        }


    }

    private FrameLayout dataCardFrame;
    private TextView intestatarioTextView;
    private TextView tipologiaCartaTextView;

    private LinearLayout tipologiaCartaContainer;
    private LinearLayout intestatarioContainer;

    public void setupValidators(final View view) {

        // The card code must pass both checks: non-empty, then the regex from resources.
        Validators.AndChainValidator validator = new Validators.AndChainValidator();
        validator.add(new NoEmptyFieldValidator());
        validator.add(new RegexValidator(getString(R.string.validator_only_number_8_9_regex),
                getString(R.string.validator_codice_utente_only_8_9_digit_message)));
        destinatarioComponent.setValidator(validator);

        destinatarioInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any card change empties the amount and hides the amount and balance panel, so an
                // amount typed for one card is not carried over to another.
                importoInput.setText("");
                layoutImportiSaldoRelative.setVisibility(View.GONE);
            }
        });

        destinatarioInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String cardNumber = destinatarioInput.getText().toString();
                // Leaving the card field with 8 or 9 characters prefetches the card data;
                // awaitingDataCard is untouched, so this response only updates the card details.
                // For example, "12345678" triggers it and "1234567" does not.
                if (!hasFocus && (cardNumber.length() == 8 || cardNumber.length() == 9)) {
                    RequestGetDataCard requestDataCard = new RequestGetDataCard();
                    requestDataCard.setPayload(new RequestGetDataCardPayload());
                    requestDataCard.getPayload().setCodiceUtente(cardNumber);
                    ((RicaricheActivity) getActivity()).getActionsListener()
                            .requestDataCard(getActivity(), requestDataCard);
                }
            }
        });

        setupImportoValidator();

        // Numeric keyboard with decimals. setRawInputType changes only the keyboard; the accepted
        // characters are limited further by DecimalDigitsInputFilter.
        importoInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new DecimalDigitsInputFilter();
        importoInput.setFilters(FilterArray);
        importoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When focus leaves a non-blank amount, the text is reparsed with commas read as
                // points and reformatted through getNumberFormat, and any comma in the result
                // becomes a point. Text that fails to parse is left unchanged and the error is
                // only logged.
                if (!b && !importoInput.getText()
                        .toString()
                        .trim()
                        .isEmpty()) {
                    try {
                        importoInput
                                .setText(getNumberFormat().format(
                                        Float.valueOf(importoInput.getText().toString().replaceAll(",", ".")))
                                        .replaceAll(",", "."));
                    } catch (Exception e) {
                        LogUtils.logDebug("RICARICHE", "errore validazione importo");
                    }
                }
            }
        });

        setupAccountValidator();
    }

    /**
     * The base checks are non-empty and the decimal regex. The balance and limit checks are added
     * only once that data has arrived, so before updateBalanceAndLimits the amount is checked for
     * format alone.
     */
    private void setupImportoValidator() {
        Validators.AndChainValidator validator = new Validators.AndChainValidator();
        validator.add(new NoEmptyFieldValidator());
        validator.add(new RegexValidator(getString(R.string.validator_decimal_2_digit_regex_point),
                getString(R.string.validator_importo_2_digit_message)));

        if (accountBalance != null && accountBalance.getPayload() != null
                && accountBalance.getPayload().getSaldoDisponibile() != null) {
            validator.add(new ChargePrepaidBalanceValidator(accountBalance.getPayload()
                    .getSaldoDisponibile()
                    .floatValue()));
        }
        if (dailyMonthlyLimits != null) {
            validator.add(new ChargePrepaidLimitValidator(
                    dailyMonthlyLimits.getLimiteGiornaliero().getValue().floatValue(),
                    dailyMonthlyLimits.getLimiteMensile().getValue().floatValue(), Float.MAX_VALUE,
                    Float.MAX_VALUE));
        }
        importoComponent.setValidator(validator);

    }

    private void setupAccountValidator() {
        //validator for spinner
        contoSpinner.setValidator(new AccountSpinnerValidator());
    }

    protected void bindBalanceViews(View view) {
        this.saldoDisponibileTextView = (TextView) findView(view,
                R.id.ricarica_prepagata_landing_saldo_disponibile_textview);
        this.fromTextView = (TextView) findView(view, R.id.ricarica_prepagata_landing_from_textview);

        // Placeholders shown until balance and holder data arrive.
        this.saldoDisponibileTextView.setText("-");
        this.fromTextView.setText("-");

        this.contoSpinner = (HeaderSpinner) findView(view, R.id.ricarica_prepagata_landing_conto_spinner);

    }

    @Override
    @DebugLog
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the address book pick, and resultCode is not checked. A null intent changes
        // nothing.
        if (requestCode == 1112) {
            if (data != null) {
                Contatto contatto = data.getExtras()
                        .getParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD");
                String returnValue = data.getExtras().getString("ADDRESSBOOK_PICK_VALUE_FIELD");
                ((RicaricheActivity) getActivity()).setContact(contatto);


                if (returnValue != null) {
                    // A picked code fetches card data at once, without setting awaitingDataCard.
                    RequestGetDataCard requestDataCard = new RequestGetDataCard();
                    requestDataCard.setPayload(new RequestGetDataCardPayload());
                    requestDataCard.getPayload().setCodiceUtente(returnValue);
                    ((RicaricheActivity) getActivity()).getActionsListener()
                            .requestDataCard(getActivity(), requestDataCard);

                    // Writing the code fires the card-field watchers, which clear the amount and
                    // reset pickedFromAddressbook; the cursor is then moved to the end.
                    destinatarioInput.setText(returnValue);
                    destinatarioInput.setSelection(destinatarioInput.getText().length());
                }

                if (contatto != null && contatto.isConCoccarda()) {
                }
                // Must come after setText, because the watcher that setText fires resets this flag
                // to false.
                pickedFromAddressbook = true;
            }
        }
    }

    /**
     * Stores the response on the activity first, then updates the product fields, then submits if
     * a continue is pending, and only after that refreshes the card panel.
     */
    public void onDataCardReceived(ResponseGetDataCard dataCard) {
        LogUtils.logInfo("RicaricaPrep", "onDataCardReceived");
        ((RicaricheActivity) getActivity()).setDataCard(dataCard);
        // Missing card data clears the product code and description, so a code from an earlier
        // card is not reused.
        if (dataCard.getPayload() != null && dataCard.getPayload().getDatiCarta() != null) {
            this.codiceProdotto = dataCard.getPayload().getDatiCarta().getCodProd();
            this.descrizioneProdotto = dataCard.getPayload().getDatiCarta().getDescProd();
        } else {
            this.codiceProdotto = null;
            this.descrizioneProdotto = null;
        }
        // The flag is cleared before submitting, so a second response for the same continue does
        // not send another simulation.
        if (awaitingDataCard) {
            awaitingDataCard = false;
            submitRicarica(((RicaricheActivity) getActivity()).getActionsListener());

        }


        // All three card views are hidden first, and each detail view is shown only for a
        // non-blank value. The frame appears only if the holder name or the card type was shown.
        // Errors while updating the views are logged, not thrown.
        try {
            boolean visible = false;
            intestatarioContainer.setVisibility(View.GONE);
            tipologiaCartaContainer.setVisibility(View.GONE);
            dataCardFrame.setVisibility(View.GONE);
            if (dataCard.getPayload() != null && dataCard.getPayload().getDatiCarta() != null) {
                if (dataCard.getPayload().getDatiCarta().getIntest() != null
                        && !dataCard.getPayload().getDatiCarta().getIntest().equals("")) {
                    intestatarioTextView
                            .setText(" " + dataCard.getPayload().getDatiCarta().getIntest().trim());
                    intestatarioContainer.setVisibility(View.VISIBLE);
                    visible = true;
                }

                if (dataCard.getPayload().getDatiCarta().getDescProd() != null
                        && !dataCard.getPayload().getDatiCarta().getDescProd().equals("")) {
                    tipologiaCartaTextView
                            .setText(" " + dataCard.getPayload().getDatiCarta().getDescProd().trim());
                    tipologiaCartaContainer.setVisibility(View.VISIBLE);
                    visible = true;
                }
                if (visible) {
                    dataCardFrame.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logDebug("Ricariche", "ERRORE: " + e.getMessage());
        }
    }

    /**
     * Hides the whole card panel. An exception, such as the frame still being null before
     * bindViews ran, is logged instead of thrown.
     */
    public void hideDataCardInfo() {
        try {
            dataCardFrame.setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtils.logDebug("RicaricaPrepagata",
                    "ERROR: Ricarica prepagata (hideDataCardInfo)- " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Announces the screen title and a loading-complete message to accessibility services on
        // every resume.
        AccessibilityUtils.announce(getContext(),
                getString(R.string.ricarica_carte_prepagate) + ", " + getString(
                        R.string.caricamento_coompletato_content_description));
    }

    @Override
    protected Class<? extends SaveOperationDettaglioBean> getDettaglioClass() {
        return RicaricaPrepagataDettaglioBean.class;
    }

    @Override
    public SaveOperationDettaglioBean createDettaglio() {
        // Builds the detail from the selected account and a fresh simulation payload, so it
        // reflects the fields at the moment of the call.
        return SaveOperationDettaglioBuilder.createRicaricaPrepagataDettaglio((Rapporto)contoSpinner.getSelectedItem(), buildSimulaPayload());
    }

    /**
     * Continues automatically only when the to-do data is marked complete; otherwise the restored
     * form waits for the user.
     */
    private void onAllDataLoaded(){
        if(getListaToDo() != null && getListaToDo().datiCompleti) {
            performAction(RicaricheActivity.class.cast(getActivity()).getActionsListener());
        }
    }

    private void restoreAccountSelection(){
        // Each restore method does nothing, and counts no step, when no saved detail exists.
        if(!getDettaglio().isEmpty()) {
            RicaricaPrepagataDettaglioBean dettaglio = (RicaricaPrepagataDettaglioBean) getDettaglio();
            if (dettaglio.getPayer().getRapporto() != null){
                // A saved account that is missing from the adapter gives position -1 and leaves
                // the current selection; the step still counts.
                int selected=  ((ListaRapportiSpinnerAdapter) contoSpinner.getAdapter()).getPosition(
                        dettaglio.getPayer().getRapporto());
                if (selected != -1) {
                    contoSpinner
                            .setSelection(selected);
                }
            }
            onRestoreStepDone();
        }

    }

    private void restoreCardNumber(){
        if(!getDettaglio().isEmpty()) {
            RicaricaPrepagataDettaglioBean dettaglio = (RicaricaPrepagataDettaglioBean) getDettaglio();
            if (dettaglio.getCard() != null){
                destinatarioInput.setText(dettaglio.getCard().getNumeroCarta());
            }
            onRestoreStepDone();
        }

    }

    private void restoreAmount(){
        if(!getDettaglio().isEmpty()) {
            RicaricaPrepagataDettaglioBean dettaglio = (RicaricaPrepagataDettaglioBean) getDettaglio();
            if (dettaglio.getTransactionData() != null && dettaglio.getTransactionData().getImporto() != null){
                // toPlainString avoids exponent notation, so a BigDecimal such as 1E+2 is written
                // as "100".
                importoInput.setText(dettaglio.getTransactionData().getImporto().toPlainString());
            }
            onRestoreStepDone();
        }

    }

    // RICARICA PREPAGATA: account, destinatario, importo
    private AtomicInteger pendingRestoreSteps = new AtomicInteger(3);
    /**
     * Each call uses up one of the three steps and, when the to-do data is complete, shows the
     * progress indicator. Only the call that takes the counter to exactly zero shows the empty
     * state and may continue. Any later call takes it below zero and does not repeat that finish.
     */
    private void onRestoreStepDone() {
        int pendingSteps = pendingRestoreSteps.decrementAndGet();
        if(getListaToDo() != null && getListaToDo().datiCompleti) {
            RicaricheActivity.class.cast(getActivity()).showContinuousProgress();
        }
        if(pendingSteps == 0) {
            RicaricheActivity.class.cast(getActivity()).showEmptyState();
            onAllDataLoaded();
        }
    }

 }
