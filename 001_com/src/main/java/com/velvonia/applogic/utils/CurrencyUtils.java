/*
 * Formats and parses money amounts in an Italian-style layout, with ',' as the decimal separator
 * and '.' for grouping. The currency-code entry points first reduce the code to one Currency
 * accepts, or fall back to EUR. They then look up its symbol through java.util.Currency, format
 * the amount with the shared amountFormat and join amount and symbol with a space. The Spannable
 * variants also pass a prefix, either the whole amount or only its grouped integer digits, to
 * StringUtils for bold styling. The four static formats are built once in the static block and
 * reused by every call.
 */
package com.velvonia.applogic.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Currency;
import java.util.Locale;

public class CurrencyUtils {
    public static String euroSymbol = "\u20AC";

    /**
     * Pattern '###,##0.00' with these symbols always gives two fraction digits and at least one
     * integer digit: 1234.5 becomes '1.234,50', 0.3 becomes '0,30' and -7 becomes '-7,00'.
     */
    private static DecimalFormat amountFormat;
    /**
     * Renders only the integer part whose text or length marks the bold prefix, e.g. 1234 becomes
     * '1.234'.
     */
    private static NumberFormat integerFormat;
    private static DecimalFormat italianParseFormat;
    private static DecimalFormat englishParseFormat;

