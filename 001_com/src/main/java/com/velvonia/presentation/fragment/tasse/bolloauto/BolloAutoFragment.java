/*
 * Builds the vehicle-tax form and turns its choices into a fee-simulation request. The form has
 * three spinners that cascade from one another (region, vehicle type, payment type) and a plate
 * field. After the view is created, the fragment asks the activity's actions listener for
 * institutions and shows empty spinners; populateRegioni later fills the regions and wires the
 * cascading listeners. Several load signals share one counter, and when it reaches zero the plate
 * and spinners are refilled from a saved detail bean through a chain of PipelineTask steps. That
 * chain ends by either submitting the form or hiding the loading indicator.
 */
package com.velvonia.presentation.fragment.tasse.bolloauto;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TasseContracts;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.BolloAutoConstants;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getinstitutions.Ente;
import com.velvonia.model.networking.services.getinstitutions.RequestGetInstitutions;
import com.velvonia.model.networking.services.getinstitutions.ResponseGetInstitutions;
import com.velvonia.model.networking.services.getinstitutions.Riduzione;
import com.velvonia.model.networking.services.getinstitutions.TipoPagamento;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliContattoNetwork;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto.BolloAutoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.RequestVehicleLicenceFeeSimulation;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.RequestVehicleLicenceFeeSimulationPayload;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.Veicolo;
import com.velvonia.presentation.activity.TasseActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.fragment.tasse.TasseLandingPageFragment;
import com.velvonia.presentation.fragment.tasse.TassePagamentoTypeFragment;
import com.velvonia.presentation.utils.PipelineTask;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Must be hosted by a TasseActivity and nested in a TasseLandingPageFragment, since both are cast
 * without checks to reach the actions listener, the selected rapporto and the loading indicator.
 */
public class BolloAutoFragment extends TassePagamentoTypeFragment implements AccessibilityUtils.AccessibileView {


    public static final String TAG = BolloAutoFragment.class.getSimpleName();
    /**
     * Position in the institutions' ente list. -1 means no region chosen, and -2 tells the region
     * listener to only reset it to -1 on its next callback. It is read by buildSimulation, the
     * vehicle-type listener and isFormValid.
     */
    private Integer enteIndex = 0;
    /**
     * Position in the chosen ente's vehicle-type list, with the same -1 and -2 meanings as
     * enteIndex.
     */
    private Integer tipoVeicoloIndex = 0;
    /**
     * Position in the chosen ente's payment-type list, with the same -1 and -2 meanings; non-Lom
     * regions force it to 0.
     */
    private Integer tipoPagamentoIndex = 0;
    /**
     * Last response handed to populateRegioni. buildSimulation and the spinner listeners index
     * into its ente list, so it must be set before any of them runs with a non-negative index.
     */
    private ResponseGetInstitutions institutions;
    /**
     * Counts load signals before the saved data is restored. populateRegioni, loadData, clearForm
     * and submitPayment each decrement it, so the third signal to arrive starts the restore.
     */
    private AtomicInteger pendingLoads = new AtomicInteger(3);
    private Spinner spinnerRegione;
    private Spinner spinnerTipoVeicolo;
    private Spinner spinnerTipoPagamento;

    private EditText targaEditText;

    public static BolloAutoFragment newInstance() {
        return new BolloAutoFragment();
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
        View v = inflater.inflate(R.layout.layout_bollo_auto, container, false);
        LabelledComponent regioneComponent = v.findViewById(R.id.bollo_auto_regione);
        spinnerRegione = (Spinner) regioneComponent.getComponent();
        LabelledComponent tipoVeicoloComponent = v.findViewById(R.id.bollo_auto_tipo_veicolo);
        spinnerTipoVeicolo = (Spinner) tipoVeicoloComponent.getComponent();
        // Disabled until a region is chosen; the region listener enables it.
        spinnerTipoVeicolo.setEnabled(false);
        LabelledComponent tipoPagamentoComponent = v.findViewById(R.id.bollo_auto_tipo_pagamento);
        spinnerTipoPagamento = (Spinner) tipoPagamentoComponent.getComponent();
        // Disabled until the region listener enables it, which it does only for the Lom region.
        spinnerTipoPagamento.setEnabled(false);
        LabelledComponent targaComponent = v.findViewById(R.id.bollo_auto_targa_veicolo);
        targaEditText = (EditText) targaComponent.getComponent();
        return v;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends the institutions request. The spinners keep empty adapters until populateRegioni
        // supplies the regions.
        loadInstitutions();
        trackTealium();
    }

