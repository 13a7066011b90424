/*
 * Renders the detail page of a reminder whose dettaglio JSON parses into a MavRavDettaglioBean,
 * showing the type, amount, paying IBAN and description, each falling back to N/A. bindViews
 * parses into the dettaglio field and wires the export, complete and delete buttons.
 * onRapportoSelected records a Payer and submits a freshly parsed bean through the host activity.
 * refresh pushes that Payer into the cached bean, re-serializes it into the ListaToDo and redraws.
 * A null parsed bean stops both onRapportoSelected and refresh early.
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
import com.velvonia.model.networking.services.saveOperation.dettaglio.mavrav.MavRavDettaglioBean;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;

import java.util.List;

public class RicordamiDiDettaglioMavRavFragment extends RicordamiDiDettaglioPagamentoFragment {

    /**
     * Null when parsing fails; populateDetails then changes no view and refresh is skipped.
     */
    private MavRavDettaglioBean dettaglio;

    /**
     * Set on every account choice, even when the re-parsed bean is null, so a later refresh still
     * applies it to dettaglio.
     */
    private Payer payer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ricordami_di_dettaglio_pagamento;
    }

    @Override
    protected void bindViews(final ListaToDo listaToDo, View root) {

        super.bindViews(listaToDo, root);

        dettaglio = (MavRavDettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(MavRavDettaglioBean.class,getListaToDo().getDettaglio());

        populateDetails(root);

        root.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);

        root.findViewById(R.id.ricordami_di_dettaglio_completa_pagamento_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank stored JSON leaves the button without effect.
                if (!StringUtils.isBlank(listaToDo.getDettaglio())) {
                    RicordamiDiDettaglioActivity ricordamiDettaglio = RicordamiDiDettaglioActivity.class.cast(getActivity());
                        completePayment(ricordamiDettaglio,listaToDo);
                }
            }
        });

        root.findViewById(R.id.ricordami_di_dettaglio_annulla_textview).setOnClickListener(getDeleteListener());

    }

    private void populateDetails(View root){

        // Both branches write each field, either with its value or with N/A, so a redraw after
        // refresh never leaves stale text.
        if (dettaglio != null) {

            // The type is shown only when transactionData is also present; a type without
            // transactionData still gives N/A.
            if(dettaglio.getTransactionData()!=null&&dettaglio.getTipoMAVRAV()!=null) {
                TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview)).setText(dettaglio.getTipoMAVRAV());
            }else TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview)).setText("N/A");

            if(dettaglio.getImporto()!=null){
                // The amount goes to the currency formatter as a plain decimal string, with no
                // parentheses, unlike the giroconto amount.
                TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText(CurrencyUtils.formatCurrency(dettaglio.getImporto().toPlainString(), "EUR"));
            }else TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText("N/A");

            // Each link from payer to rapporto to coordinateDaVisualizzare is null-checked, so the
            // IBAN appears only once a payer with display coordinates is set.
            if (dettaglio.getPayer()!=null && dettaglio.getPayer().getRapporto()!=null && dettaglio.getPayer().getRapporto().getCoordinateDaVisualizzare() != null) {
                TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText(dettaglio.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban());
            }else TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText("N/A");


            // A blank description counts as missing.
            if (dettaglio.getTransactionData() != null && !StringUtils.isBlank(dettaglio.getTransactionData().getDescrizione())) {
                TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText(dettaglio.getTransactionData().getDescrizione());
            } else{
                TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText("N/A");
            }
        }

    }
    private void completePayment(RicordamiDiDettaglioActivity ricordamiDiDettaglio,ListaToDo listaToDo) {
        // Delegates completion of the whole reminder to the activity.
        ricordamiDiDettaglio.continueWithListaToDo(listaToDo);
    }

    @Override
    protected void bindHeader(ListaToDo listaToDo, View root) {
        super.bindHeader(listaToDo, root);
        // With a null stato, the label comes from getDatiCompleti (Da pagare or Da completare);
        // otherwise the stato is shown after the prefix.
        if (listaToDo.getStato() == null) {
            if (listaToDo.getDatiCompleti()) {
                TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setText("Stato - Da pagare");
            }else{
                TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setText("Stato - Da completare");
            }
        }else{
            TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setText("Stato - "+listaToDo.getStato());
        }
    }

    @Override
    public List<Rapporto> getRapporti(ContextPojoPayload contextPojoPayload) {
        // The change-account action offers the accounts from the bollette lookup with mode 0.
        return Rapporto.getRapportiForBolletteByMode(contextPojoPayload.getUser().getCustomerProfile(), 0);
    }

    @Override
    protected void onRapportoSelected(Rapporto selectedRapporto) {
        super.onRapportoSelected(selectedRapporto);
        // Parsed anew from the stored JSON, so the submission does not depend on the cached
        // dettaglio.
        MavRavDettaglioBean bean = (MavRavDettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(MavRavDettaglioBean.class,getListaToDo().getDettaglio());
        payer = new Payer(selectedRapporto);
        // Stops before submitting when the stored JSON does not parse; payer has already been
        // updated above.
        if (bean == null) return;
        bean.setPayer(payer);
        RicordamiDiDettaglioActivity rd = RicordamiDiDettaglioActivity.class.cast(getActivity());
        rd.submitOperation(getListaToDo(),bean);
    }

    @Override
    public void refresh(){
        // Needs both a live view and a parsed bean. It then rebuilds the full and the lite JSON in
        // the ListaToDo before redrawing.
        if(getView()!=null && dettaglio!=null){
            dettaglio.setPayer(payer);
            getListaToDo().setDettaglio(JacksonUtils.toJson(dettaglio));
            getListaToDo().setDettaglioLite(JacksonUtils.toJson(dettaglio.toDettaglioLite()));
            populateDetails(getView());
        }
    }
}
