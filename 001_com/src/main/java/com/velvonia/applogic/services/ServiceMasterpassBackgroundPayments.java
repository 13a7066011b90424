package com.velvonia.applogic.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velvonia.applogic.contracts.masterpass.MasterpassBackgroundPaymentsContract;
import com.velvonia.applogic.presenters.masterpass.MasterpassBackgroundPaymentsPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.push.masterpass.MasterpassPaymentPayload;

/**
 * Handles a Masterpass payment payload in the background through its presenter.
 */
public class ServiceMasterpassBackgroundPayments extends IntentService implements MasterpassBackgroundPaymentsContract.View {

    /**
     * Created in onCreate, before the first intent is handled; onHandleIntent still checks it for
     * null.
     */
    private MasterpassBackgroundPaymentsPresenter presenter;
    private MasterpassPaymentPayload masterpassPayload;

    public ServiceMasterpassBackgroundPayments() {
        // The name only labels the worker thread that runs onHandleIntent.
        super("ServiceMasterpassBackgroundPayments");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logInfo(ServiceMasterpassBackgroundPayments.class.getSimpleName(), "onCreate");

        // When the service is created, MVP Presenter is instantiated and set in the View
        presenter = new MasterpassBackgroundPaymentsPresenter();
        presenter.attachView(this);
    }

    /**
     * Intents are handled one at a time on a worker thread; the service stops itself after the
     * last queued intent.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.logInfo(ServiceMasterpassBackgroundPayments.class.getSimpleName(), "onHandleIntent");

        // remove the notification from statusbar
        ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(56987);

        // close all dialogs (if there are)
        Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Besides dialogs, this broadcast collapses the notification shade opened to tap the
        // notification.
        getApplicationContext().sendBroadcast(closeDialogs);

        // payload (from intent extra)
        masterpassPayload = intent.getParcelableExtra("PUSH_MASTERPASS_PAYLOAD");

        // The extra key must match the one the sender used; otherwise the payload is null, it is
        // only logged, and the presenter is not called.
        LogUtils.logInfo(ServiceMasterpassBackgroundPayments.class.getSimpleName(), masterpassPayload != null ? masterpassPayload.toString() : "mMasterpassPayload: null");

        // send the payload to the presenter
        if (presenter != null && masterpassPayload != null)
            presenter.startBackgroundPayment(masterpassPayload);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo(ServiceMasterpassBackgroundPayments.class.getSimpleName(), "onStartCommand");
        // Keep the super call: IntentService hands the intent to its worker queue here.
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
     * There is no screen behind this service, so the view callbacks are left empty.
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
