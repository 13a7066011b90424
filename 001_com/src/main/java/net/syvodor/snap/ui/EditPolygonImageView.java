package net.syvodor.snap.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.syvodor.snap.lib.detector.Line2D;

/**
 * Shows a picture with the document outline on it, and lets the user drag the outline's corners to
 * crop. Points are relative to the picture (0..1); the detector's edge lines are drawn as guides.
 */
public class EditPolygonImageView extends ImageView {

    /**
     * The whole picture.
     */
    public static final List<PointF> DEFAULT_POLYGON = Collections.unmodifiableList(Arrays.asList(
            new PointF(0, 0), new PointF(1, 0), new PointF(1, 1), new PointF(0, 1)));

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private final List<PointF> polygon = new ArrayList<PointF>();
    private final List<Line2D> lines = new ArrayList<Line2D>();
    private MagnifierView magnifier;
    private int dragged = -1;

    public EditPolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 32 * density;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3 * density);
        outlinePaint.setColor(Color.rgb(0, 150, 136));
        linePaint.setStrokeWidth(density);
        linePaint.setColor(Color.argb(128, 255, 255, 255));
        setPolygon(DEFAULT_POLYGON);
    }

    public void setPolygon(List<PointF> points) {
        polygon.clear();
        for (PointF point : points) {
            polygon.add(new PointF(point.x, point.y));
        }
        invalidate();
    }

    /**
     * The outline as the user left it.
     */
    public List<PointF> getPolygon() {
        List<PointF> copy = new ArrayList<PointF>();
        for (PointF point : polygon) {
            copy.add(new PointF(point.x, point.y));
        }
        return copy;
    }

    public void setLines(List<Line2D> horizontal, List<Line2D> vertical) {
        lines.clear();
        lines.addAll(horizontal);
        lines.addAll(vertical);
        invalidate();
    }

    void setMagnifier(MagnifierView magnifier) {
        this.magnifier = magnifier;
    }

    Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * A point relative to the picture, in view pixels.
     */
    private float[] toView(float x, float y) {
        Drawable drawable = getDrawable();
        float[] point = { x, y };
        if (drawable != null) {
            point[0] *= drawable.getIntrinsicWidth();
            point[1] *= drawable.getIntrinsicHeight();
            getImageMatrix().mapPoints(point);
        }
        point[0] += getPaddingLeft();
        point[1] += getPaddingTop();
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Line2D line : lines) {
            float[] a = toView(line.start.x, line.start.y);
            float[] b = toView(line.end.x, line.end.y);
            canvas.drawLine(a[0], a[1], b[0], b[1], linePaint);
        }
        for (int i = 0; i < polygon.size(); i++) {
            PointF from = polygon.get(i);
            PointF to = polygon.get((i + 1) % polygon.size());
            float[] a = toView(from.x, from.y);
            float[] b = toView(to.x, to.y);
            canvas.drawLine(a[0], a[1], b[0], b[1], outlinePaint);
            canvas.drawCircle(a[0], a[1], touchRadius / 3, outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = -1;
                for (int i = 0; i < polygon.size(); i++) {
                    float[] corner = toView(polygon.get(i).x, polygon.get(i).y);
                    if (Math.hypot(corner[0] - event.getX(), corner[1] - event.getY()) <= touchRadius) {
                        dragged = i;
                    }
                }
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    Matrix inverse = new Matrix();
                    getImageMatrix().invert(inverse);
                    float[] point = { event.getX() - getPaddingLeft(), event.getY() - getPaddingTop() };
                    inverse.mapPoints(point);
                    float x = Math.max(0, Math.min(1, point[0] / drawable.getIntrinsicWidth()));
                    float y = Math.max(0, Math.min(1, point[1] / drawable.getIntrinsicHeight()));
                    polygon.get(dragged).set(x, y);
                    if (magnifier != null) {
                        magnifier.show(x, y);
                    }
                    invalidate();
                }
                return dragged >= 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                if (magnifier != null) {
                    magnifier.hide();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
