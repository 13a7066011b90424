/*
 * Formats chart values and Y-axis labels as percentages with two decimals, through the
 * MPAndroidChart ValueFormatter and YAxisValueFormatter interfaces; both methods share one
 * DecimalFormat.
 */
package com.velvonia.presentation.utils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyPercentFormatter implements com.github.mikephil.charting.formatter.ValueFormatter,
        com.github.mikephil.charting.formatter.YAxisValueFormatter {

    /**
     * "##0.00" keeps at least one integer digit and exactly two decimals, with no grouping: 5f
     * gives "5.00%" and 0.5f gives "0.50%". The decimal separator follows the default locale, e.g.
     * "5,00%" under an Italian locale.
     */
    protected DecimalFormat decimalFormat;

    public MyPercentFormatter() {
        decimalFormat = new DecimalFormat("##0.00");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return decimalFormat.format(value) + "%";
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return decimalFormat.format(value) + "%";
    }
}
