/*
 * Holds ten static tables that map two view ids, the online branch number and its number for calls
 * from abroad, to the phone text shown in those views. A static initializer fills the tables once,
 * when the class loads. Every table has the same toll-free text and a different foreign number.
 */
package com.velvonia.applogic.utils;

import android.util.SparseArray;

import com.velvonia.R;

public class NumeriUtiliUtils {

    /**
     * SparseArray maps int keys, here resource ids, to values without boxing the keys.
     */
    static SparseArray<String> phoneNumbersA = new SparseArray<>();
    static SparseArray<String> phoneNumbersB = new SparseArray<>();
    static SparseArray<String> phoneNumbersC = new SparseArray<>();
    static SparseArray<String> phoneNumbersD = new SparseArray<>();
    static SparseArray<String> phoneNumbersE = new SparseArray<>();
    static SparseArray<String> phoneNumbersF = new SparseArray<>();
    static SparseArray<String> phoneNumbersG = new SparseArray<>();
    static SparseArray<String> phoneNumbersH = new SparseArray<>();
    static SparseArray<String> phoneNumbersI = new SparseArray<>();
    static SparseArray<String> phoneNumbersJ = new SparseArray<>();

    static {
        // append is meant for keys added in ascending order; keys out of order still end up
        // sorted, only with extra work.
        phoneNumbersA.append(R.id.filiale_online_numero, "800.000.000");
        phoneNumbersA.append(R.id.filiale_online_numero_estero, "+39 000.00.00.001");

        phoneNumbersB.append(R.id.filiale_online_numero, "800.000.000");
        phoneNumbersB.append(R.id.filiale_online_numero_estero, "+39 000.00.00.002");

        phoneNumbersC.append(R.id.filiale_online_numero, "800.000.000");
        phoneNumbersC.append(R.id.filiale_online_numero_estero, "+39 000.00.00.003");

        phoneNumbersD.append(R.id.filiale_online_numero, "800.000.000");
        phoneNumbersD.append(R.id.filiale_online_numero_estero, "+39 000.00.00.004");

        phoneNumbersE.append(R.id.filiale_online_numero, "800.000.000");
        phoneNumbersE.append(R.id.filiale_online_numero_estero, "+39 000.00.00.005");

        phoneNumbersF.append(R.id.filiale_online_numero, "800.000.000");
        phoneNumbersF.append(R.id.filiale_online_numero_estero, "+39 000.00.00.006");

        phoneNumbersG.append(R.id.filiale_online_numero, "800.000.000");
        phoneNumbersG.append(R.id.filiale_online_numero_estero, "+39 000.00.00.007");

        phoneNumbersH.append(R.id.filiale_online_numero, "800.000.000");
        phoneNumbersH.append(R.id.filiale_online_numero_estero, "+39 000.00.00.008");

        phoneNumbersI.append(R.id.filiale_online_numero, "800.000.000");
        phoneNumbersI.append(R.id.filiale_online_numero_estero, "+39 000.00.00.009");

        phoneNumbersJ.append(R.id.filiale_online_numero, "800.000.000");
        phoneNumbersJ.append(R.id.filiale_online_numero_estero, "+39 000.00.00.010");
    }

    /**
     * The csgAbi argument is not read, so every caller gets phoneNumbersA, whatever value it
     * passes.
     */
    public static SparseArray<String> getFilialePhoneNumbers(final String csgAbi) {
        return phoneNumbersA;
    }

}
