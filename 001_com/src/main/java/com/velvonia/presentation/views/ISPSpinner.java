package com.velvonia.presentation.views;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

/**
 * The app's drop-down list: the spinner used in the filter screens and forms, and the base of
 * {@link HeaderSpinner}.
 */
public class ISPSpinner extends AppCompatSpinner {

    public ISPSpinner(Context context) {
        super(context);
    }

    public ISPSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ISPSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
