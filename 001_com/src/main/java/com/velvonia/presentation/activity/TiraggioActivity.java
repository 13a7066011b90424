package com.velvonia.presentation.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velvonia.R;
import com.velvonia.presentation.fragment.finanziamenti.CompilaPrestitoFragment;

/**
 * Draw-down from a credit line: hosts the steps (fill in, choose the plan, summary, outcome), which
 * replace each other in R.id.content_frame, and the progress they show while the server answers.
 * Back is disabled while the outcome screen asks for it.
 */
public class TiraggioActivity extends AppCompatActivity {

    private View progressView;
    private boolean backNavigationEnabled = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiraggio);
        progressView = findViewById(R.id.tiraggio_progress);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new CompilaPrestitoFragment())
                    .commit();
        }
    }

    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    public void setBackNavigationEnabled(boolean enabled) {
        this.backNavigationEnabled = enabled;
    }

    @Override
    public void onBackPressed() {
        if (backNavigationEnabled) {
            super.onBackPressed();
        }
    }
}
