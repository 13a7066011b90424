/*
 * Processes a push payload on a worker thread by handing it to a background presenter. onCreate
 * creates the presenter and attaches this service as its view. Each queued intent then dismisses
 * the notification, closes the system dialogs and passes the parcelable payload to the presenter.
 * The view callbacks for loading, retry and content do nothing.
 */
package com.velvonia.applogic.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velvonia.applogic.contracts.jiffy.jiffyP2B.EsselungaBackgroundContract;
import com.velvonia.applogic.presenters.jiffy.JiffyP2B.EsselungaBackgroundPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.push.jiffy.JiffyPushPayload;

public class ServiceJiffyEsselunga extends IntentService implements EsselungaBackgroundContract.View {

//////Field:///
    private EsselungaBackgroundPresenter presenter;
    private JiffyPushPayload payload;

////////Constructor/////
    public ServiceJiffyEsselunga() {
        super("ServiceJiffyEsselunga");
    }

    //////Lifecycle/////////
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("ServiceJiffyEsselunga", "onCreate");
        this.presenter = new EsselungaBackgroundPresenter();
        presenter.attachView(this);

    }

    //////Lifecycle/////////
    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.d("ServiceJiffyEsselunga", "onHandleIntent");
        //ogni volta che parte il servizio, chiudo la notifica se è aperta.
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // Cancels the fixed notification id 56326 on every run, whether or not that notification
        // is showing.
        notificationManager.cancel(56326);

        // Closing system dialogs collapses the notification shade after the tap.
        Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.getApplicationContext().sendBroadcast(it);

        payload = intent.getParcelableExtra("P2B_ESSELUNGA_PAYLOAD");
        LogUtils.d("ServiceJiffyEsselunga", payload != null ? payload.toString() : "mEsselungaPayload: null");

        // A missing payload is only logged, and nothing is passed to the presenter.
        if (presenter != null && payload != null) {
            presenter.handlePayload(payload);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("ServiceJiffyEsselunga", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    ////////interface methods////////////
    @Override
    public Context getViewContext() {
        // The presenter is given the application context rather than the service itself.
        return this.getApplicationContext();
    }

    @Override
    public void setLoading(boolean pullToRefresh) {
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
