/*
 * Copies a spinner's selected item into a TextView on every selection. The text is cleared when
 * the spinner's adapter holds one entry or none.
 */
package com.velvonia.presentation.adapter;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SpinnerTextSyncListener implements AdapterView.OnItemSelectedListener {
    /**
     * Both fields must be set before this listener is registered, since onItemSelected
     * dereferences them.
     */
    AppCompatSpinner spinner;
    TextView text;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String str = spinner.getAdapter().getCount() > 1 ? spinner.getSelectedItem().toString() : "";
        text.setText(str);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Nothing
    }
}
