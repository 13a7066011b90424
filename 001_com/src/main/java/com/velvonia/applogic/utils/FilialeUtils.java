package com.velvonia.applogic.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.FilialiServiceOrario;
import com.velvonia.presentation.activity.FilialeOnlineActivity;
import com.velvonia.presentation.views.utils.AroundMeUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Branch helpers for the card address screens: the branch type and description by its code, the
 * opening state and hours from the branch timetable (one entry per day, "LUNEDI" to "DOMENICA",
 * times as "HH.mm"), the online branch numbers of a bank and address geocoding.
 */
public class FilialeUtils {

    private static final String SATURDAY = "SABATO";
    private static final String[] DAYS = {"DOMENICA", "LUNEDI", "MARTEDI", "MERCOLEDI", "GIOVEDI", "VENERDI", "SABATO"};

    private FilialeUtils() {
    }

    public static String getNumeroFilialeOnline(String abi) {
        return FilialeOnlineActivity.getPhoneNumbers(abi != null ? abi : "").get(R.id.filiale_online_numero);
    }

    public static String getNumeroFilialeOnlineEstero(String abi) {
        return FilialeOnlineActivity.getPhoneNumbers(abi != null ? abi : "").get(R.id.filiale_online_numero_estero);
    }

    /**
     * Codes "01" hub, "02" branch, "03" advice point, "04" business branch.
     */
    public static String getFilialeTypeName(Context context, String codice) {
        return AroundMeUtils.getFilialeTypeLabel(codice, context);
    }

    public static String getFilialeDescription(Context context, String codice) {
        if (codice == null) {
            return "";
        }
        switch (codice) {
            case "01":
                return context.getString(R.string.descrizione_filiale_hub);
            case "02":
                return context.getString(R.string.descrizione_filiale);
            case "03":
                return context.getString(R.string.descrizione_filiale_punto_consulenza);
            case "04":
                return context.getString(R.string.descrizione_filiale_imprese);
            default:
                return "";
        }
    }

    /**
     * True when now falls within today's opening hours and outside their pause.
     */
    public static boolean isOpenNow(List<FilialiServiceOrario> orari) {
        FilialiServiceOrario today = find(orari, DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
        if (today == null || TextUtils.isEmpty(today.getOraApertura()) || TextUtils.isEmpty(today.getOraChiusura())) {
            return false;
        }
        String now = new SimpleDateFormat("HH.mm", Locale.ITALY).format(new Date());
        boolean open = now.compareTo(time(today.getOraApertura())) >= 0 && now.compareTo(time(today.getOraChiusura())) < 0;
        if (open && !TextUtils.isEmpty(today.getOraInizioPausa()) && !TextUtils.isEmpty(today.getOraFinePausa())) {
            open = now.compareTo(time(today.getOraInizioPausa())) < 0 || now.compareTo(time(today.getOraFinePausa())) >= 0;
        }
        return open;
    }

    public static boolean isOpenSaturday(List<FilialiServiceOrario> orari) {
        FilialiServiceOrario saturday = find(orari, SATURDAY);
        return saturday != null && !TextUtils.isEmpty(saturday.getOraApertura()) && !TextUtils.isEmpty(saturday.getOraChiusura());
    }

    /**
     * The days from Monday to Friday on which the branch opens: "Dal lunedì al venerdì" when it
     * opens on all of them, otherwise the days listed; empty when it opens on none.
     */
    public static String getOpenStatus(List<FilialiServiceOrario> orari) {
        StringBuilder days = new StringBuilder();
        int count = 0;
        for (int i = 1; i <= 5; i++) {
            FilialiServiceOrario day = find(orari, DAYS[i]);
            if (day != null && !TextUtils.isEmpty(day.getOraApertura())) {
                if (count++ > 0) {
                    days.append(", ");
                }
                days.append(DAYS[i].charAt(0)).append(DAYS[i].substring(1).toLowerCase(Locale.ITALY));
            }
        }
        return count == 5 ? "Dal lunedì al venerdì" : days.toString();
    }

    /**
     * "dalle X alle Y", or with a pause "dalle X alle P\ndalle Q alle Y", for Saturday or for the
     * first weekday with hours; empty when there are none.
     */
    public static String getOpeningHoursText(List<FilialiServiceOrario> orari, boolean saturday) {
        FilialiServiceOrario day = null;
        if (saturday) {
            day = find(orari, SATURDAY);
        } else if (orari != null) {
            for (FilialiServiceOrario orario : orari) {
                if (orario != null && !SATURDAY.equals(orario.getGiorno()) && !DAYS[0].equals(orario.getGiorno())
                        && !TextUtils.isEmpty(orario.getOraApertura())) {
                    day = orario;
                    break;
                }
            }
        }
        if (day == null || TextUtils.isEmpty(day.getOraApertura()) || TextUtils.isEmpty(day.getOraChiusura())) {
            return "";
        }
        if (!TextUtils.isEmpty(day.getOraInizioPausa()) && !TextUtils.isEmpty(day.getOraFinePausa())) {
            return "dalle " + day.getOraApertura() + " alle " + day.getOraInizioPausa()
                    + "\ndalle " + day.getOraFinePausa() + " alle " + day.getOraChiusura();
        }
        return "dalle " + day.getOraApertura() + " alle " + day.getOraChiusura();
    }

    /**
     * The first place matching the text, or null when none is found or the geocoder fails.
     */
    public static Address geocodeAddress(Context context, String query) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.ITALY).getFromLocationName(query, 1);
            return addresses != null && !addresses.isEmpty() ? addresses.get(0) : null;
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.logError("FilialeUtils", "geocoding failed: " + e.getMessage());
            return null;
        }
    }

    private static FilialiServiceOrario find(List<FilialiServiceOrario> orari, String giorno) {
        if (orari != null) {
            for (FilialiServiceOrario orario : orari) {
                if (orario != null && giorno.equals(orario.getGiorno())) {
                    return orario;
                }
            }
        }
        return null;
    }

    /**
     * Times are compared as zero-padded "HH.mm" text; "HH:mm" is accepted too.
     */
    private static String time(String value) {
        return value.replace(':', '.');
    }
}
