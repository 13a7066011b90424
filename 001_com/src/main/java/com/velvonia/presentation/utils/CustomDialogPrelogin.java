/*
 * A full-screen translucent dialog without a title that shows a single message string, using the
 * prelogin toast layout.
 */
package com.velvonia.presentation.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.velvonia.R;

public class CustomDialogPrelogin extends Dialog {
    Activity activity;
    TextView messageView;
    String message;

    public CustomDialogPrelogin(Activity activity, String message) {
        super(activity, R.style.Theme_AppCompat_Translucent);
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This has to come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.prelogin_toast);
        messageView = (TextView) findViewById(R.id.message_toast);
        messageView.setText(message);
    }

}
