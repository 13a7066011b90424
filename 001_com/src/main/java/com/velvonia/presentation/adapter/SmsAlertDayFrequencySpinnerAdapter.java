/*
 * Shows a fixed set of six day-frequency codes in a spinner, turning each code into a string
 * resource label. The codes are the adapter's items, so `getItem` returns the code while both the
 * closed view and the dropdown rows show the label from `getLabelResource`. The dropdown layout is
 * tracked locally so that `getDropDownView` can inflate it itself.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvonia.R;

public class SmsAlertDayFrequencySpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Array order fixes the spinner positions, and each code here needs a matching case in
     * `getLabelResource`.
     */
    private static final String[] frequencyCodes = {
            "TG", "LU", "MA", "ME", "GI", "VE"
    };

    /**
     * -1 means no dropdown layout has been set; any value not above zero falls back to the
     * platform dropdown item.
     */
    private int dropDownResource = -1;

    public SmsAlertDayFrequencySpinnerAdapter(Context context, int resource) {
        super(context, resource, frequencyCodes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The closed spinner always uses this layout, not the resource passed to the
            // constructor; a recycled view is reused as it is.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bonifico_spinner, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(getLabelResource(frequencyCodes[position]));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(dropDownResource > 0 ? dropDownResource : android.R.layout.simple_spinner_dropdown_item,
                    parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(getLabelResource(frequencyCodes[position]));
        return convertView;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
        // Stored here because `getDropDownView` inflates views itself; a recycled view keeps the
        // layout it was created with.
        dropDownResource = resource;
    }

    private int getLabelResource(String spinnerEntry) {
        // The -1 default is only returned for an unlisted code; every entry of `frequencyCodes`
        // has a case below.
        int resourceId = -1;
        switch (spinnerEntry) {
            case "TG":
                resourceId = R.string.ogni_giorno;
                break;
            case "LU":
                resourceId = R.string.ogni_lun;
                break;
            case "MA":
                resourceId = R.string.ogni_mar;
                break;
            case "ME":
                resourceId = R.string.ogni_mer;
                break;
            case "GI":
                resourceId = R.string.ogni_gio;
                break;
            case "VE":
                resourceId = R.string.ogni_ven;
                break;
        }
        return resourceId;
    }
}
