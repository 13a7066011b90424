/*
 * Shows a list of card spending rows, each with a label and a euro-formatted amount, using one
 * fixed row layout. Each row's item supplies the label, the amount string handed to
 * `CurrencyUtils.formatCurrency` with "EUR", and a flag that picks a larger text size for both
 * texts. Both text sizes are set on every bind, so a recycled row does not keep the size of the
 * row it last showed.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;

import java.util.List;

public class UsciteCarteAggregateAdapter extends ArrayAdapter<UsciteCarteAggregateAdapter.UsciteCarteAggregateItem> {

    public UsciteCarteAggregateAdapter(Context context, List<UsciteCarteAggregateItem> list) {
        // The layout passed here is the same one `getView` inflates.
        super(context, R.layout.item_list_uscite_carte_aggregate, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_uscite_carte_aggregate, parent, false);
        }

        TextView labelText = TextView.class.cast(convertView.findViewById(R.id.card_panel_uscite_label));
        TextView amountText = TextView.class.cast(convertView.findViewById(R.id.card_panel_uscite_value));
        // `getItem` reads the list given to the constructor, so `position` must be below its size.
        UsciteCarteAggregateItem entry = getItem(position);
        labelText.setText(entry.getLabel());
        // The amount is kept as a String and handed unchanged to the formatter together with the
        // "EUR" currency code.
        amountText.setText(CurrencyUtils.formatCurrency(entry.getAmount(), "EUR"));
        if (entry.isHighlighted()) {
            // `getDimensionPixelSize` already returns pixels, so setting the size in
            // COMPLEX_UNIT_PX avoids scaling it a second time.
            labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_l));
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_l));
        } else {
            // The non-highlighted branch also sets both sizes, which resets a recycled row that
            // was highlighted before.
            labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_m));
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_m));
        }
        return convertView;
    }

    /**
     * Mutable row holder filled through its setters; a field that is never set stays null, or
     * false for the highlight flag.
     */
    public static class UsciteCarteAggregateItem {
        private String label;
        /**
         * Stored as text rather than a number, for `formatCurrency` to parse or format.
         */
        private String amount;
        /**
         * True selects `text_size_l` for both the label and the amount; false selects
         * `text_size_m`.
         */
        private boolean highlighted;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }
    }

}
