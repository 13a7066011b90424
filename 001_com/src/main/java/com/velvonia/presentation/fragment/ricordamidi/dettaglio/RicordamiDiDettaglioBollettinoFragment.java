/*
 * Shows the stored detail of a reminder for a postal payment slip, lets the user pick the paying
 * account, and forwards completion, export and deletion. bindViews parses the detail JSON of the
 * ListaToDo into bollettinoDettaglio and fills the rows through bindView. Picking an account
 * (onRapportoSelected) keeps a Payer and submits a freshly parsed bean to the activity. refresh
 * then writes that payer into bollettinoDettaglio, stores the bean back into the ListaToDo as full
 * and lite JSON, and redraws. This means bindViews must run before refresh.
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
import com.velvonia.model.networking.services.saveOperation.dettaglio.bollettino.BollettinoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;

import java.util.List;

public class RicordamiDiDettaglioBollettinoFragment extends RicordamiDiDettaglioPagamentoFragment {

    /**
     * Bean parsed from the ListaToDo detail in bindViews. refresh changes and re-serializes it,
     * and bindView reads it for every row.
     */
    private BollettinoDettaglioBean bollettinoDettaglio;
    /**
     * Payer built from the last chosen rapporto. It is kept here so that a later refresh can copy
     * it into bollettinoDettaglio.
     */
    private Payer payer;

    @Override
    protected void onRapportoSelected(final Rapporto rapporto) {
        super.onRapportoSelected(rapporto);
        // Parses the detail JSON again instead of using bollettinoDettaglio, so the payer goes
        // onto a separate bean built for the submission.
        BollettinoDettaglioBean bean = BollettinoDettaglioBean.class.cast(SaveOperationDettaglioBuilder.parseDettaglio(BollettinoDettaglioBean.class, getListaToDo().getDettaglio()));
        payer = new Payer(rapporto);
        bean.setPayer(payer);
        // The activity receives the ListaToDo together with the bean that now carries the payer.
        // The displayed bean only gets the payer when refresh runs.
        RicordamiDiDettaglioActivity.class.cast(getActivity()).submitOperation(getListaToDo(), bean);
    }

    @Override
    public void refresh() {
        if (getView() != null) {
            // The payer is set before serializing so that both JSON strings below contain it.
            bollettinoDettaglio.setPayer(payer);
            getListaToDo().setDettaglio(JacksonUtils.toJson(bollettinoDettaglio));
            getListaToDo().setDettaglioLite(JacksonUtils.toJson(bollettinoDettaglio.toDettaglioLite()));
            // Redraws after the ListaToDo update, so the IBAN row shows the new payer's account.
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
        // Runs after super.bindViews. It reads the detail from getListaToDo() rather than from the
        // listaToDo parameter.
        bollettinoDettaglio = BollettinoDettaglioBean.class.cast(SaveOperationDettaglioBuilder.parseDettaglio(BollettinoDettaglioBean.class, getListaToDo().getDettaglio()));
        bindView(view);

        view.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);

        view.findViewById(R.id.ricordami_di_dettaglio_completa_pagamento_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completion only goes ahead when the detail JSON is non-blank. Otherwise the
                // click does nothing.
                if (!StringUtils.isBlank(listaToDo.getDettaglio())) {
                    RicordamiDiDettaglioActivity activity = RicordamiDiDettaglioActivity.class.cast(getActivity());
                    completePagamento(activity, listaToDo);
                }
            }
        });

        view.findViewById(R.id.ricordami_di_dettaglio_annulla_textview).setOnClickListener(getDeleteListener());


    }

    private void bindView(View view) {
        // When there is no bean or no bollettino, no row is touched and the views keep whatever
        // text they already had.
        if (bollettinoDettaglio != null && bollettinoDettaglio.getBollettino() != null) {

            // Bollettino->Ordinante->Nominativo
            if (bollettinoDettaglio.getBollettino().getOrdinante() != null && bollettinoDettaglio.getBollettino().getOrdinante().getNominativo() != null) {
                // The beneficiary row shows the ordinante's name. If the ordinante or its name is
                // null, it shows "N/A".
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview)).setText(bollettinoDettaglio.getBollettino().getOrdinante().getNominativo());
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview)).setText("N/A");
            }

            // Bollettino->ImportoNetto
            if (bollettinoDettaglio.getBollettino().getImportoNetto() != null) {
                // toPlainString passes the net amount as plain digits with no exponent, and the
                // value is always formatted as EUR.
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText(CurrencyUtils.formatCurrency( bollettinoDettaglio.getBollettino().getImportoNetto().toPlainString(), "EUR"));
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText("N/A");
            }

            // Payer->Rapporto->CoordinateDaVisualizzare->Iban
            if (bollettinoDettaglio.getPayer() != null && bollettinoDettaglio.getPayer().getRapporto() != null && bollettinoDettaglio.getPayer().getRapporto().getCoordinateDaVisualizzare() != null) {
                // The IBAN comes from the payer's rapporto, not from the bollettino. It therefore
                // shows "N/A" until a payer with display coordinates is set.
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText(bollettinoDettaglio.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban());
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText("N/A");
            }

            // Descrizione
            if (bollettinoDettaglio == null || bollettinoDettaglio.getDescrizione() == null || bollettinoDettaglio.getDescrizione() == null) {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText("N/A");
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText(bollettinoDettaglio.getDescrizione());
            }

        }
    }

    private void completePagamento(RicordamiDiDettaglioActivity activity, final ListaToDo ltd) {
        activity.continueWithListaToDo(ltd);
    }


    @Override
    protected void bindHeader(final ListaToDo ltd, View view) {
        super.bindHeader(ltd, view);

        // With no stato, the header depends on datiCompleti: true gives "Stato - Da pagare" and
        // false gives "Stato - Da completare". With a stato of, say, "X", it gives "Stato - X".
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
        // Offers the customer's rapporti for bill payments, filtered with mode 0.
        return Rapporto.getRapportiForBolletteByMode(context.getUser().getCustomerProfile(), 0);
    }
}
