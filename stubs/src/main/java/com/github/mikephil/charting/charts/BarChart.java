package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart v2, served only by
 * JitPack). Each x value has a slot across the chart's width; in it, each data set draws a bar of
 * its entry's height, from a zero line scaled between the lowest and highest values, in the data
 * set's colour for that entry. The values are written above the bars (or inside their tops), the x
 * labels under them and the y axes at the sides, when enabled. A tapped bar is highlighted.
 */
public class BarChart extends Chart<BarData> {

    private static final int HIGHLIGHT_OVERLAY = Color.argb(120, 0, 0, 0);

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground = true;
    private RectF lastContent = new RectF();

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Whether a grey bar of full height stands behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Whether values are written above the bars rather than inside their tops. */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Whether the data area is filled with a light grey. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** This stand-in does not zoom, with or without pinching. */
    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void legendEntries(List<Integer> colors, List<String> labels) {
        for (IBarDataSet set : mData.getDataSets()) {
            colors.add(set.getColor(0));
            labels.add(set.getLabel());
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        axisPaint.setColor(Color.DKGRAY);
        axisPaint.setTextSize(dp(10));
        float textSpace = dp(mData.getValueTextSize()) * 1.5f;
        RectF area = new RectF(content);
        if (xAxis.isEnabled()) {
            area.bottom -= axisPaint.getTextSize() * 1.5f;
        }
        if (drawValueAboveBar) {
            area.top += textSpace;
        }
        lastContent = area;
        if (drawGridBackground) {
            barPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(area, barPaint);
        }
        float[] range = valueRange();
        float zeroY = yOf(0f, range, area);
        int slots = slotCount();
        float slotWidth = area.width() / slots;
        List<IBarDataSet> sets = mData.getDataSets();
        int entryCount = 0;
        for (IBarDataSet set : sets) {
            entryCount += set.getEntryCount();
        }
        boolean drawValues = entryCount < maxVisibleValueCount;
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            int visible = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < visible; i++) {
                BarEntry entry = set.getEntryForIndex(i);
                RectF bar = barRect(entry.getXIndex(), s, set, slotWidth, area);
                if (drawBarShadow) {
                    barPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(bar.left, area.top, bar.right, area.bottom, barPaint);
                }
                float top = yOf(entry.getVal() * phaseY, range, area);
                bar.top = Math.min(top, zeroY);
                bar.bottom = Math.max(top, zeroY);
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(bar, barPaint);
                if (isHighlighted(entry.getXIndex(), s)) {
                    barPaint.setColor(HIGHLIGHT_OVERLAY);
                    canvas.drawRect(bar, barPaint);
                }
                if (drawValues) {
                    float y = drawValueAboveBar ? bar.top - dp(4) : bar.top + textSpace;
                    drawValue(canvas, entry, entry.getVal(), s, bar.centerX(), y, Paint.Align.CENTER);
                }
            }
        }
        drawAxes(canvas, area, range, slotWidth);
    }

    private void drawAxes(Canvas canvas, RectF area, float[] range, float slotWidth) {
        if (xAxis.isEnabled()) {
            axisPaint.setTextAlign(Paint.Align.CENTER);
            List<String> xVals = mData.getXVals();
            for (int i = 0; i < xVals.size(); i++) {
                canvas.drawText(xVals.get(i), area.left + slotWidth * (i + 0.5f), area.bottom + axisPaint.getTextSize() * 1.2f, axisPaint);
            }
        }
        if (axisLeft.isEnabled()) {
            canvas.drawLine(area.left, area.top, area.left, area.bottom, axisPaint);
            axisPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(String.valueOf(range[1]), area.left + dp(2), area.top + axisPaint.getTextSize(), axisPaint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(area.right, area.top, area.right, area.bottom, axisPaint);
            axisPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.valueOf(range[1]), area.right - dp(2), area.top + axisPaint.getTextSize(), axisPaint);
        }
    }

    /** Lowest and highest value shown: the entries' range, always including zero. */
    private float[] valueRange() {
        float min = 0f;
        float max = 0f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getVal());
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        if (max == min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    private static float yOf(float value, float[] range, RectF area) {
        return area.bottom - (value - range[0]) / (range[1] - range[0]) * area.height();
    }

    private int slotCount() {
        int slots = mData.getXVals().size();
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                slots = Math.max(slots, set.getEntryForIndex(i).getXIndex() + 1);
            }
        }
        return Math.max(1, slots);
    }

    /** The horizontal extent of data set {@code s}'s bar in slot {@code xIndex}. */
    private RectF barRect(int xIndex, int s, IBarDataSet set, float slotWidth, RectF area) {
        float space = slotWidth * set.getBarSpacePercent() / 100f;
        float barWidth = (slotWidth - space) / mData.getDataSets().size();
        float left = area.left + slotWidth * xIndex + space / 2f + barWidth * s;
        return new RectF(left, area.top, left + barWidth, area.bottom);
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        if (x < lastContent.left || x > lastContent.right) {
            return null;
        }
        float slotWidth = lastContent.width() / slotCount();
        int xIndex = (int) ((x - lastContent.left) / slotWidth);
        List<IBarDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (set.getEntryForIndex(i).getXIndex() == xIndex) {
                    RectF bar = barRect(xIndex, s, set, slotWidth, lastContent);
                    if (x >= bar.left && x <= bar.right) {
                        return new Highlight(xIndex, s);
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight highlight) {
        IBarDataSet set = mData.getDataSets().get(highlight.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getXIndex() == highlight.getXIndex()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }
}
