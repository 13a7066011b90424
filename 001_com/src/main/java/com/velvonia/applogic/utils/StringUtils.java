package com.velvonia.applogic.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Classe con metodi di utilità per la gestione delle stringe.
 */
public class StringUtils {

    /**
     * Costruisce una stringa applicando il parametro format a value. Accetta una lista come parametro per
     * la costruzione della stringa.
     * <p>
     * <b>Esempio</b><br/>
     * Dati:
     * - format = "Numero conto: %s - Filiale: %s - Divisa: %s"
     * - value = ["010", "Filiale di Torino", "EUR"]
     * StringUtils produrrà la stringa:
     * "Numero conto: 010 - Filiale: Filiale di Torino - Divisa: EUR"
     *
     * @param value la lista di valori da inserire nella stringa
     * @param format la stringa con i formattatori da sostituire ai valori
     * @return la stringa formattata opportunamente
     */
    public static String format(@NonNull List<String> value, @NonNull String format) {
        // Uses the default locale. With fewer values than placeholders, String.format throws;
        // extra values are ignored.
        return String.format(format, value.toArray(new String[value.size()]));
    }

    /**
     * Ritorna la stringa senza spazi iniziali e finali, o la stringa vuota se s è null.
     *
     * @param s la stringa da valutare.
     * @return la stringa vuota se s è null, altrimenti s senza spazi iniziali e finali
     */
    public static String trimOrEmpty(@Nullable String s) {
        return s != null ? s.trim() : "";
    }

    /**
     * end is exclusive. Because the span is INCLUSIVE_INCLUSIVE, text inserted later at either
     * edge also becomes bold. Indices outside the string throw.
     */
    public static SpannableString boldRange(String value, int begin, int end) {
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static SpannableString boldFrom(String value, int begin) {
        return boldRange(value, begin, value.length());
    }

    /**
     * Only prefix.length() is used, so value is not checked to actually start with prefix.
     */
    public static SpannableString boldPrefix(String value, String prefix) {
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, prefix.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * The font is loaded from assets again on every call.
     */
    public static SpannableString robotoBoldFrom(Context context, String value, int begin) {
        Typeface roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new CustomTypefaceSpan("", roboto), begin, value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    public static SpannableString robotoBoldRange(Context context, String value, int begin, int end) {
        Typeface roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new CustomTypefaceSpan("", roboto), begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Null or of no characters; unlike isBlank, spaces count.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Example: (true, "ANNA", "marco rossi", "luca") gives "Io, Anna, Marco Rossi e Luca". With a
     * single name and includeIo the result is "Io e Anna", with no comma.
     */
    public static String joinNamesItalian(final boolean includeIo, final String... names) {
        String result = "";
        // Controllo parametri
        if (names == null || names.length <= 0) {
            result = includeIo ? "Io" : "";
        } else if (names.length == 1) {
            result = includeIo ? "Io e " + StringUtils.capitalizeWords(names[0]) : StringUtils.capitalizeWords(names[0]);
        } else if (names.length == 2) {
            result = includeIo ? "Io, " + StringUtils.capitalizeWords(names[0]) + " e " + StringUtils.capitalizeWords(names[1]) :
                    StringUtils.capitalizeWords(names[0]) + " e " + StringUtils.capitalizeWords(names[1]);
        } else {
            StringBuilder str = new StringBuilder("");
            for (int i = 0; i < names.length - 2; i++) {
                str.append(StringUtils.capitalizeWords(names[i]));
                str.append(", ");
            }
            str.append(StringUtils.capitalizeWords(names[names.length - 2]));
            str.append(" e ");
            str.append(StringUtils.capitalizeWords(names[names.length - 1]));
            result = includeIo ? "Io, " + str.toString() : str.toString();
        }
        return result;
    }

    /**
     * The family string is never used, because both update methods apply newType directly.
     */
    public static class CustomTypefaceSpan extends TypefaceSpan {

        private final Typeface newType;

        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTypeFace(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, newType);
        }

        private static void applyCustomTypeFace(Paint paint, Typeface tf) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            // Styles the old typeface had but tf lacks are simulated. For example, old BOLD_ITALIC
            // (3) with tf BOLD (1) gives fake = 2, so only the italic skew is added.
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(tf);
        }
    }

    /**
     * Blank elements, including null ones, are skipped, so the result never has a leading or
     * doubled delimiter. A null elements array throws.
     */
    public static String join(String delimiter, String... elements) {
        StringBuilder strBuilder = new StringBuilder("");
        for (int i = 0; i < elements.length; i++) {
            String s = elements[i];
            if (isBlank(s)) continue;
            if (strBuilder.length() > 0) strBuilder.append(delimiter);
            strBuilder.append(s);
        }
        return strBuilder.toString();
    }

    public static boolean equalsNullSafe(String a, String b) {
        return (a == null && b == null) || (a != null && b != null && a.equals(b));
    }

    /**
     * Each word's first character will be converted to upper case, to lower case otherwise.
     *
     * @return a new String object in which first words' characters are in upper case, the remaining ones in lower case.
     */
    public static String capitalizeWords(final String input) {
        if (input == null || input.isEmpty()) return "";

        // A run of spaces yields empty tokens, which are skipped, so "  mARIO   rossi " becomes
        // "Mario Rossi" with single spaces.
        String[] words = input.toLowerCase(Locale.ITALIAN).split("\\s"); //split with any whitespace chars
        StringBuilder capitalizeWord = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            if (words[i].length() > 0) capitalizeWord.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1)).append(" ");
        }

