/*
 * Maps a bank code to that bank's display name and logo resources, reads the list of known codes
 * from an array resource, and opens the assistance menu screen. Name and logo lookups share the
 * same codes but do not group them the same way.
 */
package com.velvonia.applogic.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.velvonia.R;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;

import java.util.Arrays;
import java.util.List;

public class MulticloneUtils {

    @NonNull
    public static List<String> getAbiList(Context context){
        // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from it.
        return Arrays.asList(context.getResources().getStringArray(R.array.abi_list));
    }

    @StringRes
    public static int getBankNameRes(String abi) {
        // A null code is switched as an empty string, which matches no case and so falls to the
        // default name.
        switch (abi != null ? abi : ""){
            case "06385": return R.string.multiclone_cr_bologna;
            case "06225": return R.string.multiclone_cr_veneto;
            case "06160": return R.string.multiclone_cr_firenze;
            case "06340": return R.string.multiclone_cr_friuli_venezia_giulia;
            case "06010": return R.string.multiclone_cr_forli_romagna;
            case "06260": return R.string.multiclone_cr_pistoia_lucchesia;
            case "01010": return R.string.multiclone_banco_napoli;
            // These three codes share the default name. In getBankLogoRes, the last of them gets
            // its own logo.
            case "03069":
            case "01025":
            case "06315":
            default: return R.string.multiclone_intesa;
        }
    }

    @DrawableRes
    public static int getBankLogoRes(String abi) {
        // Null is mapped to an empty string, which takes the default logo.
        switch (abi != null ? abi : ""){
            case "06385": return R.drawable.logo_carisbo;
            case "06225": return R.drawable.logo_veneto;
            case "06160": return R.drawable.logo_firenze;
            case "06340": return R.drawable.logo_friuli;
            case "06010": return R.drawable.logo_romagna;
            case "06260": return R.drawable.logo_pistoia;
            case "01010": return R.drawable.logo_napoli;
            case "06315": return R.drawable.logo_umbria;
            case "03069":
            case "01025":
            default: return R.drawable.logo_intesa_verde;
        }
    }
    
    /**
     * Starts the assistance menu activity with two fixed string extras that the activity reads by
     * key.
     */
    public static void openAssistanceMenu(Context context) {
        Intent intentMenuAssistenza = new Intent(context, MenuAssistenzaActivity.class);
        intentMenuAssistenza.putExtra("MOTIVO_CHIAMATA_CODE", "App8.0.a");
        intentMenuAssistenza.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        context.startActivity(intentMenuAssistenza);
    }
}
