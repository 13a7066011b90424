package com.velvonia.presentation.activity.infografiche;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;

/**
 * Explains the traditional access (customer code and PIN): "Continua" answers OK, and the landing
 * that started it opens the login.
 */
public class InfoAccessTradActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infografica);
        ((TextView) findViewById(R.id.infografica_title)).setText(R.string.infografica_accesso_trad_titolo);
        ((TextView) findViewById(R.id.infografica_text)).setText(R.string.infografica_accesso_trad_testo);
        findViewById(R.id.infografica_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.infografica_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
