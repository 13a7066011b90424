package com.velvonia.applogic.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velvonia.applogic.contracts.jiffy.jiffyP2B.UltrasoundBackgroundContract;
import com.velvonia.applogic.presenters.jiffy.JiffyP2B.UltrasoundBackgroundPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.ISPUltrasoundPayload;

/**
 * Handles a Jiffy (P2B) ultrasound payload in the background through its presenter.
 */
public class ServiceJiffyUltrasound extends IntentService implements UltrasoundBackgroundContract.View {

    /**
     * The presenter is created in onCreate, which runs before any intent is handled, so
     * onHandleIntent normally finds it non-null.
     */
    private UltrasoundBackgroundPresenter presenter;
    private ISPUltrasoundPayload ultrasoundPayload;

    /**
     * The name only labels the worker thread on which onHandleIntent runs.
     */
    public ServiceJiffyUltrasound() {
        super("ServiceJiffyUltrasound");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logInfo(ServiceJiffyUltrasound.class.getSimpleName(), "onCreate");

        // When the service is created, MVP Presenter is instantiated and set in the View
        presenter = new UltrasoundBackgroundPresenter();
        presenter.attachView(this);
    }

    /**
     * Runs on the IntentService worker thread, one queued intent at a time; the service stops
     * itself once the queue is empty.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.logInfo(ServiceJiffyUltrasound.class.getSimpleName(), "onHandleIntent");

        // remove the notification from statusbar
        ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(56325);

        // close all dialogs (if there are)
        Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // This broadcast also collapses the notification shade, so the user is not left over the
        // panel after tapping the notification.
        getApplicationContext().sendBroadcast(closeDialogs);

        // payload (from intent extra)
        ultrasoundPayload = intent.getParcelableExtra("P2B_ULTRASOUNDS_PAYLOAD");

        // A missing extra, or one stored under another key, leaves the payload null; it is then
        // only logged and no payment is started.
        LogUtils.logInfo(ServiceJiffyUltrasound.class.getSimpleName(), ultrasoundPayload != null ? ultrasoundPayload.toString() : "mUltrasoundPayload: null");

        // send the payload to the presenter
        if (presenter != null && ultrasoundPayload != null)
            presenter.startBackgroundPayment(ultrasoundPayload);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo(ServiceJiffyUltrasound.class.getSimpleName(), "onStartCommand");
        // super must be called, because IntentService queues the intent for onHandleIntent here.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Get the application context.
     * Invoked by the Presenter.
     */
    @Override
    public Context getViewContext() {
        return getApplicationContext();
    }

    /**
     * A background service has no UI, so the view callbacks do nothing.
     */
    @Override
    public void setLoading(boolean showLoading) {
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void hideProgress43() {
    }

}
