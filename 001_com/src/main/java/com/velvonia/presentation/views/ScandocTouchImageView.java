package com.velvonia.presentation.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scanned payment slip or tax form: a {@link TouchImageView} that the app can also zoom onto
 * the region of the field being filled (see ScanHighlightViewUtils).
 */
public class ScandocTouchImageView extends TouchImageView {

    public ScandocTouchImageView(Context context) {
        super(context);
    }

    public ScandocTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /**
     * Zooms to the given scale, centred on the point at the given fractions (0 to 1) of the
     * image's width and height.
     */
    public void setZoom(float scale, float focusX, float focusY) {
        zoomTo(scale, focusX, focusY);
    }
}
