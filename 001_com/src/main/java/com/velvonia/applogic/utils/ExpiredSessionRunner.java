/*
 * Tracks whether the login session has expired, through one process-wide instance from
 * getInstance. scheduleAlarm arms a wake-up alarm 15 minutes ahead that broadcasts to
 * AlarmExpiredReceiver, and cancelAlarm disarms it while clearing the expired flag and timestamp.
 * setSessionExpired keeps the flag and the moment it was set in step, and isSessionValid measures
 * against a 45-minute window. As the failure handler given to BusNetworkListener, stopLoading
 * marks the session expired and may send the user back to LandingPageActivity2.
 */
package com.velvonia.applogic.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.Repository;
import com.velvonia.presentation.activity.LandingPageActivity2;

import java.util.Calendar;
import java.util.Date;

public class ExpiredSessionRunner implements BusNetworkListener.OnFailureEventHandler{

	private static ExpiredSessionRunner instance;
	private BusNetworkListener networkListener;
	/**
	 * Changed together with sessionExpiredAt by setSessionExpired and cancelAlarm.
	 */
	private boolean sessionExpired;
	public boolean isCheckPending() {
		return checkPending;
	}

	public void setCheckPending(boolean checkPending) {
		this.checkPending = checkPending;
	}

	/**
	 * When true, stopLoading still marks expiry but does not redirect.
	 */
	private boolean checkPending;

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ExpiredSessionRunner getInstance() {
		if (instance == null) {
			instance = new ExpiredSessionRunner();
		}
		return instance;
	}


	/**
	 * -1 means no expiry recorded; otherwise it holds the epoch millis at which the flag was set
	 * to true.
	 */
	private long sessionExpiredAt = -1;

	private ExpiredSessionRunner() {
		// Passes this instance as the failure handler together with the repository's event bus.
		this.networkListener = new BusNetworkListener(this, Repository.getInstance().getEventBus()) {
		};
	}

	public void scheduleAlarm(Context context) {

		// Cancelling first also resets the expired flag and timestamp, so rescheduling starts a
		// fresh window.
		cancelAlarm(context);

		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		LogUtils.logInfo(ExpiredSessionRunner.class.getSimpleName(), "start: " + DateUtils.formatDateObject(DateUtils.DateFormats.HHMM, new Date(System.currentTimeMillis())));
		// trigger the expired-session task in 15 minutes
		long triggerAt = System.currentTimeMillis() + (15 * 60 * 1000L);
		// RTC_WAKEUP reads triggerAt as wall-clock millis, here the current time plus 900,000 ms.
		manager.set(AlarmManager.RTC_WAKEUP, triggerAt, getAlarmPendingIntent(context));
	}

	private PendingIntent getAlarmPendingIntent(Context context) {
		Intent intent = new Intent(context, AlarmExpiredReceiver.class);
		// Uses the same intent and request code 0 on every call, so cancelAlarm refers to the
		// alarm that scheduleAlarm set. FLAG_CANCEL_CURRENT replaces any existing matching
		// PendingIntent.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	public void cancelAlarm(Context context) {
		sessionExpired = false;
		sessionExpiredAt = -1;
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(getAlarmPendingIntent(context));
	}

	/**
	 * Check whether the session is marked as expired.
	 *
	 * @return true if session expired
	 */
	public boolean isSessionExpired() {
		return sessionExpired;
	}

	/**
	 * Set the session expired flag.
	 *
	 * @param sessionExpired true if session expired
	 */
	public void setSessionExpired(boolean sessionExpired) {
		this.sessionExpired = sessionExpired;
		LogUtils.logDebug("ExpiredSessionRunner", "setSessionExpired --> " + Boolean.toString(sessionExpired).toUpperCase() + " @ " + Calendar.getInstance().getTime().toString());

		//set of time in millis of session expiration if it's true
		if (sessionExpired) {
			this.sessionExpiredAt = Calendar.getInstance().getTimeInMillis();
		} else {
			this.sessionExpiredAt = -1;
		}
	}

	/**
	 * @return true if less than 45 minutes have passed since the session was marked expired
	 */
	public boolean isSessionValid() {
		// The window is 45 * 60 * 1000 = 2,700,000 ms. With sessionExpiredAt at -1 the difference
		// is the current millis plus one, far above that, so the result is false.
		return Calendar.getInstance().getTimeInMillis() - this.sessionExpiredAt < 45 * 60 * 1000L;
	}

	public void jumpToPrelogin(Context context) {
		LogUtils.logInfo("ExpiredSessionRunner", "jumpToPrelogin called");
		Toast.makeText(context, R.string.attendere_prego_sessione_scaduta, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(context, LandingPageActivity2.class);
		// FLAG_ACTIVITY_NEW_TASK is required when starting from a non-activity context such as the
		// application instance; FLAG_ACTIVITY_CLEAR_TASK drops the existing back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * Redirect user to start activity if session is expired
	 */
	public void redirectIfExpired() {
		if (isSessionExpired()) {
			jumpToPrelogin(ApplicationInstance.getInstance());
		}
	}

	@Override
	public void stopLoading(boolean isFailure) {
		// Expiry is recorded even when no redirect follows, so redirectIfExpired can act on it
		// later.
		setSessionExpired(true);
		ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
		// getMyMemoryState fills in importance for this process, and only IMPORTANCE_FOREGROUND
		// counts as being in the foreground.
		ActivityManager.getMyMemoryState(myProcess);
		boolean isForeground = myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

		// getInstance() returns this same object, because the private constructor allows only the
		// singleton.
		if (isForeground && !ExpiredSessionRunner.getInstance().isCheckPending() && !Repository.getInstance().isUserFromPreLogin2()) {
			ExpiredSessionRunner.getInstance().jumpToPrelogin(ApplicationInstance.getInstance());
		}
	}

	/**
	 * These failure kinds leave the session state unchanged.
	 */
	@Override
	public void onReload() {

	}

	@Override
	public void onConnectionError() {

	}

	@Override
	public void onServiceUnavailable() {

	}
}