    static {
        DecimalFormatSymbols deDESymbols = new DecimalFormatSymbols(Locale.ITALIAN);
        deDESymbols.setDecimalSeparator(',');
        deDESymbols.setGroupingSeparator('.');
        amountFormat = new DecimalFormat("###,##0.00", deDESymbols);
        amountFormat.setNegativePrefix("-");
        integerFormat = NumberFormat.getNumberInstance(Locale.ITALIAN);

        // parseAmount tries these two formats in this order; the Italian one reads '.' as grouping
        // and ',' as decimal, the English one the other way round.
        italianParseFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ITALIAN);
        englishParseFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
    }

    /**
     * Reads the decimal separator of the platform number format for the locale by casting the
     * result of getNumberInstance to DecimalFormat to reach its symbols.
     */
    public static char getDecimalSeparator2(Locale locale) {
        NumberFormat nf = NumberFormat.getNumberInstance(locale);
        DecimalFormat df = (DecimalFormat) nf;
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        return symbols.getDecimalSeparator();
    }

    /**
     * Same approach as getDecimalSeparator2, returning the grouping separator instead.
     */
    public static char getGroupingSeparator2(Locale locale) {
        NumberFormat nf = NumberFormat.getNumberInstance(locale);
        DecimalFormat df = (DecimalFormat) nf;
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        return symbols.getGroupingSeparator();
    }

    /**
     * Formats an amount as a currency String (e.g. 0,30 €).
     *
     * @return the formatted String.
     */
    public static String formatCurrency(String amount, String currencyCode) {
        // Null or rejected codes come back as an empty string, so the next check substitutes EUR
        // instead of letting Currency.getInstance throw.
        currencyCode = sanitizeCurrencyCode(currencyCode);

        String normalizedCurrencyCode = currencyCode;
        if (TextUtils.isEmpty(currencyCode)) {
            normalizedCurrencyCode = "EUR";
        }

        // new BigDecimal needs a plain number with '.' as decimal separator: '0.3' becomes '0,30',
        // while '0,30' throws NumberFormatException and null throws NullPointerException.
        String formattedAmount = amountFormat.format(new BigDecimal(amount));
        String currencySymbol = Currency.getInstance(normalizedCurrencyCode).getSymbol();


        return joinAmountAndSymbol(formattedAmount, currencySymbol);
    }

    /**
     * Returns the code unchanged when Currency accepts it, and an empty string for null or for any
     * code Currency rejects, including the empty string; rejections are logged at debug level.
     */
    private static String sanitizeCurrencyCode(String currencyCode) {
        try {
            if (currencyCode == null) {
                currencyCode = "";
            } else {
                // Called only to validate: the result is discarded and an unsupported code throws
                // IllegalArgumentException.
                Currency.getInstance(currencyCode);
            }
        } catch (IllegalArgumentException e) {
            LogUtils.logDebug("CurrencyUtils", "checkCurrencyCode error: " + e.getMessage());
            currencyCode = "";
        }
        return currencyCode;
    }

    /**
     * Same code fallback as formatCurrency, but the amount goes through formatAmount, so loose
     * text such as '€ 12,5' is accepted; only the grouped integer digits become the bold prefix.
     */
    public static SpannableString formatSpannableAmount(String amount, String currencyCode) {
        currencyCode = sanitizeCurrencyCode(currencyCode);
        if (StringUtils.isBlank(currencyCode))
            currencyCode = "EUR";

        String currencySymbol = Currency.getInstance(currencyCode).getSymbol();

        return buildSpannableAmountWithSymbol(amount, currencySymbol);
    }

    /**
     * Like formatSpannableAmount, but styling goes through StringUtils.robotoBoldRange with the
     * Context, over 0 to the length of the grouped integer text.
     */
    public static SpannableString formatSpannableAmountWithContext(Context context, String amount, String currencyCode) {
        currencyCode = sanitizeCurrencyCode(currencyCode);
        if (StringUtils.isBlank(currencyCode))
            currencyCode = "EUR";

        String currencySymbol = Currency.getInstance(currencyCode).getSymbol();

        return buildSpannableAmountWithContext(context, amount, currencySymbol);
    }

    /**
     * The bold prefix here is the whole formatted amount, not just its integer digits.
     */
    public static SpannableString formatSpannableAmountSymbolAfter(String amount, String currencyCode) {
        currencyCode = sanitizeCurrencyCode(currencyCode);
        if (StringUtils.isBlank(currencyCode)) {
            currencyCode = "EUR";
        }

        String currencySymbol = Currency.getInstance(currencyCode).getSymbol();
        return buildSpannableSymbolAfter(amount, currencySymbol);
    }

    /**
     * The styled range runs from 0 to one before the end of the joined text, so the last character
     * of the symbol is left out.
     */
    public static SpannableString formatSpannableSymbolAfterWithContext(Context context, String amount, String currencyCode) {
        currencyCode = sanitizeCurrencyCode(currencyCode);
        if (StringUtils.isBlank(currencyCode)) {
            currencyCode = "EUR";
        }

        String currencySymbol = Currency.getInstance(currencyCode).getSymbol();
        return buildSpannableSymbolAfterWithContext(context, amount, currencySymbol);
    }

    /**
     * A null locale falls back to Locale.ITALY; Currency.getInstance(Locale) throws
     * IllegalArgumentException for a locale whose country has no supported currency.
     */
    public static SpannableString formatSpannableAmountWithLocale(Context context, String amount, Locale locale) {
        if (locale == null) {
            locale = Locale.ITALY;
        }

        String currencySymbol = Currency.getInstance(locale).getSymbol();
        return buildSpannableAmountWithContext(context, amount, currencySymbol);
    }

    /**
     * Produces the same result as formatSpannableAmount for the same arguments.
     */
    public static SpannableString formatSpannableAmountByCode(String amount, String currencyCode) {
        currencyCode = sanitizeCurrencyCode(currencyCode);
        if (StringUtils.isBlank(currencyCode)) {
            currencyCode = "EUR";
        }

        String currencySymbol = Currency.getInstance(currencyCode).getSymbol();
        return buildSpannableAmountWithSymbol(amount, currencySymbol);
    }

    /**
     * The symbol comes from the currency of the locale's country, with Locale.ITALY when the
     * locale is null.
     */
    public static SpannableString formatSpannableSymbolAfterLocale(String amount, Locale locale) {
        if (locale == null) {
            locale = Locale.ITALY;
        }

        String currencySymbol = Currency.getInstance(locale).getSymbol();
        return buildSpannableSymbolAfter(amount, currencySymbol);
    }

    /**
     * Formats a currency String with a specific currency symbol String (e.g. 0,30 EUR).
     * Joined by a space.
     *
     * @return the formatted String.
     */
    public static String joinAmountAndSymbol(String amount, String currencySymbol) {
        return String.format("%s %s", amount, currencySymbol);
    }

    /**
     * Swaps every '.' for ','; callers pass plain integer strings, so no grouping appears: 1234
     * gives '1234,00 €'.
     */
    private static String joinAmountWithSuffix(String amount, String currencySuffix) {
        return String.format("%s%s", amount.replace('.', ','), currencySuffix);
    }

    /**
     * @param amount an amount in Euros. e.g. 10
     * @return a formatted String (e.g. 10,00 €)
     */
    public static String formatIntegerEuro(int amount) {
        // Negative values keep their sign: -5 gives '-5,00 €'.
        String amountString = Integer.toString(amount);
        String currencySuffix = ",00 \u20AC";
        return joinAmountWithSuffix(amountString, currencySuffix);
    }

    /**
     * @param amount an amount in Euros. e.g. 10
     * @return a formatted String (e.g. 10,00 €)
     */
    public static String formatLongEuro(long amount) {
        String amountString = Long.toString(amount);
        String currencySuffix = ",00 \u20AC";
        return joinAmountWithSuffix(amountString, currencySuffix);
    }

    /**
     * @param amount an amount in Euros. e.g. 10
     * @return a formatted String (e.g. 10 €)
     */
    public static String formatIntegerWithSymbol(int amount) {
        return joinAmountAndSymbol(Integer.toString(amount), "\u20AC");
    }

    /**
     * @param amount an amount in Euros, rounded with 2 decimals. e.g. 10
     * @return a formatted String (e.g. 10.00 €)
     */
    public static String formatIntegerWithDecimals(int amount) {
        // '%.2f' uses the default locale's decimal separator, so 10 gives '10.00 €' in an English
        // locale and '10,00 €' in an Italian one.
        String amountString = String.format("%.2f", (float) amount);
        return joinAmountAndSymbol(amountString, "\u20AC");
    }

    public static String formatDoubleEuro(double amount) {
        // Always two fraction digits with grouping: 10.0 becomes "10,00 €", and 1234.5 becomes
        // "1.234,50 €".
        String value = amountFormat.format(amount);
        if (!TextUtils.isEmpty(value) && !value.contains(",")) {
            value += ",00";
        }
        return joinAmountAndSymbol(value, "\u20AC");
    }

    public static String stripEuroSymbol(String currency) {
        return removeTextAndTrim(currency, "\u20AC");
    }

    /**
     * Null or empty input gives an empty string; otherwise every occurrence of oldText is removed
     * before trimming.
     */
    public static String removeTextAndTrim(String currency, String oldText) {
        String result = "";
        if (currency != null && currency.length() > 0) {
            result = currency.replace(oldText, "").trim();
        }
        return result;
    }

    public static String stripEuroSuffix(String currency) {
        // Removes only the exact ',00 €' text: '10,00 €' becomes '10', while '10,50 €' is only
        // trimmed.
        String oldText = ",00 \u20AC";
        return removeTextAndTrim(currency, oldText);
    }

    /**
     * @return a String, with '.' as decimal separator
     */
    public static String normalizeDecimalSeparator(String value) {
        String normalized = value;
        // Java BigDecimal requires the '.' sign as decimal separator
        if (normalized.contains(",")) {
            // A comma is taken as the decimal mark, so dots are grouping and are dropped first:
            // '1.234,56' becomes '1234.56'. Text without a comma, such as '1234.56', is returned
            // as is, and null throws NullPointerException.
            normalized = normalized.replaceAll("\\.", "");
            normalized = normalized.replaceAll(",", ".");
        }
        return normalized;
    }

    private static SpannableString buildSpannableSymbolAfter(String number, String currencySymbol) {
        String formattedAmount = formatAmount(number);
        // The prefix passed to boldPrefix is the whole formatted number, e.g. '1.234,50' out of
        // '1.234,50 €'.
        return buildSpannable(joinAmountAndSymbol(formattedAmount, currencySymbol), formattedAmount);
    }

    private static SpannableString buildSpannableSymbolAfterWithContext(Context context, String number, String currencySymbol) {
        String formattedAmount = joinAmountAndSymbol(formatAmount(number), currencySymbol);
        return StringUtils.robotoBoldRange(context, formattedAmount, 0, formattedAmount.length() - 1);
    }

    private static SpannableString buildSpannableAmountWithSymbol(String number, String currencySymbol) {
        String formattedAmount = formatAmount(number);
        // Only the grouped integer part is the prefix: '1234.56' gives '1.234,56 €' with prefix
        // '1.234'.
        String amountWithoutDecimal = integerFormat.format(integerPart(number));
        return buildSpannable(joinAmountAndSymbol(formattedAmount, currencySymbol), amountWithoutDecimal);
    }

    private static SpannableString buildSpannableAmountWithContext(Context context, String number, String currencySymbol) {
        String formattedAmount = formatAmount(number);
        // Only the length of the integer text is used as the range end: '-12.5' gives '-12,50 €'
        // with integer text '-12', so the range is 0 to 3.
        String amountWithoutDecimal = integerFormat.format(integerPart(number));
        return StringUtils.robotoBoldRange(context, joinAmountAndSymbol(formattedAmount, currencySymbol), 0, amountWithoutDecimal.length());
    }

    /**
     * Extracts the integer part of a loosely formatted amount; blank input, or input with no kept
     * characters, gives 0. Commas become dots, so '12,99' gives 12, while text with both
     * separators such as '1.234,56' becomes '1.234.56' and the BigDecimal constructor throws
     * NumberFormatException.
     */
    private static long integerPart(String number) {
        String numeric = StringUtils.isBlank(number) ? "" : keepNumericChars(number.trim());
        // intValue truncates toward zero, so '-12,9' gives -12.
        return StringUtils.isBlank(numeric) ? 0L : new BigDecimal(numeric.replace(",", ".")).intValue();
    }

    private static SpannableString buildSpannable(String amountAndSymbol, String amountWithoutDecimal) {
        return StringUtils.boldPrefix(amountAndSymbol, amountWithoutDecimal);
    }

    public static String formatAmount(String amount) {
        if (!StringUtils.isBlank(amount)) {
            // Strips currency text first, so '€ 12,5' becomes '12,5', then '12.5', formatted as
            // '12,50'; blank input formats zero as '0,00'.
            amount = keepNumericChars(amount.trim());
        }

        return amountFormat.format(StringUtils.isBlank(amount) ? 0 : new BigDecimal(amount.replace(",", ".")));
    }

    private static String keepNumericChars(String amount) {
        StringBuilder result = new StringBuilder();
        for (int n = 0; n < amount.length(); n++) {
            // Keeps digits (Character.isDigit also accepts non-ASCII digits), both separators and
            // both signs; spaces, letters and symbols are dropped.
            if (Character.isDigit(amount.charAt(n)) || amount.charAt(n) == '.' || amount.charAt(n) == ',' || amount.charAt(n) == '-' || amount.charAt(n) == '+') {
                result.append(amount.charAt(n));
            }
        }
        return result.toString();
    }

    /**
     * Tries the Italian format first and the English one only when it throws ParseException; if
     * both fail the stack trace is printed and BigDecimal.ZERO is returned. NumberFormat.parse
     * reads from the start and stops at the first unusable character, so '12,5 €' gives 12.5,
     * while null throws before either format is tried.
     */
    public static BigDecimal parseAmount(String amount){
        BigDecimal val = BigDecimal.ZERO;
        try {
            val = new BigDecimal(italianParseFormat.parse(amount).toString());
        } catch (ParseException e) {
            try {
                val = new BigDecimal(englishParseFormat.parse(amount).toString());
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        return val;
    }
}
