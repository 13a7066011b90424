/*
 * Displays a static information page about instant transfers, with a toolbar that shows the title
 * and a back arrow and hides cancel, confirm and close.
 */
package com.velvonia.presentation.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;

public class BonificoInstantPaymentInformativaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_bonifico_informativa);

        View toolbar = findViewById(R.id.toolbar);
        // Toolbar setup is skipped when the layout has no view with id toolbar. Inside it, each
        // child lookup is used without a null check, so the toolbar layout must contain every one
        // of them.
        if (toolbar != null) {

            /* impostazione toolbar zone */
            TextView toolbarTitleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbarTitleTextView.setText(R.string.instant_bonifico_info_activity_title);

            View backArrowView = toolbar.findViewById(R.id.toolbar_back_arrow);
            backArrowView.setVisibility(View.VISIBLE);
            backArrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the default back handling, which finishes this activity.
                    onBackPressed();
                }
            });

            View cancelView = toolbar.findViewById(R.id.toolbar_cancel_button);
            cancelView.setVisibility(View.GONE);
            View confirmView = toolbar.findViewById(R.id.toolbar_confirm_button);
            confirmView.setVisibility(View.GONE);
            View closeView = toolbar.findViewById(R.id.close);
            closeView.setVisibility(View.GONE);
        }
    }

}
