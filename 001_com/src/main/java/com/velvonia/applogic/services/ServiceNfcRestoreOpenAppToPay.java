/*
 * Keeps the proximity payment option that opens the app to pay switched on. This is a started
 * service that cannot be bound. Each start initializes the proximity environment and passes the
 * setPaymentAlwaysActive(true) call to SetPaymentAlwaysActiveIntentService. When the app's task is
 * removed, it resets NetworkRequestManager first, asks for the same setting again and then stops
 * itself.
 */
package com.velvonia.applogic.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.NfcSdkUtils;
import com.velvonia.model.networking.NetworkRequestManager;

/**
 * Will take care of restoring setPaymentAlwaysActive after NetworkRequestManager reset happens
 */
public class ServiceNfcRestoreOpenAppToPay extends Service {

    private static final String logTag = ServiceNfcRestoreOpenAppToPay.class.getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logInfo(logTag, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo(logTag, "onStartCommand - flag=" + flags);

        NfcSdkUtils.initializeProximityEnvironment(this);

        // start the IntentService that actually sets the openAppToPay=true field
        SetPaymentAlwaysActiveIntentService.start(this, true);

        // Asks the system to recreate the service after it is killed. That runs this method again
        // and repeats both the initialization and the setting request.
        return START_STICKY;
    }

    /**
     * Order matters here: the reset comes before the new request, so the setting is applied after
     * the reset rather than being lost to it.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtils.logInfo(logTag, "onTaskRemoved");

        // reset the NetworkRequestManager
        NetworkRequestManager.reset();

        // re-set openAppToPay asynchronously to true
        SetPaymentAlwaysActiveIntentService.start(this, true);

        // (silently) finishes the service
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(logTag, "onDestroy");
    }

}
