package com.velvonia.presentation.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;

/**
 * Tells the user that the operation of the notification just opened is no longer waiting for
 * authorization (already authorized, cancelled or expired); PendingOpService shows it when the
 * operation is missing from the pending list. "Continua" closes it.
 */
public class JiffyPushPendingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infografica);
        ((TextView) findViewById(R.id.infografica_title)).setText(R.string.jiffy_push_pending_titolo);
        ((TextView) findViewById(R.id.infografica_text)).setText(R.string.jiffy_push_pending_testo);
        findViewById(R.id.infografica_close).setVisibility(View.GONE);
        findViewById(R.id.infografica_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
