/*
 * Runs one page of a transfer flow where the user can declare third parties on whose behalf the
 * transfer is made and, when required, pick a forex reason code. One of two factories decides
 * whether the page carries a SEPA or an international simulation request, and `onCreate` reads
 * those arguments back. `onViewCreated` wires the views, then `onActivityCreated` attaches the
 * list adapter and restores a saved draft. `submitOperation` validates, copies the reason code and
 * third parties into the request payload and hands it to the activity's actions listener, while
 * `onSaveConfirmed` stores the same data as a reminder instead. The `ordinanti` list is state
 * shared by the row adapter, the validator and the two converters `buildSoggettiTerzi` and
 * `toPersone`, which map between `Persona` and `SoggettoTerzo` in each direction.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.bonifico.BonificoContracts;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkregistry.Persona;
import com.velvonia.model.networking.services.checkregistry.PersonaFisica;
import com.velvonia.model.networking.services.getforextransactioncodes.ForexTransactionsCode;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.BonificoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.CausaleValutaria;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.transactionintsimulation.RequestTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.OrdinanteEffettivo;
import com.velvonia.model.networking.services.transactionsepasimulation.PersonaGiuridica;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.SoggettoTerzo;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.fragment.dialogs.BonificoContoTerziCausaleDialogFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.AutoCompleteInputView;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.LinearListView;
import com.velvonia.presentation.views.TrackStepsView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BonificoContoTerziFragment extends BonificoPageFragment implements BonificoContoTerziCausaleDialogFragment.CausaleCallback {
    private TextView toolbarTitle;
    private Button cancelButton;
    private Button confirmButton;
    private TrackStepsView stepsView;
    private TextView titleTextView;
    /**
     * Gates the forex reason feature: whether the dropdown adapter is built, whether the chosen
     * code is copied into the payload, and whether a saved code is restored.
     */
    private boolean withCausale;
    private ErrorView errorView;
    /**
     * Reason codes passed in by the factory; `selectedCausaleIndex` is an index into this list, so
     * both must refer to the same instance.
     */
    private ArrayList<ForexTransactionsCode> forexCodes;
    private AutoCompleteInputView causaleInput;

    private Toolbar toolbar;

    private LinearListView ordinantiList;
    private OrdinantiAdapter ordinantiAdapter;

    private SwitchCompat contoTerziSwitch;
    private View aggiungiOrdinanteContainer;

    /**
     * Third parties entered so far. The page hides the add control once four are present and shows
     * it again when the count drops below four.
     */
    private List<Persona> ordinanti = new LinkedList<>();

    private ImageButton speakWithUsButton;
    private View saveButton;

    private boolean isSepaTransaction;
    private RequestTransactionIntSimulation intSimulation;
    private RequestTransactionSepaSimulation sepaSimulation;
    /**
     * Minus one means no reason code has been chosen. It is set by a dropdown click, by the dialog
     * callback or by restoring a draft.
     */
    private int selectedCausaleIndex = -1;
    private View causaleLabelledComponent;
    private String accountType;

    private SwitchCompat contoTerziToggle;


    /**
     * Builds the page for an international transfer; `onCreate` reads the request back from
     * "intWrappedData" because "IsSepaTransaction" is false.
     */
    public static BonificoContoTerziFragment newIntInstance(
            ArrayList<ForexTransactionsCode> forexCodes,
            RequestTransactionIntSimulation intSimulation, String accountType
    ) {
        BonificoContoTerziFragment bonificoContoTerziFragment = new BonificoContoTerziFragment();
        Bundle args = new Bundle();

        args.putBoolean("withCasualeArgs", true);
        args.putBoolean("IsSepaTransaction", false);
        args.putString("accountType", accountType);
        args.putBoolean("withCasualeArgs", false);
        args.putParcelableArrayList("forexTransactionCodes", forexCodes);
        args.putParcelable("intWrappedData", intSimulation);

        bonificoContoTerziFragment.setArguments(args);
        return bonificoContoTerziFragment;
    }

    /**
     * Builds the page for a SEPA transfer; the request is stored under "sepaWrappedData", which
     * `onCreate` reads when "IsSepaTransaction" is true.
     */
    public static BonificoContoTerziFragment newSepaInstance(
            ArrayList<ForexTransactionsCode> forexCodes,
            RequestTransactionSepaSimulation sepaSimulation, String accountType
    ) {
        BonificoContoTerziFragment bonificoContoTerziFragment = new BonificoContoTerziFragment();
        Bundle args = new Bundle();

        args.putBoolean("IsSepaTransaction", true);
        args.putString("accountType", accountType);
        args.putBoolean("withCasualeArgs", false);
        args.putParcelableArrayList("forexTransactionCodes", forexCodes);
        args.putParcelable("sepaWrappedData", sepaSimulation);

        bonificoContoTerziFragment.setArguments(args);
        return bonificoContoTerziFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both factories leave this false, so the reason field starts without an adapter until
        // `onNetworkError` switches it on.
        withCausale = getArguments().getBoolean("withCasualeArgs");
        forexCodes = getArguments().getParcelableArrayList("forexTransactionCodes");
        isSepaTransaction = getArguments().getBoolean("IsSepaTransaction");
        accountType = getArguments().getString("accountType");
        // Only one of the two simulation fields is ever filled; `buildBonificoDettaglio` tells
        // them apart by testing `sepaSimulation` for null.
        if (isSepaTransaction) {
            sepaSimulation = getArguments().getParcelable("sepaWrappedData");
        } else {
            intSimulation = getArguments().getParcelable("intWrappedData");
        }
    }

    @Override
    public void setupToolbar(Resources res, Toolbar toolbar) {
        super.setupToolbar(res, toolbar);
        cancelButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(R.string.back_btn_2);
        confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(R.string.continua_lower_case);

        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
    }

    private View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The error view is looked up here rather than in `onViewCreated`, and `onNetworkError`
        // and `submitOperation` both rely on it being set.
        rootView = inflater.inflate(R.layout.fragment_bonifico_conto_terzi_page, container, false);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        // Registers the feature, flow and step names with TealiumUtils; only the flow name differs
        // between SEPA and international.
        if (isSepaTransaction) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico),
                    getString(R.string.tealium_flusso_name_bonifico_SEPA), getString(R.string.tealium_step_name_conto_terzi));
        } else {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico),
                    getString(R.string.tealium_flusso_name_bonifico_internazionale), getString(R.string.tealium_step_name_conto_terzi));
        }

        causaleLabelledComponent = view.findViewById(R.id.bonifico_conto_terzi_casuale_valutaria_labelled_component);
        causaleInput = (AutoCompleteInputView) view.findViewById(R.id.bonifico_conto_terzi_casuale_valutaria_component);

        aggiungiOrdinanteContainer = view.findViewById(R.id.bonifico_landing_aggiungi_ordinante_container);

        // Tapping the field's icon opens the full reason-code dialog with this fragment as
        // callback, so the pick comes back through `onCausaleSelected`.
        causaleInput.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                BonificoContoTerziCausaleDialogFragment
                        .newInstance(BonificoContoTerziFragment.this, forexCodes, isSepaTransaction)
                        .show(getActivity().getSupportFragmentManager(), BonificoContoTerziCausaleDialogFragment.TAG);
            }
        });

        causaleInput.setIconContentDescription(getString(R.string.causale_valutaria_hint));

        stepsView = (TrackStepsView) view.findViewById(R.id.step_1);
        titleTextView = (TextView) view.findViewById(R.id.titolo_conto_terzi);

        contoTerziToggle = (SwitchCompat) view.findViewById(R.id.bonifico_conto_terzi_conto_terzi_switch);
        speakWithUsButton = (ImageButton) view.findViewById(R.id.speak_with_us_button);
        setupSaveButton(view);
        setupContoTerziSwitch(view);
        toolbar  = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(getResources(), toolbar);
        // Moves accessibility focus to the toolbar so screen readers start at the top of the page.
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Repeats the focus request on each resume, for example when returning from the add-person
        // screen or a dialog.
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (withCausale) {
            setupCausaleAdapter();
        }

        ordinantiAdapter = new OrdinantiAdapter(getContext(), 0, ordinanti, this);
        ordinantiList.setAdapter(ordinantiAdapter);

        restoreFromListaToDo();
    }

    private void setupCausaleAdapter() {
        // Wraps the reason codes in a plain dropdown adapter. The click listener maps the chosen
        // item back to its index in `forexCodes` through `indexOf`, which compares with `equals`,
        // so a code not found there yields minus one.
        ArrayAdapter<ForexTransactionsCode> forexTransactionsCodes = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, forexCodes);
        causaleInput.setAdapter(forexTransactionsCodes);
        causaleInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ForexTransactionsCode selectedCode = (ForexTransactionsCode) parent.getItemAtPosition(position);
                selectedCausaleIndex = forexCodes.indexOf(selectedCode);
            }
        });

        // Keeps the joined code and description on one line in the input.
        causaleInput.setSingleLine(true);
    }

    @Override
    public void onNetworkError(ErrorNetwork errorNetwork) {
        if(errorNetwork != null &&
                errorNetwork.getReturnMessages() != null &&
                errorNetwork.getReturnMessages().getERROR() != null){

            ErrorNetwork.ERROR[] errors = errorNetwork.getReturnMessages().getERROR();

            for(ErrorNetwork.ERROR error : errors){
                // These error codes ask for the causale valutaria: show the field and mark it invalid
                if("08BS054".equals(error.getErrorCode()) || "09BS150".equals(error.getErrorCode())){
                    causaleLabelledComponent.setVisibility(View.VISIBLE);
                    withCausale = true;
                    setupCausaleAdapter();
                    causaleInput.setValid(false);
                    break;
                }
            }
        }

        // The errors are shown in every case, including when the reason field has just been
        // revealed.
        errorView.showNetworkErrors(errorNetwork);
    }

    public void addOrdinante(Persona persona) {
        // Appends the person and rebuilds the adapter over the same list so the new row is drawn.
        // With four entries the add control is hidden, so a fifth cannot be requested from this
        // page; the third add keeps it visible, the fourth hides it.
        ordinanti.add(persona);

        ordinantiAdapter = new OrdinantiAdapter(getContext(), 0, ordinanti, this);

        ordinantiList.setAdapter(ordinantiAdapter);

        if(ordinanti.size() == 4){
            aggiungiOrdinanteContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fails only when the third-party switch is on and no person has been added; with the switch
     * off it always passes.
     */
    private AbstractBaseValidable ordinantiValidator = new AbstractBaseValidable() {
        @Override
        public boolean validate(boolean isSaveAction) {
            if (contoTerziSwitch.isChecked()) {
                return ordinanti.size() != 0;
            } else {
                return true;
            }
        }

        @Override
        public String getValidationMessage(Resources resources) {
            return getString(R.string.validator_bonifico_conto_terzi_ordinante_message);
        }
    };

    @Override
    public void submitOperation(BonificoContracts.ActionsListener actionsListener) {
        errorView.refresh();

        errorView.addValidable(ordinantiValidator);

        if (errorView.validate(true)) {

            if (withCausale) {
                // Both checks are needed. If the user picks a code and then empties the text, the
                // index stays set but the blank text stops the code from reaching the payload.
                if (selectedCausaleIndex != -1 && !causaleInput.getText().toString().trim().isEmpty()) {
                    if (isSepaTransaction) {
                        sepaSimulation.getPayload().setCodiceCausaleValutaria(forexCodes.get(selectedCausaleIndex).getCodice());
                        sepaSimulation.getPayload().setDescrizioneCausaleValutaria(forexCodes.get(selectedCausaleIndex).getDescrizione());
                    } else {
                        intSimulation.getPayload().setCodiceCausaleValutaria(forexCodes.get(selectedCausaleIndex).getCodice());
                        intSimulation.getPayload().setDescrizioneCausaleValutaria(forexCodes.get(selectedCausaleIndex).getDescrizione());
                    }
                }
            }

            if (isSepaTransaction) {
                // Turning the switch off clears `ordinanti`, so a non-empty list normally means
                // the switch is on. The extra check keeps third parties out of the payload
                // whenever the switch is off.
                if (ordinanti.size() > 0) {
                    if (contoTerziSwitch.isChecked()) {
                        sepaSimulation.getPayload().setListaSoggettiTerzi(buildSoggettiTerzi());
                    }
                }
                // The returned bean is ignored here. The call still runs
                // `fillBonificoSoggettiTerzi` on the bean that `getCachedBean` returns for this
                // payload before the transfer is confirmed.
                buildBonificoDettaglio();

                actionsListener.confirmSepaTransfer(getContext(), sepaSimulation, accountType);

            } else {
                if (ordinanti.size() > 0) {
                    if (contoTerziSwitch.isChecked()) {
                        intSimulation.getPayload().setListaSoggettiTerzi(buildSoggettiTerzi());
                    }
                }
                buildBonificoDettaglio();
                actionsListener.confirmIntTransfer(getContext(), intSimulation, accountType);
            }
        }
    }


    @Override
    public void bindActions(BonificoContracts.ActionsListener actionsListener) {
    }

    /**
     * The save button asks for a yes/no confirmation first, and only the positive action reaches
     * `onSaveConfirmed`.
     */
    private void setupSaveButton(View rootView) {
        saveButton = rootView.findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showYesNoDialog(getActivity().getSupportFragmentManager(),
                        getActivity(),
                        "Stai per salvare l'operazione. Procedere?", new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View button) {
                                onSaveConfirmed();
                            }
                        });
            }
        });
    }

    @Override
    public void onSaveConfirmed() {
        BonificoDettaglioBean dettaglioBean = buildBonificoDettaglio();

        // The host must be a `BonificoActivity`; any other host makes this cast fail.
        BonificoActivity activity = (BonificoActivity) getActivity();

        if (hasRapportoId()) {
            activity.getActionsListener().saveReminderDetail(
                    getActivity(),
                    false,
                    getRapportoId(),
                    RicordamiDiTypes.PAGAMENTO,
                    "transfer",
                    dettaglioBean);
        } else {
            activity.getActionsListener().saveReminder(
                    getActivity(),
                    false,
                    RicordamiDiTypes.PAGAMENTO,
                    "transfer",
                    dettaglioBean);
        }
    }


    private BonificoDettaglioBean buildBonificoDettaglio() {
        // Takes the cached detail bean for whichever payload this page carries. Code and
        // description stay null unless an index is selected and the input text is not blank, the
        // same rule `submitOperation` uses. The full third-party list is always passed, and it is
        // empty after the switch has been turned off.
        BonificoDettaglioBean dettaglioBean;
        if (sepaSimulation != null) {
            dettaglioBean = (BonificoDettaglioBean) SaveOperationDettaglioBuilder.getCachedBean(sepaSimulation.getPayload());
        } else {
            dettaglioBean = (BonificoDettaglioBean) SaveOperationDettaglioBuilder.getCachedBean(intSimulation.getPayload());
        }
        String casualeCodice = null;
        String casualeDescription = null;

        if (selectedCausaleIndex != -1 && !StringUtils.isBlank(causaleInput.getText().toString().trim())) {
            casualeCodice = forexCodes.get(selectedCausaleIndex).getCodice();
            casualeDescription = forexCodes.get(selectedCausaleIndex).getDescrizione();
        }

        SaveOperationDettaglioBuilder.fillBonificoSoggettiTerzi(dettaglioBean, buildSoggettiTerzi(), casualeCodice, casualeDescription);

        return dettaglioBean;
    }

    private List<SoggettoTerzo> buildSoggettiTerzi() {
        // Converts each `Persona` into a `SoggettoTerzo` with an `OrdinanteEffettivo`. Type "PF"
        // produces a natural-person block; any other type produces a legal-person block. For
        // example, a foreign company that is not a sole trader gets residence "ESTERO", type "PG"
        // and subtype "PGE".
        List<SoggettoTerzo> soggettiTerzi = new ArrayList<>();

        for (Persona ordinante : ordinanti) {
            SoggettoTerzo terzo = new SoggettoTerzo();

            OrdinanteEffettivo tempOrdEff = new OrdinanteEffettivo();
            // Every entry is marked as having an existing NDG and gets an empty consolida value.
            terzo.setNdgExists(true);
            terzo.setConsolida("");
            terzo.setResidenteIn(ordinante.isEstero() ? "ESTERO" : "ITALIA");

            // A natural person keeps their own NDG type, and the subtype only records residence:
            // "PFE" for foreign, "PF" for domestic.
            if ("PF".equals(ordinante.getTipoNDG())) {
                tempOrdEff.setTipo(ordinante.getTipoNDG());
                tempOrdEff.setSottotipo(ordinante.isEstero() ? "PFE" : "PF");

                // Conto terzi fisiche
                PersonaFisica tempFisica = new PersonaFisica();
                tempFisica.setCodiceNDG(ordinante.getCodiceNDG());
                tempFisica.setTipoNDG(ordinante.getTipoNDG());
                tempFisica.setStatoAnagrafico(ordinante.getStatoAnagrafico());
                tempFisica.setIndirizzo(ordinante.getIndirizzo());
                tempFisica.setCodiceATECO(ordinante.getCodiceATECO());
                tempFisica.setCodiceSAE(ordinante.getCodiceSAE());
                tempFisica.setCodiceRAE(ordinante.getCodiceRAE());
                tempFisica.setCodiceProfAttivita(ordinante.getCodiceProfAttivita());

                tempFisica.setNome(ordinante.getNome());
                tempFisica.setCognome(ordinante.getCognome());
                tempFisica.setDataDiNascita(ordinante.getDataDiNascita());
                tempFisica.setComuneDiNascita(ordinante.getComuneDiNascita());
                tempFisica.setProvinciaDiNascita(ordinante.getProvinciaDiNascita());
                tempFisica.setCodiceFiscale(ordinante.getCodiceFiscale());
                tempFisica.setSesso(ordinante.getSesso());

                tempFisica.setEstero(ordinante.isEstero());

                tempFisica.setDocumentoIdentita(ordinante.getDocumentoIdentita());

                terzo.setPersonaFisica(tempFisica);

            } else {
                // The empty default subtype stays for sole traders ("DI"). Other legal persons
                // overwrite it with "PGE" or "PG" according to residence.
                tempOrdEff.setSottotipo("");

                tempOrdEff.setTipo(ordinante.isDittaIndividuale() ? "DI" : "PG");
                if(! ordinante.isDittaIndividuale()){
                    tempOrdEff.setSottotipo(ordinante.isEstero() ? "PGE" : "PG");
                }

                // The sole-trader flag is written both on the subject and inside
                // `PersonaGiuridica`; `toPersone` reads it back from both places.
                terzo.setDittaIndividualeFlag(ordinante.isDittaIndividuale());

                PersonaGiuridica tempGiuridica = new PersonaGiuridica();
                tempGiuridica.setCodiceNDG(ordinante.getCodiceNDG());
                tempGiuridica.setTipoNDG(ordinante.getTipoNDG());
                tempGiuridica.setStatoNDG(ordinante.getStatoNDG());

                tempGiuridica.setStatoAnagrafico(ordinante.getStatoAnagrafico());
                tempGiuridica.setIndirizzo(ordinante.getIndirizzo());
                tempGiuridica.setCodiceATECO(ordinante.getCodiceATECO());
                tempGiuridica.setCodiceSAE(ordinante.getCodiceSAE());
                tempGiuridica.setCodiceRAE(ordinante.getCodiceRAE());
                tempGiuridica.setCodiceProfAttivita(ordinante.getCodiceProfAttivita());

                tempGiuridica.setCodiceMotivoAssenzaTIE(ordinante.getCodiceMotivoAssenzaTIE());
                tempGiuridica.setNoteMotivoAssenzaTIE(ordinante.getNoteMotivoAssenzaTIE());

                tempGiuridica.setPartitaIva(ordinante.getPartitaIva());
                tempGiuridica.setRagioneSociale(ordinante.getRagioneSociale());
                tempGiuridica.setDataCostituzione(ordinante.getDataCostituzione());
                tempGiuridica.setCodiceCCIAA(ordinante.getCodiceCCIAA());
                tempGiuridica.setProvinciaCCIAA(ordinante.getProvinciaCCIAA());
                tempGiuridica.setStatoLegameTIE(ordinante.getStatoLegameTIE());


                tempGiuridica.setDittaIndividuale(ordinante.isDittaIndividuale());

                tempGiuridica.setEstero(ordinante.isEstero());

                terzo.setPersonaGiuridica(tempGiuridica);
            }

            terzo.setOrdinanteEffettivo(tempOrdEff);

            soggettiTerzi.add(terzo);
        }
        return soggettiTerzi;
    }

    private void setupContoTerziSwitch(final View rootView) {
        // Looks up the list view and the switch and wires their behaviour. Turning the switch off
        // discards every entered person and detaches the adapter. Turning it on shows the add
        // control and moves accessibility focus to it.
        ordinantiList = (LinearListView) rootView.findViewById(R.id.bonifico_conto_terzi_ordinanti_effettivi_container);
        setupAggiungiInfoClick(rootView);
        contoTerziSwitch = (SwitchCompat) rootView.findViewById(R.id.bonifico_conto_terzi_conto_terzi_switch);
        contoTerziSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ordinantiList.setVisibility(isChecked ? View.VISIBLE : View.GONE);

                if (!isChecked) {
                    ordinanti.clear();
                    ordinantiList.setAdapter(null);
                    aggiungiOrdinanteContainer.setVisibility(View.GONE);
                } else {
                    aggiungiOrdinanteContainer.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.bonifico_landing_aggiungi_info_textview).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }
        });

        // Sets the starting visibility from the switch's current state, since the listener only
        // runs on later changes.
        ordinantiList.setVisibility(contoTerziSwitch.isChecked() ? View.VISIBLE : View.GONE);
        aggiungiOrdinanteContainer.setVisibility(contoTerziSwitch.isChecked() ? View.VISIBLE : View.GONE);
    }

    private void setupAggiungiInfoClick(View rootView) {
        // Tapping the add text calls `setUrgent` on the activity's actions listener, passing
        // whether this is a SEPA transfer.
        rootView.findViewById(R.id.bonifico_landing_aggiungi_info_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BonificoActivity act = (BonificoActivity) getActivity();
                act.getActionsListener().setUrgent(isSepaTransaction);
            }
        });
    }

    private void removeOrdinante(int position) {
        // `position` is the row index captured in `getView`. Once the count is back under four the
        // add control is shown again.
        OrdinantiAdapter adapter = (OrdinantiAdapter) ordinantiList.getAdapter();
        adapter.remove(ordinanti.remove(position));
        adapter.notifyDataSetChanged();
        if(ordinanti.size() < 4) {
            aggiungiOrdinanteContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCausaleSelected(int position) {
        causaleInput.setText(forexCodes.get(position).getCodice() + " " + forexCodes.get(position).getDescrizione());
        causaleInput.notifyValidationSucceeded();
        causaleInput.setSelection(causaleInput.getText().length());
        selectedCausaleIndex = position;
    }

    private void restoreFromListaToDo(){
        // Rebuilds the page from a saved to-do entry on the activity. It returns early when there
        // is no entry, the stored detail text is blank, or the parsed bean is empty.
        ListaToDo.SimpleListaToDo sltd = getListaToDo();

        if(sltd == null || StringUtils.isBlank(sltd.dettaglio)){
            return;
        }

        SaveOperationDettaglioBean oDettaglio = SaveOperationDettaglioBuilder.parseDettaglio(BonificoDettaglioBean.class, sltd.dettaglio);
        if(oDettaglio.isEmpty()){
            return;
        }

        BonificoDettaglioBean dettaglio = (BonificoDettaglioBean) oDettaglio;

        // The adapter cast below relies on `setupCausaleAdapter` having run, which
        // `onActivityCreated` does whenever `withCausale` is true before calling this method.
        if(this.withCausale &&
                dettaglio.getTransactionData() != null){
            CausaleValutaria causaleValutaria = dettaglio.getTransactionData().getCausaleValutaria();
            if(causaleValutaria != null) {
                ArrayAdapter<ForexTransactionsCode> causaliAdapter = (ArrayAdapter<ForexTransactionsCode>) causaleInput.getAdapter();
                // `getPosition` finds the code by equality with a freshly built
                // `ForexTransactionsCode`. An unknown code gives minus one and leaves the field
                // untouched. A match sets only the description as text.
                int causaliPosition  = causaliAdapter.getPosition(
                        new ForexTransactionsCode(causaleValutaria.getCodice(), causaleValutaria.getDescrizione()));
                if(causaliPosition != -1){
                    this.causaleInput.setText(causaleValutaria.getDescrizione());
                    selectedCausaleIndex = causaliPosition;
                }
            }
        }
        List<SoggettoTerzo> soggettiTerzi = dettaglio.getThirdParties().getListaSoggettiTerzi();
        if(soggettiTerzi != null && soggettiTerzi.size() > 0){
            // The switch is checked first so its listener shows the list and add control. Then the
            // field is replaced with the converted persons and a new adapter is built over that
            // list.
            this.contoTerziSwitch.setChecked(true);
            this.ordinanti = toPersone(soggettiTerzi);
            ordinantiAdapter = new OrdinantiAdapter(getContext(), 0, ordinanti, this);
            ordinantiList.setAdapter(ordinantiAdapter);
        }

        // When the saved entry is flagged as complete, the page submits itself right away with the
        // restored data.
        if(sltd.datiCompleti){
            BonificoActivity act = BonificoActivity.class.cast(getActivity());
            submitOperation(act.getActionsListener());
        }

    }

    private List<Persona> toPersone(List<SoggettoTerzo> soggettiTerzi){
        // Reverse of `buildSoggettiTerzi`. Residence comes from `residenteIn`, and the other
        // fields are filled only when the subject has an `OrdinanteEffettivo`. The type and
        // foreign flag taken first are then overwritten by the nested natural or legal person
        // block when one is present.
        List<Persona> personeList = new ArrayList<>();

        for(SoggettoTerzo soggetto : soggettiTerzi){
            Persona persona = new Persona();
            persona.setEstero("ESTERO".equals(soggetto.getResidenteIn()));

            OrdinanteEffettivo ordinanteEffettivo = soggetto.getOrdinanteEffettivo();
            if(ordinanteEffettivo != null){
                persona.setTipoNDG(ordinanteEffettivo.getTipo());
                persona.setDittaIndividuale(soggetto.getDittaIndividualeFlag());

                if(soggetto.getPersonaFisica() != null){
                    PersonaFisica fisica = soggetto.getPersonaFisica();
                    persona.setCodiceNDG(fisica.getCodiceNDG());
                    persona.setTipoNDG(fisica.getTipoNDG());
                    persona.setStatoAnagrafico(fisica.getStatoAnagrafico());
                    persona.setIndirizzo(fisica.getIndirizzo());
                    persona.setCodiceATECO(fisica.getCodiceATECO());
                    persona.setCodiceSAE(fisica.getCodiceSAE());
                    persona.setCodiceRAE(fisica.getCodiceRAE());
                    persona.setCodiceProfAttivita(fisica.getCodiceProfAttivita());
                    persona.setNome(fisica.getNome());
                    persona.setCognome(fisica.getCognome());
                    persona.setDataDiNascita(fisica.getDataDiNascita());
                    persona.setComuneDiNascita(fisica.getComuneDiNascita());
                    persona.setProvinciaDiNascita(fisica.getProvinciaDiNascita());
                    persona.setCodiceFiscale(fisica.getCodiceFiscale());
                    persona.setSesso(fisica.getSesso());
                    persona.setEstero(fisica.isEstero());
                    persona.setDocumentoIdentita(fisica.getDocumentoIdentita());
                } else if(soggetto.getPersonaGiuridica() != null){
                    PersonaGiuridica giuridica = soggetto.getPersonaGiuridica();
                    persona.setCodiceNDG(giuridica.getCodiceNDG());
                    persona.setTipoNDG(giuridica.getTipoNDG());
                    persona.setStatoNDG(giuridica.getStatoNDG());
                    persona.setStatoAnagrafico(giuridica.getStatoAnagrafico());
                    persona.setIndirizzo(giuridica.getIndirizzo());
                    persona.setCodiceATECO(giuridica.getCodiceATECO());
                    persona.setCodiceSAE(giuridica.getCodiceSAE());
                    persona.setCodiceRAE(giuridica.getCodiceRAE());
                    persona.setCodiceProfAttivita(giuridica.getCodiceProfAttivita());
                    persona.setCodiceMotivoAssenzaTIE(giuridica.getCodiceMotivoAssenzaTIE());
                    persona.setNoteMotivoAssenzaTIE(giuridica.getNoteMotivoAssenzaTIE());
                    persona.setPartitaIva(giuridica.getPartitaIva());
                    persona.setRagioneSociale(giuridica.getRagioneSociale());
                    persona.setDataCostituzione(giuridica.getDataCostituzione());
                    persona.setCodiceCCIAA(giuridica.getCodiceCCIAA());
                    persona.setProvinciaCCIAA(giuridica.getProvinciaCCIAA());
                    persona.setStatoLegameTIE(giuridica.getStatoLegameTIE());
                    persona.setDittaIndividuale(giuridica.getDittaIndividuale());
                    persona.setEstero(giuridica.getEstero());
                }
            }

            personeList.add(persona);
        }
        return personeList;
    }

    private ListaToDo.SimpleListaToDo getListaToDo(){
        // The cast assumes the host is a `BonificoActivity`; the activity holds the saved to-do
        // entry.
        BonificoActivity act = BonificoActivity.class.cast(getActivity());
        return act.getDettaglioListaToDo();
    }

    /**
     * Renders each person as a row with a delete button. It keeps the fragment so a delete can
     * call `removeOrdinante`.
     */
    private static class OrdinantiAdapter extends ArrayAdapter<Persona> {

        private final BonificoContoTerziFragment fragment;

        public OrdinantiAdapter(Context context, int resource, List<Persona> objects, BonificoContoTerziFragment fragment) {
            super(context, resource, objects);
            this.fragment = fragment;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context ctx = parent.getContext();
            View v = convertView;
            if (v == null) {
                v = LayoutInflater.from(ctx).inflate(R.layout.item_conto_terzi_ordinante_effettivo, parent, false);
            }

            final DeleteButton deleteButton = (DeleteButton) v.findViewById(R.id.item_conto_terzi_ordinante_delete_button);
            final TextView typeTv = (TextView) v.findViewById(R.id.item_conto_terzi_ordinante_type_textview);
            final TextView nominativoTextView = (TextView) v.findViewById(R.id.item_conto_terzi_ordinante_nominativo_textview);
            final TextView cittadinanzaTextView = (TextView) v.findViewById(R.id.item_conto_terzi_ordinante_cittadinanza_textview);
            final TextView cfTextView = (TextView) v.findViewById(R.id.item_conto_terzi_ordinante_cf_textview);

            Persona persona = getItem(position);

            String cittadinanza = persona.isEstero() ? "Estera" : "Italiana";

            String type;
            if ("PF".equals(persona.getTipoNDG())) {
                setStyledText(cfTextView,String.format(getContext().getResources().getString(R.string.codice_fiscale_format), persona.getCodiceFiscale()), persona.getCodiceFiscale());
                setStyledText(cittadinanzaTextView,String.format(getContext().getResources().getString(R.string.cittadinanza_formatted), cittadinanza), cittadinanza);
                // Recycled rows may come from the sole-trader branch, which hid this view, so
                // every branch that uses it sets it visible again.
                cittadinanzaTextView.setVisibility(View.VISIBLE);
                String nominativo = persona.getNome() + " " + persona.getCognome();
                setStyledText(nominativoTextView,String.format(getContext().getResources().getString(R.string.nominativo_formatted), nominativo),nominativo);
                type = "Persona fisica";
            } else if (persona.isDittaIndividuale()) {
                setStyledText(cfTextView,String.format(getContext().getResources().getString(R.string.partita_iva_format), persona.getPartitaIva()), persona.getPartitaIva());
                cittadinanzaTextView.setVisibility(View.GONE);
                String ragioneSociale = persona.getRagioneSociale();
                setStyledText(nominativoTextView,String.format(getContext().getResources().getString(R.string.nominativo_formatted), ragioneSociale), ragioneSociale);
                type = "Ditta individuale";
            } else {
                setStyledText(cfTextView,String.format(getContext().getResources().getString(R.string.partita_iva_format), persona.getPartitaIva()), persona.getPartitaIva());
                setStyledText(cittadinanzaTextView,String.format(getContext().getResources().getString(R.string.cittadinanza_formatted), cittadinanza), cittadinanza);
                cittadinanzaTextView.setVisibility(View.VISIBLE);
                String ragioneSociale = persona.getRagioneSociale();
                setStyledText(nominativoTextView,String.format(getContext().getResources().getString(R.string.nominativo_formatted), ragioneSociale), ragioneSociale);
                type = "Persona giuridica";
            }

            setStyledText(typeTv,String.format(getContext().getResources().getString(R.string.ordinanteEffettivo), type),type);

            // Labels the delete button with a 1-based row number, so position 2 is shown as number
            // 3. The listener captures this row's position.
            deleteButton.setLabel(ctx.getString(R.string.ordinante) + " " + (position + 1));
            deleteButton.setContentDescription(deleteButton.getLabel() + " - " + ctx.getString(R.string.remove_item_content_description_hint));
            deleteButton.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {
                @Override
                public void onDeleteAction() {
                    fragment.removeOrdinante(position);
                }
            });

            return v;
        }

        private void setStyledText(TextView view, String text, String valueToBold){
            // Bolds the last `valueToBold.length()` characters of `text`, so the formatted string
            // must end with the value. For example, a 20-character text and a 5-character value
            // bold characters 15 to 20.
            final SpannableString resultString = new SpannableString(text);
            final StyleSpan bppBold = new StyleSpan(android.graphics.Typeface.BOLD);

            resultString.setSpan(bppBold, text.length() - valueToBold.length(), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            view.setText(resultString);
        }
    }
}
