/*
 * Camera capture screen built on TakePictureActivity. It supplies its own layout, optionally sets
 * the toolbar title from the intent, and in PAGAMENTO mode offers a manual-fill button. Without
 * camera permission it returns RESULT_CANCELED at once. The manual-fill button returns RESULT_OK
 * with FALLBACK_MANUAL set to true, so the caller can switch to manual entry.
 */
package com.velvonia.presentation.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;

public class PromemoriaTakePictureActivity extends TakePictureActivity {

    private String captureMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Se i permessi non sono stati ancora acquisiti, esce immediatamente
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            setResult(RESULT_CANCELED);
            this.finish();
            return;
        }

        // Set del titolo se richiesto da intent
        if (getIntent().hasExtra("com.velvonia.presentation.activity.PromemoriaTakePictureActivity_EXTRA_TITLE")) {
            TextView.class.cast(findViewById(R.id.toolbar_title)).setText(this.getIntent().getStringExtra("com.velvonia.presentation.activity.PromemoriaTakePictureActivity_EXTRA_TITLE"));
        }

        if (getIntent().hasExtra("com.velvonia.presentation.activity.PromemoriaTakePictureActivity_EXTRA_MODE")) {
            captureMode = this.getIntent().getStringExtra("com.velvonia.presentation.activity.PromemoriaTakePictureActivity_EXTRA_MODE");
        }
        else {
            // Without a mode extra the default GENERIC_ATTACHMENT applies, which hides the
            // manual-fill button. Only the exact string PAGAMENTO shows it.
            captureMode = "GENERIC_ATTACHMENT";
        }

        if (captureMode.equals("PAGAMENTO")) {
            findViewById(R.id.manual_fill_image_view).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.manual_fill_image_view).setVisibility(View.GONE);
        }

        // The listener is attached in every mode, but a GONE view receives no clicks.
        findViewById(R.id.manual_fill_image_view).setOnClickListener(view -> {
            Intent i = new Intent();
            i.putExtra("FALLBACK_MANUAL", true);
            this.setResult(RESULT_OK, i);
            this.finish();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promemoria_take_picture;
    }
}
