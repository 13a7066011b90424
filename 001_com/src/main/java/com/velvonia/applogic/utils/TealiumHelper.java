/*
 * Creates one Tealium instance named "main" and sends screen views and events to it. trackScreen
 * and trackEvent look the instance up by that name, so they depend on initTealium having run
 * first.
 */
package com.velvonia.applogic.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.tealium.library.Tealium;

import java.util.Map;

public class TealiumHelper {

    public static void initTealium(Application application) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }

        // The instance name "main" must match the name used for lookup in trackScreen and
        // trackEvent.
        Tealium.createInstance("main", Tealium.Config.create(application, "TEALIUM_ACCOUNT", "app-android", "prod"));
    }

    /**
     * The screen is reported under the activity's simple class name, with screenDict as its data.
     */
    public static void trackScreen(Activity activity, Map<String, String> screenDict) {
        Tealium tealium = Tealium.getInstance("main");
        // The call is skipped when no instance is found, for example before initTealium has run.
        if (tealium != null) {
            tealium.trackView(activity.getClass().getSimpleName(), screenDict);
        }
    }

    public static void trackEvent(String eventName, Map<String, String> payload) {
        Tealium tealium = Tealium.getInstance("main");
        // Skipped in the same way as in trackScreen when there is no "main" instance.
        if (tealium != null) {
            tealium.trackEvent(eventName, payload);
        }
    }

}
