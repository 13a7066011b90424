package com.velvonia.presentation.views.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A transparent view laid over the camera preview, on which the graphics of what the detector
 * finds (e.g. the box round a QR code) are drawn. The overlay has the size of the camera frame,
 * so frame coordinates are drawn as they are.
 *
 * @param <T> the kind of graphic drawn
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    private final Object lock = new Object();
    private final Set<T> graphics = new HashSet<>();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a graphic and redraws; called from the detector's thread.
     */
    public void add(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            for (T graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }

    /**
     * Something drawn on the overlay.
     */
    public abstract static class Graphic {

        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /** A horizontal frame coordinate in the overlay. */
        public float translateX(float x) {
            return x;
        }

        /** A vertical frame coordinate in the overlay. */
        public float translateY(float y) {
            return y;
        }

        /** Redraws the overlay. */
        public void invalidate() {
            overlay.postInvalidate();
        }
    }
}
