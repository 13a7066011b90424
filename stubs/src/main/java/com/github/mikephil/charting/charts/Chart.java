package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's Chart (com.github.PhilJay:MPAndroidChart v2, served only by
 * JitPack): the base of the charts. It keeps the data, the highlighted entries, the legend and the
 * description, works out the area the data is drawn in (the view less its padding, the extra
 * offsets, the legend and the description), runs the build-up animation, and turns a tap into a
 * highlight reported to the listener.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected Highlight[] highlights;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Share of the x values (phaseX) and of each value (phaseY) drawn, for the build-up animation. */
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected int maxVisibleValueCount = 100;
    private final Legend legend = new Legend();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] extraOffsets = new float[4];
    private String description = "Description";
    private OnChartValueSelectedListener selectionListener;
    private boolean highlightPerTap = true;
    private float downX;
    private float downY;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextSize(dp(10));
        labelPaint.setColor(Color.DKGRAY);
    }

    public void setData(T data) {
        mData = data;
        highlights = null;
        invalidate();
    }

    /** Highlights the given entries (none when null). */
    public void highlightValues(Highlight[] highlights) {
        this.highlights = highlights;
        invalidate();
    }

    /** Text written at the bottom right; empty writes none. */
    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Whether a tap highlights the entry under it. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** Space kept free around the data, in pixels. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    /** Values are written only while the chart has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Builds the chart up, along x in {@code durationX} ms and in height in {@code durationY} ms. */
    public void animateXY(int durationX, int durationY) {
        ValueAnimator x = ValueAnimator.ofFloat(0f, 1f).setDuration(durationX);
        x.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator y = ValueAnimator.ofFloat(0f, 1f).setDuration(durationY);
        y.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        x.start();
        y.start();
    }

    /** The colours and labels of the legend's keys. */
    protected abstract void legendEntries(List<Integer> colors, List<String> labels);

    /** Draws the data within the content area. */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** The highlight of the entry at (x, y), or null. */
    protected abstract Highlight highlightAt(float x, float y);

    /** The entry a highlight points to. */
    protected abstract Entry entryFor(Highlight highlight);

    protected boolean isHighlighted(int xIndex, int dataSetIndex) {
        if (highlights != null) {
            for (Highlight h : highlights) {
                if (h != null && h.getXIndex() == xIndex && h.getDataSetIndex() == dataSetIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Writes an entry's value with the data's formatter, text size and colour. */
    protected void drawValue(Canvas canvas, Entry entry, float value, int dataSetIndex, float x, float y, Paint.Align align) {
        String text = mData.getValueFormatter() != null
                ? mData.getValueFormatter().getFormattedValue(value, entry, dataSetIndex, viewPortHandler)
                : String.valueOf(value);
        valuePaint.setTextSize(dp(mData.getValueTextSize()));
        valuePaint.setColor(mData.getValueTextColor(entry.getXIndex()));
        valuePaint.setTextAlign(align);
        canvas.drawText(text, x, y, valuePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF content = viewPortHandler.getContentRect();
        float bottom = getHeight() - getPaddingBottom() - extraOffsets[3];
        if (description != null && !description.isEmpty()) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - extraOffsets[2], bottom, labelPaint);
            bottom -= labelPaint.getTextSize() * 1.5f;
        }
        if (legend.isEnabled() && mData != null) {
            bottom = drawLegend(canvas, bottom);
        }
        content.set(getPaddingLeft() + extraOffsets[0], getPaddingTop() + extraOffsets[1],
                getWidth() - getPaddingRight() - extraOffsets[2], bottom);
        if (mData != null && content.width() > 0 && content.height() > 0) {
            drawData(canvas, content);
        }
    }

    /** Draws the legend's keys in a row ending at {@code bottom}; answers the space left above it. */
    private float drawLegend(Canvas canvas, float bottom) {
        List<Integer> colors = new java.util.ArrayList<>();
        List<String> labels = new java.util.ArrayList<>();
        legendEntries(colors, labels);
        float box = labelPaint.getTextSize();
        float x = getPaddingLeft() + extraOffsets[0];
        Paint boxPaint = new Paint();
        labelPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < colors.size(); i++) {
            boxPaint.setColor(colors.get(i));
            canvas.drawRect(x, bottom - box, x + box, bottom, boxPaint);
            x += box * 1.5f;
            String label = labels.get(i) != null ? labels.get(i) : "";
            canvas.drawText(label, x, bottom, labelPaint);
            x += labelPaint.measureText(label) + box;
        }
        return bottom - box * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !highlightPerTap) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    tap(highlightAt(event.getX(), event.getY()));
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Highlights the tapped entry, or clears the highlight when nothing or the same entry is tapped. */
    private void tap(Highlight highlight) {
        if (highlight == null || isHighlighted(highlight.getXIndex(), highlight.getDataSetIndex())) {
            highlightValues((Highlight[]) null);
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlightValues(new Highlight[]{highlight});
            if (selectionListener != null) {
                selectionListener.onValueSelected(entryFor(highlight), highlight.getDataSetIndex(), highlight);
            }
        }
    }
}
