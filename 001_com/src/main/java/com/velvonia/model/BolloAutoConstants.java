/*
 * Maps short region and vehicle type codes to their display names, filling both maps once when the
 * class loads.
 */
package com.velvonia.model;

import android.annotation.SuppressLint;

import java.util.LinkedHashMap;
import java.util.Map;

public class BolloAutoConstants {

    @SuppressLint("UseSparseArrays")
    public static final Map<String, String> REGION_NAMES;

    static {
        // LinkedHashMap keeps insertion order, so iteration lists entries exactly as put here; the
        // double-brace form is an anonymous subclass whose initializer calls put. Lookups are
        // case-sensitive: "Abr" gives "Abruzzo", "ABR" gives null.
        REGION_NAMES = new LinkedHashMap<String, String>() {{
            put("Abr", "Abruzzo");
            put("Bas", "Basilicata");
            put("Bol", "Provincia Autonoma di Bolzano");
            put("Cal", "Calabria");
            put("Cmp", "Campania");
            put("EmR", "Emilia Romagna");
            put("Laz", "Lazio");
            put("Lig", "Liguria");
            put("Lom", "Lombardia");
            put("Pug", "Puglia");
            put("Tos", "Toscana");
            put("Tre", "Provincia Autonoma di Trento");
            put("Umb", "Umbria");
            put("VdA", "Valle d'Aosta");
        }};
    }

    @SuppressLint("UseSparseArrays")
    public static final Map<String, String> VEHICLE_TYPE_NAMES;

    static {
        // Any code outside these three, such as "XX", returns null from get.
        VEHICLE_TYPE_NAMES = new LinkedHashMap<String, String>() {{
            put("AU", "Autoveicolo");
            put("MO", "Motoveicolo");
            put("RI", "Rimorchio");
        }};
    }
}
