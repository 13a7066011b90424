/*
 * Backs the instalment ListView of TutteLeRateFragment: each row shows one RataInterface's due
 * date, amount, residual-debt text and status label, and tapping a row calls the fragment's
 * showRataDetail. The list arrives already filtered by the fragment and the adapter only reads it.
 * The residual-debt wording depends on the loan type and, for loans other than variable-rate, on
 * how many instalments in the whole list are overdue.
 */
package com.velvonia.presentation.fragment.finanziamenti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.model.finanziamenti.FinanziamentiTypes;
import com.velvonia.model.finanziamenti.RataInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TutteLeRateAdapter extends BaseAdapter {
    private final TutteLeRateFragment fragment;
    private ArrayList<RataInterface> rate;
    private FinanziamentiTypes type;

    public TutteLeRateAdapter(TutteLeRateFragment fragment, ArrayList<RataInterface> rate, FinanziamentiTypes type) {
        this.rate = rate;
        this.fragment = fragment;
        this.type = type;
    }

    /**
     * Counts the entries whose isScaduta is true across the whole list; a null or empty list gives
     * 0. It runs once per bound row, so binding costs grow with list size.
     */
    private int countOverdueRates() {
        int payedRates = 0;
        if (rate != null && rate.size() > 0) {
            for (RataInterface rata : rate) {
                payedRates = rata.isScaduta() ? payedRates + 1 : payedRates;
            }
        }
        return payedRates;
    }

    @Override
    public int getCount() {
        // A null list gives an empty ListView, so getView never indexes into it.
        return rate != null ? rate.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return rate != null && rate.size() > position ? rate.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * A fresh row is inflated on every call and convertView is ignored, so each row starts from
     * the layout defaults (for example a hidden blue marker) before binding.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater) fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.item_list_rata_finanziamento, null);
        bindRataView(v, rate.get(position));
        return v;
    }

    public void bindRataView(View rowView, final RataInterface rata) {
        String debitoResiduoText = "";

        // Variable-rate: any overdue instalment shows the residual capital as being updated;
        // otherwise the amount from getImportoResiduo is shown.
        if (type == FinanziamentiTypes.PRESTITO_TASSO_VARIABILE) {
            if (rata.isScaduta()) {
                debitoResiduoText = "Capitale residuo in aggiornamento";
            } else {
                debitoResiduoText = "Capitale residuo " + CurrencyUtils.formatDoubleEuro(rata.getImportoResiduo().doubleValue());
            }
        } else {
            // Other types: with one overdue instalment in the list, that row still shows its
            // amount; with two or more, every overdue row shows the updating text.
            int ratePayed = countOverdueRates();
            if (ratePayed > 1 && rata.isScaduta()) {
                debitoResiduoText = "Debito residuo in aggiornamento";
            } else {
                debitoResiduoText = "Debito residuo " + CurrencyUtils.formatDoubleEuro(rata.getImportoResiduo().doubleValue());
            }
        }

        ((TextView) rowView.findViewById(R.id.label_debito_residuo)).setText(debitoResiduoText);

        ((TextView) rowView.findViewById(R.id.label_data)).setText(formatDate(rata));

        ((TextView) rowView.findViewById(R.id.label_importo)).setText(CurrencyUtils.formatDoubleEuro(rata.getImporto().doubleValue()));
        // The label is chosen in this order: unpaid overdue (fully or partially) gives "Rata
        // scaduta", then the row marked as next gives "Prossima rata", then any other non-PAGATO
        // state gives "Rata successiva", and PAGATO gives "Rata pagata". A null status leaves the
        // label as inflated.
        if (rata.getStato() != null) {
            TextView rataScadutaTextView = (TextView) rowView.findViewById(R.id.label_rata_scaduta);
            if ("SCADUTA_IMPAGATA_TOTALMENTE".equals(rata.getStato()) || "SCADUTA_IMPAGATA_PARZIALMENTE".equals(rata.getStato())) {
                rataScadutaTextView.setText("Rata scaduta");
            } else if (rata.isProssimaRata()) {
                rataScadutaTextView.setText("Prossima rata");
            } else if (!"PAGATO".equals(rata.getStato())) {
                rataScadutaTextView.setText("Rata successiva");
            } else if ("PAGATO".equals(rata.getStato())) {
                rataScadutaTextView.setText("Rata pagata");
            }
        }

        // Partly unpaid overdue instalments also get the blue marker.
        if ("SCADUTA_IMPAGATA_PARZIALMENTE".equals(rata.getStato())) {
            View blueIndicator = rowView.findViewById(R.id.label_blue);
            blueIndicator.setVisibility(View.VISIBLE);
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is opened by the fragment, which owns the navigation.
                fragment.showRataDetail(rata);
            }
        });
    }

    /**
     * Treats getDataScadenza as epoch milliseconds in the default time zone. Calendar.MONTH is
     * zero-based, so a March date gives 2 and getMonthName receives 3; the result reads "day month
     * year".
     */
    public String formatDate(RataInterface rata) {

        Date dataDate = new Date(rata.getDataScadenza());
        Calendar cl = Calendar.getInstance();
        cl.setTime(dataDate);

        int monthSelected = cl.get(Calendar.MONTH);
        int dayOfMonth = cl.get(Calendar.DAY_OF_MONTH);
        int year = cl.get(Calendar.YEAR);

        return dayOfMonth + " " + DateUtils.getMonthName(fragment.getContext(), (monthSelected + 1)) + " " + year;
    }
}
