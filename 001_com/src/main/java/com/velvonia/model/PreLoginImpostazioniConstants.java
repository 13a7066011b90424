/*
 * Holds fixed data for the pre-login settings menu: integer item ids mapped to display labels and
 * to default enabled flags, plus the id orders used to lay the menu out. The maps are
 * LinkedHashMaps, so iteration follows insertion order.
 */
package com.velvonia.model;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static informations for the pre-login settings menu.
 *
 */
public class PreLoginImpostazioniConstants {

    /**
     * SuppressLint silences the lint hint to use SparseArray for Integer keys; the double-brace
     * setup creates an anonymous map subclass.
     */
    @SuppressLint("UseSparseArrays")
    public static final Map<Integer, String> DEFAULT_LABELS_BY_ID = new LinkedHashMap<Integer, String>() {{
        put(0, "PAyGO");
        put(1, "JiffyPay");
        // Id 9 has a label here but no entry in DEFAULT_ENABLED_BY_ID and appears in none of the
        // menu id lists below.
        put(9, "JiffyPayPayment");
        put(7, "Genera codice O-Key");
        put(2, "Scansiona");
        put(3, "Blocco carte");
        put(4, "Ricarica il tuo\ncellulare");
        put(5, "Contatti certificati");
        put(11, "Prelievo Cardless");
    }};

    @SuppressLint("UseSparseArrays")
    public static final Map<Integer, Boolean> DEFAULT_ENABLED_BY_ID = new LinkedHashMap<Integer, Boolean>() {{
        //default
        put(0, false);
        put(1, true);
        put(2, true);
        put(3, false);
        put(4, true);
        put(5, true);
        put(7, false);
        put(11, false);
    }};

    /**
     * Ignores the context and returns a new map on each call, so callers can change it without
     * touching the shared defaults; it has no entries for ids 7 and 9.
     */
    public static Map<Integer, String> getLabelsForContext(final Context context) {
        return new LinkedHashMap<Integer, String>() {{
            put(0, "PAyGO");
            put(1, "JiffyPay");
            put(2, "Scansiona");
            put(3, "Blocco carte");
            put(4, "Ricarica il tuo\ncellulare");
            put(5, "Contatti certificati");
            put(11, "Prelievo Cardless");
        }};
    }

    /**
     * Arrays.asList gives a fixed-size list: set works, but add and remove throw.
     */
    static List<Integer> getStandardMenuIds() {
        //menu standard
        return Arrays.asList(0, 1, 3, 2, 5, 4, 11);
    }

    /**
     * Same ids as the standard list, with 7 inserted after 1.
     */
    static List<Integer> getMenuIdsWithOKey() {
        //menu che include anche Okey
        return Arrays.asList(0, 1, 7, 3, 2, 5, 4, 11);
    }

    /**
     * Returns the same ids in the same order as getStandardMenuIds.
     */
    static List<Integer> getAlternateMenuIds() {
        //menu standard senza Jiffy PAI
        return Arrays.asList(0, 1, 3, 2, 5, 4, 11);
    }

}
