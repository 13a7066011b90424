package com.dv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the background listener's alarm (set by DVSDK.setListenerMode): while the listener mode
 * is offline, it starts one listening step in DVSDKService and sets the alarm again for the
 * service's current sleep time, so that the steps follow each other until the mode is switched
 * off.
 */
public class DVSDKReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DVSDKService.DVSDKServiceAlarmIntentName.equals(intent.getAction()) || DVSDK.getInstance().context == null
                || DVSDK.getListenerMode() != DVSDK.DVSDKListenerMode.DVSDKListenerModeOffline) {
            return;
        }
        if (!DVSDKService.isRunning) {
            DVSDKService.isRunning = true;
            context.startService(new Intent(context, DVSDKService.class));
        }
        DVSDK.registerAlarmService1(context, DVSDKService.sleepTime);
    }
}
