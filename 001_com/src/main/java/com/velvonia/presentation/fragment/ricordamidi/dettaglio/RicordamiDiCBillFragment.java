/*
 * Shows a saved CBILL payment reminder and lets the user submit it again with an account they
 * choose. bindViews parses the ListaToDo's JSON detail into the dettaglioBean field. It then fills
 * the beneficiary list, IBAN, total and description, showing "N/A" for any part that is missing.
 * When an account is picked, onRapportoSelected attaches a Payer built from it to a freshly parsed
 * bean and passes that bean to the host activity to submit. refresh writes the field bean, with
 * the stored payer, back into the ListaToDo as JSON and redraws; it relies on the host being a
 * RicordamiDiDettaglioActivity, which the casts require.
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
import com.velvonia.model.networking.services.saveOperation.dettaglio.cbill.CbillDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;
import com.velvonia.presentation.fragment.bollettepagamenti.cbill.CBillAdapter;
import com.velvonia.presentation.fragment.bollettepagamenti.cbill.CBillAdapterForRicordamiDi;
import com.velvonia.presentation.views.LinearListView;

import java.util.List;

public class RicordamiDiCBillFragment extends RicordamiDiDettaglioPagamentoFragment {

    /**
     * Set by bindViews and stays null until then or when the stored detail cannot be parsed;
     * refresh and fillFields do nothing while it is null.
     */
    private CbillDettaglioBean dettaglioBean;
    /**
     * Built from the last account chosen in onRapportoSelected; refresh copies it into the bean
     * before serializing.
     */
    private Payer payer;

    @Override
    protected void onRapportoSelected(Rapporto rapporto){
        super.onRapportoSelected(rapporto);

        // Parses the stored JSON into a local bean rather than the field, so the object submitted
        // comes straight from the saved detail.
        CbillDettaglioBean dettaglioBean = (CbillDettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(CbillDettaglioBean.class, getListaToDo().getDettaglio());
        // The payer is stored before the null check, so a later refresh uses the chosen account
        // even when this parse fails.
        this.payer = new Payer(rapporto);
        if (dettaglioBean == null) return;
        dettaglioBean.setPayer(payer);
        RicordamiDiDettaglioActivity.class.cast(getActivity()).submitOperation(getListaToDo(), dettaglioBean);
    }

    @Override
    public void refresh() {
        if(getView() != null && dettaglioBean != null){
            dettaglioBean.setPayer(payer);
            // Both the full and the lite JSON are rewritten, so the ListaToDo holds the same data
            // that fillFields is about to show.
            getListaToDo().setDettaglio(JacksonUtils.toJson(dettaglioBean));
            getListaToDo().setDettaglioLite(JacksonUtils.toJson(dettaglioBean.toDettaglioLite()));
            fillFields(getView());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ricordami_di_dettaglio_pagamento_cbill;
    }

    @Override
    protected void bindViews(final ListaToDo ltd, View view) {
        super.bindViews(ltd, view);

        dettaglioBean = (CbillDettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(CbillDettaglioBean.class, getListaToDo().getDettaglio());

        fillFields(view);

        view.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);

        view.findViewById(R.id.ricordami_di_dettaglio_completa_pagamento_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Completing the payment goes ahead only when the ListaToDo carries a non-blank
                // detail string; otherwise the tap does nothing.
                if(!StringUtils.isBlank(ltd.getDettaglio())) {
                    RicordamiDiDettaglioActivity activity = RicordamiDiDettaglioActivity.class.cast(getActivity());
                    completePayment(activity, ltd);
                }
            }
        });

        view.findViewById(R.id.ricordami_di_dettaglio_annulla_textview).setOnClickListener(getDeleteListener());
    }

    private void fillFields(View view){
        if (null != dettaglioBean) {

            if (CbillDettaglioBean.isSafeBeneficiario(dettaglioBean)) {

                LinearListView listView = LinearListView.class.cast(view.findViewById(R.id.cbill_ricordami_di_beneficiari_list));
                // One row per CBILL item of the bean, built by CBillAdapter.buildItems and shown
                // with the reminder item layout.
                final CBillAdapter adapter = new CBillAdapterForRicordamiDi(getContext(), R.layout.item_cbill_riepilogo_for_ricordami_di, CBillAdapter.buildItems(getContext(), dettaglioBean.getCbill().getCbillItem()),null);
                listView.setAdapter(adapter);

            }

            if (CbillDettaglioBean.isSafeIBAN(dettaglioBean)) {
                // The IBAN is read from the display coordinates of the payer's account, not from
                // the CBILL items.
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText(dettaglioBean.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban());
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText("N/A");
            }

            if (CbillDettaglioBean.isSafeTotale(dettaglioBean)) {
                // The total is turned into a plain decimal string, such as "12.50", and then
                // formatted as a euro amount.
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText(CurrencyUtils.formatCurrency(dettaglioBean.getTotale().toPlainString(),"EUR"));
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText("N/A");
            }

            if (CbillDettaglioBean.isSafeDescrizione(dettaglioBean)) {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText(dettaglioBean.getDescrizione());
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText("N/A");
            }
        }
    }

    private void completePayment(RicordamiDiDettaglioActivity activity, ListaToDo ltd){
        activity.continueWithListaToDo(ltd);
    }

    @Override
    protected void bindHeader(ListaToDo ltd, View view) {
        super.bindHeader(ltd, view);

        // With no status from the service, the label comes from the completeness flag: complete
        // data gives "Da pagare", otherwise "Da completare".
        if (ltd.getStato() == null){
            if(ltd.getDatiCompleti()) TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setText("Stato - Da pagare");
            else TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setText("Stato - Da completare");
        } else{
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setText("Stato" + " - " + ltd.getStato());
        }
    }

    @Override
    public List<Rapporto> getRapporti(ContextPojoPayload contextPojoPayload) {
        // Offers only the accounts that Rapporto.getRapportiForBolletteByMode returns for this
        // customer profile with mode 9.
        return (Rapporto.getRapportiForBolletteByMode(contextPojoPayload.getUser().getCustomerProfile(),9));
    }

}
