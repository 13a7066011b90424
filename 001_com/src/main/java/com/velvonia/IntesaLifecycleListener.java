package com.velvonia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * An ActivityLifecycleCallbacks that does nothing, so that a listener overrides only the events it
 * needs (EntraPinFragment waits for HomeActivity's first resume; the application counts the started
 * activities to know whether it is in the foreground).
 */
public abstract class IntesaLifecycleListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
