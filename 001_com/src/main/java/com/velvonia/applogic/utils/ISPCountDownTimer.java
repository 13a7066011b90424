package com.velvonia.applogic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer for the NFC screens (payment time limit, wait after a PIN change). It runs on
 * the main thread whatever thread starts it, tells its callback when the time is up, and can have
 * its callback switched off so that a late expiry does nothing.
 */
public class ISPCountDownTimer {

    public interface CountDownTimerCallback {
        void onTimerFinished();
    }

    private final long millisInFuture;
    private final CountDownTimerCallback callback;
    private final Handler handler;
    private boolean finished = false;
    private boolean callbackEnabled = true;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            finished = true;
            if (callbackEnabled && callback != null) {
                callback.onTimerFinished();
            }
        }
    };

    /**
     * countDownInterval is kept for the callers' sake: only the end of the time is reported.
     */
    public ISPCountDownTimer(long millisInFuture, long countDownInterval, CountDownTimerCallback callback) {
        this(millisInFuture, countDownInterval, callback, null);
    }

    public ISPCountDownTimer(long millisInFuture, long countDownInterval, CountDownTimerCallback callback, Context context) {
        this.millisInFuture = millisInFuture;
        this.callback = callback;
        this.handler = new Handler(context != null ? context.getMainLooper() : Looper.getMainLooper());
    }

    public synchronized void start() {
        finished = false;
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, millisInFuture);
    }

    /**
     * Stops the timer; the callback is not called.
     */
    public synchronized void cancel() {
        handler.removeCallbacks(finish);
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setCallbackEnabled(boolean enabled) {
        callbackEnabled = enabled;
    }
}
