package net.syvodor.snap.sap;

import android.content.Context;

import io.scanbot.sap.SapManager;

/**
 * Keeps the one licence manager of the process, so that every detector asks the same one.
 */
public final class SapManagerHolder {

    private static SapManager sapManager;

    private SapManagerHolder() {
    }

    public static synchronized SapManager getSapManager(Context context) {
        if (sapManager == null) {
            sapManager = new SapManager(context.getApplicationContext());
        }
        return sapManager;
    }
}
