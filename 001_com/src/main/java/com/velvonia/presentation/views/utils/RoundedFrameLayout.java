/*
 * A FrameLayout that shows its content inside a circle. onSizeChanged rebuilds circlePath as the
 * largest circle centred in the view, dispatchDraw clips the children to that path, and onDraw
 * clips the layout's own drawing to an oval inset from the edges. The path holds absolute
 * coordinates, so it is rebuilt on every size change.
 */
package com.velvonia.presentation.views.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundedFrameLayout extends FrameLayout {

    private  final Path ovalPath  = new Path();
    private  float cornerRadius   = 10;
    /**
     * Each constructor creates this path, but it is filled only in onSizeChanged.
     */
    private Path circlePath;

    public RoundedFrameLayout(final Context context) {
        this(context, null);
        this.circlePath = new Path();
    }

    public RoundedFrameLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
        this.circlePath = new Path();
    }

    public RoundedFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.circlePath = new Path();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final Path clippingPath = new Path();
        // The oval runs from (2,2) to (width-4, height-4), so it is inset 2 px on the left and top
        // and 4 px on the right and bottom.
        clippingPath.addOval(new RectF(2, 2, this.getWidth() - 4, this.getHeight() - 4), Path.Direction.CW);
        canvas.clipPath(clippingPath);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final float cx = (float) w / 2;
        final float cy = (float) h / 2;
        // The radius is half the shorter side: a 200x100 view gets centre (100,50) and radius 50,
        // so the circle touches the top and bottom edges.
        final float radius = Math.min(cx, cy);

        circlePath.reset();
        circlePath.addCircle(cx, cy, radius, Path.Direction.CW);
        circlePath.close();
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // Restoring to this checkpoint keeps the circular clip from affecting anything drawn after
        // the children.
        final int checkpoint = canvas.save();
        canvas.clipPath(circlePath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(checkpoint);
    }

}
