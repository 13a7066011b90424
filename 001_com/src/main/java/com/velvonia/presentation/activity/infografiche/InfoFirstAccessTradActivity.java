package com.velvonia.presentation.activity.infografiche;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.presentation.activity.FirstAccessTradActivity;

/**
 * Explains the first access before it starts: "Continua" opens the activation of the app with
 * the SMS code (FirstAccessTradActivity), and this screen closes.
 */
public class InfoFirstAccessTradActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infografica);
        ((TextView) findViewById(R.id.infografica_title)).setText(R.string.infografica_primo_accesso_titolo);
        ((TextView) findViewById(R.id.infografica_text)).setText(R.string.infografica_primo_accesso_testo);
        findViewById(R.id.infografica_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InfoFirstAccessTradActivity.this, FirstAccessTradActivity.class));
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
