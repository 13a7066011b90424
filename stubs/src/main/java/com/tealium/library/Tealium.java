package com.tealium.library;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tealium tag-management SDK (com.tealium:library, served only by Tealium's own
 * repository). An instance, created under a name, records the views and events it is given, in
 * order, with their data, and writes each to the log; {@link #getTracked()} hands them back.
 * No data leaves the device.
 */
public class Tealium {

    private static final String TAG = "Tealium";
    private static final Map<String, Tealium> INSTANCES = new HashMap<>();

    private final String name;
    private final Config config;
    private final List<Map<String, Object>> tracked = new ArrayList<>();

    private Tealium(String name, Config config) {
        this.name = name;
        this.config = config;
    }

    /** Creates (or replaces) the instance called {@code name}. */
    public static synchronized Tealium createInstance(String name, Config config) {
        Tealium tealium = new Tealium(name, config);
        INSTANCES.put(name, tealium);
        return tealium;
    }

    /** The instance called {@code name}, or null before it is created. */
    public static synchronized Tealium getInstance(String name) {
        return INSTANCES.get(name);
    }

    public void trackView(String viewName, Map<String, ?> data) {
        track("view", viewName, data);
    }

    public void trackEvent(String eventName, Map<String, ?> data) {
        track("link", eventName, data);
    }

    /** The views and events recorded so far, each with its call type, name and data. */
    public synchronized List<Map<String, Object>> getTracked() {
        return Collections.unmodifiableList(new ArrayList<>(tracked));
    }

    private synchronized void track(String type, String title, Map<String, ?> data) {
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("tealium_account", config.account);
        call.put("tealium_profile", config.profile);
        call.put("tealium_environment", config.environment);
        call.put("call_type", type);
        call.put("title", title);
        if (data != null) {
            call.putAll(data);
        }
        tracked.add(call);
        Log.d(TAG, name + " " + call);
    }

    /** Account, profile and environment an instance tracks for. */
    public static final class Config {

        private final Application application;
        private final String account;
        private final String profile;
        private final String environment;

        private Config(Application application, String account, String profile, String environment) {
            this.application = application;
            this.account = account;
            this.profile = profile;
            this.environment = environment;
        }

        public static Config create(Application application, String account, String profile, String environment) {
            return new Config(application, account, profile, environment);
        }
    }
}
