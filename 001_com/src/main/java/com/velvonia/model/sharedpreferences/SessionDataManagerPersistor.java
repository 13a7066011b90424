package com.velvonia.model.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the few session values that must outlive the process (whether the login is persisted)
 * in their own preferences file.
 */
public class SessionDataManagerPersistor {

    public static final String LOGIN_PERSISTED_KEY = "LOGIN_PERSISTED";

    private static final String PREFERENCES_NAME = "SESSION_DATA_MANAGER";

    private final SharedPreferences preferences;

    public SessionDataManagerPersistor(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
