package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for Google Play services' GcmListenerService (play-services-gcm, served by no registry;
 * push delivery is a Google service). Started with a push message (from {@link GcmReceiver}), it
 * hands the sender and the message's data to {@link #onMessageReceived(String, Bundle)}.
 */
public abstract class GcmListenerService extends Service {

    /** Action of a push message. */
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            String from = data.getString("from");
            data.remove("from");
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A push message from {@code from}, with its data. */
    public void onMessageReceived(String from, Bundle data) {
    }
}
