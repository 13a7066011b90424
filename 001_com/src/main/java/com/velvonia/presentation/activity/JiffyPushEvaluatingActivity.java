package com.velvonia.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;

/**
 * Routing screen with no UI for what a Jiffy notification opens (an incoming payment, an
 * ultrasound or Esselunga payment request): with a logged-in user and a live session it opens
 * JiffyActivity, otherwise the splash with the task cleared, so that the user logs in first. The
 * notification's extras are handed on, and JiffyActivity is told to pay (PAY_JIFFY_P2B) a merchant's
 * payment request or an ultrasound one, as SplashActivity tells it when the app was closed; then it
 * finishes.
 */
public class JiffyPushEvaluatingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("JiffyPushEvaluatingActivity", "onCreate called");

        Intent nextIntent;
        if (!Repository.getInstance().isUserFromPreLogin2() && !ExpiredSessionRunner.getInstance().isSessionExpired()) {
            nextIntent = new Intent(this, JiffyActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getIntent().getBooleanExtra("FROM_ULTRASOUND", false) || getIntent().getBooleanExtra("PUSH_FROM_ESSELUNGA", false))
                nextIntent.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.PAY_JIFFY_P2B);
        } else {
            nextIntent = new Intent(this, SplashActivity.class);
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            nextIntent.putExtras(getIntent().getExtras());
        }
        startActivity(nextIntent);
        finish();
    }
}
