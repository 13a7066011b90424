/*
 * Shows the detail of a saved Ri.Ba payment reminder: the amount with its currency symbol, the
 * payer's IBAN and how many Ri.Ba items are due. All of these are read from the ListaToDo's full
 * detail JSON, which bindViews parses into ribaDettaglio. Completing the payment hands the item to
 * the hosting activity when its detail is non-blank, and delete uses the parent's listener. The
 * header status follows stato or datiCompleti, and the payer accounts offered are those returned
 * for a bonifico.
 */
package com.velvonia.presentation.fragment.ricordamidi.dettaglio;

import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.riba.RibaDettaglioBean;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;

import java.util.List;

public class RicordamiDiDettaglioRibaFragment extends RicordamiDiDettaglioPagamentoFragment {
    /**
     * Replaced on every bindViews and read only within it.
     */
    private RibaDettaglioBean ribaDettaglio;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ricordami_di_dettaglio_pagamento;
    }

    @Override
    protected void bindViews(final ListaToDo ltd, final View view) {
        super.bindViews(ltd, view);

        ribaDettaglio = (RibaDettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(RibaDettaglioBean.class, getListaToDo().getDettaglio());

        if (ribaDettaglio.getTransactionData() != null && ribaDettaglio.getImporto() != null) {
            // The symbol falls back to "EUR" when the bean has none. The amount is printed in its
            // plain string form with no currency formatting, so an amount of 120.5 with symbol "€"
            // shows "120.5 €".
            String simbolo = ribaDettaglio != null &&
                    ribaDettaglio.getTransactionData() != null &&
                    ribaDettaglio.getDivisaSymbol() != null
                    ? ribaDettaglio.getDivisaSymbol()
                    : "EUR";

            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview))
               .setText(ribaDettaglio.getImporto() + " " + simbolo);
        } else {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview))
                    .setText("N/A");
        }

        // Unlike the prepaid detail, a missing IBAN here shows "N/A" instead of hiding the row.
        if (ribaDettaglio.getPayer() != null &&
            ribaDettaglio.getPayer().getRapporto() != null &&
            ribaDettaglio.getPayer().getRapporto().getCoordinateDaVisualizzare() != null) {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview))
                    .setText(ribaDettaglio.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban());
        } else {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview))
                    .setText("N/A");
        }

        if (ribaDettaglio != null && ribaDettaglio.getTransactionData() != null && ribaDettaglio.getTransactionData().getItems() != null) {

            // The literal already ends in a space and the format adds another, so three items show
            // "Ri.Ba da pagare:  3".
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview))
                    .setText(String.format("%s %s", "Ri.Ba da pagare: ", ribaDettaglio.getTransactionData().getItems().size()));
        } else {
            TextView.class.cast(view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview))
                    .setText("N/A");
        }

        view.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);

        view.findViewById(R.id.ricordami_di_dettaglio_completa_pagamento_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Payment continues only when the item has a non-blank detail string; otherwise
                // the tap does nothing.
                if (!StringUtils.isBlank(ltd.getDettaglio())) {
                    RicordamiDiDettaglioActivity activity = (RicordamiDiDettaglioActivity) RicordamiDiDettaglioRibaFragment.this.getActivity();
                    completePayment(activity, ltd);
                }
            }
        });

        view.findViewById(R.id.ricordami_di_dettaglio_annulla_textview).setOnClickListener(getDeleteListener());
    }

    private void completePayment(final RicordamiDiDettaglioActivity activity, final ListaToDo ltd) {
        activity.continueWithListaToDo(ltd);
    }

    @Override
    protected void bindHeader(final ListaToDo ltd, final View view) {
        super.bindHeader(ltd, view);

        // An explicit stato always wins. Without one, datiCompleti chooses between "Da pagare" and
        // "Da completare".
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
        // Accounts are chosen by getRapportiForBonifico, which receives the whole customer profile
        // rather than the list of accounts.
        return Rapporto.getRapportiForBonifico(pojoPayload.getUser().getCustomerProfile());
    }
}
