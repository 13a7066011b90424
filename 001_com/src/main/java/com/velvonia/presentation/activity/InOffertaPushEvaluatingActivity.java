/*
 * Forwards a received push to the right entry screen and then closes itself. Users from pre-login
 * or with an expired session go to the splash screen in a cleared task; others go to the home
 * screen in a new-task launch. Each target gets the push under its own extra key.
 */
package com.velvonia.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;

import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;

public class InOffertaPushEvaluatingActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtils.logInfo("InOffertaPushEvaluatingActivity", "onCreate");

		Intent intentFromPush = getIntent();

		Intent newIntent;
		String receivedPushKey;
		int flags;

		if (Repository.getInstance().isUserFromPreLogin2() || ExpiredSessionRunner.getInstance().isSessionExpired()) {
			//Utente prelogin o utente da sessione scaduta

			LogUtils.logInfo("InOffertaPushEvaluatingActivity", "onCreate - prelogin || session expired");

			newIntent = new Intent(this, SplashActivity.class);
			receivedPushKey = "RECEIVED_SMART_PUSH";
			flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

		} else {
			LogUtils.logInfo("InOffertaPushEvaluatingActivity", "onCreate - NOT prelogin || session expired");

			newIntent = new Intent(this, HomeActivity.class);
			receivedPushKey = "com.velvonia.presentation.activity.KEY_INTENT_CONFERMA_SMART_AUTH";
			flags = Intent.FLAG_ACTIVITY_NEW_TASK;
		}

		// The push parcel is copied only when the incoming intent carries it; otherwise the target
		// starts without a push extra.
		if (intentFromPush != null && intentFromPush.hasExtra("RECEIVED_PUSH")) {
			newIntent.putExtra(receivedPushKey, (Parcelable) intentFromPush.getParcelableExtra("RECEIVED_PUSH"));
		}

		newIntent.addFlags(flags);

		startActivity(newIntent);

		// Finishing straight after the start keeps this activity off the back stack.
		finish();
	}
}
