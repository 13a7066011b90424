/*
 * Shows a read-only detail page filled entirely from literal values written in the code: a toolbar
 * whose navigation button goes back, and a series of labelled TextViews. Each label comes from a
 * string resource used as a format pattern. The value is wrapped in strong tags and passed through
 * Html.fromHtml, so only the value appears bold. Nothing is read from arguments, saved state or
 * the network, so every instance shows the same content.
 */
package com.velvonia.presentation.fragment.ricariche;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;

public class RicaricaDettaglioFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_bonifico_dettaglio_page. Every id looked up in onViewCreated must
        // exist in that layout; otherwise findViewById returns null and the following setText call
        // throws, since no lookup here is guarded.
        return inflater.inflate(R.layout.fragment_bonifico_dettaglio_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Navigation pops the last back-stack transaction instead of finishing the activity, so
        // leaving relies on this fragment having been added with a back-stack entry.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        TextView name = (TextView) view.findViewById(R.id.name);
        // The name field is the only one set as plain text, with no format resource and no HTML.
        name.setText("Laura Bianchi");

        TextView conto = (TextView) view.findViewById(R.id.conto);
        // Pattern for each field below: the resource supplies the label and a format specifier,
        // String.format inserts the strong-wrapped value, and Html.fromHtml turns the tags into a
        // bold span. A resource without a specifier would make String.format ignore the extra
        // argument, and the value would not show.
        conto.setText(Html.fromHtml(String.format(getString(R.string.conto), "<strong>Mutuo - 6325679</strong>")));

        TextView ordinanteEffettivo = (TextView) view.findViewById(R.id.ordinanteEffettivo);
        ordinanteEffettivo.setText(Html.fromHtml(String.format(getString(R.string.ordinanteEffettivo), "<strong>Paolo Verdi</strong>")));

        TextView importo = (TextView) view.findViewById(R.id.importo);
        importo.setText(Html.fromHtml(String.format(getString(R.string.importo), "<strong>100,00 €</strong>")));

        TextView commissioni = (TextView) view.findViewById(R.id.commissioni);
        commissioni.setText(Html.fromHtml(String.format(getString(R.string.commissioni), "<strong>2,50 €</strong>")));

        TextView importoTotale = (TextView) view.findViewById(R.id.importo_totale);
        importoTotale.setText(Html.fromHtml(String.format(getString(R.string.importoTotale), "<strong>102,50 €</strong>")));

        TextView dataPagamento = (TextView) view.findViewById(R.id.data_pagamento);
        dataPagamento.setText(Html.fromHtml(String.format(getString(R.string.dataPagamento), "<strong>21310.2015</strong>")));

        TextView dataAddebito = (TextView) view.findViewById(R.id.dataAddebito);
        dataAddebito.setText(Html.fromHtml(String.format(getString(R.string.dataDiAddebito), "<strong>21.10.2015</strong>")));

        TextView causale = (TextView) view.findViewById(R.id.causale);
        causale.setText(Html.fromHtml(String.format(getString(R.string.causale), "<strong>Saldo Vacanze 2015</strong>")));

        TextView identificativoBonifico = (TextView) view.findViewById(R.id.identificativoBonifico);
        identificativoBonifico.setText(Html.fromHtml(String.format(getString(R.string.identificativoBonifico), "<strong>AB123456XXXXXXXXX</strong>")));

        TextView tipologiaBonifico = (TextView) view.findViewById(R.id.tipologiaBonifico);
        tipologiaBonifico.setText(Html.fromHtml(String.format(getString(R.string.tipologiaBonifico), "<strong>SEPA</strong>")));

        TextView name_a = (TextView) view.findViewById(R.id.name_a);
        // name_a takes raw HTML with no label resource, so it shows only the bold value.
        name_a.setText(Html.fromHtml("<strong>Anna Neri</strong>"));

        TextView indirizzo_a = (TextView) view.findViewById(R.id.indirizzo_a);
        indirizzo_a.setText(Html.fromHtml(String.format(getString(R.string.indirizzo), "<strong>Via Esempio 10- 00000</strong>")));

        TextView localita_a = (TextView) view.findViewById(R.id.localita_a);
        localita_a.setText(Html.fromHtml(String.format(getString(R.string.localita), "<strong>Milano</strong>")));

        TextView paese_a = (TextView) view.findViewById(R.id.paese_a);
        paese_a.setText(Html.fromHtml(String.format(getString(R.string.paese), "<strong>Italia</strong>")));

        TextView creditore_effettivo_a = (TextView) view.findViewById(R.id.creditore_effettivo_a);
        creditore_effettivo_a.setText(Html.fromHtml(String.format(getString(R.string.creditore_effettivo), "<strong>Anna Neri</strong>")));

        TextView banca_a = (TextView) view.findViewById(R.id.banca_a);
        banca_a.setText(Html.fromHtml(String.format(getString(R.string.banca), "<strong>CheBanca! - Via Mazzini 13</strong>")));

        TextView iban_a = (TextView) view.findViewById(R.id.iban_a);
        iban_a.setText(Html.fromHtml(String.format(getString(R.string.iban), "<strong>IT12A1234123410000000000000006789</strong>")));

        TextView bic_swift_a = (TextView) view.findViewById(R.id.bic_swift_a);
        // The last field follows the same pattern, so the whole page is built in one pass when the
        // view is created and is never refreshed afterwards.
        bic_swift_a.setText(Html.fromHtml(String.format(getString(R.string.bic_swift), "<strong>BANCIT3A</strong>")));
    }
}
