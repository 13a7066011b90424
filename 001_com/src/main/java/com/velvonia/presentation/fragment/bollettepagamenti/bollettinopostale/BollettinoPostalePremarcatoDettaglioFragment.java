/*
 * Read-only detail page for a pre-marked postal bill simulation. It shows the payer, the account,
 * the bill data, the amounts and the dates as labelled rows, each with its value in bold.
 * onCreateView reads the payload, the originating name and the account id from the arguments.
 * onViewCreated sets up the toolbar, fills every row from the payload's Bollettino and decides
 * from the bill type which analytics flow name to send. The OTP, PIN and action-listener hooks do
 * nothing here. For accessibility, the detail container receives a focus event when an
 * accessibility service is on, and getAccessibilityDescription gathers the title, the back arrow
 * and the container text.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.bollettinopostale;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.transactionsimulationisp.Bollettino;
import com.velvonia.model.networking.services.transactionsimulationisp.ResponseTransactionSimulationPremarcatoPayload;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiPageFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentoTypeFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BollettinoPostalePremarcatoDettaglioFragment extends BollettePagamentiPageFragment implements CheckFragment.CheckFragmentCallback, AccessibilityUtils.AccessibileView {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them.
     */
    private static final String KEY_RESPONSE_PAYLOAD = "ResponsePayload";
    private static final String KEY_RAPPORTO_ID = "RapportoId";
    private static final String KEY_FROM_NAME = "FromName";


    private String rapportoId;
    private String fromName;
    /**
     * Set in setupToolbar and read by getAccessibilityDescription. backArrow gets the same
     * treatment.
     */
    TextView toolbarTitle;

    protected ResponseTransactionSimulationPremarcatoPayload payload;
    ImageButton backArrow;
    /**
     * Assigned in onViewCreated; onActivityCreated and getAccessibilityDescription both
     * dereference it.
     */
    LinearLayout container;
    /**
     * Starts true and is set to false only for the types TIPO_674 and TIPO_896.
     * trackTealiumFeatures reads it to pick the flow name.
     */
    private boolean isIsp = true;


    @Override
    public String getPageName() {
        // Fills the reminder-failure message template with the text "il " followed by the
        // description string of the pre-marked bill type.
        return String.format(getString(R.string.ricordami_di_fail_message), "il "+ getString(BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.BollettinoPostalePremarcato.descriptionId));
    }

    public static BollettinoPostalePremarcatoDettaglioFragment newInstance(ResponseTransactionSimulationPremarcatoPayload payload, String fromName, String rapportoId) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_RESPONSE_PAYLOAD, payload);
        args.putString(KEY_FROM_NAME, fromName);
        args.putString(KEY_RAPPORTO_ID, rapportoId);

        BollettinoPostalePremarcatoDettaglioFragment fragment = new BollettinoPostalePremarcatoDettaglioFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // container is already set at this point, because onViewCreated runs before
        // onActivityCreated in the fragment lifecycle.
        AccessibilityManager am = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am.isEnabled()) {
            container.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bollettino_premarcato_dettaglio_page, container, false);
        // The arguments are read here so that payload, fromName and rapportoId are set before
        // onViewCreated uses them.
        payload = getArguments().getParcelable(KEY_RESPONSE_PAYLOAD);
        fromName = getArguments().getString(KEY_FROM_NAME);
        rapportoId = getArguments().getString(KEY_RAPPORTO_ID);
        return v;
    }

    /**
     * This page has no actions, so binding and unbinding a listener does nothing.
     */
    @Override
    public void bindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {

    }

    @Override
    public void unbindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {

    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        setupToolbar(getResources(), toolbar);

        // payload, bollettino, the payer (ordinante), contoPostale, tipologia and dataValuta are
        // dereferenced without null checks and must be present. dataIncasso, the company and the
        // four fee amounts are checked.
        final Bollettino bollettino = payload.getBollettino();

        container = (LinearLayout) view.findViewById(R.id.dettaglio_premarcato_container);

        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(bollettino.getOrdinante().getNominativo());

        TextView conto = (TextView) view.findViewById(R.id.conto);
        // The visible text shows the raw account id. The content description uses
        // AccessibilityUtils.spellOut of the id for screen readers instead.
        setTextWithBoldSuffix(conto, String.format(getString(R.string.conto), rapportoId), rapportoId);
        conto.setContentDescription(String.format(getString(R.string.conto), AccessibilityUtils.spellOut(rapportoId)));

        // The "from" row is shown only when fromName differs from the payer name ignoring case;
        // "ABC" against "abc" stays hidden. fromName must not be null.
        if(!fromName.equalsIgnoreCase(bollettino.getOrdinante().getNominativo())){
            TextView from = (TextView) view.findViewById(R.id.from);
            from.setVisibility(View.VISIBLE);
            setTextWithBoldSuffix(from, String.format(getString(R.string.from), fromName), fromName);
        }

        TextView via = (TextView) view.findViewById(R.id.via);
        setTextWithBoldSuffix(via, String.format(getString(R.string.indirizzo), bollettino.getOrdinante().getIndirizzo()), bollettino.getOrdinante().getIndirizzo());

        TextView cap = (TextView) view.findViewById(R.id.cap);
        setTextWithBoldSuffix(cap, String.format(getString(R.string.cap_dettaglio), bollettino.getOrdinante().getCap()), bollettino.getOrdinante().getCap());

        TextView city = (TextView) view.findViewById(R.id.city);
        setTextWithBoldSuffix(city, String.format(getString(R.string.city), bollettino.getOrdinante().getCitta()), bollettino.getOrdinante().getCitta());

        TextView provincia = (TextView) view.findViewById(R.id.provincia);
        setTextWithBoldSuffix(provincia, String.format(getString(R.string.provincia_dettaglio), bollettino.getOrdinante().getProvincia()), bollettino.getOrdinante().getProvincia());

        TextView bollettinoNumber = (TextView) view.findViewById(R.id.bollettino_number);
        setTextWithBoldSuffix(bollettinoNumber, String.format(getString(R.string.numero_bollettino), bollettino.getNumero()), bollettino.getNumero());

        TextView bollettinoType = (TextView) view.findViewById(R.id.bollettino_type);
        // Any type other than TIPO_674 or TIPO_896 keeps the "ISP" label and isIsp true. For
        // example, TIPO_896 shows "896" and marks the flow as not ISP.
        String boldSuffix = "ISP";
        if (bollettino.getTipologia().equalsIgnoreCase("TIPO_674")) {
            boldSuffix = "674";
            isIsp = false;
        } else {
            if (bollettino.getTipologia().equalsIgnoreCase("TIPO_896")) {
                boldSuffix = "896";
                isIsp = false;
            }
        }

        // Must come after the type check above, because it reads the isIsp value set there.
        trackTealiumFeatures();

        setTextWithBoldSuffix(bollettinoType, String.format(getString(R.string.bollettino_type), boldSuffix), boldSuffix);

        TextView importo = (TextView) view.findViewById(R.id.importo);
        // amountFormat and getCurrencySymbol are inherited; the bold value looks like "<formatted
        // amount> <symbol>".
        boldSuffix = amountFormat.format(bollettino.getImportoNetto()) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(importo, String.format(getString(R.string.importo), boldSuffix), boldSuffix);

        // Each of the four fees counts as zero when absent. For example, 1.50 + null + 0.50 + null
        // adds up exactly in BigDecimal to 2.00 before formatting.
        BigDecimal commissionePostale = bollettino.getImportoCommissionePostale() != null ? bollettino.getImportoCommissionePostale() : new BigDecimal(0);
        BigDecimal commissioneAggiuntiva = bollettino.getImportoCommissionePostaleAggiuntiva() != null ? bollettino.getImportoCommissionePostaleAggiuntiva() : new BigDecimal(0);
        BigDecimal commissioneBanca = bollettino.getImportoCommissioneBanca() != null ? bollettino.getImportoCommissioneBanca() : new BigDecimal(0);
        BigDecimal importoCommissioneInvioCartaceo = bollettino.getImportoCommissioneInvioCartaceo() != null ? bollettino.getImportoCommissioneInvioCartaceo() : new BigDecimal(0);
        TextView commissioni = (TextView) view.findViewById(R.id.commissioni);
        boldSuffix = amountFormat.format(commissionePostale.add(commissioneAggiuntiva).add(commissioneBanca).add(importoCommissioneInvioCartaceo)) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(commissioni, String.format(getString(R.string.commissioni), boldSuffix), boldSuffix);

        TextView importoTotale = (TextView) view.findViewById(R.id.importo_totale);
        // The total is taken from the payload as it is, not recomputed from the net amount plus
        // fees.
        boldSuffix = amountFormat.format(bollettino.getImportoTotale()) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(importoTotale, String.format(getString(R.string.importo_totale), boldSuffix), boldSuffix);

        TextView dataPagamento = (TextView) view.findViewById(R.id.data_pagamento);
        // The payment date is optional: when dataIncasso is null, both the label argument and the
        // bold part are empty strings.
        setTextWithBoldSuffix(dataPagamento,
                String.format(getString(R.string.dataPagamento), bollettino.getDataIncasso() != null ? dateFormat.format(new Date(bollettino.getDataIncasso())) : ""),
                bollettino.getDataIncasso() != null ? dateFormat.format(new Date(bollettino.getDataIncasso())) : "");

        TextView dataAddebito = (TextView) view.findViewById(R.id.data_addebito);
        // Unlike the payment date, the debit date has no null check.
        setTextWithBoldSuffix(dataAddebito, String.format(getString(R.string.dataDiAddebito), dateFormat.format(new Date(bollettino.getDataValuta()))), dateFormat.format(new Date(bollettino.getDataValuta())));

        TextView nomeAzienda = (TextView) view.findViewById(R.id.nome_azienda);
        // With no company, or a blank company name, the row shows "-" with an empty bold part.
        if (bollettino.getAziendaConvenzionata()!= null &&  !StringUtils.isBlank(bollettino.getAziendaConvenzionata().getRagioneSociale())) {
            setTextWithBoldSuffix(nomeAzienda, bollettino.getAziendaConvenzionata().getRagioneSociale(), bollettino.getAziendaConvenzionata().getRagioneSociale());
        } else {
            setTextWithBoldSuffix(nomeAzienda, "-", "");
        }

        TextView contoNumber = (TextView) view.findViewById(R.id.conto_number);
        setTextWithBoldSuffix(contoNumber, String.format(getString(R.string.conto_number), bollettino.getContoPostale().getNumeroCcPostale()), bollettino.getContoPostale().getNumeroCcPostale());

        // The focus request is posted so that it runs after the current layout work, once the
        // toolbar is attached.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                toolbar.requestFocus();
            }
        });
    }

    /**
     * Both branches send the same feature and step names and differ only in the flow name, ISP or
     * the other pre-marked bill types.
     */
    protected void trackTealiumFeatures() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        if(isIsp) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette),
                    getString(R.string.tealium_flusso_name_bollette_premarcato_isp),
                    getString(R.string.tealium_step_name_dettaglio));
        }
        else {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette),
                    getString(R.string.tealium_flusso_name_bollette_premarcato_pt),
                    getString(R.string.tealium_step_name_dettaglio));
        }
    }

    /**
     * Calls the parent setup first, then leaves only the back arrow and the title visible by
     * hiding the confirm and cancel buttons. The view references are kept for the accessibility
     * list.
     */
    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar){
        super.setupToolbar(resources, toolbar);

        //Back button
        backArrow = (ImageButton) toolbar.findViewById(R.id.toolbar_back_arrow);
        backArrow.setVisibility(View.VISIBLE);

        //Title
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.dettaglio_operazione_label);

        //Confirm Button
        TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setVisibility(View.GONE);

        //Cancel button
        TextView backButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        backButton.setVisibility(View.GONE);
    }

    /**
     * This page has no OTP or PIN step, so both callbacks are empty.
     */
    @Override
    public void onOtpComplete(String otp) {

    }

    @Override
    public void onPinComplete(String pin) {

    }

    @Override
    public List getAccessibilityDescription() {
        // Order: toolbar title, back arrow description, then the container's collected text. The
        // back arrow must have a content description, or toString throws.
        List l = new ArrayList();
        l.add(toolbarTitle.getText());
        l.add(backArrow.getContentDescription().toString());
        List<CharSequence> text = AccessibilityUtils.collectAccessibilityText(container);
        l.addAll(text);
        return l;
    }
}
