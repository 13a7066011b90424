/*
 * Shows the summary of a pre-marked postal payment slip built from a simulation response and leads
 * the user through confirmation to an ISP or PT execution request. A factory stores the simulation
 * payload, the ISP/PT choice and the account data in the arguments. onCreateView copies them into
 * fields, and onViewCreated fills the summary rows from the payload's bollettino.
 * bindActionsListener either cancels a pending operation or opens CheckFragment, whose callbacks
 * (onPinComplete, onOtpComplete) run the payment. operationCode is set before the dialog opens and
 * is read at execution, and the activity's SimpleListaToDo flags decide whether the dialog reopens
 * when the activity is created.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.bollettinopostale;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.AziendaConvenzionata;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bollettino.BollettinoDettaglioBean;
import com.velvonia.model.networking.services.transactionexecutionisp.RequestTransactionExecutionISP;
import com.velvonia.model.networking.services.transactionexecutionisp.RequestTransactionExecutionISPPayload;
import com.velvonia.model.networking.services.transactionexecutionpt.RequestTransactionExecutionPT;
import com.velvonia.model.networking.services.transactionexecutionpt.RequestTransactionExecutionPTPayload;
import com.velvonia.model.networking.services.transactionsimulationisp.Bollettino;
import com.velvonia.model.networking.services.transactionsimulationisp.ResponseTransactionSimulationISP;
import com.velvonia.model.networking.services.transactionsimulationisp.ResponseTransactionSimulationPremarcatoPayload;
import com.velvonia.model.networking.services.transactionsimulationpt.ResponseTransactionSimulationPT;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiPageFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentoTypeFragment;
import com.velvonia.presentation.views.TrackStepsView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Summary page that also acts as CheckFragment's callback and cancel listener, and gives the
 * accessibility layer a flat list of its visible texts.
 */
public class BollettinoPostalePremarcatoRiepilogoFragment extends BollettePagamentiPageFragment implements CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener, AccessibilityUtils.AccessibileView {

    /**
     * Simulation result read from the arguments; it supplies every displayed value, the idOp sent
     * at execution and the data saved as a reminder.
     */
    protected ResponseTransactionSimulationPremarcatoPayload payload;
    private TrackStepsView stepView;
    private View riepilogoContainer;
    /**
     * Static, so it is shared by every instance. It is set by the two factories, which also store
     * the value in the arguments; onOtpComplete reads it from there to choose the ISP or the PT
     * execution.
     */
    private static boolean isIspPayment;
    /**
     * Label shown after the "from" text, also handed on to the detail page.
     */
    private String fromName;
    private LinearLayout textViewsContainer;
    private Toolbar toolbar;
    private ImageButton speakWithUsButton;
    private ImageButton saveButton;
    /**
     * Sent as idRapporto in both execution requests and passed again to executeIsp/executePt.
     */
    private String rapportoId;
    /**
     * Code passed to executeIsp/executePt: "SW" when saved operations exist, "PS" otherwise, or
     * "TC" after setTcOperationCode; it stays null if the OTP arrives before any of these set it.
     */
    private String operationCode;
    /**
     * Account number shown in the "conto" row (unless the user comes from PreLogin2) and spelled
     * out in its content description.
     */
    private String rapportoNumero;

