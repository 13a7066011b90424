/*
 * Tracks whether any activity of the app is resumed by counting resume and pause callbacks, and
 * reports Foreground or Background to a single listener. DVSDK registers an instance on the
 * Application and stores each reported status. The counters are static, so they are shared by
 * every instance.
 */
package com.dv;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class DVSDKApplicationLifeCycleManager implements Application.ActivityLifecycleCallbacks {

    enum ForegroundStatus {
        None,
        Foreground,
        Background
    }

    public interface OnForegroundStatusChangeListener {
        public void onForegroundStatusChanged(ForegroundStatus newStatus);
    }

    protected OnForegroundStatusChangeListener listener;

    /**
     * Foreground means resumeCount > pauseCount; for example, 3 resumes and 2 pauses means one
     * activity is resumed.
     */
    private static int resumeCount;
    private static int pauseCount;
    private static int startCount;
    private static int stopCount;

    private void notifyForegroundStatus(ForegroundStatus status)
    {
        if (DVSDKApplicationLifeCycleManager.this.listener != null) {
            DVSDKApplicationLifeCycleManager.this.listener.onForegroundStatusChanged(status);
        }
    }

    public void onActivityResumed(Activity activity) {

        ++resumeCount;

        // Foreground is reported on every resume while the test holds, not only on the transition,
        // so the listener can receive repeats.
        if (isForeground()) {
            notifyForegroundStatus(ForegroundStatus.Foreground);
        }

    }

    public void onActivityPaused(Activity activity) {

        ++pauseCount;

        // When one activity replaces another, the old one pauses before the new one resumes. The
        // counts briefly become equal, so a Background report is followed by a Foreground report.
        if (!isForeground()) {
           notifyForegroundStatus(ForegroundStatus.Background);
        }

    }

    public void onActivityStarted(Activity activity) {

        ++startCount;
    }

    public void onActivityStopped(Activity activity) {

        ++stopCount;
    }
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    public void onActivityDestroyed(Activity activity) {}
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    public static boolean isForeground(){
        return resumeCount > pauseCount;
    }

    public void setForegroundStatusListener(OnForegroundStatusChangeListener status) {

        DVSDKApplicationLifeCycleManager.this.listener = status;
    }
}
