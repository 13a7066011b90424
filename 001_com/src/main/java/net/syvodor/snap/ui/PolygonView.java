package net.syvodor.snap.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.syvodor.snap.camera.ContourDetectorFrameHandler;
import net.syvodor.snap.lib.detector.DetectionResult;

/**
 * Draws over the camera preview the document outline the detector found in the last frame: green
 * when the document is well placed, orange when it is found with a fault.
 */
public class PolygonView extends View implements ContourDetectorFrameHandler.ResultHandler {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private List<PointF> polygon = new ArrayList<PointF>();
    private boolean ok;

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean handleResult(ContourDetectorFrameHandler.DetectedFrame frame) {
        final List<PointF> found = new ArrayList<PointF>(frame.polygon);
        final boolean good = frame.detectionResult == DetectionResult.OK;
        post(new Runnable() {
            @Override
            public void run() {
                polygon = found;
                ok = good;
                invalidate();
            }
        });
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (polygon.size() != 4) {
            return;
        }
        path.reset();
        for (int i = 0; i < 4; i++) {
            float x = polygon.get(i).x * getWidth();
            float y = polygon.get(i).y * getHeight();
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        paint.setColor(ok ? Color.GREEN : Color.rgb(255, 152, 0));
        canvas.drawPath(path, paint);
    }
}
