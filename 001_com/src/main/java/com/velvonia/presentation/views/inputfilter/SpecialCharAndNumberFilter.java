/*
 * Strips digits and special characters from typed or pasted text, keeping only letters, space
 * characters and the apostrophe. For example, "a1 b'!" becomes "a b'".
 */
package com.velvonia.presentation.views.inputfilter;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Classe che permette di filtrare dall'editText i numeri e caratteri
 * speciali
 */

public class SpecialCharAndNumberFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // A SpannableStringBuilder source is edited in place, so its spans are kept, and it is
        // then returned.
        if (source instanceof SpannableStringBuilder) {
            SpannableStringBuilder sourceStringBuilder =
                    (SpannableStringBuilder) source;
            // Walking from the end means each deletion shifts only characters already checked, so
            // the indices still to visit stay valid.
            for (int i = end - 1; i >= start; i--) {
                char currentChar = source.charAt(i);

                if (!Character.isLetter(currentChar) && !Character.isSpaceChar(currentChar)
                        && currentChar != '\'') {
                    sourceStringBuilder.delete(i, i+1);
                }
            }
            return source;
        } else {
            // Other sources are copied character by character. The result always replaces the
            // input, even when nothing was removed.
            StringBuilder filteredStringBuilder = new StringBuilder();
            for (int i = start; i < end; i++) {
                char currentChar = source.charAt(i);
                if (Character.isLetter(currentChar) || Character.isSpaceChar(currentChar) || currentChar == '\'') {
                    filteredStringBuilder.append(currentChar);
                }
            }
            return filteredStringBuilder.toString();
        }
    }

}