    @Override
    public void hideKeyboardAndNotify(TasseContracts.ActionsListener actionsListener) {
        super.hideKeyboardAndNotify(actionsListener);
        // Nothing is sent unless the error view validates and all three indices are non-negative.
        if (isFormValid()) {
            final RequestVehicleLicenceFeeSimulation simulazioneTassa = buildSimulation();
            // The detail bean is cached under the same rapporto id the request carries before the
            // simulation is started. createDettaglio builds its own simulation, so buildSimulation
            // runs twice per submit.
            SaveOperationDettaglioBuilder.putCachedBean(simulazioneTassa.getPayload().getIdRapporto(), this.createDettaglio());
            actionsListener.simulateVehicleLicenceFee(getActivity(), simulazioneTassa);
        }
    }

    /**
     * Reads the current plate and index state into a new request. With enteIndex -1 no ente is
     * set, and vehicle and payment types are skipped too, because both are looked up in the chosen
     * ente's lists. Example: with enteIndex 1, tipoVeicoloIndex 0 and plate " AB123CD ", the
     * request uses the second ente, its first vehicle type and plate "AB123CD".
     */
    @NonNull RequestVehicleLicenceFeeSimulation buildSimulation() {
        final String targa = targaEditText.getText().toString().trim();
        final RequestVehicleLicenceFeeSimulation simulazioneTassa = new RequestVehicleLicenceFeeSimulation();
        final RequestVehicleLicenceFeeSimulationPayload payload = new RequestVehicleLicenceFeeSimulationPayload();
        payload.setIdRapporto(((TasseLandingPageFragment) getParentFragment()).getSelectedRapportoId());
        Ente ente = null;
        if (enteIndex > -1) {
            ente = institutions.getPayload().getListaEnti().get(enteIndex);
            // Writes the mapped region name into the ente object held by the institutions response
            // itself, so later reads of that list see the new description too.
            ente.setDescrizione(BolloAutoConstants.REGION_NAMES.get(ente.getCodiceContratto()));
            payload.setEnte(ente);
        }
        final Veicolo veicolo = new Veicolo();
        veicolo.setTarga(targa);
        if (ente != null && tipoVeicoloIndex > -1) {
            veicolo.setTipo(ente.getListaTipiVeicolo().get(tipoVeicoloIndex));
        }
        payload.setVeicolo(veicolo);
        if (ente != null && tipoPagamentoIndex > -1) {
            payload.setTipoPagamento(ente.getListaTipiPagamento().get(tipoPagamentoIndex));
        }
        // A Riduzione whose code and percentage are empty strings is attached on every call,
        // whatever the form holds.
        final Riduzione riduzioneNone = new Riduzione();
        riduzioneNone.setCodiceRiduzione("");
        riduzioneNone.setPercentuale("");
        payload.setRiduzione(riduzioneNone);
        simulazioneTassa.setPayload(payload);
        return simulazioneTassa;
    }

    @Override
    public SaveOperationDettaglioBean createDettaglio() {

        // Builds a fresh simulation only to reuse its payload; the rapporto comes from the parent
        // fragment's current selection.
        RequestVehicleLicenceFeeSimulation simulation = buildSimulation();

        Rapporto selectedRapporto = TasseLandingPageFragment.class.cast(getParentFragment()).getSelectedRapporto();
        return SaveOperationDettaglioBuilder.createBolloAutoDettaglio(selectedRapporto, simulation.getPayload());
    }

