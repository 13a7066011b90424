/*
 * Receives GCM downstream messages and hands each message bundle unchanged to the application-wide
 * push dispatcher; the sender argument is not used. The public constants build action and extra
 * names from the simple class name, for example "MyGcmListenerService.ACTION_PUSH_RECEIVED".
 */
package com.velvonia.applogic.pushnotification;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.velvonia.ApplicationInstance;

import hugo.weaving.DebugLog;

public class MyGcmListenerService extends GcmListenerService {
    public static final String className = MyGcmListenerService.class.getSimpleName();
    public static final String actionPushReceived = className + ".ACTION_PUSH_RECEIVED";
    public static final String extraPushMessage = className + ".EXTRA_PUSH_MESSAGE";
    public static final String extraPushSectionData = className + ".EXTRA_PUSH_SECTION_DATA";

    @Override
    @DebugLog
    public void onMessageReceived(String from, Bundle bundle) {
        ApplicationInstance.getInstance().getPushNotificationDispatcher().dispatch(bundle);
    }
}
