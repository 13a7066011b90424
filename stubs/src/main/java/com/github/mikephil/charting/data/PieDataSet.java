package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's PieDataSet (MPAndroidChart v2, served only by JitPack): the slices
 * of a pie chart, the gap between them and where their values are written: inside the slice, or
 * outside at the end of a line from the slice.
 */
public class PieDataSet extends DataSet<Entry> {

    /** Where a slice's value is written. */
    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    private float sliceSpace;
    private ValuePosition valuePosition = ValuePosition.INSIDE_SLICE;
    private float lineStartPercent = 75f;
    private float lineFirstPart = 0.3f;
    private float lineSecondPart = 0.4f;
    private int lineColor = Color.BLACK;

    public PieDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /** Gap between slices, in degrees. */
    public void setSliceSpace(float degrees) {
        sliceSpace = Math.max(0f, Math.min(20f, degrees));
    }

    public void setYValuePosition(ValuePosition position) {
        valuePosition = position;
    }

    /** Where a value line starts, in percent of the radius. */
    public void setValueLinePart1OffsetPercentage(float percent) {
        lineStartPercent = percent;
    }

    /** Length of a value line's first (radial) part, as a share of the radius. */
    public void setValueLinePart1Length(float share) {
        lineFirstPart = share;
    }

    /** Length of a value line's second (horizontal) part, as a share of the radius. */
    public void setValueLinePart2Length(float share) {
        lineSecondPart = share;
    }

    /** Colour of the value lines; transparent draws none. */
    public void setValueLineColor(int color) {
        lineColor = color;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public ValuePosition getValuePosition() {
        return valuePosition;
    }

    public float getLineStartPercent() {
        return lineStartPercent;
    }

    public float getLineFirstPart() {
        return lineFirstPart;
    }

    public float getLineSecondPart() {
        return lineSecondPart;
    }

    public int getLineColor() {
        return lineColor;
    }
}
