package com.velvonia.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.cbill.getlistabiller.Biller;
import com.velvonia.model.networking.services.cbill.getlistabiller.ResponseGetListaBiller;

import java.util.List;

/**
 * ListView adapter of billers that filters rows by hiding them, not by removing them. getCount is
 * always the full list size, and a filtered-out row is bound with its container and letter header
 * set to GONE. A visible row gets a letter header when no visible biller above it starts with the
 * same uppercase letter. Billers come from the response payload given to the constructor.
 */
public class CbillAziendeAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Biller> billers;

    /**
     * Null, empty or whitespace-only means no filter. Matching lowercases the filter but does not
     * trim it.
     */
    private String filter = null;

    @Override
    public Object getItem(int position) {
        return getBiller(position);
    }

    public CbillAziendeAdapter(Context context, ResponseGetListaBiller list) {
        this.inflater = LayoutInflater.from(context);
        this.billers = list.getPayload().getListaBiller();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_aziende_convenzionate, parent, false);
        }

        Biller biller = getBiller(position);
        TextView alphabet = (TextView) convertView.findViewById(R.id.alphabet);
        ViewGroup container = (ViewGroup) convertView.findViewById(R.id.item_aziende_convenzionate_container);
        TextView textView = (TextView) convertView.findViewById(R.id.item_aziende_convenzionate_label);

        if (isFilteredOut(biller)) {
            alphabet.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        } else {

            container.setVisibility(View.VISIBLE);
            textView.setText(biller.getDescrizione());

            // The header letter is the uppercased first character of the description; a non-letter
            // first character never gets a header. With the filter "b", and codes not containing
            // it, the list Acqua, Banca, Bollo hides Acqua, gives Banca a "B" header because no
            // visible row lies above it, and gives Bollo no header.
            char c = Character.toUpperCase(getBiller(position).getDescrizione().charAt(0));
            if (Character.isLetter(c) && isNewLetterSection(c, position)) {
                alphabet.setText("" + Character.toUpperCase(c));
                alphabet.setVisibility(View.VISIBLE);
            } else {
                alphabet.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    // True when the closest visible biller above starts with a different letter
    private boolean isNewLetterSection(char c, int position) {
        // The first row always opens a section.
        if (position == 0) {
            return true;
        }

        if (billers == null || billers.size() == 0) {
            return true;
        }

        // Scans upward past hidden rows to the nearest visible biller; if every row above is
        // hidden, the row opens a section.
        for (int i = (position - 1); i >= 0; i--) {
            Biller biller = billers.get(i);
            if (!isFilteredOut(biller)) {
                return c != Character.toUpperCase(biller.getDescrizione().charAt(0));
            }
        }

        return true;
    }

    // True when a filter is set and neither description nor code contain it
    private boolean isFilteredOut(Biller biller) {
        // Compares against both the description and the code, in lower case. A null description or
        // code fails here once a filter is set.
        return !TextUtils.isEmpty(filter) && !filter.trim().equals("")
                && !biller.getDescrizione().toLowerCase().contains(filter.toLowerCase())
                && !biller.getCodice().toLowerCase().contains(filter.toLowerCase());
    }

    /**
     * Only stores the filter; rows change once the list is told its data changed.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public int getCount() {
        return billers.size();
    }

    public Biller getBiller(int position) {
        return billers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across changes to the list.
        return position;
    }
}
