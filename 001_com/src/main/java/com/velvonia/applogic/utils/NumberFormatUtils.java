package com.velvonia.applogic.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * With an Italian default locale, amountFormat renders 1234.5 as "1.234,50".
 */
public class NumberFormatUtils {

    /** Importo: formato con separatore delle migliaia e due cifre decimali. */
    private static NumberFormat amountFormat = new DecimalFormat("###,##0.00");

    /** Intero senza decimali, con raggruppamento ogni due cifre. */
    private static NumberFormat integerFormat = new DecimalFormat("###,##");
}
