package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Play services' GcmReceiver (play-services-gcm, served by no registry; push
 * delivery is a Google service). It hands each push broadcast it receives on to the app's own
 * services that take that action (its {@link GcmListenerService}), as the real receiver does.
 */
public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setComponent(null);
        service.setPackage(context.getPackageName());
        context.startService(service);
    }
}
