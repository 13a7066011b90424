package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's PieChart (com.github.PhilJay:MPAndroidChart v2, served only by
 * JitPack). Each entry is a slice, clockwise from the top, whose angle is its share of the total,
 * less the data set's gap between slices, in the data set's colour for that entry. With a hole,
 * the slices are rings around it (or drawn whole and covered by the hole's colour when slices may
 * lie under the hole), and the centre text is written in it. Values (in percent of the total when
 * percent values are on) are written inside the slices or outside them at the end of a value line.
 * A tapped slice is highlighted by standing out from the pie.
 */
public class PieChart extends Chart<PieData> {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private int transparentCircleAlpha = 100;
    private boolean drawSlicesUnderHole;
    private final RectF circle = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(dp(12));
    }

    /** Whether values are written as percent of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text != null ? text : "";
    }

    /** Size of the centre text, in dp. */
    public void setCenterTextSize(float size) {
        centerTextPaint.setTextSize(dp(size));
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    /** Radius of the faint circle around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    /** Opacity (0-255) of the faint circle around the hole; 0 draws none. */
    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Whether slices are drawn whole under the hole, rather than as rings around it. */
    public void setDrawSlicesUnderHole(boolean enabled) {
        drawSlicesUnderHole = enabled;
    }

    /** This stand-in never turns the pie by touch. */
    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected void legendEntries(List<Integer> colors, List<String> labels) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            colors.add(set.getColor(i));
            int x = set.getEntryForIndex(i).getXIndex();
            labels.add(x < mData.getXVals().size() ? mData.getXVals().get(x) : "");
        }
    }

    private float total() {
        float total = 0f;
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getVal());
        }
        return total;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        boolean outside = set.getValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float labelRoom = outside ? (set.getLineFirstPart() + set.getLineSecondPart()) : 0f;
        float radius = Math.min(content.width(), content.height()) / 2f / (1f + labelRoom) - dp(8);
        if (radius <= 0) {
            return;
        }
        float cx = content.centerX();
        float cy = content.centerY();
        circle.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float total = total();
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            Entry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getVal()) / total * 360f * phaseY;
            float gap = sweep > set.getSliceSpace() ? set.getSliceSpace() : 0f;
            float mid = (float) Math.toRadians(angle + sweep / 2f);
            float shift = isHighlighted(entry.getXIndex(), 0) ? dp(8) : 0f;
            float dx = (float) Math.cos(mid) * shift;
            float dy = (float) Math.sin(mid) * shift;
            slicePaint.setColor(set.getColor(i));
            RectF outer = new RectF(circle);
            outer.offset(dx, dy);
            Path path = new Path();
            if (drawHole && holeRadius > 0 && (!drawSlicesUnderHole || Color.alpha(holeColor) == 0)) {
                RectF inner = new RectF(cx - holeRadius + dx, cy - holeRadius + dy, cx + holeRadius + dx, cy + holeRadius + dy);
                path.arcTo(outer, angle + gap / 2f, sweep - gap);
                path.arcTo(inner, angle + sweep - gap / 2f, -(sweep - gap));
            } else {
                path.moveTo(cx + dx, cy + dy);
                path.arcTo(outer, angle + gap / 2f, sweep - gap);
            }
            path.close();
            canvas.drawPath(path, slicePaint);
            if (set.getEntryCount() < maxVisibleValueCount) {
                float value = usePercentValues ? Math.abs(entry.getVal()) / total * 100f : entry.getVal();
                drawSliceValue(canvas, set, entry, value, mid, cx + dx, cy + dy, radius, holeRadius);
            }
            angle += sweep;
        }
        drawHoleAndCenter(canvas, cx, cy, radius, holeRadius);
    }

    private void drawSliceValue(Canvas canvas, PieDataSet set, Entry entry, float value, float mid,
                                float cx, float cy, float radius, float holeRadius) {
        float cos = (float) Math.cos(mid);
        float sin = (float) Math.sin(mid);
        if (set.getValuePosition() == PieDataSet.ValuePosition.INSIDE_SLICE) {
            float r = (radius + holeRadius) / 2f;
            drawValue(canvas, entry, value, 0, cx + cos * r, cy + sin * r, Paint.Align.CENTER);
            return;
        }
        float startR = radius * set.getLineStartPercent() / 100f;
        float endR = radius * (1f + set.getLineFirstPart());
        float x1 = cx + cos * endR;
        float y1 = cy + sin * endR;
        float x2 = x1 + (cos >= 0 ? 1 : -1) * radius * set.getLineSecondPart();
        if (Color.alpha(set.getLineColor()) != 0) {
            slicePaint.setColor(set.getLineColor());
            slicePaint.setStrokeWidth(dp(1));
            canvas.drawLine(cx + cos * startR, cy + sin * startR, x1, y1, slicePaint);
            canvas.drawLine(x1, y1, x2, y1, slicePaint);
        }
        drawValue(canvas, entry, value, 0, x2, y1, cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
    }

    private void drawHoleAndCenter(Canvas canvas, float cx, float cy, float radius, float holeRadius) {
        if (drawHole) {
            if (transparentCircleAlpha > 0 && transparentCircleRadiusPercent > holeRadiusPercent) {
                slicePaint.setColor(Color.argb(transparentCircleAlpha, 255, 255, 255));
                canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, slicePaint);
            }
            if (Color.alpha(holeColor) != 0) {
                slicePaint.setColor(holeColor);
                canvas.drawCircle(cx, cy, holeRadius, slicePaint);
            }
        }
        if (drawCenterText && centerText.length() > 0) {
            int width = (int) Math.max(1, (drawHole ? holeRadius : radius) * 2f * 0.8f);
            StaticLayout layout = new StaticLayout(centerText, centerTextPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        float dx = x - circle.centerX();
        float dy = y - circle.centerY();
        float distance = (float) Math.hypot(dx, dy);
        float holeRadius = drawHole ? circle.width() / 2f * holeRadiusPercent / 100f : 0f;
        float total = total();
        if (distance > circle.width() / 2f || distance < holeRadius || total <= 0) {
            return null;
        }
        float touchAngle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360f - 270f) % 360f);
        float start = 0f;
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getVal()) / total * 360f;
            if (touchAngle >= start && touchAngle < start + sweep) {
                return new Highlight(set.getEntryForIndex(i).getXIndex(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight highlight) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getXIndex() == highlight.getXIndex()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }
}
