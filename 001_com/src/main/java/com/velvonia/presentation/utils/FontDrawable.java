/*
 * Draws the stored text as a vector glyph that is scaled to fill the drawable's padded bounds and
 * centred in them. Each draw call first shrinks the bounds by the padding, then renders the text
 * at an oversized size, measures its path, and re-renders it at the size that fits. The path is
 * then moved so its box sits at the centre of the bounds, stroked if a stroke is enabled, and
 * filled. Nothing is drawn while icon is null.
 */
package com.velvonia.presentation.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class FontDrawable extends Drawable {

    private Icon icon;
    private char[] text;

    private int padding;
    private boolean hasStroke;
    private int intrinsicWidth;
    private int intrinsicHeight;

    /**
     * Alpha and the colour filter are applied only to this fill paint, not to strokePaint.
     */
    private Paint fillPaint = new Paint();
    private Paint strokePaint;

    private Path glyphPath;

    private Rect insetBounds;
    private RectF textBounds;

    @Override
    public void draw(Canvas canvas) {
        if (icon == null) {
            return;
        }

        Rect bounds = getBounds();

        applyInset(bounds);

        // fit text (to make glyph bigger)
        fitTextPath(bounds);

        // center icon glyph
        centerGlyph(bounds);

        glyphPath.close();

        if (hasStroke) {
            canvas.drawPath(glyphPath, strokePaint);
        }

        canvas.drawPath(glyphPath, fillPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
        fillPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
    }

    private void applyInset(Rect bounds) {
        // Inset is applied only when the padding fits on both sides of both axes. Otherwise
        // insetBounds keeps whatever rectangle it held before.
        if (padding >= 0) {
            if (padding * 2 <= bounds.width() && padding * 2 <= bounds.height()) {
                insetBounds.set(
                        bounds.left + padding,
                        bounds.top + padding,
                        bounds.right - padding,
                        bounds.bottom - padding
                );
            }
        }
    }

    private void fitTextPath(Rect bounds) {
        // With bounds 100 px tall the text first renders at 200. Suppose the inset box is 80 × 80
        // and the path measures 150 × 180: wRatio is about 0.53 and hRatio about 0.44, so the
        // smaller one wins and the size becomes about 88.9. At that size the path fits the inset
        // box on its tighter axis.
        float bestSize = bounds.height() * 2f; // start with a very big glyph, then scale it down to fit the inset bounds
        fillPaint.setTextSize(bestSize);
        fillPaint.getTextPath(text, 0, text.length, 0, bounds.height(), glyphPath);
        glyphPath.computeBounds(textBounds, true);
        float wRatio = insetBounds.width() / textBounds.width();
        float hRatio = insetBounds.height() / textBounds.height();
        bestSize *= wRatio < hRatio ? wRatio : hRatio;
        fillPaint.setTextSize(bestSize);
        // The path is cleared so the second render does not add on top of the oversized first one.
        glyphPath.reset();
        fillPaint.getTextPath(text, 0, text.length, 0, bounds.height(), glyphPath);
        glyphPath.computeBounds(textBounds, true);
    }

    private void centerGlyph(Rect bounds) {
        // The offset moves the path's box so its centre lands on the centre of the bounds. For
        // example, with centerX 50, a width of 40 and left at 5, the offset is 25, so the path now
        // spans 30 to 70.
        float centerX = bounds.centerX() - textBounds.width() / 2 - textBounds.left;
        float centerY = bounds.centerY() - textBounds.height() / 2 - textBounds.top;
        glyphPath.offset(centerX, centerY);
    }

    public interface Icon extends Serializable { String getGlyph(); }
}
