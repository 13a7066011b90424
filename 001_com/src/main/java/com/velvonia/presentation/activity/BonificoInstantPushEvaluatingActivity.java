/*
 * Routes an instant-transfer push to the right screen and then finishes itself, so it does not
 * stay on the back stack. If the user came through the pre-login path or the session has expired,
 * the app restarts from SplashActivity in a fresh task. Otherwise it opens BonificoActivity.
 * Either way, the push payloads and a fromBonificoInstant flag are passed along.
 */
package com.velvonia.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;

public class BonificoInstantPushEvaluatingActivity extends AppCompatActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.logInfo("BonificoInstantPushEvaluatingActivity", "onCreate called");

		Intent receivedIntent = getIntent();

		LogUtils.logInfo("BonificoInstantPushEvaluatingActivity", "isUserFromPreLogin -> " + Repository.getInstance().isUserFromPreLogin2());
		LogUtils.logInfo("BonificoInstantPushEvaluatingActivity", "isSessionExpired -> " + ExpiredSessionRunner.getInstance().isSessionExpired());

		Intent nextAppActivity;
		int nextActivityFlags;

		// NEW_TASK with CLEAR_TASK wipes the existing task so the splash screen starts clean.
		// CLEAR_TOP brings an existing BonificoActivity forward, closes the activities above it,
		// and does so without animation.
		if (Repository.getInstance().isUserFromPreLogin2() || ExpiredSessionRunner.getInstance().isSessionExpired()) {
			nextAppActivity = new Intent(this, SplashActivity.class);
			nextActivityFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		} else {
			nextAppActivity = new Intent(this, BonificoActivity.class);
			nextActivityFlags = Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_NO_ANIMATION;
		}

		// RECEIVED_SMART_PUSH is copied only when present. resultFromPush below is copied every
		// time, so a missing extra is forwarded as null.
		if (receivedIntent != null && receivedIntent.hasExtra("RECEIVED_SMART_PUSH")) {
			nextAppActivity.putExtra("RECEIVED_SMART_PUSH", (Parcelable) receivedIntent.getParcelableExtra("RECEIVED_SMART_PUSH"));
		}

		nextAppActivity.putExtra("fromBonificoInstant", true);
		nextAppActivity.putExtra("resultFromPush", (Parcelable) receivedIntent.getParcelableExtra("resultFromPush"));

		// setFlags replaces any flags already on the intent; it does not add to them.
		nextAppActivity.setFlags(nextActivityFlags);

		// getComponent is non-null here because both branches build an explicit intent naming a
		// class.
		LogUtils.logInfo("BonificoInstantPushEvaluatingActivity", "Launching activity " + nextAppActivity.getComponent().toString());

		startActivity(nextAppActivity);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.logInfo("BonificoInstantPushEvaluatingActivity", "onNewIntent called");
	}
}
