package net.syvodor.snap.lib.detector;

import android.graphics.PointF;

/**
 * A line segment found along a document's edge, in coordinates relative to the picture (0..1).
 */
public class Line2D {

    public final PointF start;
    public final PointF end;

    public Line2D(float startX, float startY, float endX, float endY) {
        start = new PointF(startX, startY);
        end = new PointF(endX, endY);
    }
}
