package com.velvonia.presentation.views.utils;

import android.content.Context;

import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneContattiCertificati;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneParlaConNoi;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneRicaricaCellulare;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneScansiona;

/**
 * Reads the customer's prelogin settings (which functions appear on the landing before login: top
 * up, certified contacts, scan, "talk to us"), stored by the settings screens as JSON. A setting
 * that was never saved counts as off.
 */
public class ImpostazioniPreLoginUtils {

    private ImpostazioniPreLoginUtils() {
    }

    /**
     * The saved mobile top-up setting (operator, amount, number), or null.
     */
    public static ImpostazioneRicaricaCellulare getMobileRechargeSetting(Repository repository, Context context) {
        return read(repository.readFifthStoredValue(context), ImpostazioneRicaricaCellulare.class);
    }

    public static boolean isRicaricaInPrelogin(Repository repository, Context context) {
        ImpostazioneRicaricaCellulare setting = getMobileRechargeSetting(repository, context);
        return setting != null && setting.getRicaricaInPrelogin();
    }

    public static boolean isMobileRechargeEnabled(Repository repository, Context context) {
        return isRicaricaInPrelogin(repository, context);
    }

    public static boolean isContattiInPrelogin(Repository repository, Context context) {
        ImpostazioneContattiCertificati setting = read(repository.readSixthStoredValue(context), ImpostazioneContattiCertificati.class);
        return setting != null && setting.getContattiCertificatiInPrelogin();
    }

    public static boolean isContattiCertificatiEnabled(Repository repository, Context context) {
        return isContattiInPrelogin(repository, context);
    }

    public static boolean isScanInPrelogin(Repository repository, Context context) {
        ImpostazioneScansiona setting = read(repository.readSeventhStoredValue(context), ImpostazioneScansiona.class);
        return setting != null && setting.getScansionaInPrelogin();
    }

    public static boolean isScansionaEnabled(Repository repository, Context context) {
        return isScanInPrelogin(repository, context);
    }

    /**
     * True when "talk to us" (the bank's useful numbers) is shown before login.
     */
    public static boolean isNumeriUtiliInPrelogin(Repository repository, Context context) {
        ImpostazioneParlaConNoi setting = read(repository.readFourthStoredValue(context), ImpostazioneParlaConNoi.class);
        return setting != null && setting.getParlaConNoiInPrelogin();
    }

    public static boolean isParlaConNoiEnabled(Repository repository, Context context) {
        return isNumeriUtiliInPrelogin(repository, context);
    }

    /**
     * The stored JSON as an object; null when nothing is stored or it cannot be read.
     */
    static <T> T read(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return JacksonUtils.fromBytes(json.getBytes(), type);
    }
}
