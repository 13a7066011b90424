package com.velvonia.presentation.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;

/**
 * Explains "Ricordami" (remember me), opened from the link beside the option on the PIN login
 * screen. "Continua" closes it.
 */
public class RicordamiDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infografica);
        ((TextView) findViewById(R.id.infografica_title)).setText(R.string.ricordami_dettaglio_titolo);
        ((TextView) findViewById(R.id.infografica_text)).setText(R.string.ricordami_dettaglio_testo);
        findViewById(R.id.infografica_close).setVisibility(View.GONE);
        findViewById(R.id.infografica_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
