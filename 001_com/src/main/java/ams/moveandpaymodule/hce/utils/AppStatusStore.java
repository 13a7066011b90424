/*
 * Keeps one integer app status in the default SharedPreferences under the key "appstatuss", with a
 * process-wide cached copy. Both methods hold the same static lock, so a read never overlaps a
 * write made through this class.
 */
package ams.moveandpaymodule.hce.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppStatusStore {

    private static final Object lock = new Object();
    private static Integer cachedStatus = null;

    public static int getAppStatus(Context context) {
        synchronized (lock) {
            if (cachedStatus == null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // Gives -1 when nothing is stored; that default is cached like any stored value,
                // so later reads skip preferences until setAppStatus replaces it.
                int appStatus = prefs.getInt("appstatuss", -1);
                cachedStatus = Integer.valueOf(appStatus);
            }
            return cachedStatus.intValue();
        }
    }

    public static void setAppStatus(Context context, int appStatus) {
        synchronized (lock) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("appstatuss", appStatus);
            editor.commit();
            cachedStatus = Integer.valueOf(appStatus);
        }
    }
}
