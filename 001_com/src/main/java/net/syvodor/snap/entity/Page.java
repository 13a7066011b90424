package net.syvodor.snap.entity;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One scanned page: its id (the name its images are stored under), the document outline found in
 * the original picture (corners relative to the picture, 0..1), the filter and rotation the user
 * chose, and whether its combined image has been rendered.
 */
public class Page {

    /**
     * The images a page has on disk (ORGINAL is the name the stored files have).
     */
    public enum ImageType {
        ORGINAL,
        OPTIMIZED,
        OPTIMIZED_PREVIEW,
        COMBINED
    }

    /**
     * The page's rotation, clockwise.
     */
    public enum RotationType {
        ROTATION_0(0),
        ROTATION_90(90),
        ROTATION_180(180),
        ROTATION_270(270);

        private final int degrees;

        RotationType(int degrees) {
            this.degrees = degrees;
        }

        public int getDegrees() {
            return degrees;
        }
    }

    private final String id;
    private final List<PointF> polygon;
    private final ImageFilter optimizationType;
    private final RotationType rotationType;
    private boolean processed;

    public Page(String id, List<PointF> polygon, ImageFilter optimizationType, RotationType rotationType) {
        this.id = id;
        this.polygon = new ArrayList<PointF>(polygon);
        this.optimizationType = optimizationType;
        this.rotationType = rotationType;
    }

    public String getId() {
        return id;
    }

    public List<PointF> getPolygon() {
        return polygon;
    }

    public ImageFilter getOptimizationType() {
        return optimizationType;
    }

    public RotationType getRotationType() {
        return rotationType;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }
}