    private void loadInstitutions() {
        final RequestGetInstitutions payload = new RequestGetInstitutions();
        payload.setPayload(null);
        getActionsListener().fetchInstitutions(getActivity(), payload);
        // Installed right after the request, so the spinners hold empty lists rather than no
        // adapter until the regions arrive.
        setupSpinnerAdapters();
    }

    @Override
    public void loadData() {
        // One of the load signals that finishLoading waits for.
        onPartLoaded();
    }

    @Override
    public void clearForm() {
        // Also counts as a load signal, the same as loadData.
        onPartLoaded();
    }

    @Override
    public void showContactDetails(ResponseGetDettagliContattoNetwork response) {
        // per ora non faccio niente
    }

    @Override
    public String getFragmentName() {
        return getString(R.string.salvataggio_pagamento_operation_bollo);
    }

    @Override
    protected Class<? extends SaveOperationDettaglioBean> getDettaglioClass() {
        return BolloAutoDettaglioBean.class;
    }

    /**
     * Each spinner gets an empty HeaderSpinnerAdapter with the shared item layout; populateRegioni
     * and the region listener replace these with filled adapters.
     */
    private void setupSpinnerAdapters() {
        //empty
        HeaderSpinnerAdapter<String> regionAdapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1, new ArrayList<String>(), R.layout.item_generic_spinner_green_arrow);
        spinnerRegione.setAdapter(regionAdapter);
        //empty
        HeaderSpinnerAdapter<String> vehicleTypeAdapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1, new ArrayList<String>(), R.layout.item_generic_spinner_green_arrow);
        spinnerTipoVeicolo.setAdapter(vehicleTypeAdapter);
        //empty
        HeaderSpinnerAdapter<String> paymentTypeAdapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1, new ArrayList<String>(), R.layout.item_generic_spinner_green_arrow);
        spinnerTipoPagamento.setAdapter(paymentTypeAdapter);
    }

    @Override
    public List getAccessibilityDescription() {
        return null;
    }

    public void populateRegioni(ResponseGetInstitutions institutions){
        //setto ad un valore irreale per annullare i listener attivi [da rifattorizzare]
        enteIndex = -2;
        this.institutions = institutions;
        List<String> regions = new ArrayList<>();
        // Labels are added in listaEnti order, so a spinner entry and its ente share the same
        // ordering for the index lookups elsewhere.
        for (Ente ente : institutions.getPayload().getListaEnti()) {
            regions.add(BolloAutoConstants.REGION_NAMES.get(ente.getCodiceContratto()));
        }
        HeaderSpinnerAdapter<String> regionAdapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1, regions, R.layout.item_generic_spinner_green_arrow);
        spinnerRegione.setAdapter(regionAdapter);

        // Takes the position as the vehicle index unless the -2 marker is set, in which case it
        // only clears the marker to -1. On an accepted choice it reads the ente at enteIndex and
        // enables the payment spinner only when that ente's contract code is "Lom".
        AdapterView.OnItemSelectedListener tipoVeicoloListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(tipoVeicoloIndex < -1) {
                    tipoVeicoloIndex = -1;
                } else {
                    tipoVeicoloIndex = position;

                    Ente ente = BolloAutoFragment.this.institutions.getPayload().getListaEnti().get(enteIndex);
                    //enable payment type if Lombardia is selected, disable otherwise
                    if(ente.getCodiceContratto().equals("Lom")) {
                        spinnerTipoPagamento.setEnabled(true);
                    } else {
                        spinnerTipoPagamento.setEnabled(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // Takes the position as the payment index unless the -2 marker is set, in which case it
        // only resets the index to -1.
        AdapterView.OnItemSelectedListener tipoPagamentoListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(tipoPagamentoIndex < -1) {
                    tipoPagamentoIndex = -1;
                } else {
                    tipoPagamentoIndex = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // On every region callback, both dependent indices are first set to -2, so the next
        // callback each dependent spinner gets is swallowed. An accepted choice then rebuilds the
        // vehicle and payment lists from the chosen ente and enables the vehicle spinner.
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tipoVeicoloIndex = -2;
                tipoPagamentoIndex = -2;
                if(enteIndex<-1) {
                    enteIndex = -1;
                } else {
                    enteIndex = position;

                    Ente ente = BolloAutoFragment.this.institutions.getPayload().getListaEnti().get(position);
                    List<String> vehicleTypes = new ArrayList<>();
                    // Vehicle labels are looked up in VEHICLE_TYPE_NAMES by code, in the ente's
                    // own list order, keeping spinner entries aligned with getListaTipiVeicolo for
                    // buildSimulation.
                    for(TipoVeicolo vehicle : ente.getListaTipiVeicolo()) {
                        vehicleTypes.add(BolloAutoConstants.VEHICLE_TYPE_NAMES.get(vehicle.getCodice()));
                    }
                    HeaderSpinnerAdapter<String> vehicleTypeAdapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1, vehicleTypes, R.layout.item_generic_spinner_green_arrow);
                    spinnerTipoVeicolo.setAdapter(vehicleTypeAdapter);
                    spinnerTipoVeicolo.setOnItemSelectedListener(tipoVeicoloListener);

                    List<String> paymentTypes = new ArrayList<>();
                    // For "Lom", entries are added only for descriptions containing "Arretrato" or
                    // "Rinnovo". Arretrato entries carry the expiry year, as "Arretrato scadenza "
                    // followed by annoScadenza. Other descriptions are listed as they are.
                    if(ente.getCodiceContratto().equals("Lom")) {
                        for(TipoPagamento payment : ente.getListaTipiPagamento()) {
                            if(payment.getDescrizione().contains("Arretrato")) {
                                paymentTypes.add("Arretrato scadenza "+payment.getAnnoScadenza());
                            } else if(payment.getDescrizione().contains("Rinnovo")) {
                                paymentTypes.add("Rinnovo o primo pagamento");
                            } else {
                                paymentTypes.add(payment.getDescrizione());
                            }
                        }
                    } else {
                        // Any region other than Lom gets the single entry "Rinnovo", whatever its
                        // own payment list holds, and buildSimulation then takes that ente's
                        // payment type at index 0.
                        paymentTypes.add("Rinnovo");
                    }
                    HeaderSpinnerAdapter<String> paymentTypeAdapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1, paymentTypes, R.layout.item_generic_spinner_green_arrow);
                    spinnerTipoPagamento.setAdapter(paymentTypeAdapter);
                    spinnerTipoPagamento.setOnItemSelectedListener(tipoPagamentoListener);

                    //disable payment type spinner unless Lombardia is selected
                    if(!ente.getCodiceContratto().equals("Lom")) {
                        // For non-Lom regions the spinner is locked on its single entry. The
                        // selection is set to 1 and tipoPagamentoIndex to 0, replacing the -2 set
                        // at the start of this callback.
                        spinnerTipoPagamento.setEnabled(false);
                        spinnerTipoPagamento.setSelection(1);
                        tipoPagamentoIndex = 0;
                    } else {
                        spinnerTipoPagamento.setEnabled(true);
                    }

                    // The vehicle spinner is enabled only after both dependent adapters and
                    // listeners are in place.
                    spinnerTipoVeicolo.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        // The listener is attached after the filled adapter, and this call counts as one of the
        // load signals.
        spinnerRegione.setOnItemSelectedListener(listener);
        onPartLoaded();
    }

    private boolean isFormValid() {
        // validate(true) runs first, so the error view is evaluated even when an index check then
        // fails. Example: with enteIndex 2, tipoVeicoloIndex -1 and tipoPagamentoIndex 0, the form
        // stays invalid until a vehicle type is picked.
        return getErrorView().validate(true) && enteIndex > -1 && tipoVeicoloIndex > -1 && tipoPagamentoIndex > -1;
    }

    private TasseContracts.ActionsListener getActionsListener() {
        // Casts without a check, so the fragment must be attached to a TasseActivity when this
        // runs.
        return ((TasseActivity) getActivity()).getActionsListener();
    }

    // BEGIN LOADING AND CALLING PIPELINE

    private void onPartLoaded() {
        // Only the call that takes the counter from 1 to 0 starts finishLoading. Further calls
        // take it below zero and do nothing, so the restore runs at most once per fragment
        // instance.
        if(pendingLoads.decrementAndGet() == 0) {
            finishLoading();
        }
    }

    private void finishLoading() {
        // The plate is filled before the spinner chain starts.
        fillTarga();
        startPipeline();
    }

    private void startPipeline() {
        // The chain is built inside out. This task shows loading and is followed by the ente step,
        // then vehicle type, payment type and the final data check, each built with 100 as its
        // second argument.
        new PipelineTask(buildEntePipeline(), 100L) {
            @Override
            public void perform() {
                TasseActivity.class.cast(getActivity()).showLoading();
            }
        }.run();
    }

    @Override
    public void submitPayment() {
        // Counts as a load signal rather than submitting directly; submission happens through
        // hideKeyboardAndNotify.
        onPartLoaded();
    }

    private PipelineTask buildEntePipeline() {
        return new PipelineTask(buildTipoVeicoloPipeline(), 100) {
            @Override
            public void perform() {
                // Each restore step stops when the activity is gone or the saved detail bean is
                // empty.
                if ((getActivity() == null) || (getDettaglioBean().isEmpty())) return;
                BolloAutoDettaglioBean bolloAutoDettaglioBean = (BolloAutoDettaglioBean) getDettaglioBean();
                if (BolloAutoDettaglioBean.isSafeEnte(bolloAutoDettaglioBean)) {
                    String codiceCiclonico = bolloAutoDettaglioBean.getBeneficiary().getEnte().getCodiceContratto();

                    if (spinnerRegione.getAdapter() != null) {
                        // Matches the display name for the saved contract code, so this works only
                        // once populateRegioni has filled the region adapter with names.
                        int i = ((ArrayAdapter) spinnerRegione.getAdapter()).getPosition(BolloAutoConstants.REGION_NAMES.get(codiceCiclonico));
                        if (i != -1) {
                            // The spinner selection is set one past the adapter position and
                            // enteIndex to it. When getPosition returns -1 because the name is
                            // not in the adapter, the selection is left unchanged.
                            spinnerRegione.setSelection(i + 1);
                            enteIndex = i;
                        }
                    }
                }
            }
        };
    }

    private PipelineTask buildTipoVeicoloPipeline() {
        return new PipelineTask(buildTipoPagamentoPipeline(), 100) {
            @Override
            public void perform() {
                if ((getActivity() == null) || (getDettaglioBean().isEmpty())) return;
                BolloAutoDettaglioBean bolloAutoDettaglioBean = (BolloAutoDettaglioBean) getDettaglioBean();
                if (BolloAutoDettaglioBean.isSafeTipoVeicolo(bolloAutoDettaglioBean)) {
                    // Only the first vehicle type in the saved beneficiary is restored, using its
                    // display name from VEHICLE_TYPE_NAMES.
                    String codiceTipoVeicolo = bolloAutoDettaglioBean.getBeneficiary().getListaTipiVeicolo().get(0).getCodice();

                    if (spinnerTipoVeicolo.getAdapter() != null) {
                        int i = ((ArrayAdapter) spinnerTipoVeicolo.getAdapter()).getPosition(BolloAutoConstants.VEHICLE_TYPE_NAMES.get(codiceTipoVeicolo));
                        if (i != -1) {
                            spinnerTipoVeicolo.setSelection(i + 1);
                            tipoVeicoloIndex = i;
                        }
                    }
                }
            }
        };
    }

    private PipelineTask buildTipoPagamentoPipeline() {
        return new PipelineTask(buildCheckDataPipeline(), 100) {
            @Override
            public void perform() {
                if ((getActivity() == null) || (getDettaglioBean().isEmpty())) return;
                BolloAutoDettaglioBean bolloAutoDettaglioBean = (BolloAutoDettaglioBean) getDettaglioBean();
                // Restore is skipped while the payment spinner is disabled, as the region listener
                // leaves it for regions other than Lom.
                if (spinnerTipoPagamento.isEnabled() && BolloAutoDettaglioBean.isSafeTipoPagamento(bolloAutoDettaglioBean)) {
                    String tipoPagamento = bolloAutoDettaglioBean.getBeneficiary().getListaTipiPagamento().get(0).getDescrizione();

                    if (spinnerTipoPagamento.getAdapter() != null) {
                        // Looks up the raw saved description among the spinner labels. A Lom entry
                        // relabelled as "Arretrato scadenza" plus its year, or as "Rinnovo o primo
                        // pagamento", matches only if the description equals that label.
                        int i = ((ArrayAdapter) spinnerTipoPagamento.getAdapter()).getPosition(tipoPagamento);
                        if (i != -1) {
                            spinnerTipoPagamento.setSelection(i + 1);
                            tipoPagamentoIndex = i;
                        }
                    }
                }
                // This runs whether or not the lookup above matched, so any index it restored is
                // replaced by 0.
                tipoPagamentoIndex = 0; // this is fixed value
            }
        };
    }

    private PipelineTask buildCheckDataPipeline() {
        return new PipelineTask() {
            @Override
            public void perform() {
                if (getActivity() == null) return;
                // When the to-do entry reports complete data, the form is submitted through
                // hideKeyboardAndNotify with no user input, and loading is left to that flow.
                // Otherwise loading is hidden here.
                if (getSimpleListaToDo() != null && getSimpleListaToDo().datiCompleti) {
                    hideKeyboardAndNotify(TasseActivity.class.cast(getActivity()).getActionsListener());
                } else {
                    TasseActivity.class.cast(getActivity()).hideLoading();
                }
            }
        };
    }

    private void fillTarga(){
        // Returns on an empty bean, and sets the plate only when isSafeTarga accepts the saved
        // bean.
        if ( getDettaglioBean().isEmpty() ) return;
        BolloAutoDettaglioBean bolloAutoDettaglioBean = (BolloAutoDettaglioBean) getDettaglioBean();
        if( BolloAutoDettaglioBean.isSafeTarga(bolloAutoDettaglioBean) ){
            String targa = bolloAutoDettaglioBean.getTransactionData().getTarga();
            targaEditText.setText(targa);
        }
    }

    @Override
    public Rapporto getRapporto3() {
        // Returns the payer's rapporto from the saved detail bean when the bean is not empty and
        // Payer.isRapportoSafe accepts it; otherwise returns null.
        final SaveOperationDettaglioBean dettaglioBean = getDettaglioBean();

            if (!dettaglioBean.isEmpty()) {
                BolloAutoDettaglioBean bolloAutoDettaglioBean = (BolloAutoDettaglioBean) dettaglioBean;
                if (Payer.isRapportoSafe(bolloAutoDettaglioBean.getPayer())) {
                    return bolloAutoDettaglioBean.getPayer().getRapporto();
                }
            }
        return null;
    }

    protected void trackTealium() {
        // Tags the screen for Tealium with the taxes feature, the vehicle-tax flow and the
        // form-filling step, all taken from string resources.
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_tasse),getString(R.string.tealium_flusso_name_bollo_auto),getString(R.string.tealium_step_name_compila));

    }

}
