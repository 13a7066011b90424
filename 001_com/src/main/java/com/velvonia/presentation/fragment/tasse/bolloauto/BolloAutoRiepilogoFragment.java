/*
 * Shows the summary screen for a vehicle licence fee payment built from a simulation response, and
 * starts its confirmation, execution, save and assistance actions. The arguments set in
 * newInstance are read back in onCreateView, and onViewCreated renders the amounts, region, due
 * date and tax code and links to a detail page. Confirming goes through submit. That either
 * reloads initial data or opens a CheckFragment dialog, which calls back with a PIN or an OTP; the
 * OTP path builds the execution request using the payment mode chosen when the dialog opened. The
 * hosting TasseActivity's to-do entry and actions listener are shared state read and reset across
 * these callbacks.
 */
package com.velvonia.presentation.fragment.tasse.bolloauto;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TasseContracts;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto.BolloAutoDettaglioBean;
import com.velvonia.model.networking.services.vehiclelicencefeeexecution.RequestVehicleLicenceFeeExecution;
import com.velvonia.model.networking.services.vehiclelicencefeeexecution.RequestVehicleLicenceFeeExecutionPayload;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.Pagamento;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.ResponseVehicleLicenceFeeSimulation;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.ResponseVehicleLicenceFeeSimulationPayload;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.activity.TasseActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.tasse.TassePageFragment;

/**
 * Every callback casts getActivity() to TasseActivity, so this fragment must only be hosted by
 * that activity, or a ClassCastException is thrown.
 */
