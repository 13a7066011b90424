/*
 * Shows one RiBa payment item as read-only details: payer name, account, amount, commission, their
 * total, payment date, description, creditor and identifier. The item and its context arrive as
 * bundle arguments that onCreateView reads before the view is filled in onViewCreated. Each row is
 * a formatted resource string whose value part is made bold by the inherited
 * setTextWithBoldSuffix. The toolbar only offers back navigation, and the actions-listener hooks
 * do nothing.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.riba;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.riba.RibaItem;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiPageFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentoTypeFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RibaDettaglioFragment extends BollettePagamentiPageFragment implements AccessibilityUtils.AccessibileView {
    private String fromName, rapportoId;
    private long dataPagamento;
    private RibaItem ribaItem;
    private LinearLayout container;
    private Button actionButton;

    /**
     * The four keys must match those read in onCreateView. dataPagamento may be -1, which makes
     * the screen show the item's due date instead.
     */
    public static RibaDettaglioFragment newInstance(RibaItem transactionItem, long dataPagamento, String fromName, String rapportoId){
        RibaDettaglioFragment ribaDettaglioFragment = new RibaDettaglioFragment();
        Bundle args = new Bundle();
        args.putParcelable("RIBA_ITEM",transactionItem);
        args.putLong("DataPagamento",dataPagamento);
        args.putString("FromName",fromName);
        args.putString("RapportoId",rapportoId);
        ribaDettaglioFragment.setArguments(args);
        return ribaDettaglioFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ribaItem = getArguments().getParcelable("RIBA_ITEM");
        dataPagamento = getArguments().getLong("DataPagamento");
        fromName = getArguments().getString("FromName");
        rapportoId = getArguments().getString("RapportoId");
        return inflater.inflate(R.layout.fragment_riba_dettaglio, container, false);
    }

    protected void trackTealium() {
        new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette),
                getString(R.string.tealium_flusso_name_bollette_riba),
                getString(R.string.tealium_step_name_dettaglio));
    }

    @Override
    public String getPageName(){
        // Builds the page name by putting "la " plus the RiBa type label into the
        // ricordami_di_fail_message format.
        String ribaTitle = "la "+getString(BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.RiBa.descriptionId);
        return String.format(getString(R.string.ricordami_di_fail_message), ribaTitle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        trackTealium();
        container = (LinearLayout)view.findViewById(R.id.dettaglio_riba_container);

        TextView nameView = (TextView) view.findViewById(R.id.name);
        nameView.setText(fromName);

        TextView contoView = (TextView) view.findViewById(R.id.conto);
        // The account id is bold in the visible text. Its content description uses
        // AccessibilityUtils.spellOut on the id instead.
        setTextWithBoldSuffix(contoView, String.format(getString(R.string.conto), rapportoId), rapportoId);
        contoView.setContentDescription(String.format(getString(R.string.conto),AccessibilityUtils.spellOut(rapportoId)));

        TextView importoView = (TextView) view.findViewById(R.id.importo);
        TextView commissioniView = (TextView) view.findViewById(R.id.commissioni);
        TextView totalAmountView = (TextView) view.findViewById(R.id.importo_totale);
        TextView descriptionView = (TextView) view.findViewById(R.id.descrizione);
        TextView beneficiarioView = (TextView) view.findViewById(R.id.beneficiario);
        TextView dataView = (TextView) view.findViewById(R.id.data_pagamento);
        TextView identificativoIdView = (TextView) view.findViewById(R.id.riba_identificativo) ;

        // Each amount is the formatted number, a space, and the currency symbol. That whole string
        // is both the format argument and the bold suffix.
        String importoText = amountFormat.format(ribaItem.getImporto()) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(importoView, String.format(getString(R.string.importo), importoText), importoText);

        String commissioniText = amountFormat.format(ribaItem.getCommissioni()) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(commissioniView, String.format(getString(R.string.commissioni), commissioniText), commissioniText);

        // The total is amount plus commission, for example 100.00 + 1.50 = 101.50. A null in
        // either one throws NullPointerException here.
        String importoTotaleText = amountFormat.format(ribaItem.getImporto().add(ribaItem.getCommissioni())) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(totalAmountView, String.format(getString(R.string.importo_totale), importoTotaleText), importoTotaleText);

        String dateString;
        // -1 selects the item's due date. A missing argument reads as 0, not -1, so it would be
        // shown as the epoch date.
        if(dataPagamento != -1){
            dateString = dateFormat.format(new Date(dataPagamento));
        }else{
            dateString = dateFormat.format(ribaItem.getDataScadenza());
        }

        setTextWithBoldSuffix(dataView, String.format(getString(R.string.dataPagamento), dateString), dateString);

        String descriptionLabel = getString(R.string.pagamento_riba_descrizione);


        setTextWithBoldSuffix(descriptionView, String.format(getString(R.string.descrizione_dettaglio), descriptionLabel), descriptionLabel);

        // The creditor is read without a null check, so an item with no creditor stops this method
        // with NullPointerException.
        String creditoreName = ribaItem.getCreditore().getNominativo();
        setTextWithBoldSuffix(beneficiarioView, String.format(getString(R.string.creditore), creditoreName), creditoreName);

        String identificativoId = ribaItem.getNumeroRiba();
        setTextWithBoldSuffix(identificativoIdView, String.format(getString(R.string.riba_id_dettaglio),identificativoId),identificativoId);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(getResources(), toolbar);
        // Focus is requested in a posted runnable, so it runs after the view has been attached and
        // laid out.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                toolbar.requestFocus();
            }
        });
    }

    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popBackStack is asynchronous: the pop runs on the next pass of the fragment
                // manager, not inside this click.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        toolbar.setNavigationIcon(R.drawable.back_bianco);
        toolbar.setNavigationContentDescription(R.string.torna_indietro);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(resources.getString(R.string.dettaglio_operazione_header));

        // This page has no confirm action, so the shared toolbar's confirm button is removed from
        // the layout.
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
    }

    @Override
    public void unbindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {

    }

    @Override
    public void bindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {

    }

    @Override
    public List getAccessibilityDescription() {
        List<String> descriptions = new ArrayList<>();
        if (actionButton != null) {
            descriptions.add(actionButton.getText().toString());
        }
        descriptions.addAll(AccessibilityUtils.collectAccessibilityText(container));
        return descriptions;
    }
}
