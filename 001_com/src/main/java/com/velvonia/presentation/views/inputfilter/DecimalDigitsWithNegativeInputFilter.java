/*
 * The same amount filter, but it allows a leading minus sign. The lookahead forbids a separator
 * straight after the start or the minus, so "-12,5" passes and "-.5" is refused.
 */
package com.velvonia.presentation.views.inputfilter;

import java.util.Locale;
import java.util.regex.Pattern;

public class DecimalDigitsWithNegativeInputFilter extends DecimalDigitsInputFilter {


    public DecimalDigitsWithNegativeInputFilter() {
        this(8, 2);
    }

    public DecimalDigitsWithNegativeInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        super();

        pattern = Pattern.compile(String.format(Locale.US, "^-?(?!(\\.)|(\\,))[0-9]{0,%d}((\\.[0-9]{0,%d})|(\\,[0-9]{0,%d}))?",
                digitsBeforeZero, digitsAfterZero, digitsAfterZero));
    }

}
