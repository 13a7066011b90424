/*
 * Keeps one on/off payment flag in the default shared preferences under the key "paymentt", with
 * an in-memory copy guarded by a single lock. enable and disable write the value with commit and
 * then set the copy. isEnabled reads storage only while the copy is unset and returns the copy
 * afterwards.
 */
package ams.moveandpaymodule.hce.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PaymentPrefs {
    private static final String TAG = PaymentPrefs.class.getName();
    private static final Object lock = new Object();
    private static Boolean cachedEnabled = null;
    
    private static void writeEnabled(final Context context, final boolean enabled) {
        synchronized (PaymentPrefs.lock) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("paymentt", enabled).commit();
            PaymentPrefs.cachedEnabled = enabled;
            return;
        }
    }
    
    
    public static boolean isEnabled(final Context context) {
        synchronized (lock) {
            // Null means not yet loaded; the first call reads storage and falls back to false when
            // the key is absent.
            if (PaymentPrefs.cachedEnabled == null) {
                PaymentPrefs.cachedEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("paymentt", false);
            }
            return PaymentPrefs.cachedEnabled;
        }
    }
    
    
    public static void enable(final Context context) {
        writeEnabled(context, true);
    }
    
    public static void disable(final Context context) {
        writeEnabled(context, false);
    }
}
