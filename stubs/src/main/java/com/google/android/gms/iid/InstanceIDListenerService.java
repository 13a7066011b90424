package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Google Play services' InstanceIDListenerService (play-services-iid, served by no
 * registry; instance ids are a Google service). Started with the token-refresh action, it calls
 * {@link #onTokenRefresh()} so the app asks for new tokens.
 */
public class InstanceIDListenerService extends Service {

    /** Action sent when the tokens must be refreshed. */
    public static final String ACTION_TOKEN_REFRESH = "com.google.android.gms.iid.InstanceID";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The tokens of this instance are no longer valid. */
    public void onTokenRefresh() {
    }
}
