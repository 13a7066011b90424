/*
 * Shows a single screen made of one centered text view with a fixed greeting, and on each creation
 * also shows a fixed long-duration toast.
 */
package com.velvonia.presentation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The classical first android application displaying a simple message.
 */
public class HelloWorldActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tv = new TextView(this);
        tv.setText("Hello world!");
        tv.setGravity(Gravity.CENTER);
        setContentView(tv);

        // The toast appears again whenever the activity is recreated, for example after a
        // rotation.
        Toast.makeText(this, "DexGuard has encrypted the " +
                "message string inside the application",
                Toast.LENGTH_LONG).show();
    }
}