    /**
     * ISP factory: the "IsIspPayment" argument written here is the one onOtpComplete reads, and
     * every key must match those read in onCreateView.
     */
    public static BollettinoPostalePremarcatoRiepilogoFragment createIspFragment(ResponseTransactionSimulationISP responsetransactionsimulationisp, String fromName, String rapportoId, String rapportoNumero) {
        isIspPayment = true;
        BollettinoPostalePremarcatoRiepilogoFragment fragment = new BollettinoPostalePremarcatoRiepilogoFragment();
        Bundle args = new Bundle();
        args.putParcelable("ResponsePayload", responsetransactionsimulationisp.getPayload());
        args.putBoolean("IsIspPayment", true);
        args.putString("FromName", fromName);
        args.putString("RapportoId", rapportoId);
        args.putString("RapportoNumero", rapportoNumero);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * PT factory, identical to the ISP one except that both the static flag and the argument are
     * false.
     */
    public static BollettinoPostalePremarcatoRiepilogoFragment createPtFragment(ResponseTransactionSimulationPT responsetransactionsimulationpt, String fromName, String rapportoId, String rapportoNumero) {
        isIspPayment = false;
        BollettinoPostalePremarcatoRiepilogoFragment fragment = new BollettinoPostalePremarcatoRiepilogoFragment();
        Bundle args = new Bundle();
        args.putParcelable("ResponsePayload", responsetransactionsimulationpt.getPayload());
        args.putBoolean("IsIspPayment", false);
        args.putString("FromName", fromName);
        args.putString("RapportoId", rapportoId);
        args.putString("RapportoNumero", rapportoNumero);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading from the arguments on every view creation lets a fragment rebuilt by the
        // framework restore its data, because arguments are kept with the fragment.
        this.payload = getArguments().getParcelable("ResponsePayload");
        this.fromName = getArguments().getString("FromName");
        this.rapportoId = getArguments().getString("RapportoId");
        this.rapportoNumero = getArguments().getString("RapportoNumero");
        return inflater.inflate(R.layout.fragment_bollettino_premarcato_riepilogo_page, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(getResources(), toolbar);
        riepilogoContainer = view.findViewById(R.id.riepilogo_container);
        stepView = (TrackStepsView) view.findViewById(R.id.riepilogo_step_view);
        textViewsContainer = (LinearLayout) view.findViewById(R.id.riepilogo_container_textviews);

        speakWithUsButton = (ImageButton) view.findViewById(R.id.speak_with_us_button);
        saveButton = (ImageButton) view.findViewById(R.id.save_button);
        // The button is looked up again by its id inside setupSpeakWithUs to attach the click
        // handler.
        setupSpeakWithUs(view, speakWithUsButton.getId());

        // The payload must hold a bollettino with an ordinante, a tipologia and a contoPostale,
        // since all of them are dereferenced below without null checks.
        Bollettino dettaglio = payload.getBollettino();

        TextView nomeText = (TextView) view.findViewById(R.id.name);
        nomeText.setText(dettaglio.getOrdinante().getNominativo());

        TextView conto = (TextView) view.findViewById(R.id.conto);
        // For PreLogin2 users both the full text and its bold part use the preselected-account
        // label; otherwise both use rapportoNumero.
        setTextWithBoldSuffix(conto, Repository.getInstance().isUserFromPreLogin2() ? String.format(getString(R.string.conto), getString(R.string.conto_preselezionato_bn)): String.format(getString(R.string.conto), rapportoNumero), Repository.getInstance().isUserFromPreLogin2() ? getString(R.string.conto_preselezionato_bn) : rapportoNumero);
        // The spoken description always spells out rapportoNumero, even when the visible text
        // shows the preselected-account label.
        conto.setContentDescription(String.format(getString(R.string.conto), AccessibilityUtils.spellOut(rapportoNumero)));

        TextView contoOgg = (TextView) view.findViewById(R.id.from);
        setTextWithBoldSuffix(contoOgg, String.format(getString(R.string.from), fromName), fromName);

        TextView importo = (TextView) view.findViewById(R.id.importo);
        // Net amount formatted with the shared amountFormat, followed by a space and the currency
        // symbol.
        String importoString = amountFormat.format(dettaglio.getImportoNetto()) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(importo, String.format(getString(R.string.importo), importoString), importoString);

        TextView commissioni = (TextView) view.findViewById(R.id.commissioni);
        // Each missing commission counts as zero so the sum cannot fail on null; e.g. postal 1.50,
        // additional null, bank 0.50, paper null gives 2.00.
        BigDecimal comPost = dettaglio.getImportoCommissionePostale() != null ? dettaglio.getImportoCommissionePostale() : new BigDecimal(0);
        BigDecimal comPostAgg = dettaglio.getImportoCommissionePostaleAggiuntiva() != null ? dettaglio.getImportoCommissionePostaleAggiuntiva() : new BigDecimal(0);
        BigDecimal comBanca = dettaglio.getImportoCommissioneBanca() != null ? dettaglio.getImportoCommissioneBanca() : new BigDecimal(0);
        BigDecimal comInvioCartaceo = dettaglio.getImportoCommissioneInvioCartaceo() != null ? dettaglio.getImportoCommissioneInvioCartaceo() : new BigDecimal(0);
        String commissioniString = amountFormat.format(comPost.add(comPostAgg).add(comBanca).add(comInvioCartaceo)) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(commissioni, String.format(getString(R.string.commissioni), commissioniString), commissioniString);

        TextView bollettinoType = (TextView) view.findViewById(R.id.bollettino_type);
        // Any tipologia other than TIPO_674 or TIPO_896 (compared ignoring case) is shown as
        // "ISP".
        String bollettinoTypeString = "ISP";
        if (dettaglio.getTipologia().equalsIgnoreCase("TIPO_674"))
            bollettinoTypeString = "674";
        else if (dettaglio.getTipologia().equalsIgnoreCase("TIPO_896"))
            bollettinoTypeString = "896";
        setTextWithBoldSuffix(bollettinoType, String.format(getString(R.string.bollettino_type), bollettinoTypeString), bollettinoTypeString);

        TextView importoTotale = (TextView) view.findViewById(R.id.importo_totale);
        String importoTotaleString = amountFormat.format(dettaglio.getImportoTotale()) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(importoTotale, String.format(getString(R.string.importo_totale), importoTotaleString), importoTotaleString);

        TextView dataPag = (TextView) view.findViewById(R.id.data_pagamento);
        // dataIncasso is treated as epoch milliseconds; when it is null both the formatted text
        // and its bold part are empty.
        setTextWithBoldSuffix(dataPag, String.format(getString(R.string.dataPagamento), dettaglio.getDataIncasso() != null ? dateFormat.format(new Date(dettaglio.getDataIncasso().longValue())) : ""), dettaglio.getDataIncasso() != null ? dateFormat.format(new Date(dettaglio.getDataIncasso().longValue())) : "");

        TextView nomeAzienda = (TextView) view.findViewById(R.id.nome_azienda);
        // The company row shows only the company name, with no label; a missing company or a blank
        // name shows "-" with an empty bold part.
        if(dettaglio.getAziendaConvenzionata() != null && !StringUtils.isBlank(dettaglio.getAziendaConvenzionata().getRagioneSociale())){
            setTextWithBoldSuffix(nomeAzienda, dettaglio.getAziendaConvenzionata().getRagioneSociale(), dettaglio.getAziendaConvenzionata().getRagioneSociale());
        } else {
            setTextWithBoldSuffix(nomeAzienda, "-", "");
        }

        TextView ccPost = (TextView) view.findViewById(R.id.conto_number);
        setTextWithBoldSuffix(ccPost, String.format(getString(R.string.conto_number), dettaglio.getContoPostale().getNumeroCcPostale()), dettaglio.getContoPostale().getNumeroCcPostale());

        setupDetailsButton(view);

        // Moves accessibility focus to the toolbar once the page is filled.
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        setupSaveButton(view);
    }

    /**
     * The "other details" link pushes a detail page built from the same payload, fromName and
     * rapportoNumero into the detail container, hiding this page instead of replacing it.
     */
    protected void setupDetailsButton(View view){
        TextView detailButton = (TextView) view.findViewById(R.id.altri_dettagli);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BollettinoPostalePremarcatoDettaglioFragment detailFragment = BollettinoPostalePremarcatoDettaglioFragment.newInstance(payload, fromName, rapportoNumero);
                FragmentTransitionHelper.pushFragmentHidingCurrent(BollettinoPostalePremarcatoRiepilogoFragment.this, getActivity().getSupportFragmentManager(), detailFragment, R.id.bollette_pagamenti_detail_page_container);
            }
        });
    }

    @Override
    public void setupToolbar(Resources res, Toolbar toolb) {
        super.setupToolbar(res, toolb);
        ((TextView) toolb.findViewById(R.id.toolbar_cancel_button)).setText(R.string.back_btn_2);
        ((TextView) toolb.findViewById(R.id.toolbar_confirm_button)).setText(R.string.conferma);
    }

    @Override
    public void unbindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {
        onCancelled();
    }

    @Override
    public void onCancelled() {
        ListaToDo.SimpleListaToDo sltd = ((BollettePagamentiActivity) getActivity()).getListaToDo();
        if (sltd != null){
            sltd.datiCompleti = false;
            sltd.proceedUpToOTP = false;
        }
    }

    @Override
    public void bindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {
        if (((BollettePagamentiActivity) getActivity()).getActionsListener().hasSavedOperations() && AndroidUtils.isFingerprintAvailable(getContext()) && ((BollettePagamentiActivity) getActivity()).getActionsListener().hasPendingOperation()) {
            ((BollettePagamentiActivity) getActivity()).getActionsListener().cancelOperation();
        } else {
            showCheckDialog();
        }
    }

    /**
     * Sets operationCode before showing the dialog, so each opening overrides any earlier "TC"
     * value.
     */
    private void showCheckDialog() {
        boolean hasSavedOperations = ((BollettePagamentiActivity) getActivity()).getActionsListener().hasSavedOperations();
        operationCode = hasSavedOperations ? "SW" : "PS";
        CheckFragment f = CheckFragment.newInstance(BollettinoPostalePremarcatoRiepilogoFragment.this, hasSavedOperations);
        f.setCancelListener((CheckFragment.OnOpCancelListener) this);
        f.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void onPinComplete(String pin) {
        ((BollettePagamentiActivity) getActivity()).getActionsListener().openPaymentDetail(getContext(), pin);
    }

    @Override
    public void onOtpComplete(String otp) {
        if (getArguments().getBoolean("IsIspPayment")) {
            RequestTransactionExecutionISP t = new RequestTransactionExecutionISP();
            RequestTransactionExecutionISPPayload payload = new RequestTransactionExecutionISPPayload();
            payload.setIdRapporto(rapportoId);
            payload.setOTS("");
            payload.setOTP(otp);
            payload.setPush("0");
            payload.setIdOp(this.payload.getIdOp());
            // Only the ISP request carries a company block, sent with empty codes and no linked
            // accounts.
            AziendaConvenzionata aziendaConvenzionata = new AziendaConvenzionata();
            aziendaConvenzionata.setCodiceAzienda("");
            aziendaConvenzionata.setCodiceContratto("");
            aziendaConvenzionata.setContiAssociati(null);
            payload.setAziendaConvenzionata(aziendaConvenzionata);
            t.setPayload(payload);
            // payload.getIdOp() here reads the request payload, which holds the same idOp copied
            // from the simulation.
            getActionsListener().executeIsp(getActivity(), payload.getIdOp(), t, rapportoId, operationCode);
        } else {
            RequestTransactionExecutionPT t = new RequestTransactionExecutionPT();
            RequestTransactionExecutionPTPayload payload = new RequestTransactionExecutionPTPayload();
            payload.setIdRapporto(rapportoId);
            payload.setOTS("");
            payload.setOTP(otp);
            payload.setPush("0");
            payload.setIdOp(this.payload.getIdOp());
            t.setPayload(payload);
            getActionsListener().executePt(getActivity(), payload.getIdOp(), t, rapportoId, operationCode);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (((AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled()) {
            riepilogoContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        BollettePagamentiActivity activity = (BollettePagamentiActivity) getActivity();
        ListaToDo.SimpleListaToDo sltd = activity.getListaToDo();
        if(sltd != null){
            // A to-do flagged to proceed up to OTP reopens confirmation at once via
            // bindActionsListener, without waiting for the user.
            if (sltd.proceedUpToOTP) {
                bindActionsListener(activity.getActionsListener());
            }
        }
    }

    /**
     * Every call reads the listener from the hosting activity, so the fragment must be attached to
     * a BollettePagamentiActivity.
     */
    private BollettePagamentiContracts.ActionsListener getActionsListener() {
        return ((BollettePagamentiActivity) getActivity()).getActionsListener();
    }

    @Override
    public List getAccessibilityDescription() {
        List<Object> ChildsDescription = new ArrayList<>();
        Button rig = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        Button lef = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        ChildsDescription.add(((TextView) toolbar.findViewById(R.id.toolbar_title)).getText());
        ChildsDescription.add(lef.getText());
        ChildsDescription.add(rig.getText());
        ChildsDescription.addAll(stepView.getAccessibilityDescription());
        ChildsDescription.addAll(AccessibilityUtils.collectAccessibilityText(textViewsContainer));
        ChildsDescription.add(speakWithUsButton.getContentDescription());
        ChildsDescription.add(saveButton.getContentDescription());
        return ChildsDescription;
    }

    @Override
    public String getPageName() {
        return String.format(getString(R.string.ricordami_di_fail_message), "il " + getString(BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.BollettinoPostalePremarcato.descriptionId));
    }

    /**
     * The save button is looked up again and skipped when the layout lacks it; clicking it only
     * opens the confirmation dialog, and saving happens in onSaveConfirmed.
     */
    private void setupSaveButton(View view){
        View saveButton = view.findViewById(R.id.save_button);
        if( saveButton !=null ){
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSaveConfirmationDialog();
                }
            });
        }
    }

    @Override
    public String getPaymentDescription(){
        return getString( R.string.salvataggio_pagamento_operation_bollettino );
    }

    /**
     * Reopens the check dialog, which also picks operationCode again.
     */
    public void onCheckRequested() {
        showCheckDialog();
    }

    @Override
    public void onSaveConfirmed() {
        BollettinoDettaglioBean bollDet = SaveOperationDettaglioBuilder.updateBollettinoDettaglio((BollettinoDettaglioBean)SaveOperationDettaglioBuilder.getCachedBean( payload.getBollettino().getNumero()), payload);
        BollettePagamentiActivity activity = (BollettePagamentiActivity)getActivity();
        if(hasItemId()){
            activity.getActionsListener().saveReminderWithDetail(getActivity(), true, resolveItemId(), RicordamiDiTypes.PAGAMENTO, "prebullettin", bollDet);
        }
        else {
            activity.getActionsListener().saveReminder(getActivity(), true, RicordamiDiTypes.PAGAMENTO, "prebullettin", bollDet);
        }
    }

    /**
     * Sets the execution code to "TC"; it lasts only until showCheckDialog runs again.
     */
    public void setTcOperationCode() {
        operationCode = "TC";
    }

    /**
     * The contact button, found by the given id inside view, opens the activity's contextual
     * assistance.
     */
    protected void setupSpeakWithUs(View view, @IdRes int id) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BollettePagamentiActivity) getActivity()).openContextualAssistance();
            }
        });
    }
}
