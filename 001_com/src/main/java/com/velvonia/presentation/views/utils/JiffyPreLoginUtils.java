package com.velvonia.presentation.views.utils;

import android.content.Context;

import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;

/**
 * Reads and saves the customer's Jiffy prelogin setting ("fast Jiffy": pay small amounts before
 * login, within the limits stored with it), kept as JSON.
 */
public class JiffyPreLoginUtils {

    private JiffyPreLoginUtils() {
    }

    /**
     * The saved setting, or null when Jiffy was never set up for prelogin.
     */
    public static ImpostazioneJiffy getJiffySetting(Repository repository, Context context) {
        return ImpostazioniPreLoginUtils.read(repository.readEighthStoredValue(context), ImpostazioneJiffy.class);
    }

    public static void saveJiffy(Repository repository, Context context, ImpostazioneJiffy setting) {
        repository.saveNinthValue(JacksonUtils.toJson(setting), context);
    }

    /**
     * True when Jiffy payments are allowed before login.
     */
    public static boolean isJiffyEnabled(Repository repository, Context context) {
        ImpostazioneJiffy setting = getJiffySetting(repository, context);
        return setting != null && setting.getJiffyInPrelogin();
    }

    public static boolean isJiffyInPrelogin(Repository repository, Context context) {
        return isJiffyEnabled(repository, context);
    }

    /**
     * True when the customer has set up Jiffy for prelogin, with its limits, whether or not it
     * is switched on now.
     */
    public static boolean isJiffyEnrolled(Repository repository, Context context) {
        ImpostazioneJiffy setting = getJiffySetting(repository, context);
        return setting != null && setting.getLimitiPrelogin() != null;
    }
}
