/*
 * Intercepts GCM broadcasts and picks a path by app state. In the background, the intent extras go
 * straight to the push dispatcher and the library's own handling is skipped. In the foreground,
 * the intent is passed unchanged to GcmReceiver.
 */
package com.velvonia.applogic.pushnotification;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GcmReceiver;
import com.velvonia.ApplicationInstance;

import hugo.weaving.DebugLog;

public class MyGcmReceiver extends GcmReceiver {
    public static final String receiverName = MyGcmReceiver.class.getName();

    @Override
    @DebugLog
    public void onReceive(Context context, Intent intent) {
        ApplicationInstance applicationInstance = ApplicationInstance.getInstance();

        if (!applicationInstance.isAppInForeground())
            applicationInstance.getPushNotificationDispatcher().dispatch(intent.getExtras());
        else super.onReceive(context, intent);
    }
}
