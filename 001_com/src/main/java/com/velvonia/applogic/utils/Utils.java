/*
 * Static helpers for the app. They cover lowercase hex encoding, decimal entity escaping and
 * unescaping, reading assets as UTF-8 text or as a JSON string map, and filtering collections.
 * They also store string lists as JSON in the default SharedPreferences, match transfer category
 * names against string resources and read ABI and CAB codes from Italian IBANs. The navigation
 * helpers either restart the landing page or fall back to finishing the activity or popping the
 * fragment back stack. readJsonMap depends on readAssetAsString, and each navigation helper calls
 * openLandingPage when its flag is set.
 */
package com.velvonia.applogic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvonia.R;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.presentation.activity.LandingPageActivity2;
import com.velvonia.presentation.activity.NfcActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class Utils {

    /**
     * Emits two lowercase hex digits per byte, high nibble first; for example the byte 0xA5 gives
     * "a5".
     */
    public static String toHexString(byte[] raw) {

        StringBuilder sb = new StringBuilder();
        for (byte b : raw) {
            // The mask keeps only the high nibble even for negative bytes, whose sign-extended
            // bits the shift would otherwise carry in; for example -91 gives 10.
            int value = (b >>> 4) & 0xf; // 0x0F = 00001111, azzera i 4 bit di sinistra
            int i = 0;
            // Runs exactly twice: the first pass appends the high nibble and sets i to 1, and the
            // second appends the low nibble and breaks.
            while (true) {
                char c;
                if (value >= 0 && value <= 9)
                    c = (char) ('0' + value);
                else
                    c = (char) ('a' + value - 10);

                sb.append(c);
                value = b & 0xF;
                if (i++ >= 1)
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Only space, digits, comma, period and ASCII letters pass through. Everything else becomes
     * "&#" + decimal UTF-16 code + ";". Example: "&" gives "&#38;". Null gives "".
     */
    public static String escapeHtmlEntities(String s) {

        if (s == null) return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            if (" 1234567890,.qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"
                    .indexOf(c) != -1)
                sb.append(c);
            else {
                sb.append("&#");
                // The listed characters get their decimal code, so U+2013 gives "&#8211;". A
                // character outside the list falls to the last branch, and a surrogate pair
                // becomes two separate entities.
                if ("\u2013".indexOf(c) != -1)
                    sb.append("8211");
                else if ("\u2014".indexOf(c) != -1)
                    sb.append("8212");
                else if ("\u2018".indexOf(c) != -1)
                    sb.append("8216");
                else if ("\u2019".indexOf(c) != -1)
                    sb.append("8217");
                else if ("\u201A".indexOf(c) != -1)
                    sb.append("8218");
                else if ("\u201C".indexOf(c) != -1)
                    sb.append("8220");
                else if ("\u201D".indexOf(c) != -1)
                    sb.append("8221");
                else if ("\u201E".indexOf(c) != -1)
                    sb.append("8222");
                else if ("\u2020".indexOf(c) != -1)
                    sb.append("8224");
                else if ("\u2021".indexOf(c) != -1)
                    sb.append("8225");
                else if ("\u2022".indexOf(c) != -1)
                    sb.append("8226");
                else if ("\u2026".indexOf(c) != -1)
                    sb.append("8230");
                else if ("\u2030".indexOf(c) != -1)
                    sb.append("8240");
                else if ("\u20AC".indexOf(c) != -1)
                    sb.append("8364");
                else if ("\u2122".indexOf(c) != -1)
                    sb.append("8482");
                else sb.append((int) c);
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Only 4-digit entities of the exact form "&#NNNN;" are handled. Shorter ones such as "&#38;"
     * are copied through unchanged, so most escaped text does not round-trip. Null gives "".
     */
    public static String unescapeHtmlEntities(String s) {

        if (s == null) return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Needs seven characters from i, "&", "#", four characters and ";", so an entity
            // ending exactly at the string end still matches.
            if (i + 6 < s.length() && ("&".indexOf(c) != -1) && ("#".indexOf(s.charAt(i + 1)) != -1)
                    && (";".indexOf(s.charAt(i + 6)) != -1)) {
                String unicodeNum = s.substring(i + 2, i + 6);
                // Skips past the four digits; the loop's i++ then steps over the ";".
                i += 6;

                // A well-formed entity whose four characters are not listed here, such as
                // "&#1234;", appends nothing and is removed from the output.
                switch (unicodeNum) {
                    case "8211":
                        sb.append("\u2013");
                        break;
                    case "8212":
                        sb.append("\u2014");
                        break;
                    case "8216":
                        sb.append("\u2018");
                        break;
                    case "8217":
                        sb.append("\u2019");
                        break;
                    case "8218":
                        sb.append("\u201A");
                        break;
                    case "8220":
                        sb.append("\u201C");
                        break;
                    case "8221":
                        sb.append("\u201D");
                        break;
                    case "8222":
                        sb.append("\u201E");
                        break;
                    case "8224":
                        sb.append("\u2020");
                        break;
                    case "8225":
                        sb.append("\u2021");
                        break;
                    case "8226":
                        sb.append("\u2022");
                        break;
                    case "8230":
                        sb.append("\u2026");
                        break;
                    case "8240":
                        sb.append("\u2030");
                        break;
                    case "8364":
                        sb.append("\u20AC");
                        break;
                    case "8482":
                        sb.append("\u2122");
                        break;
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String readAssetAsString(Context context, String inFile) {

        String tContents = null;

        try {
            // Sizes the buffer from available() and fills it with a single read call.
            InputStream stream = context.getAssets().open(inFile);

            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer, "UTF-8");

        } catch (IOException e) {
        }

        // Null when the asset cannot be opened or read, since the IOException is swallowed.
        return tContents;
    }

    public static <T> List<T> filter(Collection<T> col, FilterPredicate<T> predicate) {
        List<T> result = new ArrayList<T>();
        // A null or empty collection gives an empty list without calling the predicate; otherwise
        // accepted elements keep iteration order.
        if (col != null && col.size() > 0) {
            for (T element : col) {
                if (predicate.test(element)) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    public interface FilterPredicate<T> {
        /**
         * @return true to accept, false to reject
         */
        boolean test(T element);
    }

    public static boolean isBeforeNow(long authExpiration) {
        // Both values are milliseconds since the epoch; a value equal to the current time counts
        // as not before now.
        return authExpiration < System.currentTimeMillis();
    }

    public static void saveStringList(Context context, String prefName, ArrayList<String> listToSave) {
        SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        JSONArray jsonKeys = new JSONArray();

        for (int i = 0; i < listToSave.size(); i++) {
            jsonKeys.put(listToSave.get(i));
        }
        if (!listToSave.isEmpty()) {
            prefEditor.putString(prefName, jsonKeys.toString());
        } else {
            // Storing null through the editor removes the key, so loadStringList then returns an
            // empty list.
            prefEditor.putString(prefName, null);
        }

        // commit writes synchronously before returning.
        prefEditor.commit();
    }

    public static ArrayList<String> loadStringList(Context context, String prefName) {

        ArrayList<String> stringsList = new ArrayList<>();

        String jsonOfKeys = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(prefName, null);

        try {
            if (jsonOfKeys != null) {
                // Malformed JSON throws here before anything is added, so the result is an empty
                // list after logging.
                JSONArray jsonKeys = new JSONArray(jsonOfKeys);
                for (int i = 0; i < jsonKeys.length(); i++) {
                    stringsList.add(jsonKeys.optString(i));
                }
            }
        } catch (JSONException e) {
            LogUtils.logThrowable(e);
        }

        return stringsList;
    }

    public static boolean isBonificoMovement(String macro, Resources resources) {
        // True when macro matches any of the three transfer resource strings, ignoring case.
        return isBonifico(macro, resources)
                || isBonificoEffettuato(macro, resources)
                || isBonificoRicevuto(macro, resources);
    }

    public static boolean isBonifico(String macro, Resources resources) {
        String bonificoMacro = resources.getString(R.string.FILTRO_BONIFICO);

        // A macro rejected by StringUtils.isBlank never matches, even if the resource string is
        // empty.
        return !StringUtils.isBlank(macro) && macro.equalsIgnoreCase(bonificoMacro);
    }

    public static boolean isBonificoEffettuato(String macro, Resources resources) {
        String bonificoEffettuatoMacro = resources.getString(R.string.FILTRO_BONIFICO_EFFETTUATO);

        return !StringUtils.isBlank(macro) && macro.equalsIgnoreCase(bonificoEffettuatoMacro);
    }

    public static boolean isBonificoRicevuto(String macro, Resources resources) {
        String bonificoRicevutoMacro = resources.getString(R.string.FILTRO_BONIFICO_RICEVUTO);

        return !StringUtils.isBlank(macro) && macro.equalsIgnoreCase(bonificoRicevutoMacro);
    }

    public static String getAbiFromIban(String iban) {
        // Italian IBAN layout is "IT", two check digits, one CIN letter, then the five-digit ABI.
        // For example "IT60X0542811101000000123456" gives "05428". Non-Italian or shorter input
        // gives null.
        boolean isItalian = iban.length() >= 10 && iban.substring(0, 2).equalsIgnoreCase("it");
        return isItalian ? iban.substring(5, 10) : null;
    }

    public static String getCabFromIban(String iban) {
        boolean isItalian = iban.length() >= 15 && iban.substring(0, 2).equalsIgnoreCase("it");
        // The CAB follows the ABI; the same example IBAN gives "11101".
        return isItalian ? iban.substring(10, 15) : null;
    }

    public static void finishOrGoBack(boolean isLandingPageActive, Activity activity) {
        if (isLandingPageActive) {
            // When the landing page flag is set, the landing page is restarted instead of
            // finishing the activity.
            Utils.openLandingPage(activity);
        } else {
            if (activity != null){
                activity.finish();
            }
        }
    }

    public static void popBackStack(boolean isLandingPageActive, FragmentActivity activity) {
        if (isLandingPageActive) {
            Utils.openLandingPage(activity);
        } else {
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    public static void popBackStackTo(boolean isLandingPageActive, FragmentActivity activity, String popBackStackTag) {
        if (isLandingPageActive) {
            Utils.openLandingPage(activity);
        } else {
            // POP_BACK_STACK_INCLUSIVE pops the entry named by the tag as well as everything above
            // it.
            activity.getSupportFragmentManager().popBackStackImmediate(popBackStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public static void openLandingPage(Activity activity, Bundle bundle) {
        if (activity != null) {
            // Removes the three NfcActivity extras from the calling activity's own intent, which
            // is changed in place.
            Utils.clearNfcExtras(activity.getIntent());
            Intent intentLandingPage = new Intent(activity, LandingPageActivity2.class);
            // NEW_TASK together with CLEAR_TASK starts the landing page as the root of a fresh
            // task, finishing the activities already in that task.
            intentLandingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // An empty bundle is not attached, leaving the intent without extras.
            if (bundle != null && !bundle.isEmpty()) {
                intentLandingPage.putExtras(bundle);
            }

            activity.startActivity(intentLandingPage);
        }
    }

    public static void openLandingPage(Activity activity) {
        openLandingPage(activity, null);
    }

    private static void clearNfcExtras(Intent callingIntent) {
        if (callingIntent != null) {
            callingIntent.removeExtra(NfcActivity.extraBundleFromPush);
            callingIntent.removeExtra(NfcActivity.nfcFromLandingPageMenuExtra);
            callingIntent.removeExtra(NfcActivity.extraOperationType);
        }
    }

    /**
     * Returns the position of the first Rapporto whose id equals keyId. A missing id, null input
     * or empty list also gives 0, which cannot be told apart from a match at position 0. For ids
     * [a, b, c], "c" gives 2 and "z" gives 0.
     */
    public static int indexOfId(List<Rapporto> rapporti, String keyId) {
        int index = 0;

        if (keyId != null && rapporti != null && rapporti.size() > 0) {
            for (int i = 0; i < rapporti.size(); i++) {
                if (keyId.equals(rapporti.get(i).getId())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public static Map<String, String> readJsonMap(Context mContext, String jsonFileName) {
        ObjectMapper mapper = new ObjectMapper();
        Map<String, String> map = new HashMap<>();

        // Both Jackson exceptions caught below are subclasses of IOException, so every branch
        // prints the trace and returns the empty map created above.
        try {
            map = mapper.readValue(Utils.readAssetAsString(mContext, jsonFileName),
                    new TypeReference<Map<String, String>>() {
                    });
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return map;
    }
}
