package net.syvodor.snap.util.snap;

import android.hardware.Camera;

import java.util.List;

/**
 * Camera size choices.
 */
public final class Utils {

    private static final double ASPECT_TOLERANCE = 0.05;

    private Utils() {
    }

    /**
     * The picture size with the most pixels.
     */
    public static Camera.Size getLargestPictureSize(Camera.Parameters parameters) {
        return largest(parameters.getSupportedPictureSizes(), 0);
    }

    /**
     * The largest size whose width/height is within 5% of the ratio; the largest of all when none
     * is.
     */
    public static Camera.Size getLargestSizeWithAspectRatioMatch(List<Camera.Size> sizes, double aspectRatio) {
        Camera.Size match = largest(sizes, aspectRatio);
        return match != null ? match : largest(sizes, 0);
    }

    /**
     * With a ratio of 0 every size counts.
     */
    private static Camera.Size largest(List<Camera.Size> sizes, double aspectRatio) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                boolean fits = aspectRatio == 0 || Math.abs((double) size.width / size.height - aspectRatio) <= ASPECT_TOLERANCE;
                if (fits && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
        }
        return best;
    }
}
