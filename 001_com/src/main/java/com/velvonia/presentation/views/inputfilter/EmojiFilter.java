/*
 * Drops the entire insertion if any UTF-16 unit is a surrogate half, as in supplementary
 * characters such as many emoji, or is in the other-symbol category.
 */
package com.velvonia.presentation.views.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {

        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));

            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }

        return null;
    }
}
