/*
 * Shows the saved details of an F24 payment reminder and lets the user choose a paying account,
 * complete the payment, export it or delete it. bindViews parses the ListaToDo detail JSON into
 * f24Bean and fills beneficiary, IBAN, amount and description through showDettaglio. Small static
 * checks guard each field against missing nested data, with N/A as the fallback. Choosing an
 * account stores a Payer and submits a freshly parsed bean carrying it. refresh then copies that
 * Payer into f24Bean, rewrites both JSON forms in the ListaToDo and redraws, so it relies on
 * bindViews having already set f24Bean.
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

public class RicordamiDiDettaglioF24Fragment extends RicordamiDiDettaglioPagamentoFragment {

    /**
     * Set in bindViews; refresh adds the payer to it and serialises it back as the ListaToDo
     * detail.
     */
    private NewF24DettaglioBean f24Bean;
    /**
     * Remembered from onRapportoSelected so refresh can apply it to f24Bean; null before any
     * account is chosen.
     */
    private Payer payer;

    @Override
    protected void onRapportoSelected(Rapporto rapporto) {
        super.onRapportoSelected(rapporto);
        // A separate parse of the detail string, so f24Bean is left unchanged until refresh.
        final NewF24DettaglioBean dettaglio = (NewF24DettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(NewF24DettaglioBean.class, getListaToDo().getDettaglio());
        payer = new Payer(rapporto);
        dettaglio.setPayer(payer);
        final RicordamiDiDettaglioActivity rddActivity = RicordamiDiDettaglioActivity.class.cast(getActivity());
        rddActivity.submitOperation(getListaToDo(), dettaglio);
    }

    @Override
    public void refresh() {
        // Needs the view for redrawing; without it the bean and the ListaToDo are left unchanged.
        if (getView() != null) {
            f24Bean.setPayer(payer);
            getListaToDo().setDettaglio(JacksonUtils.toJson(f24Bean));
            // The lite JSON is derived from the same bean so both stored forms agree.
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
                // Only a non-blank detail string lets the tap continue to the activity.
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

        // A null bean leaves all four fields at their layout text. Otherwise each field falls back
        // to N/A on its own.
        if (f24Bean != null) {

            // The full name comes from the bean whenever a contribuente object is present in the
            // F24 data.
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


            // The amount is shown whenever the list of payment reasons exists, even when empty. A
            // null importo is formatted as "0", and 45.10, for example, is passed as "45.10" with
            // EUR.
            if (hasPaymentReasons(f24Bean)) {
                String importo = (f24Bean.getImporto() == null) ? "0" : f24Bean.getImporto().toPlainString();
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText(CurrencyUtils.formatCurrency(importo, "EUR"));
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview)).setText("N/A");
            }

            if (hasOperationId(f24Bean)) {
                // The description is the entry of BolloAutoConstants.VEHICLE_TYPE_NAMES keyed by
                // the F24 operation id.
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText(BolloAutoConstants.VEHICLE_TYPE_NAMES.get(f24Bean.getTransactionData().getF24().getIdOperazione()));
            } else {
                TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText("N/A");
            }
        }

    }

    /**
     * True only when transaction data and its F24 exist and the operation id is not blank.
     */
    private static boolean hasOperationId(NewF24DettaglioBean f24DettaglioBean) {
        TransactionData td = f24DettaglioBean.getTransactionData();
        return td != null && td.getF24() != null && !StringUtils.isBlank(f24DettaglioBean.getTransactionData().getF24().getIdOperazione());
    }

    /**
     * Tests only that the list is non-null, so an empty list still counts.
     */
    private static boolean hasPaymentReasons(NewF24DettaglioBean f24DettaglioBean) {
        TransactionData td = f24DettaglioBean.getTransactionData();
        return td != null && td.getF24() != null && td.getF24().getListaMotiviPagamento() != null;
    }

    /**
     * The && chain reaches each nested getter only after the check before it passes. It needs a
     * payer with a rapporto, display coordinates and a non-blank IBAN.
     */
    private static boolean hasIban(NewF24DettaglioBean f24DettaglioBean) {
        return Payer.isRapportoSafe(f24DettaglioBean.getPayer()) && Rapporto.isSafeCoordinateDaVisualizzare(f24DettaglioBean.getPayer().getRapporto()) && !StringUtils.isBlank(f24DettaglioBean.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban());
    }

    /**
     * Tests the bean too, so it holds even if called without the caller's null check.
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
        // A null stato picks "Da pagare" or "Da completare" from the completeness flag; otherwise
        // the stato is appended after "Stato - ".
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
        // The accounts offered come from the customer profile, filtered with mode value 4.
        return Rapporto.getRapportiForBolletteByMode(contextPojoPayload.getUser().getCustomerProfile(), 4);
    }
}
