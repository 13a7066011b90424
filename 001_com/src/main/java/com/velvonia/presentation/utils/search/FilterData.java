/*
 * Holds one filter, either as a list of string values or as a numeric min and max range; the
 * public fields are set directly by callers.
 */
package com.velvonia.presentation.utils.search;

import java.util.ArrayList;

public class FilterData {

    public ArrayList<String> values;
    public long minValue;
    public long maxValue;

    public boolean isEmpty() {
        // Empty only when no list is set and both bounds are zero; a non-null but empty list still
        // counts as set.
        return values == null && minValue == 0 && maxValue == 0;
    }

    public ArrayList<String> getValues() {
        return values == null ? null : new ArrayList<>(values);
    }

    public long getMinValue() {
        return minValue;
    }

    public long getMaxValue() {
        return maxValue;
    }

}
