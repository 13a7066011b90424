/*
 * Limits an amount field to a set number of integer digits plus one optional '.' or ',' decimal
 * part, checking the text as it would look after each edit. Returning "" drops the edit and null
 * accepts it. The default is 8 digits before the separator and 2 after.
 */
package com.velvonia.presentation.views.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter {

    /**
     * Package-visible so subclasses can swap in their own pattern after this constructor runs.
     */
    Pattern pattern;

    public DecimalDigitsInputFilter() {
        this(8, 2);
    }

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        try {
            pattern = Pattern.compile(String.format(Locale.ITALY, "[0-9]{0,%d}((\\.[0-9]{0,%d})|(\\,[0-9]{0,%d}))?" , digitsBeforeZero, digitsAfterZero, digitsAfterZero));
        } catch (Exception e) {
            pattern = Pattern.compile("[0-9]{0,8}((\\.[0-9]{0,2})|(\\,[0-9]{0,2}))?");
        }
    }



    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {

        // The pattern alone would accept a lone separator, so typing '.' or ',' into an empty
        // field is refused here.
        if (source.toString().equals(".") && dest.toString().isEmpty()) {
            return "";
        }

        if (source.toString().equals(",") && dest.toString().isEmpty()) {
            return "";
        }

        // Example: with dest "12.3", typing "4" at the end gives "12.34", which is accepted; one
        // more "5" gives "12.345", which is rejected.
        String newString = combineText(source, start, end, dest, dstart, dend);
        Matcher match = pattern.matcher(newString);

        if (!match.matches()) {
            return "";
        }

        return null;
    }

    private String combineText(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {

        String sourceString = source.toString();
        String destinationString = dest.toString();

        String newLeft = destinationString.substring(0, dstart);
        String newMiddle = sourceString.substring(start, end);
        String newRight = destinationString.substring(dend);

        return newLeft + newMiddle + newRight;
    }
}