public class BolloAutoRiepilogoFragment extends TassePageFragment
    implements CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener{
    private String fromName;
    private String rapportoId;
    private String rapportoNumero;
    private ResponseVehicleLicenceFeeSimulationPayload simulationPayload;
    private ImageButton speakWithUsButton;

    /**
     * Set only by showCheckDialog and read by onOtpComplete, so it holds the mode chosen when the
     * check dialog was last opened and stays null before that.
     */
    private String paymentMode;

    /**
     * Stores only the simulation's payload rather than the whole response, so simulation must be
     * non-null. The bundle keys here must match the ones read back in onCreateView.
     */
    public static BolloAutoRiepilogoFragment newInstance(ResponseVehicleLicenceFeeSimulation simulation, String fromName,
                                                         String rapportoId, String rapportoNumero) {
        BolloAutoRiepilogoFragment fragment = new BolloAutoRiepilogoFragment();

        Bundle args = new Bundle();
        args.putParcelable("ResponseSimulation", simulation.getPayload());
        args.putString("FromName", fromName);
        args.putString("RapportoId", rapportoId);
        args.putString("RapportoNumero", rapportoNumero);
        fragment.setArguments(args);
        return fragment;
    }

    protected void attachTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_tasse),
                getString(R.string.tealium_flusso_name_bollo_auto),
                getString(R.string.tealium_step_name_riepilogo)
        );
    }

    public void setPaymentMode(String paymentMode) { this.paymentMode = paymentMode; }

    @Override
    public void submit(TasseContracts.ActionsListener actionsListener) {
        TasseActivity tasseActivity = TasseActivity.class.cast(getActivity());

        // All three conditions must hold to skip the dialog; because of short-circuiting, network
        // availability is only checked when a request is pending. If any condition fails, the user
        // is asked to authenticate instead.
        if(tasseActivity.getActionsListener().hasPendingRequest() && AndroidUtils.isNetworkAvailable(getContext())
                && tasseActivity.getActionsListener().isReady()) {
            tasseActivity.getActionsListener().loadInitialData();
        } else {
            showCheckDialog();
        }
    }

    private void showCheckDialog() {
        boolean isPendingRequest = TasseActivity.class.cast(getActivity())
                                     .getActionsListener().hasPendingRequest();
        // The mode follows the pending state, so a pending request sends "SW" and no pending
        // request sends "PS". It is stored before the dialog opens so onOtpComplete can pass it on
        // later.
        String paymentMode = isPendingRequest ? "SW": "PS";
        setPaymentMode(paymentMode);

        // This fragment is both the dialog's callback and its cancel listener, so dismissing it
        // lands in onCancelled.
        CheckFragment dialog = CheckFragment.newInstance(this, isPendingRequest);
        dialog.setCancelListener(this);
        dialog.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstance) {
        View view = layoutInflater.inflate(R.layout.fragment_bollo_auto_riepilogo_page, parent, false);

        // The fields are filled here so they are ready before onViewCreated binds them and before
        // onActivityCreated may call submit.
        this.simulationPayload = getArguments().getParcelable("ResponseSimulation");
        this.fromName = getArguments().getString("FromName");
        this.rapportoId = getArguments().getString("RapportoId");
        this.rapportoNumero = getArguments().getString("RapportoNumero");

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Resources resources = getResources();
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(resources, toolbar);

        attachTealium();

        speakWithUsButton = (ImageButton) view.findViewById(R.id.speak_with_us_button);
        speakWithUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAssistance();
            }
        });

        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(fromName);

        TextView conto = (TextView) view.findViewById(R.id.conto);
        String contoValue = rapportoNumero;
        // The value is passed both inside the formatted text and on its own, so the helper can
        // style just that part; the same pattern repeats for each row below.
        String contoPrefix = String.format(getString(R.string.conto), contoValue);
        setTextWithBoldSuffix(conto, contoPrefix, contoValue);

        ResponseVehicleLicenceFeeSimulationPayload payload = simulationPayload;
        Pagamento pagamento = payload.getPagamento();

        TextView importo = (TextView) view.findViewById(R.id.importo);
        // Each amount uses the inherited amountFormat plus a space and the currency symbol, so the
        // text shown is the formatted amount, a space, then the symbol.
        String importoValue = amountFormat.format(pagamento.getImporto()) + " " + getCurrencySymbol();
        String importoPrefix = String.format(getString(R.string.importo), importoValue);
        setTextWithBoldSuffix(importo, importoPrefix, importoValue);

        TextView commissioni = (TextView) view.findViewById(R.id.commissioni);
        String commissioniValue = amountFormat.format(pagamento.getTotaleCommissioni()) + " " + getCurrencySymbol();
        String commissioniPrefix = String.format(getString(R.string.commissioni), commissioniValue);
        setTextWithBoldSuffix(commissioni, commissioniPrefix, commissioniValue);

        TextView sanzioni = (TextView) view.findViewById(R.id.sanzioni);
        String sanzioniValue = amountFormat.format(pagamento.getSanzione()) + " " + getCurrencySymbol();
        String sanzioniPrefix = String.format(getString(R.string.sanzioni), sanzioniValue);
        setTextWithBoldSuffix(sanzioni, sanzioniPrefix, sanzioniValue);

        TextView importoTotale = (TextView) view.findViewById(R.id.importo_totale);
        String importoTotaleValue = amountFormat.format(pagamento.getImportoTotaleOperazione())
                + " " + getCurrencySymbol();
        String importoTotalePrefix = String.format(getString(R.string.importoTotale), importoTotaleValue);
        setTextWithBoldSuffix(importoTotale, importoTotalePrefix, importoTotaleValue);

        TextView nameA = (TextView) view.findViewById(R.id.name_a);
        String nameAValue = "Regione " + payload.getEnte().getDescrizioneServizio();
        // The whole string is passed as both text and suffix, so the entire row is styled the same
        // way.
        setTextWithBoldSuffix(nameA, nameAValue, nameAValue);

        TextView scadenzaA = (TextView) view.findViewById(R.id.scadenza_a);
        // Month and year are joined with a single space before being placed into the due-date
        // template, and only that joined part is passed as the suffix.
        String meseScadenza = payload.getMeseScadenza() + " " + payload.getAnnoScadenza();
        String scadenzaAValue = String.format(getString(R.string.dataScadenza_v2), meseScadenza);
        setTextWithBoldSuffix(scadenzaA, scadenzaAValue, meseScadenza);

        TextView codiceFiscale = (TextView) view.findViewById(R.id.codice_fiscale);
        String codiceFiscaleValue = payload.getIdentificativoFiscale();
        String codiceFiscalePrefix = String.format(getString(R.string.codice_fiscale_format), codiceFiscaleValue);
        setTextWithBoldSuffix(codiceFiscale, codiceFiscalePrefix, codiceFiscaleValue);

        TextView altriDettagli = (TextView) view.findViewById(R.id.altri_dettagli);
        altriDettagli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page receives the payload, name and account number but not
                // rapportoId, and it is pushed into the shared tasse container.
                BolloAutoDettaglioFragment f = BolloAutoDettaglioFragment.newInstance(
                        simulationPayload, fromName, rapportoNumero
                );
                FragmentTransitionHelper.pushFragment(
                        getActivity().getSupportFragmentManager(),
                        f,
                        R.id.tasse_detail_page_container);
            }
        });

        bindSaveButton(view);
    }

    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);
        TextView cancel = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancel.setText(R.string.back_btn_2);
        TextView confirm = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirm.setText(R.string.conferma);
    }

    @Override
    public void onPinComplete(String pin) {
        TasseActivity tasseActivity = TasseActivity.class.cast(getActivity());
        tasseActivity.getActionsListener().loadRecord(getContext(), pin);
    }

    @Override
    public void onOtpComplete(String otp) {
        // After the OTP is entered, the execution request is built from the stored rapportoId and
        // the simulation's operation id.
        RequestVehicleLicenceFeeExecution payload = new RequestVehicleLicenceFeeExecution();

        RequestVehicleLicenceFeeExecutionPayload executionPayload =
                new RequestVehicleLicenceFeeExecutionPayload();

        executionPayload.setIdRapporto(this.rapportoId);
        executionPayload.setIdOp(this.simulationPayload.getIdOp());

        executionPayload.setOTP(otp);
        // Only the OTP carries a value; the OTS and push fields are set explicitly rather than
        // left unset.
        executionPayload.setOTS("");
        executionPayload.setPush("");

        payload.setPayload(executionPayload);

        String idOp = executionPayload.getIdOp();
        // The idOp is read back from the execution payload, so it matches the id inside the
        // request, and paymentMode is whatever showCheckDialog last set.
        getActionsListener().executeVehicleLicenceFee(getActivity(), idOp,
                                                      payload,
                                                      this.rapportoId,
                                                      this.paymentMode);
    }

    /**
     * Context updates are ignored on this page.
     */
    @Override
    public void onContextReceived(ContextPojo contextPojo) {

    }

    private TasseContracts.ActionsListener getActionsListener() {
        return ((TasseActivity) getActivity()).getActionsListener();
    }

    @Override
    public void bindActions(TasseContracts.ActionsListener actionsListener) {
        onCancelled();
    }

    @Override
    public void onCancelled() {
        TasseActivity tasseActivity = TasseActivity.class.cast(getActivity());
        ListaToDo.SimpleListaToDo toDo = tasseActivity.getDettaglioListaToDo();

        if(toDo != null) {
            toDo.datiCompleti = false;
            toDo.proceedUpToOTP = false;
        }
    }

    @Override
    public String getPaymentDescription() {
        return getString(R.string.salvataggio_pagamento_operation_bollo);
    }

    private void openAssistance() {
        Intent assistance = new Intent(getActivity(), MenuAssistenzaActivity.class);
        assistance.putExtra("MOTIVO_CHIAMATA_CODE", "App3.5.a");
        assistance.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(assistance);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TasseActivity tasseActivity = TasseActivity.class.cast(getActivity());
        ListaToDo.SimpleListaToDo toDo = tasseActivity.getDettaglioListaToDo();

        if(toDo != null && toDo.proceedUpToOTP) {
            submit(tasseActivity.getActionsListener());
        }
    }

    /**
     * The save button is optional in the layout; when it is absent, no listener is attached and
     * saving is not reachable from this view.
     */
    private void bindSaveButton(View scope) {
        View saveButton = scope.findViewById(R.id.save_button);

        if(saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSaveDialog();
                }
            });
        }
    }

    @Override
    public void onSaveConfirmed() {
        TasseActivity tasseActivity = (TasseActivity) getActivity();

        // The cached bean is cast directly, so the entry stored for this rapportoId must be a
        // BolloAutoDettaglioBean.
        BolloAutoDettaglioBean dettaglio = (BolloAutoDettaglioBean)
                SaveOperationDettaglioBuilder.getCachedBean(rapportoId);

        SaveOperationDettaglioBuilder.updateBolloAutoDettaglio(dettaglio,simulationPayload);

        if(hasItemId()) {
            tasseActivity.getActionsListener().submitRicordamiWithId(
                    getActivity(), true, resolveItemId(),
                    RicordamiDiTypes.PAGAMENTO,
                    "cartax", dettaglio);
        } else {
            tasseActivity.getActionsListener().submitRicordami(
                    getActivity(), true, RicordamiDiTypes.PAGAMENTO, "cartax",
                    dettaglio);
        }
    }

    /**
     * Lets the hosting code reopen the authentication dialog, which also recomputes paymentMode.
     */
    public void onCheckRequested() {
        showCheckDialog();
    }

    @Override
    public String getFailureMessage() {
        return String.format(getString(R.string.ricordami_di_fail_message),
                             "il pagamento");
    }
}
