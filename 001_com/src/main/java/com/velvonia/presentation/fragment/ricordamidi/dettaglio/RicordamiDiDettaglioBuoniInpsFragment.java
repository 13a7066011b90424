/*
 * Shows the saved details of a Buoni INPS payment reminder. It also lets the user pick a paying
 * account, complete the payment, export it or delete it. bindViews parses the detail JSON held by
 * the ListaToDo into buoniInpsBean and fills four text fields through showDettaglio. When an
 * account is picked, onRapportoSelected keeps its Payer and hands a freshly parsed copy that
 * carries it to the activity for submission. refresh later copies that Payer into the cached bean,
 * writes both JSON forms back into the ListaToDo and redraws, so it relies on bindViews having run
 * first.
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
import com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps.BuoniInpsDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps.TransactionData;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;

import java.math.BigDecimal;
import java.util.List;

public class RicordamiDiDettaglioBuoniInpsFragment extends RicordamiDiDettaglioPagamentoFragment {

    /**
     * Parsed on each bindViews from the ListaToDo detail JSON; refresh mutates it and serialises
     * it back into the ListaToDo.
     */
    private BuoniInpsDettaglioBean buoniInpsBean;
    /**
     * Payer for the account last chosen in onRapportoSelected; null until then, so a refresh
     * before any choice writes a null payer into the bean.
     */
    private Payer payer;

    @Override
    protected void onRapportoSelected(Rapporto rapporto) {
        super.onRapportoSelected(rapporto);
        // Parsed anew rather than reusing buoniInpsBean, so the submitted bean carries the new
        // payer while the cached one only receives it in refresh.
        BuoniInpsDettaglioBean dettaglio = (BuoniInpsDettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(BuoniInpsDettaglioBean.class, getListaToDo().getDettaglio());
        payer = new Payer(rapporto);
        dettaglio.setPayer(payer);
        RicordamiDiDettaglioActivity rddActivity = RicordamiDiDettaglioActivity.class.cast(getActivity());
        rddActivity.submitOperation(getListaToDo(), dettaglio);
    }

    @Override
    public void refresh() {
        // Does nothing while the fragment has no view, since showDettaglio needs the view to find
        // its text fields.
        if (getView() != null) {
            buoniInpsBean.setPayer(payer);
            getListaToDo().setDettaglio(JacksonUtils.toJson(buoniInpsBean));
            // The lite JSON is rebuilt from the same bean, so the full and lite forms stored in
            // the ListaToDo describe the same payer.
            getListaToDo().setDettaglioLite(JacksonUtils.toJson(buoniInpsBean.toDettaglioLite()));
            showDettaglio(getView());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ricordami_di_dettaglio_pagamento;
    }


    @Override
    protected void bindViews( final ListaToDo ltd, final View view) {
        super.bindViews(ltd, view);
        buoniInpsBean = (BuoniInpsDettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(BuoniInpsDettaglioBean.class, getListaToDo().getDettaglio());
        showDettaglio(view);

        view.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);
        view.findViewById(R.id.ricordami_di_dettaglio_completa_pagamento_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank detail string makes the tap do nothing.
                if (!StringUtils.isBlank(ltd.getDettaglio())) {
                    RicordamiDiDettaglioActivity rddActivity = (RicordamiDiDettaglioActivity) getActivity();
                    completePayment(rddActivity, ltd);
                }
            }
        });

        View annullaView = view.findViewById(R.id.ricordami_di_dettaglio_annulla_textview);
        annullaView.setOnClickListener(getDeleteListener());
    }

    private void showDettaglio(final View view) {

        // When the bean or its transaction data is missing, no field is touched and each keeps the
        // text the layout gave it.
        if (buoniInpsBean != null && buoniInpsBean.getTransactionData() != null) {

            if (buoniInpsBean.getTransactionData().getCodiceFiscale() != null) {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview)).setText(buoniInpsBean.getTransactionData().getCodiceFiscale());
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview)).setText("N/A");
            }

            // TransactionData sums the list of buoni. A null total shows N/A; otherwise a total of
            // 12.50, for example, is passed as the plain string "12.50" with currency EUR.
            BigDecimal importoTotale = TransactionData.calculateTotaleImporto(buoniInpsBean.getTransactionData().getListaBuoni());
            if (importoTotale != null) {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText(CurrencyUtils.formatCurrency(importoTotale.toPlainString(), "EUR"));
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText("N/A");
            }

            // Each link of payer, rapporto and display coordinates must be non-null before the
            // IBAN is read; the IBAN itself is shown as returned.
            if (buoniInpsBean.getPayer() != null && buoniInpsBean.getPayer().getRapporto() != null && buoniInpsBean.getPayer().getRapporto().getCoordinateDaVisualizzare() != null) {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText(buoniInpsBean.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban());
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText("N/A");
            }
            
            if (buoniInpsBean != null && buoniInpsBean.getTransactionData() != null) {
                // A fixed label is used for every detail that has transaction data.
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText("Buoni INPS");
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText("N/A");
            }
        }

    }

    private void completePayment(RicordamiDiDettaglioActivity ricordamiDiDActivity, ListaToDo ltd) {
        ricordamiDiDActivity.continueWithListaToDo(ltd);
    }

    @Override
    protected void bindHeader(ListaToDo ltd, View view) {
        super.bindHeader(ltd, view);
        // With no explicit stato, the label depends on whether the data is complete. Otherwise the
        // stato text is appended, so stato "X" gives "Stato - X".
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
    public List<Rapporto> getRapporti(ContextPojoPayload contextPojoPayload) {
        // The accounts offered for payment come from the customer profile, filtered with mode
        // value 2.
        return Rapporto.getRapportiForBolletteByMode(contextPojoPayload.getUser().getCustomerProfile(), 2);
    }
}
