/*
 * Shows the summary of an F24 payment simulation and drives its confirmation through PIN and OTP
 * checks. The simulation arrives as a Parcelable in the arguments. Its concrete type,
 * ResponseF24PaymentSimulation or ResponseF24OrdinarioPaymentSimulation, chooses the model label,
 * the TealiumUtils flow, the request classes and the SaveOperationDettaglioBuilder update used in
 * each later step. Confirming either reloads initial data or opens CheckFragment, whose PIN and
 * OTP callbacks come back here. The OTP callback builds the execution request, refreshes the
 * cached detail bean keyed by the RICORDAMI_DI_TIMESTAMP argument and hands both to the activity's
 * actions listener. Flags on the activity's to-do entry let the page submit itself once the
 * activity is created, and cancelling clears them.
 */
package com.velvonia.presentation.fragment.operazionipagamento;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TasseContracts;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.f24.DatiContribuente;
import com.velvonia.model.networking.services.f24.RequestF24OrdinarioPaymentExecution;
import com.velvonia.model.networking.services.f24.RequestF24OrdinarioPaymentExecutionPayload;
import com.velvonia.model.networking.services.f24.RequestF24PaymentExecution;
import com.velvonia.model.networking.services.f24.RequestF24PaymentExecutionPayload;
import com.velvonia.model.networking.services.f24.ResponseF24OrdinarioPaymentSimulation;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentSimulation;
import com.velvonia.model.networking.services.f24.SimulazionePagamentoF24ServiceResponse;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.NewF24DettaglioBean;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.activity.TasseActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.tasse.TassePageFragment;
import com.velvonia.presentation.fragment.tasse.f24.F24DettaglioFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Every method that reaches the activity casts it to TasseActivity, so the fragment only works
 * when hosted there; as the CheckFragment callback it receives the PIN, the OTP and the cancel
 * event.
 */
public class F24RiepilogoFragment extends TassePageFragment implements CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener {

    /**
     * Holds one of the two simulation response types; onViewCreated and onOtpComplete treat
     * anything that is not a ResponseF24PaymentSimulation as the ordinario type and cast it to
     * that.
     */
    private Parcelable simulation;
    private String rapportoId;
    private String rapportoNumero;
    private String fromName;
    /**
     * Formats amounts with two fixed decimals and grouping, using default-locale symbols: 1234.5
     * becomes "1,234.50" in an English locale.
     */
    protected NumberFormat amountFormat2 = new DecimalFormat("###,##0.00");
    /**
     * Set by startCheckFlow and read by onOtpComplete; it stays null if the OTP arrives without a
     * check flow started from this instance.
     */
    private String checkType;
    private ImageButton speakButton;

