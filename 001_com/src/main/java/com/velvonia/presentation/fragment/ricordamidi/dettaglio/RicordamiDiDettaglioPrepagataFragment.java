/*
 * Shows the detail of a saved prepaid-card top-up reminder: the card holder, the amount, a
 * description with the card number, and the paying account's IBAN. bindViews parses the
 * ListaToDo's full detail JSON into ricaricaDettaglio, and populateViews paints only from that
 * field. onRapportoSelected keeps a Payer built from the chosen account and submits a separately
 * parsed bean carrying it to the hosting activity. refresh then writes that payer into
 * ricaricaDettaglio, re-serialises both the full and the lite detail back into the ListaToDo, and
 * repaints.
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
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacarta.RicaricaPrepagataDettaglioBean;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;

import java.util.List;

public class RicordamiDiDettaglioPrepagataFragment extends RicordamiDiDettaglioPagamentoFragment {
    /**
     * Held between bindViews and refresh. It may be null, because onRapportoSelected guards its
     * own parse against null; populateViews then shows N/A and hides the IBAN.
     */
    private RicaricaPrepagataDettaglioBean ricaricaDettaglio;
    /**
     * Set by onRapportoSelected and copied into ricaricaDettaglio only when refresh runs.
     */
    private Payer payer;

    @Override
    protected void onRapportoSelected(final Rapporto selected) {
        super.onRapportoSelected(selected);
        // A new bean is parsed here instead of reusing ricaricaDettaglio, so the submitted object
        // and the displayed one are distinct. The displayed one receives the payer only through
        // refresh.
        RicaricaPrepagataDettaglioBean bean = (RicaricaPrepagataDettaglioBean) SaveOperationDettaglioBuilder
                .parseDettaglio(RicaricaPrepagataDettaglioBean.class, getListaToDo().getDettaglio());
        // The payer is stored before the null check, so refresh can still apply it when this parse
        // yields nothing.
        payer = new Payer(selected);
        if (bean == null) return;
        bean.setPayer(payer);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        RicordamiDiDettaglioActivity.class.cast(getActivity()).submitOperation(getListaToDo(), bean);
    }

    @Override
    public void refresh() {
        // Nothing is written without a laid-out view or before bindViews has parsed a bean, so in
        // those cases the ListaToDo keeps its previous JSON.
        if (getView() != null && ricaricaDettaglio != null) {
            ricaricaDettaglio.setPayer(payer);
            // The full and lite JSON are both rewritten from the same bean, so they stay in step
            // with the new payer.
            getListaToDo().setDettaglio(JacksonUtils.toJson(ricaricaDettaglio));
            getListaToDo().setDettaglioLite(JacksonUtils.toJson(ricaricaDettaglio.toDettaglioLite()));
            populateViews(getView());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ricordami_di_dettaglio_pagamento;
    }

    @Override
    protected void bindViews(final ListaToDo ltd, final View view) {
        super.bindViews(ltd, view);

        // Because refresh stores the payer in the ListaToDo's detail JSON, a later rebind
        // re-parses the payer along with the rest of the detail.
        ricaricaDettaglio = (RicaricaPrepagataDettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(RicaricaPrepagataDettaglioBean.class, getListaToDo().getDettaglio());

        populateViews(view);

        view.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);

        view.findViewById(R.id.ricordami_di_dettaglio_completa_pagamento_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Payment continues only when the item has a non-blank detail string; otherwise
                // the tap does nothing.
                if (!StringUtils.isBlank(ltd.getDettaglio())) {
                    RicordamiDiDettaglioActivity activity = (RicordamiDiDettaglioActivity) RicordamiDiDettaglioPrepagataFragment.this.getActivity();
                    completePayment(activity, ltd);
                }
            }
        });

        view.findViewById(R.id.ricordami_di_dettaglio_annulla_textview).setOnClickListener(getDeleteListener());
    }

    private void populateViews(final View view) {

        // Every link in the getter chain is checked before use, and any null falls through to
        // "N/A".
        if (ricaricaDettaglio != null &&
            ricaricaDettaglio.getCard() != null &&
            ricaricaDettaglio.getCard().getIntestatario() != null &&
            ricaricaDettaglio.getCard().getIntestatario() != null) {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview))
               .setText(ricaricaDettaglio.getCard().getIntestatario());
        } else {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview))
                    .setText("N/A");
        }

        if (ricaricaDettaglio != null && ricaricaDettaglio.getTransactionData() != null && ricaricaDettaglio.getTransactionData().getImporto() != null) {
            // The currency passed to the formatter is always "EUR" here, whatever the bean
            // contains.
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview))
               .setText(CurrencyUtils.formatCurrency(ricaricaDettaglio.getTransactionData().getImporto().toPlainString(), "EUR"));
        } else {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview))
                    .setText("N/A");
        }

        // The generic description is written first. When a card number exists, the block below
        // overwrites it, so these two steps must stay in this order.
        TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview)).setText("Ricarica prepagata");


        if (ricaricaDettaglio != null &&
            ricaricaDettaglio.getCard() != null &&
            ricaricaDettaglio.getCard().getNumeroCarta() != null) {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview))
                    .setText("Ricarica prepagata carta n." + ricaricaDettaglio.getCard().getNumeroCarta());

        }

        // The IBAN comes from the payer stored in the bean, so it appears only once refresh has
        // applied a payer or when the saved detail already held one.
        if (ricaricaDettaglio != null &&
            ricaricaDettaglio.getPayer() != null &&
            ricaricaDettaglio.getPayer().getRapporto() != null &&
            ricaricaDettaglio.getPayer().getRapporto().getCoordinateDaVisualizzare() != null) {
            String iban = ricaricaDettaglio.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban();
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setText(iban);
            // VISIBLE is set again because an earlier pass may have set this view to GONE.
            view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview).setVisibility(View.VISIBLE);
        } else {
            // The view is hidden rather than filled with "N/A", so the row disappears from the
            // layout.
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview)).setVisibility(View.GONE);
        }

    }

    private void completePayment(final RicordamiDiDettaglioActivity activity, final ListaToDo ltd) {
        activity.continueWithListaToDo(ltd);
    }

    @Override
    protected void bindHeader(final ListaToDo ltd, final View view) {
        super.bindHeader(ltd, view);

        // An explicit stato always wins. Without one, datiCompleti chooses between "Da pagare"
        // (complete data) and "Da completare".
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
    public List<Rapporto> getRapporti(final ContextPojoPayload pojoPayload) {
        // Only the accounts returned by getRapportiPerRicariche from the customer's list are
        // offered for a top-up.
        return Rapporto.getRapportiPerRicariche(pojoPayload.getUser().getCustomerProfile().getListaRapporti());
    }
}
