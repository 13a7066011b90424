/*
 * Makes InputAccessibleView use an AppCompatAutoCompleteTextView as its text field. initViews
 * inflates the auto-complete layout into this view and fills the inherited editText and iconButton
 * fields from it. The other methods forward the suggestion adapter, item clicks, single-line mode
 * and cursor selection straight to that field.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;

import com.velvonia.R;

public class AutoCompleteInputView extends InputAccessibleView {

    private AppCompatAutoCompleteTextView input;

    public AutoCompleteInputView(Context context) {
        super(context);
    }

    public AutoCompleteInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_autocomplete_input_accessible, this);
        input = (AppCompatAutoCompleteTextView) findViewById(R.id.text);
        // editText and input are the same widget, so inherited code that works on editText acts on
        // the auto-complete field.
        editText = EditText.class.cast(input);
        iconButton = (ImageButton) findViewById(R.id.btn);
    }

    public void setAdapter(ArrayAdapter adapter) {
        input.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        input.setOnItemClickListener(listener);
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        input.setSingleLine(singleLine);
    }

    /**
     * Only closes the open suggestion list; the typed text and the adapter are left as they are.
     */
    public void notifyValidationSucceeded() {
        input.dismissDropDown();
    }

    @Override
    public void setSelection(int position) {
        input.setSelection(position);
    }

    /**
     * Returns whatever adapter was last passed to setAdapter, or null if none was set.
     */
    public ListAdapter getAdapter() {
        return input.getAdapter();
    }


}
