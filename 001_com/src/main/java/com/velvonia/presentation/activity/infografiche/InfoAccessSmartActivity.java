package com.velvonia.presentation.activity.infografiche;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.presentation.activity.FirstAccessSmartActivity;

/**
 * Explains access with O-Key Smart before it starts: "Continua" opens FirstAccessSmartActivity,
 * whose result (with the checkRicordami of the activated user) goes straight back to the landing
 * that started this screen.
 */
public class InfoAccessSmartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infografica);
        ((TextView) findViewById(R.id.infografica_title)).setText(R.string.infografica_accesso_smart_titolo);
        ((TextView) findViewById(R.id.infografica_text)).setText(R.string.infografica_accesso_smart_testo);
        findViewById(R.id.infografica_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfoAccessSmartActivity.this, FirstAccessSmartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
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
