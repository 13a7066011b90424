package com.velvonia.start;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for Google Play services: a phone has the Google Play services app, which this
 * machine lacks, so the served availability check (the one that GoogleApiAvailability and
 * GooglePlayServicesUtil all go through) answers that they are there and up to date (SUCCESS).
 * Registered in robolectric.properties.
 */
@Implements(className = "com.google.android.gms.common.GooglePlayServicesUtilLight", isInAndroidSdk = false)
public class ShadowGooglePlayServices {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return com.google.android.gms.common.ConnectionResult.SUCCESS;
    }
}
