/*
 * Renders the detail page of a reminder whose dettaglio JSON parses into a GirocontoDettaglioBean,
 * filling the shared payment layout with the destination account, amount, source account and
 * causale. bindViews lets the parent set up visibility first, then parses the bean into the
 * dettaglio field, fills the views and wires the export, complete and delete buttons. Choosing a
 * paying account goes through onRapportoSelected, which keeps the new Payer in a field and submits
 * a freshly parsed bean through the host activity. refresh then copies that Payer into the cached
 * bean, writes both JSON forms back to the ListaToDo and redraws. The host must be a
 * RicordamiDiDettaglioActivity, because several methods cast to it.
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
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.giroconto.GirocontoDettaglioBean;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;
import com.velvonia.presentation.views.utils.IlMioProfiloUtils;

import java.util.List;

public class RicordamiDiDettaglioGirocontoFragment extends RicordamiDiDettaglioPagamentoFragment {

    /**
     * Bean parsed in bindViews; populateDetails reads it and refresh also mutates it.
     */
    private GirocontoDettaglioBean dettaglio;

    /**
     * Last account picked in onRapportoSelected; it stays null until the user picks one, and
     * refresh copies whatever it holds into dettaglio.
     */
    private Payer payer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ricordami_di_dettaglio_pagamento;
    }

    @Override
    protected void bindViews(final ListaToDo listaToDo, View root) {

        super.bindViews(listaToDo, root);

        // Parsed after super.bindViews; populateDetails below accepts a null result and leaves its
        // placeholders in place.
        dettaglio = (GirocontoDettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(GirocontoDettaglioBean.class,getListaToDo().getDettaglio());

        populateDetails(root);

        root.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);

        root.findViewById(R.id.ricordami_di_dettaglio_completa_pagamento_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank stored dettaglio JSON makes the complete button do nothing.
                if (!StringUtils.isBlank(listaToDo.getDettaglio())) {
                    RicordamiDiDettaglioActivity ricordamiDettaglio = RicordamiDiDettaglioActivity.class.cast(getActivity());
                    completePayment(ricordamiDettaglio,listaToDo);
                }
            }
        });

        root.findViewById(R.id.ricordami_di_dettaglio_annulla_textview).setOnClickListener(getDeleteListener());

    }

    private void populateDetails(View root){

        // INVISIBLE rather than GONE keeps the divider's space in the layout.
        root.findViewById(R.id.divider_0).setVisibility(View.INVISIBLE);


        TextView beneficiarioTextView = TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview));
        // Every value field starts as a dash, so a missing or unsafe field still shows one; the
        // blocks below overwrite only the fields that pass their isSafe check.
        beneficiarioTextView.setText(String.format(getString(R.string.a_beneficiario), "-"));

        TextView importoTextView = TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview));


        TextView ibanLabelTextView = TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview_label));
        // The IBAN row of the shared layout is relabelled so that it shows the source account.
        ibanLabelTextView.setText(getString(R.string.da));

        TextView ibanDesTextView = TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview));
        ibanDesTextView.setText("-");

        TextView descriLableTexView = TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview_label));
        descriLableTexView.setText(getString(R.string.causale_label));

        TextView descriDesTexView = TextView.class.cast(root.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview));
        descriDesTexView.setText("-");

        if (dettaglio != null) {

            if(GirocontoDettaglioBean.isSafeContoCorrenteA(dettaglio)){
                String coord = IlMioProfiloUtils.stripPrefix(GirocontoDettaglioBean.getContoCorrenteA(dettaglio));
                // Inserts a slash after the first four characters: a stripped coordinate 12345678
                // becomes 1234/5678 and is shown as CC. 1234/5678. substring(0,4) needs at least
                // four characters.
                String senzaAbi= coord.replaceFirst(coord.substring(0,4),coord.substring(0,4)+"/");
                coord="CC. "+senzaAbi;
                beneficiarioTextView.setText(String.format(getString(R.string.a_beneficiario), coord));

            }

            if(GirocontoDettaglioBean.isSafeAmount(dettaglio)){
                // The amount is formatted as euro and wrapped as ( amount ).
                importoTextView.setText(String.format("( %1$s )", CurrencyUtils.formatCurrency(GirocontoDettaglioBean.getAmount(dettaglio), "EUR")));
            }

            if(GirocontoDettaglioBean.isSafeContoCorrenteDA(dettaglio)){
                String coord = IlMioProfiloUtils.stripPrefix(GirocontoDettaglioBean.getContoCorrenteDA(dettaglio));
                // The source account gets the same four-character split as the destination
                // account.
                String senzaAbi= coord.replaceFirst(coord.substring(0,4),coord.substring(0,4)+"/");
                coord="CC. "+senzaAbi;
                ibanDesTextView.setText(coord);
            }

            if(GirocontoDettaglioBean.isSafeDescrizione(dettaglio)){
                String descr=GirocontoDettaglioBean.getDescrizione(dettaglio);
                descriDesTexView.setText(descr);
            }


        }


    }
    private void completePayment(RicordamiDiDettaglioActivity ricordamiDiDettaglio,ListaToDo listaToDo) {
        // Hands the whole reminder to the activity; the fragment does no payment work itself.
        ricordamiDiDettaglio.continueWithListaToDo(listaToDo);
    }

    @Override
    protected void bindHeader(ListaToDo listaToDo, View root) {
        super.bindHeader(listaToDo, root);
        // With a null stato, the label comes from getDatiCompleti: complete data reads Da pagare,
        // otherwise Da completare. A non-null stato is shown as is after the prefix.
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
        // The parent's change-account action offers the bonifico accounts of the customer profile.
        return Rapporto.getRapportiForBonifico(contextPojoPayload.getUser().getCustomerProfile());
    }

    @Override
    protected void onRapportoSelected(Rapporto selectedRapporto) {
        super.onRapportoSelected(selectedRapporto);
        // Re-parses the stored JSON instead of reusing dettaglio, so the submitted bean is the
        // saved data plus the new payer. The assignment inside the call also keeps the payer for
        // refresh.
        GirocontoDettaglioBean bean = (GirocontoDettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(GirocontoDettaglioBean.class,getListaToDo().getDettaglio());
        bean.setPayer(payer = new Payer(selectedRapporto));
        RicordamiDiDettaglioActivity rd = RicordamiDiDettaglioActivity.class.cast(getActivity());
        rd.submitOperation(getListaToDo(),bean);
    }

    @Override
    public void refresh(){
        // Does nothing once the view is gone. Otherwise it rebuilds both the full and the lite
        // JSON in the ListaToDo from the updated bean before redrawing, so later reads of the
        // ListaToDo see the new payer.
        if(getView()!=null){
            dettaglio.setPayer(payer);
            getListaToDo().setDettaglio(JacksonUtils.toJson(dettaglio));
            getListaToDo().setDettaglioLite(JacksonUtils.toJson(dettaglio.toDettaglioLite()));
            populateDetails(getView());
        }
    }
}
