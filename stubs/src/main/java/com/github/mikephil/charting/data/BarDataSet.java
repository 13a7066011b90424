package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarDataSet (MPAndroidChart v2, served only by JitPack): the bars of
 * a bar chart, with the space left between them.
 */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Space between bars, in percent of a bar's slot. */
    public void setBarSpacePercent(float percent) {
        barSpacePercent = Math.max(0f, Math.min(100f, percent));
    }

    @Override
    public float getBarSpacePercent() {
        return barSpacePercent;
    }
}
