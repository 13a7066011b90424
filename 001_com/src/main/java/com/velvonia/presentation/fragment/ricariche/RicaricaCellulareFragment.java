/*
 * Runs the mobile top-up form: the user enters a phone number and picks an operator, an amount and
 * a debit account. The host activity pushes data in through the update callbacks (account context,
 * operator list, amount list, balance). The fragment fills the spinners, puts a placeholder entry
 * at the head of each list, and asks the activity's actions listener for a fresh amount list
 * whenever the number, operator and account form a complete combination. On continue it validates
 * the fields, splits the number into a three-character prefix and the rest, sends a simulation
 * request and caches a detail bean. When a stored detail exists, four refill steps restore the
 * fields and count down toward an automatic continue.
 */
package com.velvonia.presentation.fragment.ricariche;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RicaricheContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.Validators;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.PhoneNumberValidatorForRicariche;
import com.velvonia.applogic.utils.localerror.corevalidator.SpinnerNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.validator.AccountSpinnerValidator;
import com.velvonia.applogic.utils.localerror.validator.ChargePhoneLimitValidator;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetworkPayload;
import com.velvonia.model.networking.services.listaTagli.Operatore;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaTagli.TaglioRicarica;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare.RicaricaCellulareDettaglioBean;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellularePayload;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.adapter.ListaRapportiSpinnerAdapter;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import hugo.weaving.DebugLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class RicaricaCellulareFragment extends RicaricheOperationTypeFragment {
    /**
     * Used as the log tag for messages from the account-spinner listener and from the account id
     * lookup.
     */
    private static final String TAG = RicaricaCellulareFragment.class.getSimpleName();
    private InputAccessibleView numeroInput;
    private HeaderSpinner operatoreSpinner;
    private HeaderSpinner tagliSpinner;
    private HeaderSpinner contoSpinner;
    private TextView saldoDisponibileText;
    private TextView saldoTextView;
    private TextView fromTextView;
    /**
     * Last amount-list response received. Its list already holds the placeholder inserted by
     * updateTagli. performAction reads its host cookie and amounts from here.
     */
    private ResponseGetListaTagliNetwork tagliResponse;
    /**
     * Set by updateContext. Together with operatoriLoaded, it gates the single field reset in
     * checkDataReady.
     */
    private boolean contextLoaded = false;
    private boolean operatoriLoaded = false;
    private ResponseGetAccountBalance accountBalance;
    /**
     * Starts at 4, one per call site of checkIfSafeToContinue: the number, account, operator and
     * amount refills. Nothing increments it, so the automatic continue can fire only on the
     * decrement that lands exactly on zero.
     */
    private AtomicInteger pendingCount = new AtomicInteger(4);


    public static RicaricaCellulareFragment newInstance() {
        return new RicaricaCellulareFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Attaches the feature, flow and step names from string resources to the tracking helper
        // for the fill-in step of this flow.
        super.onCreate(savedInstanceState);

        TealiumUtils t = new TealiumUtils(getActivity());
        if (t != null) {
            t.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricariche),
                    getString(R.string.tealium_flusso_name_ricarica_cellulare),
                    getString(R.string.tealium_step_name_compila));
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, as the fragment API
        // expects. All view binding waits for onViewCreated.
        return inflater.inflate(R.layout.layout_ricarica_cellulare, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Binding happens here, after inflation, because setupViews looks up every child view from
        // the inflated root.
        setupViews(v);
    }

    @DebugLog
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1111 matches the request code the address-book icon uses when starting the picker
        // through the parent fragment. Results with no data, such as a cancelled pick, are
        // ignored.
        if (requestCode == 1111 && data != null) {

            // The picker returns both the whole contact and the phone value the user chose. The
            // contact is stored on the activity before any field is touched.
            Contatto c = data.getExtras().getParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD");
            String phoneSelected = data.getExtras().getString("ADDRESSBOOK_PICK_VALUE_FIELD");

            ((RicaricheActivity) getActivity()).setContact(c);

            if (phoneSelected != null) {
                // Setting the text fires the number watcher added in setupViews. A normalized
                // 10-character number therefore also triggers an amount refresh.
                numeroInput.setText(RubricaUtils.getNormalizedPhoneNumber(phoneSelected));
            }

            try {
                // Reads the first top-up entry of the picked contact. A contact with no operator
                // code stops here, after the number has been filled.
                if (c.getRicaricaCellulare().get(0).getOperatore() == null ||
                        c.getRicaricaCellulare().get(0).getOperatore().equals(""))
                    return;

                String operatoriValue = c.getRicaricaCellulare().get(0).getOperatore();
                // Moves off the placeholder at index 0 before searching. If no code matches, the
                // first real operator stays selected.
                operatoreSpinner.setSelection(1);

                SpinnerAdapter a = operatoreSpinner.getAdapter();
                // Linear search of the adapter for the entry whose company code equals the
                // contact's code. The first match wins. Entries with a null code, like the
                // placeholder, are skipped.
                for (int k = 0; k < a.getCount(); k++) {
                    if (((ResponseGetListaOperatoriNetworkPayload) a.getItem(k)).getCodiceAzienda() != null &&
                            ((ResponseGetListaOperatoriNetworkPayload) a.getItem(k)).getCodiceAzienda().equals(operatoriValue)) {
                        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " Setting operatorSpinner value:[" + operatoriValue + "]");
                        operatoreSpinner.setSelection(k);
                        break;
                    }
                }
                LogUtils.logInfo("Ricariche", "Test");
            } catch (Exception e) {
                // Any exception while reading the contact's first entry, for example a null
                // contact or an empty entry list, lands here. The activity's fields are cleared
                // rather than left half filled.
                LogUtils.logThrowable(e);
                LogUtils.logError("Ricariche", getClass().getSimpleName() + " ERRORE: " + e.getMessage());
                ((RicaricheActivity) getActivity()).clearFields();
            }
        }
    }

    @DebugLog
    @Override
    public void updateContext(ContextPojo response) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onContextDataAvailable()");

        // The raw account list is filtered down to the accounts usable for top-ups before anything
        // is shown.
        List<Rapporto> rapportiRaw = response.getPayload().getUser().getCustomerProfile().getListaRapporti();
        List<Rapporto> rapporti = Rapporto.getRapportiPerRicariche(rapportiRaw);

        // The flag is set and the readiness check runs even when the filtered list is empty, so
        // the field reset does not depend on having accounts.
        contextLoaded = true;
        checkDataReady();

        if (rapporti.size() > 0) {
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onContextDataAvailable() - rapporti.size() > 0");
            // The first account's holders are shown at once. The selection listener updates them
            // later as the account changes.
            showIntestatari(rapporti.get(0));
            setupRapporti(rapporti, response);
            // Runs only after the spinner has an adapter, because the refill looks up the stored
            // account's position in that adapter.
            ricordamiFillConto();
        }
    }

    protected void setupRapporti(List<Rapporto> rapporti, ContextPojo response) {
        // The base class builds the account adapter on contoSpinner. The listener below is
        // attached afterwards so it sees the populated spinner.
        super.setupRapportiSpinner(rapporti, response, contoSpinner);

        // add listener
        contoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.logInfo(TAG, "item selected at position = " + position);


                // update tagli too
                updateTagliIfNeeded();

                // The item is read from the adapter at the reported position, not from
                // getSelectedItem, so it always matches the row that fired the event.
                Rapporto rapporto = (Rapporto) contoSpinner.getAdapter().getItem(position);

                showIntestatari(rapporto);

                // conto changed, load the number detail for that account
                ((RicaricheActivity) getActivity()).getActionsListener()
                        .loadNumberDetails(getActivity(), "RICE", rapporto.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Also called once right after setup, so an already complete number and operator get
        // amounts for the default account without waiting for a selection event.
        updateTagliIfNeeded();
    }

    private void showIntestatari(Rapporto rapporto) {
        // Holder names are joined one per line, e.g. two holders "A" and "B" become "A\nB\n". A
        // null or empty list leaves the previous text, initially "-".
        List<String> intestatari = Rapporto.getAllIntestatariNames(rapporto.getListaIntestatari());

        if (intestatari != null && intestatari.size() > 0) {
            fromTextView.setText(StringUtils.format(intestatari, "%s\n"));
        }
    }


    @DebugLog
    @Override
    public void updateBalanceAndLimits(ResponseGetAccountBalance saldoResponse, ResponseGetDailyMonthlyLimits limitiGiornalieri) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onAccountDataAvailable()");

        // A null balance response leaves the "-" placeholder and the earlier amount validator in
        // place.
        if (saldoResponse != null) {
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onAccountDataAvailable() - balance != null");

            this.accountBalance = saldoResponse;
            // The available balance is formatted with the base class number format, then followed
            // by the symbol of the Italian locale's currency.
            saldoTextView.setText(getNumberFormat().format(saldoResponse.getPayload().getSaldoDisponibile()) + " " + Currency.getInstance(Locale.ITALY).getSymbol());
            // The label switches to the "with overdraft" wording only when the overdraft amount is
            // strictly positive. Null or zero gives the plain label.
            updateSaldoLabel(saldoResponse.getPayload().getFido());

            // Rebuilds the amount validator now that a balance is known, so the top-up limit check
            // uses the current available balance.
            setupTagliValidator();
        }
    }

    private void checkDataReady() {
        RicaricheActivity a = (RicaricheActivity) getActivity();

        // Clears the activity's fields only once both the account context and the operator list
        // have arrived, whichever comes last. Later callbacks repeat the reset while both flags
        // stay true.
        if (contextLoaded && operatoriLoaded) {
            a.clearFields();
        }

    }


    @SuppressWarnings("unchecked")
    @Override
    public void updateOperatori(ResponseGetListaOperatoriNetwork response) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onOperatoriTelefoniciReceived() - []");
        if (response != null && response.getPayload() != null) {
            // This list belongs to the response object and is changed in place when the
            // placeholder is inserted below.
            ArrayList<ResponseGetListaOperatoriNetworkPayload> valori = response.getPayload();
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onOperatoriTelefoniciReceived() - [1] response not null");

            // Set only for a non-null payload. A failed operator load never satisfies
            // checkDataReady.
            operatoriLoaded = true;
            checkDataReady();

            RicaricheActivity a = (RicaricheActivity) getActivity();

            // Placeholder at index 0 shown as "Seleziona". It gets only a description, no company
            // code, which keeps it out of code matches and out of updateTagliIfNeeded's requests.
            ResponseGetListaOperatoriNetworkPayload elementoInsertizioneForzata = new ResponseGetListaOperatoriNetworkPayload();
            elementoInsertizioneForzata.setDescrizione("Seleziona");
            valori.add(0, elementoInsertizioneForzata);
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onOperatoriTelefoniciReceived() - [2] added dummy element");

            ArrayAdapter<ResponseGetListaOperatoriNetworkPayload> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_ricariche_spinner, android.R.id.text1, valori);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Setting a new adapter replaces the blank single-entry list from
            // clearOperatoriSpinner. The spinner stays disabled until text is typed or an operator
            // is restored.
            operatoreSpinner.setAdapter(adapter);
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onOperatoriTelefoniciReceived() - [3] before ricordamiDiSetOperatore()");
            // Restores the stored operator before the contact-based selection below. When both
            // apply, the contact's operator is selected last and wins.
            ricordamiOperatore();

            //setta le info quando torna dalla rubrica
            if (a.isContactLoaded() && a.getRicaricaCellulare().getOperatore() != null && !a.getRicaricaCellulare().getOperatore().equals("")) {
                LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onOperatoriTelefoniciReceived() - [4] getFillValue");
                // Scans every entry without stopping. If several share the contact's code, the
                // last one stays selected, and the amount spinner is enabled and refreshed once
                // per match.
                for (int i = 0; i < valori.size(); i++) {
                    if (valori.get(i) != null) {
                        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onOperatoriTelefoniciReceived() - [5] valori.get(i) != null");
                        if (a.getRicaricaCellulare().getOperatore().equals(valori.get(i).getCodiceAzienda())) {
                            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onOperatoriTelefoniciReceived() - [6] operatore found [" + i + "]");
                            operatoreSpinner.setSelection(i);
                            tagliSpinner.setEnabled(true);
                            updateTagliIfNeeded();
                        }
                    }
                }
            }
        } else {
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onOperatoriTelefoniciReceived() - [x] RESPONSE IS NULL");
        }
    }

    @Override
    public String getKoMessage() {
        // Message the base class shows when saving this top-up operation fails.
        return getString(R.string.salvataggio_pagamento_operation_ricarica_cellulare);
    }

    private void updateSaldoLabel(BigDecimal fido) {
        // compareTo is used instead of equals so that a zero with any scale, such as 0.00, counts
        // as no overdraft.
        if (fido != null && fido.compareTo(BigDecimal.ZERO) > 0) {
            saldoDisponibileText.setText(R.string.saldo_disponibile_con_fido);
        } else {
            saldoDisponibileText.setText(R.string.saldo_disponibile);
        }
    }

    @Override
    public void updateTagli(ResponseGetListaTagliNetwork response) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onListaTagliAvailable()");

        // Stored even when null, so a failed load also clears the cookie and amounts that
        // performAction and buildSimulaPayload would read.
        tagliResponse = response;

        if (response != null && response.getPayload() != null && response.getPayload().getListaTagli() != null) {
            ArrayList<TaglioRicarica> valori = response.getPayload().getListaTagli();

            // The placeholder is inserted into the response's own list. tagliResponse therefore
            // carries it too, and filterTagliForSend drops it only if its amount is null.
            TaglioRicarica elementoInsertizioneForzata = new TaglioRicarica();
            elementoInsertizioneForzata.setBenefico("Seleziona");
            valori.add(0, elementoInsertizioneForzata);

            ArrayAdapter<TaglioRicarica> adapter = new ArrayAdapter<TaglioRicarica>(getActivity(), R.layout.item_ricariche_spinner, android.R.id.text1, valori);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tagliSpinner.setAdapter(adapter);
            // Enabled only after a real list arrives. clearTagliSpinner disables it while a
            // request is in flight.
            tagliSpinner.setEnabled(true);

            // The stored amount is restored after the adapter is set, because the restore looks up
            // the amount's position in that adapter.
            ricordamiTaglio();


            // finalmente qui chiamo sta cazzo di validazione
            getErrorView().clearErrors();
            // Validation is re-run once the amount list is on screen, so errors shown against the
            // empty list are cleared and rechecked against the new one.
            getErrorView().validate(true);

        } else {
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onListaTagliAvailable() - RESPONSE IS NULL");
        }
    }

    @Override
    public void performAction(RicaricheContracts.ActionsListener actionsListener) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onContinueSelected()");
        super.performAction(actionsListener);

        getErrorView().clearErrors();
        // Errors are cleared first so only the current failures are displayed. Any failing field
        // stops the flow before a request is built.
        if (!getErrorView().validate(true)) {
            return;
        }

        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onContinueSelected() - validateFields true");


        Operatore operatore = selectedOperatore();

        String numeroTelefonoCompleto = numeroTelefono();

        // Fewer than four characters cannot give a three-character prefix plus at least one digit,
        // so the request is dropped silently.
        if (numeroTelefonoCompleto == null || numeroTelefonoCompleto.length() < 4) {
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onContinueSelected() - NUMERO TELEFONO NON VALIDO");
            return;
        }

        // Splits at a fixed position: "3331234567" gives prefix "333" and number "1234567".
        String prefisso = numeroTelefonoCompleto.substring(0, 3);
        String numeroTelefono = numeroTelefonoCompleto.substring(3, numeroTelefonoCompleto.length());

        String rapporto = getRapportoId();


        /**
         * Crea contatto a partire dal numero di telefono
         */
        if (((RicaricheActivity) getActivity()).getContact() == null) {
            Contatto c = new Contatto();
            c.aggiungiTelefono(this.numeroTelefono());

            RicaricaCellulare rc = new RicaricaCellulare();
            rc.setCellulare(this.numeroTelefono());
            rc.setOperatore(operatore.getCodiceAzienda());
            List<RicaricaCellulare> rcList = new ArrayList<>();
            rcList.add(rc);
            c.setRicaricaCellulare(rcList);

            ((RicaricheActivity) getActivity()).setContact(c);
        }


        /**
         * setto i dati della simulazione network
         */
        RequestSimulaRicaricaCellulareNetwork requestNetwork = new RequestSimulaRicaricaCellulareNetwork();
        RequestSimulaRicaricaCellularePayload payload = new RequestSimulaRicaricaCellularePayload();
        payload.setOperatore(operatore);
        payload.setPrefisso(prefisso);
        payload.setNumero(numeroTelefono);
        // tagliResponse is read without a null check, so this step relies on an amount list having
        // been loaded before continue.
        payload.setBsHostCookie(tagliResponse.getPayload().getBsHostCookie());
        payload.setIdRapporto(rapporto);
        // Only amounts with a value are sent, each flagged for whether it is the customer's pick.
        // If no amount is selected, the list is null.
        payload.setListaTagli(filterTagliForSend(tagliResponse.getPayload().getListaTagli(), getImportoRicarica()));
        requestNetwork.setPayload(payload);

        actionsListener.simulateMobileTopUp(getContext(), requestNetwork);

        // The detail bean is cached under the number without its prefix. createDettaglio rebuilds
        // the payload from the current fields rather than reusing requestNetwork.
        SaveOperationDettaglioBuilder.putCachedBean(requestNetwork.getPayload().getNumero(), createDettaglio());
    }

    /**
     * Metodo che prima della chiamata al service aggiorna la lista dei tagli per il service
     *
     * @param listaOriginale originale
     * @param importoRicarica importo
     * @return lista filtrata, null se nessun importo e' selezionato
     */
    private ArrayList<TaglioRicarica> filterTagliForSend(ArrayList<TaglioRicarica> listaOriginale, Long importoRicarica) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - aggiornaListaTagliPerInvio()");

        // The result list is new, but the amount objects in it are the same instances as in the
        // response, so their choice flags are changed in place.
        ArrayList<TaglioRicarica> result = new ArrayList<>();

        if (importoRicarica == null) {
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - aggiornaListaTagliPerInvio() - taglioSelezionato IS NULL");
            // Returning null, not an empty list, marks that no amount was chosen.
            result = null;

        } else {

            for (TaglioRicarica rc : listaOriginale) {
                //se il taglio selezionato ha un importo ricarica
                if (rc.getImportoRicarica() != null ) {

                    //se il taglio ricarica è lo stesso di quello selezionato sceltaCliente = true altrimenti false
                    rc.setSceltaCliente(rc.getImportoRicarica().intValue() == importoRicarica.intValue());
                    result.add(rc);
                }

            }
        }

        return result;
    }

    public void setupOperatoreComponent(View v) {
        LabelledComponent operatoreComponent = (LabelledComponent) v.findViewById(R.id.ricarica_cellulare_scegli_operatore_component);
        operatoreSpinner = (HeaderSpinner) operatoreComponent.getComponent();
        // The label's content description is marked as required for accessibility, based on its
        // visible text.
        operatoreComponent.getLabel().setContentDescription(RubricaUtils.markRequiredField(operatoreComponent.getLabel().getText().toString()));

        operatoreSpinner.setEnabled(false);
        // Starts with a single blank entry and a disabled spinner until the operator list arrives.
        clearOperatoriSpinner();

        //lo bindo prima perche nel listener i dati le eltilizzo
        if (tagliSpinner == null) {
            bindTagliComponent(v);
        }
        clearTagliSpinner();

        // Keyboard and accessibility focus moves from the operator spinner to the amount
        // component.
        operatoreSpinner.setNextFocusDownId(R.id.ricarica_cellulare_scegli_taglio_component);

        operatoreSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View v, int position, long id) {
                try {
                    // The selected item is read from the spinner itself. A placeholder selection
                    // still passes the null check, and updateTagliIfNeeded rejects it because its
                    // code is blank.
                    ResponseGetListaOperatoriNetworkPayload selectedItem = (ResponseGetListaOperatoriNetworkPayload) operatoreSpinner.getSelectedItem();

                    if (selectedItem != null) {
                        updateTagliIfNeeded();
                    }

                } catch (Exception e) {
                    LogUtils.logThrowable(e);


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private Operatore selectedOperatore() {
        try {
            // Copies only the company code and description into a new request object. A null
            // selection raises an exception, which is logged and turned into a null result.
            ResponseGetListaOperatoriNetworkPayload op = (ResponseGetListaOperatoriNetworkPayload) operatoreSpinner.getSelectedItem();
            Operatore o = new Operatore();
            o.setCodiceAzienda(op.getCodiceAzienda());
            o.setDescrizione(op.getDescrizione());
            return o;

        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    private String numeroTelefono() {
        String numeroCompleto = null;
        try {
            ((RicaricheActivity) getActivity()).getContact();
            ((RicaricheActivity) getActivity()).isContactLoaded();

            // Reads the raw text and normalizes it with the address-book helper. Any exception
            // gives null, which callers treat the same as a too-short number.
            numeroCompleto = numeroInput.getText().toString();
            numeroCompleto = RubricaUtils.getNormalizedPhoneNumber(numeroCompleto);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        return numeroCompleto;
    }

    private String getRapportoId() {
        try {
            // Class.cast fails on a non-account item and a null item fails on getId. Either case
            // returns null, which updateTagliIfNeeded treats as blank.
            Rapporto rapporto = Rapporto.class.cast(contoSpinner.getSelectedItem());
            return rapporto.getId();
        } catch (Exception ex) {
            LogUtils.logError(TAG, "rapporto null");
            return null;
        }

    }

    private void updateTagliIfNeeded() {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - checkIfNeedToUpdateListaTagli() - []");

        try {
            Operatore operatore = selectedOperatore();
            String numeroTelefonoCompleto = numeroTelefono();

            // Same four-character minimum as performAction, so no request is sent for a number too
            // short to split.
            if (numeroTelefonoCompleto == null || numeroTelefonoCompleto.length() < 4) {
                LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - checkIfNeedToUpdateListaTagli() - [x] - numeroTelefono NON VALIDO");
                return;
            }

            String prefisso = numeroTelefonoCompleto.substring(0, 3);
            String numeroTelefono = numeroTelefonoCompleto.substring(3, numeroTelefonoCompleto.length());
            String rapporto = getRapportoId();

            // The amount request needs all five parts non-blank. Any missing piece, such as the
            // placeholder operator with no code, leaves the current list untouched.
            if (operatore != null &&
                    !RubricaUtils.isBlank(operatore.getCodiceAzienda()) &&
                    !RubricaUtils.isBlank(numeroTelefono) &&
                    !RubricaUtils.isBlank(prefisso) &&
                    !RubricaUtils.isBlank(rapporto)) {

                LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - checkIfNeedToUpdateListaTagli() - [0]");
                // Clears and disables the amount spinner before the request, so a stale list
                // cannot be chosen while new amounts load. updateTagli fills and re-enables it.
                clearTagliSpinner();
                ((RicaricheActivity) getActivity()).getActionsListener().loadAmountsForOperator(getActivity(), numeroTelefono, prefisso, operatore, rapporto);
            }


        } catch (Exception e) {
            LogUtils.logError("Ricariche", getClass().getSimpleName() + " - checkIfNeedToUpdateListaTagli() - ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    public void setupTagliComponent(View v) {
        bindTagliComponent(v);

        tagliSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger-up part of a tap is handled. Down and move events pass through
                // untouched.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtils.logInfo("Ricariche", "AZIONE_UP OnTouchListener listaTagliSpinner");

                    try {
                        //se i tagli di ricarica sono null o la lista contiene solo l'elemento segnaposto
                        if (tagliSpinner.getAdapter() == null || tagliSpinner.getAdapter().getCount() <= 1) {


                            // refresh the amounts list
                            updateTagliIfNeeded();


                            //abilito il campo
                            tagliSpinner.setEnabled(true);
                        }
                    } catch (Exception e) {
                        LogUtils.logError("Ricariche", "Errore cercando di aggiornare la lista tagli al click dello spinner");
                    }
                }
                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // dropdown normally after this check.
                return false;
            }
        });

        clearTagliSpinner();
    }

    private void bindTagliComponent(View v) {
        LabelledComponent tagliComponent = (LabelledComponent) v.findViewById(R.id.ricarica_cellulare_scegli_taglio_component);
        // Marks the amount label as a required field for accessibility, the same way as the
        // operator label.
        tagliComponent.getLabel().setContentDescription(RubricaUtils.markRequiredField(tagliComponent.getLabel().getText().toString()));

        tagliSpinner = (HeaderSpinner) tagliComponent.getComponent();
    }

    private void clearOperatoriSpinner() {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - clearOperatoriSpinner()");

        List<ResponseGetListaOperatoriNetworkPayload> operatoriList = new ArrayList<>();
        // One entry with an empty description stands in until real operators arrive. It has no
        // company code, so it never matches a stored or picked operator.
        ResponseGetListaOperatoriNetworkPayload tagliRicarica = new ResponseGetListaOperatoriNetworkPayload();
        tagliRicarica.setDescrizione("");
        operatoriList.add(tagliRicarica);

        ArrayAdapter<ResponseGetListaOperatoriNetworkPayload> a = new ArrayAdapter<>(getActivity(), R.layout.item_ricariche_spinner, android.R.id.text1, operatoriList);
        a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        operatoreSpinner.setAdapter(a);
        // The operator spinner stays disabled until the user types a number, an operator is
        // restored, or a contact's operator is applied.
        operatoreSpinner.setEnabled(false);
    }

    private void clearTagliSpinner() {
        try {
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - clearListaTagliSpinner() - []");

            ArrayList<TaglioRicarica> valori = new ArrayList<>();

            // Same "Seleziona" placeholder as updateTagli, so the amount spinner always shows one
            // entry even when empty.
            TaglioRicarica elementoInsertizioneForzata = new TaglioRicarica();
            elementoInsertizioneForzata.setBenefico("Seleziona");
            valori.add(0, elementoInsertizioneForzata);

            ArrayAdapter<TaglioRicarica> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_ricariche_spinner, android.R.id.text1, valori);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            tagliSpinner.setAdapter(adapter);
            // Disabled while empty. The touch listener and updateTagli enable it again.
            tagliSpinner.setEnabled(false);

            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - clearListaTagliSpinner() - [0] END");
        } catch (Exception e) {
            // Any failure here, such as the amount spinner not being bound yet, is logged and the
            // spinner is left as it was.
            LogUtils.logError("Ricariche", getClass().getSimpleName() + " - clearListaTagliSpinner() - ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    protected <T> T findViewOf(View view, int viewId) {
        // The unchecked cast defers type checking to the caller's assignment, where a mismatched
        // view type fails with ClassCastException.
        return (T) view.findViewById(viewId);
    }

    private void setupViews(View v) {
        numeroInput = findViewOf(v, R.id.ricarica_cellulare_landing_destinatario_component);
        numeroInput.setIconEnabled(true);
        numeroInput.setSingleLine(true);
        // Leaving the number field, or entering it, runs the amount refresh as long as the
        // activity is still alive.
        numeroInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                updateTagliIfNeeded();
            }
        });

        numeroInput.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {
                Intent intent = new Intent(getActivity(), AddressbookActivity.class);
                intent.putExtra("TASTO_BACK", true);
                intent.putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.PICK_PHONE);
                // Started from the parent fragment with request code 1111. onActivityResult here
                // handles the picked contact.
                getParentFragment().startActivityForResult(intent, 1111);

            }
        });
        numeroInput.setNextFocusDownId(R.id.ricarica_cellulare_scegli_operatore_component);

        contoSpinner = findViewOf(v, R.id.ricarica_prepagata_landing_conto_spinner);
        saldoDisponibileText = findViewOf(v, R.id.saldo_disponibile_text);

        // Runs before the text watcher below is added, so filling in the stored number does not
        // trigger an amount refresh by itself.
        ricordamiNumero();

        // From here on, every text change is watched, including the programmatic fills done later
        // in this method and in onActivityResult.
        numeroInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String numeroCompleto = numeroInput.getText().toString();

                    if (numeroCompleto != null) {
                        // Refreshes amounts only when the normalized number is exactly 10
                        // characters long. Shorter partial input does not fire requests while
                        // typing.
                        if (RubricaUtils.getNormalizedPhoneNumber(numeroCompleto).length() == 10) {
                            updateTagliIfNeeded();
                        }

                        // Any non-blank text enables the operator spinner, even before the number
                        // is complete.
                        if (numeroCompleto.trim().length() > 0) {
                            operatoreSpinner.setEnabled(true);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }


            }

        });
        bindSaldoViews(v);

        // The amount component is set up before the operator component, so the operator setup
        // finds tagliSpinner already bound.
        setupTagliComponent(v);
        setupOperatoreComponent(v);

        // carica la lista dei conti
        ((RicaricheActivity) getActivity()).getActionsListener().loadCardList(getActivity());

        // Must run after both spinners and the number field are bound, because each validator is
        // attached to one of those views.
        setupValidators();

        // fill data from the contact
        RicaricheActivity mActivity = (RicaricheActivity) getActivity();
        // A contact chosen earlier on the activity pre-fills the number. The watcher is active by
        // now, so a 10-character number also refreshes amounts.
        if (mActivity.isContactLoaded()) {
            String newValue = "";
            if (mActivity.getRicaricaCellulare() != null) {
                newValue = RubricaUtils.getNormalizedPhoneNumber(mActivity.getRicaricaCellulare().getCellulare());
            }

            numeroInput.setText(newValue);
            // A pre-filled number from the address book is locked unless the activity is in manual
            // entry mode.
            if (!mActivity.isManualEntry()) {
                numeroInput.setReadOnly();
            }
        }

        // Users coming from the pre-login path do not see the account information block.
        if (Repository.getInstance().isUserFromPreLogin2() && getView() != null) {
            v.findViewById(R.id.ricarica_cellulare_conto_info_layout).setVisibility(View.GONE);
        }


    }

    public void setupValidators() {
        setupNumeroValidator();
        setupOperatoreValidator();
        setupContoValidator();
        setupTagliValidator();
    }

    private void setupNumeroValidator() {

        Validators.AndChainValidator validator = new Validators.AndChainValidator();
        validator.add(new NoEmptyFieldValidator());
        validator.add(new PhoneNumberValidatorForRicariche());

        numeroInput.setValidator(validator);
        // The number field shows a different message for each failing rule. Flag 1L is mapped to
        // the empty-field message and the top-up flag to the phone-format message.
        numeroInput.setError(1L, getResources().getString(R.string.validator_no_empty_field_message));
        numeroInput.setError(PhoneNumberValidatorForRicariche.FLAG_RICARICHE, getResources().getString(R.string.validator_phone_number_message_for_ricariche));
    }

    private void setupOperatoreValidator() {
        // The same not-empty rule with its own message makes the operator spinner required.
        SpinnerNotEmptyValidator spinnerNotEmptyValidator = new SpinnerNotEmptyValidator(getString(R.string.validator_spinner_not_empty_message));
        operatoreSpinner.setValidator(spinnerNotEmptyValidator);
    }

    private void setupContoValidator() {
        contoSpinner.setValidator(new AccountSpinnerValidator());
    }

    private void setupTagliValidator() {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - setupAmountSpinnerControls()");

        // Rebuilt on each call rather than updated, so the limit rule always reflects the latest
        // balance.
        Validators.ChainValidator validator = new Validators.AndChainValidator();
        validator.add(new SpinnerNotEmptyValidator());

        // The limit rule is added only when a balance with an available amount is known. Before
        // that, only a non-empty selection is required.
        if (accountBalance != null
                && accountBalance.getPayload() != null
                && accountBalance.getPayload().getSaldoDisponibile() != null) {
            // The available balance is passed as a float, so amounts are checked against an
            // approximate value of the BigDecimal balance.
            validator.add(new ChargePhoneLimitValidator(accountBalance.getPayload().getSaldoDisponibile().floatValue()));
        }

        tagliSpinner.setValidator(validator);
    }

    protected void bindSaldoViews(View v) {
        saldoTextView = (TextView) findViewOf(v, R.id.ricarica_prepagata_landing_saldo_disponibile_textview);
        fromTextView = (TextView) findViewOf(v, R.id.ricarica_prepagata_landing_from_textview);

        // "-" is shown until updateContext and updateBalanceAndLimits supply the holders and the
        // balance.
        saldoTextView.setText("-");
        fromTextView.setText("-");

        // Binds the same account spinner id as setupViews, so both references point at one view.
        contoSpinner = (HeaderSpinner) findViewOf(v, R.id.ricarica_prepagata_landing_conto_spinner);
    }

    public Long getImportoRicarica() {
        try {
            // A null selection, or an item of another type, ends in the catch and returns null,
            // which filterTagliForSend treats as no amount chosen.
            TaglioRicarica tRicarica = (TaglioRicarica) tagliSpinner.getSelectedItem();

            return tRicarica.getImportoRicarica();
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen title is announced to accessibility services each time the fragment resumes.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.ricarica_cellulare));
    }

    @Override
    protected Class<? extends SaveOperationDettaglioBean> getDettaglioClass() {
        // Tells the base class which detail bean type this screen stores and restores.
        return RicaricaCellulareDettaglioBean.class;
    }

    @Override
    public SaveOperationDettaglioBean createDettaglio() {
        // Combines the selected account with a payload rebuilt from the current fields. It does
        // not depend on a simulation request having been sent.
        return SaveOperationDettaglioBuilder.createRicaricaCellulareDettaglio((Rapporto) contoSpinner.getSelectedItem(),
                buildSimulaPayload());
    }


    private RequestSimulaRicaricaCellularePayload buildSimulaPayload() {
        Operatore operatore = selectedOperatore();
        String numeroTelefonoCompleto = numeroTelefono();

        // Unlike performAction, a short or null number is not rejected here. The prefix stays
        // empty and the number is used as typed.
        String prefisso = "";
        String numeroTelefono = numeroTelefonoCompleto;

        // For numbers of four or more characters the split matches performAction: "3331234567"
        // gives "333" and "1234567".
        if (numeroTelefonoCompleto != null && numeroTelefonoCompleto.length() >= 4) {
            prefisso = numeroTelefonoCompleto.substring(0, 3);
            numeroTelefono = numeroTelefonoCompleto.substring(3, numeroTelefonoCompleto.length());
        }

        String rapporto = getRapportoId();


        Contatto c = ((RicaricheActivity) getActivity()).getContact();

        /**
         * Crea contatto a partire dal numero di telefono
         */
        if (c == null) {
            c = new Contatto();
            c.aggiungiTelefono(this.numeroTelefono());

            RicaricaCellulare rc = new RicaricaCellulare();
            rc.setCellulare(this.numeroTelefono());
            rc.setOperatore(operatore.getCodiceAzienda());
            List<RicaricaCellulare> rcList = new ArrayList<>();
            rcList.add(rc);
            c.setRicaricaCellulare(rcList);

            ((RicaricheActivity) getActivity()).setContact(c);
        }


        /**
         * setto i dati della simulazione network
         */
        RequestSimulaRicaricaCellularePayload payload = new RequestSimulaRicaricaCellularePayload();
        payload.setOperatore(operatore);
        payload.setPrefisso(prefisso);
        payload.setNumero(numeroTelefono);
        payload.setIdContatto(c.getIdContatto());
        payload.setNumeroCompleto(numeroTelefonoCompleto);
        payload.setIdRapporto(rapporto);

        // The cookie and the amount list are added only when an amount response has been stored.
        // Otherwise the payload is left without them.
        if (tagliResponse != null && tagliResponse.getPayload() != null) {
            payload.setBsHostCookie(tagliResponse.getPayload().getBsHostCookie());
            payload.setListaTagli(filterTagliForSend(tagliResponse.getPayload().getListaTagli(), getImportoRicarica()));
        }

        return payload;
    }



    /***************************************************************************
     * INIZIO RIEMPIMENTO CAMPI IN AUTOMATICO
     ***************************************************************************/

    /**
     * Riempe in modo automatico
     */

    private void ricordamiFillConto() {
        try {
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiFillConto() - []");


            // All four refill steps act only when the base class holds a non-empty stored detail.
            // With no stored detail the countdown never moves.
            if (!getDettaglio().isEmpty()) {

                LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiFillConto() - [0] - getStoredDettaglioBean() non nullo");

                RicaricaCellulareDettaglioBean bean = (RicaricaCellulareDettaglioBean) getDettaglio();

                if (bean.getPayer().getRapporto() != null) {
                    LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiFillConto() - [1] - bean.getPayer().getRapporto() != null");

                    // The stored account's position is looked up in the current account adapter.
                    // No match leaves the default selection in place.
                    ListaRapportiSpinnerAdapter rapportiAdapter = (ListaRapportiSpinnerAdapter) contoSpinner.getAdapter();
                    int index = -1;

                    if (rapportiAdapter != null) {
                        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiFillConto() - [2] - adapter non nullo");

                        index = rapportiAdapter.getPosition(bean.getPayer().getRapporto());

                        if (index != -1) {
                            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiFillConto() - [3] - index != -1 : [" + index + "]");
                            contoSpinner.setSelection(index);
                            // Selecting the stored account changes the request key, so amounts are
                            // requested for it if number and operator are set.
                            updateTagliIfNeeded();
                        }
                    }
                }


                // Counts this refill as done whether or not the account was found. A failure
                // before this line skips the countdown.
                checkIfSafeToContinue();
            }

        } catch (Exception e) {
            LogUtils.logError("Ricariche", getClass().getSimpleName() + " - ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);

        }

    }

    /**
     * Riempe in modo automatico
     */

    private void ricordamiNumero() {

        if (!getDettaglio().isEmpty()) {

            RicaricaCellulareDettaglioBean bean = (RicaricaCellulareDettaglioBean) getDettaglio();

            // The presence check reads getNum while the text comes from getNumero. The field is
            // filled only when that check passes.
            if (bean.getMobile() != null && !StringUtils.isBlank(bean.getMobile().getNum())) {
                numeroInput.setText(bean.getMobile().getNumero());
            }

            // Counts as done even if no number was filled, so one missing field does not block the
            // automatic continue.
            checkIfSafeToContinue();
        }

    }

    private void ricordamiTaglio() {
        try {
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiSelectTaglio() - []");


            if (!getDettaglio().isEmpty()) {

                LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiSelectTaglio() - [0] - getStoredDettaglioBean() non nullo");

                RicaricaCellulareDettaglioBean bean = (RicaricaCellulareDettaglioBean) getDettaglio();

                if (bean.getSelectedImporto() != null) {
                    LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiSelectTaglio() - [1] - bean.getSelectedImporto() != null");

                    // Runs from updateTagli, so the adapter already holds the freshly loaded
                    // amounts with the placeholder at index 0.
                    ArrayAdapter<TaglioRicarica> tagliAdapter = (ArrayAdapter<TaglioRicarica>) tagliSpinner.getAdapter();
                    int index = -1;

                    if (tagliAdapter != null) {
                        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiSelectTaglio() - [2] - adapter non nullo");

                        TaglioRicarica tmp = new TaglioRicarica();
                        // The stored amount goes through BigDecimal and longValue, so any
                        // fractional part is dropped before matching.
                        tmp.setImportoRicarica(new BigDecimal(bean.getSelectedImporto()).longValue());


                        // The probe object carries only the amount, so finding it depends on how
                        // TaglioRicarica defines equality.
                        index = tagliAdapter.getPosition(tmp);
                        if (index != -1) {
                            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiSelectTaglio() - [3] - index != -1 : [" + index + "]");
                            tagliSpinner.setSelection(index);
                        }
                    }
                }

                // Called each time the amount list is loaded with a stored detail, so repeat loads
                // keep decrementing the shared counter.
                checkIfSafeToContinue();
            }
        } catch (Exception e) {
            LogUtils.logError("Ricariche", getClass().getSimpleName() + " - ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);

        }
    }

    /**
     * Ricorda l'operatore se presente
     */
    private void ricordamiOperatore() {
        try {
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiSetOperatore() - []");

            if (!getDettaglio().isEmpty()) {

                LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiSetOperatore() - [0] - getStoredDettaglioBean() non nullo");

                RicaricaCellulareDettaglioBean bean = (RicaricaCellulareDettaglioBean) getDettaglio();

                if (!StringUtils.isBlank(bean.getSelectedOperator())) {
                    LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiSetOperatore() - [1] - bean.getSelectedOperator() ok");

                    int index = -1;

                    if (operatoreSpinner.getAdapter() != null) {
                        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiSetOperatore() - [2] - adapter non nullo");

                        // Matches through a probe payload built from the stored operator code, so
                        // the result depends on that type's equality.
                        index = ((ArrayAdapter<ResponseGetListaOperatoriNetworkPayload>) operatoreSpinner.getAdapter())
                                .getPosition(new ResponseGetListaOperatoriNetworkPayload(bean.getSelectedOperator()));

                        if (index != -1) {
                            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - ricordamiDiSetOperatore() - [3] - index != -1 : [" + index + "]");
                            operatoreSpinner.setSelection(index);
                            // The spinner is enabled here because a restored operator may arrive
                            // before the user has typed anything.
                            operatoreSpinner.setEnabled(true);
                        }
                    }
                }

                checkIfSafeToContinue();
            }
        } catch (Exception e) {
            LogUtils.logError("Ricariche", getClass().getSimpleName() + " - ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);

        }
    }

    private void onSafeToContinue() {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onSafeToCallContinueSelected() - []");

        // The automatic continue happens only when the to-do list marks the data as complete.
        // Otherwise reaching zero does nothing.
        if (getListaToDo() != null && getListaToDo().datiCompleti) {
            // Posted on the main looper with a 500 ms delay, which lets the selections just made
            // take effect before continue runs.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been detached during the delay. Without an activity
                    // there is no actions listener to call.
                    if (getActivity() != null) {
                        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - onSafeToCallContinueSelected() - [1]");
                        // Runs the same path as a manual continue, including validation, so
                        // incomplete restored fields still stop the flow.
                        performAction(((RicaricheActivity) getActivity()).getActionsListener());
                    }
                }
            }, 500L);

        }
    }

    private void checkIfSafeToContinue() {
        // decrementAndGet gives each caller its own result, so only the call that reaches exactly
        // zero sees 0. Further calls go negative and never fire again.
        int storedValue = pendingCount.decrementAndGet();

        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - checkIfSafeToContinue() - VALUE[" + storedValue + "]");

        if (getListaToDo() != null && getListaToDo().datiCompleti) {
            // While data is complete, each refill step shows the activity's progress indicator
            // during the automatic continue.
            RicaricheActivity.class.cast(getActivity()).showContinuousProgress();
        }

        // With a starting value of 4, the automatic continue fires on the fourth counted refill. A
        // missed step leaves it waiting, and extra steps get it there sooner.
        if (storedValue == 0) {
            LogUtils.logInfo("Ricariche", getClass().getSimpleName() + " - checkIfSafeToContinue() - VALUE at ZERO, calling onSafeToCallContinueSelected()");
            onSafeToContinue();
        }
    }

    /***************************************************************************
     * FINE RIEMPIMENTO CAMPI IN AUTOMATICO
     ***************************************************************************/

}
