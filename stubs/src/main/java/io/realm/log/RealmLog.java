package io.realm.log;

import android.util.Log;

/**
 * Stand-in for Realm's RealmLog (see io.realm.RealmModel): writes Realm's warnings to the log.
 */
public final class RealmLog {

    private RealmLog() {
    }

    /** Logs a warning, formatted with {@link String#format}. */
    public static void warn(String format, Object... args) {
        Log.w("REALM", String.format(format, args));
    }
}
