/*
 * Stores boolean permission flags by name in shared preferences, passing each flag through
 * SecurityUtils to a string before saving and back when reading. One lazily created instance holds
 * the shared SharedPreferencesService, so getInstance must run before any read or write.
 */
package com.velvonia.applogic.permissions;

import android.content.Context;

import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.model.utils.SecurityUtils;

public class LocalPermissionsManager {

    private static LocalPermissionsManager instance;
    private static SharedPreferencesService sharedPreferencesService;

    private LocalPermissionsManager() {
    }

    /**
     * Synchronized so concurrent first calls create one instance; the static service is assigned
     * in the same step, so it stays null until this first runs.
     */
    public synchronized static LocalPermissionsManager getInstance() {
        if (instance == null) {
            instance = new LocalPermissionsManager();
            sharedPreferencesService = SharedPreferencesService.newInstance();
        }
        return instance;
    }

    /**
     * A name with no stored value returns defaultValue; otherwise the stored string alone decides
     * the result.
     */
    public boolean readPermissionOr(String name, final Context context, boolean defaultValue) {
        final String valueOnFileCrypted = sharedPreferencesService.getValue(name, context);
        return valueOnFileCrypted != null ? SecurityUtils.decryptFlag(context, valueOnFileCrypted) : defaultValue;
    }

    public boolean readPermission(String name, final Context context){
        return readPermissionOr(name, context, false);
    }

    public void writePermission(String name, boolean value, final Context context){
        sharedPreferencesService.saveValue(name, SecurityUtils.encryptFlag(context, value),context);
    }

}
