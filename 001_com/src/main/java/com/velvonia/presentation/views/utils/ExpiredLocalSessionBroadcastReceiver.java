package com.velvonia.presentation.views.utils;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.velvonia.applogic.utils.ExpiredSessionRunner;

/**
 * Closes a screen that shows the customer's data when the app's session times out: it listens,
 * while the screen lives, for the "EXPIRED_SESSION" broadcast that the session alarm
 * (AlarmExpiredReceiver) sends, marks the session expired and goes back to the prelogin landing.
 */
public class ExpiredLocalSessionBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_EXPIRED_SESSION = "EXPIRED_SESSION";

    private final Activity activity;

    private ExpiredLocalSessionBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registers a receiver on the activity; it is unregistered when the activity is destroyed.
     */
    public static ExpiredLocalSessionBroadcastReceiver create(final Activity activity) {
        final ExpiredLocalSessionBroadcastReceiver receiver = new ExpiredLocalSessionBroadcastReceiver(activity);
        activity.registerReceiver(receiver, new IntentFilter(ACTION_EXPIRED_SESSION));
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    activity.unregisterReceiver(receiver);
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.isFinishing()) {
            return;
        }
        ExpiredSessionRunner.getInstance().setSessionExpired(true);
        ExpiredSessionRunner.getInstance().jumpToPrelogin(activity);
        activity.finish();
    }
}
