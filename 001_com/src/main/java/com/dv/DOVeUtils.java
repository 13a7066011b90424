/*
 * Static helpers that read the DVSDK singleton's context and the platform Build fields to produce
 * a device identifier, a JSON client-info string, screen-size and manufacturer checks, and a typed
 * lookup in a configuration map. buildClientInfo calls getDeviceId and DVSDK.version, so DVSDK
 * must already hold a context, set by initialize, before it runs.
 */
package com.dv;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class DOVeUtils
{
    /**
     * Returns the value stored under key, cast unchecked to T, or defaultValue when the map is
     * null, the key is absent or it maps to null. Because the cast is unchecked, a value of
     * another type only fails where the caller uses it as T; for example, a Double stored under
     * the Float key read in DVSDK.initialize throws ClassCastException when it is unboxed.
     */
    static <T> T getMapValue(HashMap<String,Object> map, String key, T defaultValue) {

        if (map != null && map.containsKey(key) == true) {

            Object value = map.get(key);
            if (value != null) {
                defaultValue = (T)value;
            }

        }

        return defaultValue;
    }

    // ANDROID_ID prefixed with "02", else the hardware serial prefixed with "03", else empty.
    @SuppressLint("NewApi")
    public static String getDeviceId() {

        // ANDROID_ID is preferred; the serial is only used when that setting is null.
        String id = Settings.Secure.getString(DVSDK.getInstance().context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = null;
        // Build.SERIAL is read only above API 8; on older releases serial stays null.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            serial = Build.SERIAL;
        }

        if (id != null) {
            id = "02"+id;
        } else if (serial != null) {
            id = "03"+serial;
        } else {
            id = "";
        }

        return id;
    }

    @TargetApi(9)
    static String buildClientInfo() {
        JSONObject json = new JSONObject();

        // A JSONException from any put is swallowed, so the keys added before it are kept.
        try {
            json.put("clientOS", "android");
            json.put("clientVersion", DVSDK.version());
            json.put("deviceId", DOVeUtils.getDeviceId());
            // Four Build fields joined by single spaces into one platform string.
            json.put("clientPlatform", Build.MODEL + " " + Build.MANUFACTURER + " " + Build.DEVICE + " " + Build.BRAND);
            json.put("clientOSVersion", Build.VERSION.RELEASE);
            json.put("packageName", DVSDK.getInstance().context.getPackageName());

            // The raw ANDROID_ID and serial are added again without the "02"/"03" prefixes that
            // deviceId carries. Each is added only when it is non-null.
            String id = Settings.Secure.getString(DVSDK.getInstance().context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String serial = null;
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                serial = Build.SERIAL;
            }

            if (id != null) {
                json.put("ANDROID_ID", id);
            }
            if (serial != null) {
                json.put("hw_serial", serial);
            }

        } catch (JSONException ignored) {
        }

        String retValue = json.toString();

        // A result under 15 characters gets a fixed 16-digit string appended, so "{}" would become
        // 18 characters. With the keys put above, the JSON is normally far longer.
        if (retValue.length() < 15) {
            retValue = retValue + "0123456789012345";
        }

        return retValue;
    }

    public static boolean isLargeScreen() {
        // Masks the size bits of screenLayout, so both the large and the extra-large size classes
        // pass the >= test.
        return  (DVSDK.getInstance().context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    }

    static boolean isHuawei() {
        // The ".*" on both sides makes this a case-insensitive substring test on the upper-cased
        // manufacturer.
        return Build.MANUFACTURER.toUpperCase().matches(".*HUAWEI.*");
    }
    static boolean isSamsung() {
        return Build.MANUFACTURER.toUpperCase().matches(".*SAMSUNG.*");
    }
}
