/*
 * Shows the stored detail of a reminder for the vehicle tax payment, reusing the generic payment
 * layout with its rows relabelled. bindViews parses the ListaToDo detail JSON into
 * bolloAutoDettaglio and fills the rows via bindView. onRapportoSelected builds a Payer, keeps it,
 * and submits a newly parsed bean with that payer to the activity. refresh later copies the kept
 * payer into bolloAutoDettaglio, writes the bean back into the ListaToDo as full and lite JSON,
 * and redraws. Completion, export and deletion are wired in bindViews.
 */
package com.velvonia.presentation.fragment.ricordamidi.dettaglio;

import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.BolloAutoConstants;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto.BolloAutoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;

import java.util.List;

public class RicordamiDiDettaglioBolloFragment extends RicordamiDiDettaglioPagamentoFragment {

    /**
     * Bean parsed from the ListaToDo detail in bindViews. refresh mutates it and serializes it
     * back, and bindView reads it.
     */
    private BolloAutoDettaglioBean bolloAutoDettaglio;
    /**
     * Payer from the latest chosen rapporto, kept so that refresh can apply it to
     * bolloAutoDettaglio.
     */
    private Payer payer;

    @Override
    protected void onRapportoSelected(final Rapporto rapporto) {
        super.onRapportoSelected(rapporto);
        // Reparses the current detail JSON, so the submitted bean is a separate object from
        // bolloAutoDettaglio.
        BolloAutoDettaglioBean bean = BolloAutoDettaglioBean.class.cast(SaveOperationDettaglioBuilder.parseDettaglio(BolloAutoDettaglioBean.class, getListaToDo().getDettaglio()));
        payer = new Payer(rapporto);
        bean.setPayer(payer);
        RicordamiDiDettaglioActivity.class.cast(getActivity()).submitOperation(getListaToDo(), bean);
    }

    @Override
    public void refresh() {
        if (getView() != null) {
            bolloAutoDettaglio.setPayer(payer);
            // The payer is set first, so the full JSON and the lite JSON both include it.
            getListaToDo().setDettaglio(JacksonUtils.toJson(bolloAutoDettaglio));
            getListaToDo().setDettaglioLite(JacksonUtils.toJson(bolloAutoDettaglio.toDettaglioLite()));
            // Redraws after the ListaToDo is updated, so the screen matches the stored JSON.
            bindView(getView());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ricordami_di_dettaglio_pagamento;
    }

    @Override
    protected void bindViews(final ListaToDo listaToDo, View view) {
        super.bindViews(listaToDo, view);
        // The bean comes from getListaToDo(), not from the listaToDo parameter, and it is parsed
        // after the superclass binding.
        bolloAutoDettaglio = BolloAutoDettaglioBean.class.cast(SaveOperationDettaglioBuilder.parseDettaglio(BolloAutoDettaglioBean.class, getListaToDo().getDettaglio()));
        bindView(view);

        view.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);

        view.findViewById(R.id.ricordami_di_dettaglio_completa_pagamento_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank detail JSON makes the completion click do nothing.
                if (!StringUtils.isBlank(listaToDo.getDettaglio())) {
                    RicordamiDiDettaglioActivity activity = RicordamiDiDettaglioActivity.class.cast(getActivity());
                    completePagamento(activity, listaToDo);
                }
            }
        });

        view.findViewById(R.id.ricordami_di_dettaglio_annulla_textview).setOnClickListener(getDeleteListener());


    }

    private void bindView(View view) {
        // With no bean, nothing is rebound. Each row below has its own check, and a failed check
        // gives "N/A".
        if (bolloAutoDettaglio != null) {

            // The value view of the first row shows the plate label text. The actual values then
            // appear one row lower.
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview)).setText(getString(R.string.targa_label));

            // TransactionData->Targa
            if (BolloAutoDettaglioBean.isSafeTarga(bolloAutoDettaglio)) {
                // The plate goes in the amount row's value view, and only when isSafeTarga passes.
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText(bolloAutoDettaglio.getTransactionData().getTarga());
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText("N/A");
            }

            // The IBAN row is relabelled to hold the amount.
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview_label)).setText(getString(R.string.importo_label));

            // Importo
            if (bolloAutoDettaglio.isSafeImporto(bolloAutoDettaglio)) {
                // The amount is formatted as EUR from its plain digit string, shown in the IBAN
                // row's value view.
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText(CurrencyUtils.formatCurrency(bolloAutoDettaglio.getImporto().toPlainString(), "EUR"));
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText("N/A");
            }

            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview_label)).setText(getString(R.string.tipologia));

            // Beneficiario->TipoVeicolo
            if (BolloAutoDettaglioBean.isSafeTipoVeicolo(bolloAutoDettaglio)) {
                // The vehicle type name is looked up in VEHICLE_TYPE_NAMES by the code of the
                // first entry in the beneficiary's vehicle type list. An unmapped code gives
                // whatever the map returns for a missing key.
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText(BolloAutoConstants.VEHICLE_TYPE_NAMES.get(bolloAutoDettaglio.getBeneficiary().getListaTipiVeicolo().get(0).getCodice()));
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText("N/A");
            }
        }
    }

    private void completePagamento(RicordamiDiDettaglioActivity activity, final ListaToDo ltd) {
        // Delegates completion to the activity, together with the ListaToDo.
        activity.continueWithListaToDo(ltd);
    }


    @Override
    protected void bindHeader(final ListaToDo ltd, View view) {
        super.bindHeader(ltd, view);

        // If there is no stato, datiCompleti chooses between "Da pagare" and "Da completare".
        // Otherwise the stato text is appended after "Stato - ".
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
        // Same lookup as for bills, but with mode 5.
        return Rapporto.getRapportiForBolletteByMode(context.getUser().getCustomerProfile(), 5);
    }

}
