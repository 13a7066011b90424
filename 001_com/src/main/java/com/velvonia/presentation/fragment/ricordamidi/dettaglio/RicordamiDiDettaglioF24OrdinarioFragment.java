/*
 * Shows the saved details of an ordinary F24 payment reminder, with actions to choose a paying
 * account, complete the payment, export or delete. bindViews parses the ListaToDo detail JSON into
 * f24Bean and fills four fields through showDettaglio, which uses static checks on the nested F24
 * data and shows N/A when they fail. onRapportoSelected keeps the chosen Payer and submits a newly
 * parsed bean carrying it. refresh afterwards puts that Payer into f24Bean, rewrites the full and
 * lite JSON of the ListaToDo and redraws the fields, which requires bindViews to have run first.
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
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.NewF24DettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.TransactionData;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;

import java.util.List;

public class RicordamiDiDettaglioF24OrdinarioFragment extends RicordamiDiDettaglioPagamentoFragment {

    /**
     * Parsed from the ListaToDo detail in bindViews; refresh sets its payer and writes it back as
     * JSON.
     */
    private NewF24DettaglioBean f24Bean;
    /**
     * The Payer built from the last chosen account, kept for refresh; null until an account is
     * picked.
     */
    private Payer payer;


    @Override
    protected void onRapportoSelected(Rapporto rapporto) {
        super.onRapportoSelected(rapporto);
        // A new parse from the stored detail, so the cached f24Bean gets the payer only in
        // refresh.
        final NewF24DettaglioBean dettaglio = (NewF24DettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(NewF24DettaglioBean.class, getListaToDo().getDettaglio());
        payer = new Payer(rapporto);
        dettaglio.setPayer(payer);
        final RicordamiDiDettaglioActivity rddActivity = RicordamiDiDettaglioActivity.class.cast(getActivity());
        rddActivity.submitOperation(getListaToDo(), dettaglio);
    }

    @Override
    public void refresh() {
        // Without a view nothing is updated, since showDettaglio looks its text fields up in the
        // view.
        if (getView() != null) {
            f24Bean.setPayer(payer);
            getListaToDo().setDettaglio(JacksonUtils.toJson(f24Bean));
            // Rebuilding the lite JSON from the same bean keeps it consistent with the full
            // detail.
            getListaToDo().setDettaglioLite(JacksonUtils.toJson(f24Bean.toDettaglioLite()));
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
        f24Bean = (NewF24DettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(NewF24DettaglioBean.class, getListaToDo().getDettaglio());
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

        // When f24Bean is null no field is written. Otherwise every field chooses between its
        // value and N/A on its own.
        if (f24Bean != null) {

            // The beneficiary shows the bean's full name once a contribuente object exists.
            if (hasContribuente(f24Bean)) {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview)).setText(f24Bean.getNomeECognome());
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview)).setText("N/A");
            }

            if (hasIban(f24Bean)) {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText(f24Bean.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban());
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText("N/A");
            }


            // Shown whenever a list of payment reasons exists, even an empty one; for example, an
            // importo of 45.10 is passed as "45.10" with currency EUR.
            if (hasPaymentReasons(f24Bean)) {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText(CurrencyUtils.formatCurrency(f24Bean.getImporto().toPlainString(), "EUR"));
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText("N/A");
            }

            if (hasOperationId(f24Bean)) {
                // The description is looked up in BolloAutoConstants.VEHICLE_TYPE_NAMES using the
                // F24 operation id as key.
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText(BolloAutoConstants.VEHICLE_TYPE_NAMES.get(f24Bean.getTransactionData().getF24().getIdOperazione()));
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText("N/A");
            }
        }

    }

    /**
     * Requires transaction data, its F24 and a non-blank operation id.
     */
    private static boolean hasOperationId(NewF24DettaglioBean f24DettaglioBean) {
        TransactionData td = f24DettaglioBean.getTransactionData();
        return td != null && td.getF24() != null && !StringUtils.isBlank(f24DettaglioBean.getTransactionData().getF24().getIdOperazione());
    }

    /**
     * Only non-null is tested, so an empty list of payment reasons passes.
     */
    private static boolean hasPaymentReasons(NewF24DettaglioBean f24DettaglioBean) {
        TransactionData td = f24DettaglioBean.getTransactionData();
        return td != null && td.getF24() != null && td.getF24().getListaMotiviPagamento() != null;
    }

    /**
     * Short-circuit order guards each getter: payer with rapporto, then display coordinates, then
     * a non-blank IBAN.
     */
    private static boolean hasIban(NewF24DettaglioBean f24DettaglioBean) {
        return Payer.isRapportoSafe(f24DettaglioBean.getPayer()) && Rapporto.isSafeCoordinateDaVisualizzare(f24DettaglioBean.getPayer().getRapporto()) && !StringUtils.isBlank(f24DettaglioBean.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban());
    }

    /**
     * Checks the bean itself as well as the transaction data, the F24 and the contribuente.
     */
    private static boolean hasContribuente(NewF24DettaglioBean f24DettaglioBean) {
        return f24DettaglioBean != null && f24DettaglioBean.getTransactionData() != null && f24DettaglioBean.getTransactionData().getF24() != null && f24DettaglioBean.getTransactionData().getF24().getContribuente() != null;
    }

    private void completePayment(RicordamiDiDettaglioActivity ricordamiDiDActivity, ListaToDo ltd) {
        ricordamiDiDActivity.continueWithListaToDo(ltd);
    }

    @Override
    protected void bindHeader(ListaToDo ltd, View view) {
        super.bindHeader(ltd, view);
        // Without a stato the label comes from the completeness flag; with one, for example "X",
        // it reads "Stato - X".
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
        // The accounts come from the customer profile, filtered with mode value 4.
        return Rapporto.getRapportiForBolletteByMode(contextPojoPayload.getUser().getCustomerProfile(), 4);
    }
}
