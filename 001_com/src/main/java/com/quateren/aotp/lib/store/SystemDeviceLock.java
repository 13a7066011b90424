package com.quateren.aotp.lib.store;

import android.content.Context;
import android.provider.Settings;

/**
 * The device lock keyed on the system's identity of this device and app (ANDROID_ID, which is per
 * device, user and signing key, and the package name).
 */
public class SystemDeviceLock implements DeviceLock {

    private final Context context;

    public SystemDeviceLock(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public byte[] getLockKey() throws Exception {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return ((androidId == null ? "" : androidId) + ":" + context.getPackageName()).getBytes("UTF-8");
    }
}
