/*
 * Shows a fixed set of six reminder-offset codes in a spinner, with a localized label for each
 * code. The codes themselves are the adapter's items, so a selection reads back as a code, while
 * `getView` and `getDropDownView` both show the string resource chosen by `getLabelResource`. A
 * dropdown layout set through `setDropDownViewResource` is remembered for `getDropDownView`.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvonia.R;

public class SmsAlertDayReminderSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Positions follow this order, and every code needs a case in `getLabelResource` to get a
     * label.
     */
    private static final String[] reminderCodes = {
            "GE", "G1", "G2", "G5", "S1", "S2"
    };

    /**
     * Stays -1 until `setDropDownViewResource` is called; until then the platform dropdown item
     * layout is used.
     */
    private int dropDownResource = -1;

    public SmsAlertDayReminderSpinnerAdapter(Context context, int resource) {
        super(context, resource, reminderCodes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The same layout is used whatever resource the constructor received, and only `text1`
            // is filled.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bonifico_spinner, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(getLabelResource(reminderCodes[position]));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A value of zero or below picks the platform layout; recycled views are not
            // re-inflated after a later layout change.
            convertView = LayoutInflater.from(parent.getContext()).inflate(dropDownResource > 0 ? dropDownResource : android.R.layout.simple_spinner_dropdown_item,
                    parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(getLabelResource(reminderCodes[position]));
        return convertView;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
        // Mirrors the layout in a field so the overridden `getDropDownView` can read it.
        dropDownResource = resource;
    }

    private int getLabelResource(String spinnerEntry) {
        // Callers only pass entries of `reminderCodes`, all six of which are handled, so -1 is not
        // returned for them.
        int resourceId = -1;
        switch (spinnerEntry) {
            case "GE":
                resourceId = R.string.il_giorno_dell_evento;
                break;
            case "G1":
                resourceId = R.string.un_giorno_prima;
                break;
            case "G2":
                resourceId = R.string.due_giorni_prima;
                break;
            case "G5":
                resourceId = R.string.cinque_giorni_prima;
                break;
            case "S1":
                resourceId = R.string.una_settimana_prima;
                break;
            case "S2":
                resourceId = R.string.due_settimane_prima;
                break;
        }
        return resourceId;
    }
}
