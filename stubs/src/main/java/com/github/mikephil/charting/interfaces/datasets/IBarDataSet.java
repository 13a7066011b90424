package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Stand-in for MPAndroidChart's IBarDataSet (MPAndroidChart v2, served only by JitPack): what a
 * bar chart reads of a data set.
 */
public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    String getLabel();

    int getColor(int index);

    /** Space between the bars of neighbouring x values, in percent of a bar's slot. */
    float getBarSpacePercent();
}