        return capitalizeWord.toString().trim();
    }

    public static String formatPercent(double value) {
        // Uses the default locale, so 12.5 gives "12,50 %" under an Italian one.
        return String.format("%.2f %%", value);
    }

    public static String formatMonths(int numMonths) {
        return String.format("%d Mesi", numMonths);
    }

    public static String emptyIfBlank(final String s) {
        return s == null || isBlank(s) ? "" : s;
    }

    public static String formatCardNumber(final String cardNumber, final String blockCode) {
        final boolean isActive = !CarteUtils.isBlockedCode(blockCode);
        return groupCardNumber(cardNumber, isActive);
    }

    /**
     * Raggruppa e oscura il numero di carta
     * <p>
     * per il numero  di carta 1234567812345678
     * il metodo ritornerà 1234 **** **** 5678
     *
     * @param cardNumber    numero di carta
     * @param cardIsActive stato
     */
    public static String groupCardNumber(final String cardNumber, final boolean cardIsActive) {
        // Masking applies only to active cards longer than 8 characters, and it keeps the first
        // and last 4. A number of 8 characters or fewer is only grouped.
        if (cardNumber == null || cardNumber.isEmpty()) return "";
        final StringBuilder groupedNumber = new StringBuilder(cardNumber);
        if (cardIsActive && groupedNumber.length() > 8) {
            for (int i = 4; i < groupedNumber.length() - 4; i++) groupedNumber.setCharAt(i, '*');
        }
        return TextUtils.join(" ", splitChunks(groupedNumber.toString(), 4));
    }

    public static String getText(TextView textView) {
        final CharSequence sequence = textView.getText();
        return sequence == null ? "" : sequence.toString();
    }

    /**
     * str must not be empty: the last chunk is always written. Example: ("1234567890", 4) gives 3
     * chunks, "1234", "5678" and "90".
     */
    public static String[] splitChunks(String str, int fixedsize) {
        String out[] = new String[(int) Math.ceil((double) str.length() / fixedsize)];
        int index = 0;
        for (int i = 0; i < out.length - 1; i++) {
            out[i] = str.substring(index, index + fixedsize);
            index += fixedsize;
        }
        out[out.length - 1] = str.substring(index);
        return out;
    }

    /**
     * Ritorna true se s contiene una sequenza di caratteri numerici (validi secondo Character.isDigit()).
     */
    public static boolean isNumeric(final String s) {
        // Empty or null gives false. Signs and separators are rejected, but Character.isDigit also
        // accepts non-ASCII digits.
        if (s != null && !s.isEmpty()) {
            char[] split = s.toCharArray();
            for (char c : split) {
                if (!Character.isDigit(c)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Ritorna true se s contiene una sequenza di caratteri numerici (validi secondo Character.isDigit()) o è un numero in virgola mobile
     */
    public static boolean isDecimal(final String s) {
        // s must not be null when it is not numeric. Only the first comma becomes a dot, so "1,5"
        // and ",5" pass, and so does a bare ".".
        return isNumeric(s) || Pattern.matches("([0-9]*)\\.([0-9]*)", s.replaceFirst(",", "."));
    }

    /**
     * Dato un valore in centesimi di euro lo converte in euro
     *
     * @return il valore convertito, string empty nel caso in cui il valore non sia una stringa numerica
     */
    public static String formatCents(final String cents) {
        String amount = "";

        if (cents != null && isNumeric(cents)) {
            // Parsing goes through float, so values beyond about 7 significant digits can lose
            // cents. "1234" gives "12,34".
            float fAmount = Float.parseFloat(cents);
            amount = String.format(Locale.ITALY, "%.2f", fAmount / 100);
        }

        return amount;
    }

    public static String nullToEmptyString(final String s) {
        return s == null ? "" : s;
    }

}
