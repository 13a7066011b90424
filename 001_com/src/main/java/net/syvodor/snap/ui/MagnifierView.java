package net.syvodor.snap.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * While the user drags a corner of an {@link EditPolygonImageView}, shows the picture around the
 * corner enlarged, so that it can be placed on the document's edge.
 */
public class MagnifierView extends View {

    private static final float ZOOM = 2f;

    private final Rect source = new Rect();
    private final Rect target = new Rect();
    private EditPolygonImageView imageView;
    private float x;
    private float y;

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setupMagnifier(EditPolygonImageView imageView) {
        this.imageView = imageView;
        imageView.setMagnifier(this);
    }

    /**
     * Centres the view on a point relative to the picture (0..1).
     */
    void show(float x, float y) {
        this.x = x;
        this.y = y;
        setVisibility(VISIBLE);
        invalidate();
    }

    void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = imageView == null ? null : imageView.getBitmap();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int halfWidth = Math.round(getWidth() / ZOOM / 2);
        int halfHeight = Math.round(getHeight() / ZOOM / 2);
        int cx = Math.round(x * bitmap.getWidth());
        int cy = Math.round(y * bitmap.getHeight());
        source.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
        target.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, source, target, null);
    }
}
