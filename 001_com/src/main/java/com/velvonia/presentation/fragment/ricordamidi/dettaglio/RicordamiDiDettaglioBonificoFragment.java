/*
 * Shows the stored detail of a reminder for a bank transfer and lets the user choose the paying
 * account. bindViews parses the ListaToDo detail JSON into bonificoDettaglio, fills four rows via
 * bindView and wires the delete, export and complete actions. onRapportoSelected keeps a Payer
 * built from the chosen rapporto and submits a freshly parsed bean carrying it. refresh copies the
 * kept payer into bonificoDettaglio, writes the bean back into the ListaToDo as full and lite
 * JSON, and redraws. Both onRapportoSelected and refresh stop early when there is nothing to work
 * on.
 */
package com.velvonia.presentation.fragment.ricordamidi.dettaglio;

import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.BonificoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;

import java.util.List;

public class RicordamiDiDettaglioBonificoFragment extends RicordamiDiDettaglioPagamentoFragment {

    /**
     * Bean parsed in bindViews. It may be null, and every use below checks for that.
     */
    private BonificoDettaglioBean bonificoDettaglio;
    /**
     * Payer from the last chosen rapporto. refresh reads it to update bonificoDettaglio.
     */
    private Payer payer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ricordami_di_dettaglio_pagamento;
    }

    @Override
    protected void onRapportoSelected(final Rapporto rapporto) {
        super.onRapportoSelected(rapporto);
        BonificoDettaglioBean bean = BonificoDettaglioBean.class.cast(SaveOperationDettaglioBuilder.parseDettaglio(BonificoDettaglioBean.class, getListaToDo().getDettaglio()));
        // The payer is stored before the null check. So even when parsing yields no bean, a later
        // refresh still applies this payer.
        payer = new Payer(rapporto);
        // If the detail cannot be parsed into a bean, nothing is submitted.
        if (bean == null) return;
        bean.setPayer(payer);
        RicordamiDiDettaglioActivity.class.cast(getActivity()).submitOperation(getListaToDo(), bean);
    }

    @Override
    public void refresh() {
        // A missing view or a missing bean turns refresh into a no-op, so no JSON is rewritten.
        if (getView() != null && bonificoDettaglio != null) {
            bonificoDettaglio.setPayer(payer);
            // Serialized after setPayer, so both stored strings include the chosen payer.
            getListaToDo().setDettaglio(JacksonUtils.toJson(bonificoDettaglio));
            getListaToDo().setDettaglioLite(JacksonUtils.toJson(bonificoDettaglio.toDettaglioLite()));
            // Redraws from the updated bean.
            bindView(getView());
        }
    }

    @Override
    protected void bindViews(final ListaToDo listaToDo, View view) {
        super.bindViews(listaToDo, view);
        // Parsed from getListaToDo() after the superclass has bound the view.
        bonificoDettaglio = BonificoDettaglioBean.class.cast(SaveOperationDettaglioBuilder.parseDettaglio(BonificoDettaglioBean.class, getListaToDo().getDettaglio()));
        bindView(view);

        view.findViewById(R.id.ricordami_di_dettaglio_annulla_textview).setOnClickListener(getDeleteListener());

        view.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);

        view.findViewById(R.id.ricordami_di_dettaglio_completa_pagamento_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completion only happens when the stored detail JSON is non-blank.
                if (!StringUtils.isBlank(listaToDo.getDettaglio())) {
                    RicordamiDiDettaglioActivity activity = RicordamiDiDettaglioActivity.class.cast(getActivity());
                    completePagamento(activity, listaToDo);
                }
            }
        });

    }

    private void bindView(View view) {
        // Each row checks its own null chain, so a partly filled bean shows the fields it has and
        // "N/A" for the rest.
        if (bonificoDettaglio != null && bonificoDettaglio.getBeneficiary() != null && bonificoDettaglio.getBeneficiary().getNominativo() != null) {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview)).setText(bonificoDettaglio.getBeneficiary().getNominativo());
        } else {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview)).setText("N/A");
        }

        if (bonificoDettaglio != null && bonificoDettaglio.getTransactionData() != null && bonificoDettaglio.getTransactionData().getImporto() != null) {
            // The currency defaults to EUR and is replaced by the divisa code when one is present.
            // For example, an amount of 1250.5 with no divisa is formatted as ("1250.5", "EUR").
            String currency = "EUR";
            if (bonificoDettaglio != null && bonificoDettaglio.getTransactionData() != null && bonificoDettaglio.getTransactionData().getDivisa() != null)
                currency = bonificoDettaglio.getTransactionData().getDivisa().getCodice();
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText(CurrencyUtils.formatCurrency(bonificoDettaglio.getTransactionData().getImporto().toPlainString(), currency));
        } else {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText("N/A");
        }

        // This IBAN belongs to the beneficiary's account, not the payer's, so choosing a payer
        // does not change this row.
        if (bonificoDettaglio != null && bonificoDettaglio.getBeneficiary() != null && bonificoDettaglio.getBeneficiary().getConto() != null && bonificoDettaglio.getBeneficiary().getConto().getCodIban() != null) {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText(bonificoDettaglio.getBeneficiary().getConto().getCodIban());
        } else {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText("N/A");
        }

        // The description row shows the transfer's causale, or "N/A" when any link in the chain is
        // null.
        if (bonificoDettaglio == null || bonificoDettaglio.getTransactionData() == null || bonificoDettaglio.getTransactionData().getCausaleBonifico() == null) {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText("N/A");
        } else {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText(bonificoDettaglio.getTransactionData().getCausaleBonifico());
        }
    }

    private void completePagamento(RicordamiDiDettaglioActivity activity, final ListaToDo ltd) {
        // Completion is left to the activity, which receives the ListaToDo.
        activity.continueWithListaToDo(ltd);
    }


    @Override
    protected void bindHeader(final ListaToDo ltd, View view) {
        super.bindHeader(ltd, view);

        // A null stato shows "Da pagare" when datiCompleti is true and "Da completare" when it is
        // false. A non-null stato is shown after "Stato - ".
        if (ltd.getStato() == null) {
            if (ltd.getDatiCompleti()) {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setText("Stato - Da pagare");
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setText("Stato - Da completare");
            }
        } else {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setText("Stato - " + ltd.getStato());
        }
    }

    @Override
    public List<Rapporto> getRapporti(ContextPojoPayload context) {
        // For transfers, the accounts come from getRapportiForBonifico, with no mode argument.
        return Rapporto.getRapportiForBonifico(context.getUser().getCustomerProfile());
    }
}
