package com.velvonia.presentation.views.utils;

import com.velvonia.applogic.utils.CurrencyUtils;

/**
 * Small helpers of the profile screens (limits, address) also used by the account lists: euro
 * limits as text, Italy as a country, account codes without the bank code.
 */
public class IlMioProfiloUtils {

    /** Length of the ABI, the bank code that starts a full account code. */
    private static final int ABI_LENGTH = 5;

    private IlMioProfiloUtils() {
    }

    /**
     * A limit in whole euros as shown in the fields, e.g. 1500 gives "1500,00 €".
     */
    public static String formatEuro(long amount) {
        return CurrencyUtils.formatLongEuro(amount);
    }

    /**
     * True for Italy, given as its code ("IT", "ITA") or its name, in any case.
     */
    public static boolean isItalian(String country) {
        return country != null && ("IT".equalsIgnoreCase(country.trim()) || "ITA".equalsIgnoreCase(country.trim())
                || "ITALIA".equalsIgnoreCase(country.trim()));
    }

    /**
     * The account code without the bank's ABI in front, e.g. "09999160012345" gives "160012345";
     * a code of digits no longer than the ABI, or with other characters, is returned as it is,
     * and null gives "".
     */
    public static String stripPrefix(String accountCode) {
        if (accountCode == null) {
            return "";
        }
        String code = accountCode.trim();
        if (code.length() > ABI_LENGTH && code.matches("\\d+")) {
            return code.substring(ABI_LENGTH);
        }
        return code;
    }
}