    /**
     * The simulation, account fields and timestamp go into the arguments so that they survive
     * recreation; onCreate reads every value except the timestamp, which only onOtpComplete reads.
     */
    public static F24RiepilogoFragment newInstance(ResponseF24PaymentSimulation response, String rapportoId, String fromName, String rapportoNumero, long ricordamiTimestamp) {

        Bundle args = new Bundle();
        args.putParcelable("ResponseSimulation", response);
        args.putString("FromName", fromName);
        args.putString("RapportoId", rapportoId);
        args.putString("RapportoNumero", rapportoNumero);
        args.putLong("RICORDAMI_DI_TIMESTAMP", ricordamiTimestamp);
        F24RiepilogoFragment fragment = new F24RiepilogoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same keys as the other overload; only the runtime type of the stored Parcelable tells the
     * two kinds of F24 apart later.
     */
    public static F24RiepilogoFragment newInstance(ResponseF24OrdinarioPaymentSimulation response, String rapportoId, String fromName, String rapportoNumero, long ricordamiTimestamp) {

        Bundle args = new Bundle();
        args.putParcelable("ResponseSimulation", response);
        args.putString("FromName", fromName);
        args.putString("RapportoId", rapportoId);
        args.putString("RapportoNumero", rapportoNumero);
        args.putLong("RICORDAMI_DI_TIMESTAMP", ricordamiTimestamp);
        F24RiepilogoFragment fragment = new F24RiepilogoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, so instances have to come from one of the
        // newInstance factories.
        simulation = getArguments().getParcelable("ResponseSimulation");
        rapportoId = getArguments().getString("RapportoId");
        rapportoNumero = getArguments().getString("RapportoNumero");
        fromName = getArguments().getString("FromName");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_f24_riepilogo_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(getResources(), toolbar);

        speakButton = (ImageButton) view.findViewById(R.id.speak_with_us_button);
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAssistance();
            }
        });

        SimulazionePagamentoF24ServiceResponse datiPagamento;
        DatiContribuente datiContribuente;

        // The type check picks the analytics flow, the model heading and the payload class to read
        // the payment data from.
        if (simulation instanceof ResponseF24PaymentSimulation) {

            attachSemplificatoTealium();

            datiPagamento = ((ResponseF24PaymentSimulation) simulation).getPayload().getSimulazionePagamentoF24ServiceResponse();
            datiContribuente = datiPagamento.getDatiContribuente();
            ((TextView) view.findViewById(R.id.modello_a)).setText("Mod. F24 Semplificato");
        } else {

            attachOrdinarioTealium();

            datiPagamento = ((ResponseF24OrdinarioPaymentSimulation) simulation).getPayload().getSimulazionePagamentoF24ServiceResponse();
            datiContribuente = datiPagamento.getDatiContribuente();
            ((TextView) view.findViewById(R.id.modello_a)).setText("Mod. F24 Ordinario");
        }
        TextView name = ((TextView) view.findViewById(R.id.name));
        // A blank first name is treated as a company: the company name is shown instead of first
        // and last name, and nothing is set when the taxpayer data is missing.
        if (datiContribuente != null) {

            if (!StringUtils.isBlank(datiContribuente.getNome())) {
                name.setText(datiContribuente.getNome().trim() + " " + datiContribuente.getCognome().trim());
            } else {
                name.setText(datiContribuente.getRagioneSociale());
            }
        }

        setTextWithBoldSuffix(
                ((TextView) view.findViewById(R.id.conto)),
                String.format(getString(R.string.conto), rapportoNumero),
                rapportoNumero);

        TextView importoLabel = (TextView) view.findViewById(R.id.importo);
        // The amount and the total labels both show the final balance, for example 50 becomes
        // "50.00" followed by the currency symbol.
        String impToView = amountFormat2.format(datiPagamento.getSaldoFinale()) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(importoLabel,
                String.format(getString(R.string.importo), impToView),
                impToView);

        TextView importoTotaleLabel = (TextView) view.findViewById(R.id.importo_totale);
        String impTotToView = amountFormat2.format(datiPagamento.getSaldoFinale()) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(importoTotaleLabel,
                String.format(getString(R.string.importoTotale), impTotToView),
                impTotToView);


        TextView pagamentoLabel = ((TextView) view.findViewById(R.id.data_pagamento));
        long dp = datiPagamento.getDataPagamento();
        // dateFormat comes from the parent class; the payment date is a long passed straight to
        // it.
        String dataPagToFormat = dateFormat.format(dp);
        setTextWithBoldSuffix(pagamentoLabel,
                String.format(getString(R.string.dataPagamento), dataPagToFormat),
                dataPagToFormat);

        TextView modelloA = ((TextView) view.findViewById(R.id.name_a));
        modelloA.setText("Agenzia delle entrate");

        ((TextView) view.findViewById(R.id.altri_dettagli)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details page gets the same simulation and pushes onto the tasse detail
                // container.
                F24DettaglioFragment detailsFragment = F24DettaglioFragment.newInstance(simulation, fromName, rapportoNumero);
                FragmentTransitionHelper.pushFragment(getActivity().getSupportFragmentManager(), detailsFragment, R.id.tasse_detail_page_container);
            }
        });

        bindSaveButton(view);
    }

    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);

        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.back_btn_2);
        ((TextView) toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.conferma);
    }

    @Override
    public void bindActions(TasseContracts.ActionsListener actionsListener) {
        // Binding actions only resets the auto-submit flags, so a page that was bound does not
        // submit itself again.
        onCancelled();
    }

    @Override
    public void onCancelled() {
        // Clearing proceedUpToOTP stops onActivityCreated from calling submit the next time the
        // page is created; a missing to-do entry is skipped.
        ListaToDo.SimpleListaToDo sltd = TasseActivity.class.cast(getActivity()).getDettaglioListaToDo();
        if (sltd != null) {
            sltd.datiCompleti = false;
            sltd.proceedUpToOTP = false;
        }
    }

    @Override
    public void submit(TasseContracts.ActionsListener actionsListener) {
        // Reloads initial data only when a request is pending, the network is up and the listener
        // is ready; if any of these fails, the PIN and OTP check opens instead.
        if (TasseActivity.class.cast(getActivity()).getActionsListener().hasPendingRequest()
                && AndroidUtils.isNetworkAvailable(getContext())
                && TasseActivity.class.cast(getActivity()).getActionsListener().isReady()) {

            TasseActivity.class.cast(getActivity()).getActionsListener().loadInitialData();
        } else {
            startCheckFlow();
        }
    }

    private void startCheckFlow() {
        // A pending request makes the check enqueue and sets the check type to "SW"; with none,
        // the type is "PS"; the type later goes to the execute call.
        boolean enqueue = TasseActivity.class.cast(getActivity()).getActionsListener().hasPendingRequest();
        setCheckType(enqueue ? "SW" : "PS");
        CheckFragment check = CheckFragment.newInstance(this, enqueue);
        check.setCancelListener(this);
        check.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void onPinComplete(String pinCode) {
        // The PIN goes to the listener's loadRecord; the OTP step arrives separately in
        // onOtpComplete.
        TasseActivity.class.cast(getActivity()).getActionsListener().loadRecord(getContext(), pinCode);
    }

    @Override
    public void onOtpComplete(final String otpCode) {

        // getLong returns 0 when the key is missing, and a value of 0 skips the bean update below.
        Long ricordamiTimestamp = getArguments().getLong("RICORDAMI_DI_TIMESTAMP");
        if (simulation instanceof ResponseF24PaymentSimulation) {

            RequestF24PaymentExecution requestExecute = new RequestF24PaymentExecution();
            RequestF24PaymentExecutionPayload requestPayload = new RequestF24PaymentExecutionPayload();

            requestPayload.setIdRapporto(rapportoId);
            // Only the account id, the OTP and the operation id vary; the other payload fields are
            // fixed values.
            requestPayload.setOTS(null);
            requestPayload.setOTP(otpCode);
            requestPayload.setIdOp(((ResponseF24PaymentSimulation) simulation).getPayload().getIdOp());
            requestPayload.setDataCreazione(null);
            requestPayload.setNomeSupporto("");
            requestPayload.setPush("0");

            requestExecute.setPayload(requestPayload);

            final NewF24DettaglioBean bean = (NewF24DettaglioBean) SaveOperationDettaglioBuilder.getCachedBean(ricordamiTimestamp);

            // The bean is refreshed from the simulation and serialized to full and lite JSON only
            // when both a cached bean and a positive timestamp exist; the pair is stored under the
            // timestamp as text, e.g. 42 gives key "42", before the payment is executed.
            if (null != bean && ricordamiTimestamp > 0) {
                SaveOperationDettaglioBuilder.updateF24Dettaglio(bean, ((ResponseF24PaymentSimulation) simulation).getPayload());

                String json = JacksonUtils.toJson(bean);
                String jsonDettaglioLite = JacksonUtils.toJson(bean.toDettaglioLite());
                Pair<String, String> pair = new Pair<>(json, jsonDettaglioLite);
                RicordamiDiUtils.pairCache.put(String.valueOf(ricordamiTimestamp), pair);
            }

            TasseActivity.class.cast(getActivity()).getActionsListener().executeF24Payment(getActivity(), requestPayload.getIdOp(), requestExecute, rapportoId, checkType, ricordamiTimestamp);

        } else {

            // Unlike the other branch, the ordinario payload sends the simulated payment date and
            // sets neither creation date nor support name.
            long dataPagamento = ((ResponseF24OrdinarioPaymentSimulation) simulation).getPayload().getSimulazionePagamentoF24ServiceResponse().getDataPagamento();

            RequestF24OrdinarioPaymentExecution requestExecute = new RequestF24OrdinarioPaymentExecution();
            RequestF24OrdinarioPaymentExecutionPayload requestPayload = new RequestF24OrdinarioPaymentExecutionPayload();

            requestPayload.setIdRapporto(rapportoId);
            requestPayload.setOTS(null);
            requestPayload.setOTP(otpCode);
            requestPayload.setIdOp(((ResponseF24OrdinarioPaymentSimulation) simulation).getPayload().getIdOp());
            requestPayload.setDataPagamento(dataPagamento);
            requestPayload.setPush("0");

            requestExecute.setPayload(requestPayload);

            // Reads the same timestamp argument again, boxed, to look up the cached bean.
            final NewF24DettaglioBean bean = (NewF24DettaglioBean) SaveOperationDettaglioBuilder.getCachedBean(Long.valueOf(getArguments().getLong("RICORDAMI_DI_TIMESTAMP")));

            if (null != bean && ricordamiTimestamp > 0) {
                SaveOperationDettaglioBuilder.updateF24OrdinarioDettaglio(bean, ((ResponseF24OrdinarioPaymentSimulation) simulation).getPayload());

                String json = JacksonUtils.toJson(bean);
                String jsonDettaglioLite = JacksonUtils.toJson(bean.toDettaglioLite());
                Pair<String, String> pair = new Pair<>(json, jsonDettaglioLite);
                RicordamiDiUtils.pairCache.put(String.valueOf(ricordamiTimestamp), pair);
            }

            TasseActivity.class.cast(getActivity()).getActionsListener().executeF24OrdinarioPayment(getActivity(), requestPayload.getIdOp(), requestExecute, rapportoId, checkType, ricordamiTimestamp);
        }
    }

    private void openAssistance() {
        Intent intent = new Intent(getActivity(), MenuAssistenzaActivity.class);
        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.5.a");
        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(intent);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TasseActivity activity = TasseActivity.class.cast(getActivity());
        ListaToDo.SimpleListaToDo sltd = activity.getDettaglioListaToDo();
        // When the to-do entry asks to proceed up to the OTP, the page confirms itself as soon as
        // the activity exists.
        if (sltd != null && sltd.proceedUpToOTP) {
            submit(activity.getActionsListener());
        }
    }

    private void bindSaveButton(View view) {
        View saveButton = view.findViewById(R.id.save_button);
        // The layout may lack a save button, in which case no listener is bound.
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSaveDialog();
                }
            });
        }
    }

    @Override
    public String getFailureMessage() {
        // Formats the shared failure message with the operation name inserted.
        return String.format(getString(R.string.ricordami_di_fail_message), "il pagamento");
    }

    /**
     * Reads the detail bean that F24Fragment cached for this rapporto and fills it from the
     * simulation. If the simulation is neither type, the bean is submitted as cached. The cast
     * assumes the cached bean is a NewF24DettaglioBean.
     */
    @Override
    public void onSaveConfirmed() {
        TasseActivity tasseActivity = (TasseActivity) getActivity();
        // The bean is looked up by the account id here, while onOtpComplete looks it up by the
        // timestamp; with an item id the listener's id-based submit is used, otherwise plain
        // submitRicordami.
        SaveOperationDettaglioBean cachedBean = SaveOperationDettaglioBuilder.getCachedBean(rapportoId);
        if (simulation instanceof ResponseF24PaymentSimulation) {
            SaveOperationDettaglioBuilder.updateF24Dettaglio((NewF24DettaglioBean) cachedBean, ((ResponseF24PaymentSimulation) simulation).getPayload());
        } else if (simulation instanceof ResponseF24OrdinarioPaymentSimulation) {
            SaveOperationDettaglioBuilder.updateF24OrdinarioDettaglio((NewF24DettaglioBean) cachedBean, ((ResponseF24OrdinarioPaymentSimulation) simulation).getPayload());
        }
        if (hasItemId()) {
            tasseActivity.getActionsListener().submitRicordamiWithId(getActivity(), true, resolveItemId(), RicordamiDiTypes.PAGAMENTO, "f24", cachedBean);
        } else {
            tasseActivity.getActionsListener().submitRicordami(getActivity(), true, RicordamiDiTypes.PAGAMENTO, "f24", cachedBean);
        }
    }

    /**
     * Public entry point that opens the same check dialog as a failed submit.
     */
    public void startCheck() {
        startCheckFlow();
    }

    protected void attachOrdinarioTealium() {
        // Records the feature, ordinario flow and summary step names through TealiumUtils.
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_tasse), getString(R.string.tealium_flusso_name_f24_ordinario), getString(R.string.tealium_step_name_riepilogo));
    }

    protected void attachSemplificatoTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_tasse), getString(R.string.tealium_flusso_name_f24_semplificato), getString(R.string.tealium_step_name_riepilogo));
    }

    @Override
    public String getPaymentDescription() {
        // Picks the description by simulation type, falling back to the generic F24 text when it
        // is neither type.
        return simulation instanceof ResponseF24PaymentSimulation ? getString(R.string.salvataggio_pagamento_operation_f24_semplificato)
                : simulation instanceof ResponseF24OrdinarioPaymentSimulation ? getString(R.string.salvataggio_pagamento_operation_f24_ordinario)
                : getString(R.string.salvataggio_pagamento_operation_f24);
    }

    /**
     * Besides startCheckFlow, any caller can set this before the OTP arrives; the value is passed
     * unchanged to the execute call.
     */
    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }
}
