package com.velvonia.presentation.utils;

import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * Base of the selection listeners that a spinner sets on itself to wrap the listener its user
 * gave: it keeps the spinner, so that the wrapper can look at the spinner's adapter when an item
 * is chosen.
 */
public abstract class SpinnerHelper implements AdapterView.OnItemSelectedListener {

    private final Spinner spinner;

    public SpinnerHelper(Spinner spinner) {
        this.spinner = spinner;
    }

    /**
     * The adapter the spinner shows now.
     */
    protected SpinnerAdapter getSpinnerAdapter() {
        return spinner.getAdapter();
    }
}
