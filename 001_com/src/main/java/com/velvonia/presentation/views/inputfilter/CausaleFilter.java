/*
 * Rejects the whole insertion when any inserted character is outside letters, digits, space and ,
 * . ' ( ) + / ? : -. For example, pasting "ab#" inserts nothing.
 */
package com.velvonia.presentation.views.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

public class CausaleFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {

        for (int i = start; i < end; i++) {

            String validChar = String.valueOf(source.charAt(i));
            boolean isValidChar = validChar.matches("[A-Za-z0-9,.' ()+/?:-]");

            if (!isValidChar) {
                return "";
            }
        }

        return null;
    }
}
