/*
 * Wraps a native document contour detector addressed by the handle that ctor() returns, and every
 * instance method forwards that handle to a matching native static method. The getters take
 * nothing but the handle, so what they return is kept by the native object. Overloads accept NV21
 * camera bytes, encoded image bytes, a file path or a Bitmap; most non-Bitmap overloads first
 * build a temporary ARGB_8888 Bitmap in Java, pass it on and recycle it after the native call
 * returns. Releasing the native object goes through a Disposer built around a
 * ContourDetectorDisposer that calls dtor with the handle.
 */
package net.syvodor.snap.lib.detector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;

import com.github.rjeschke.neetutils.dispose.Disposable;
import com.github.rjeschke.neetutils.dispose.Disposer;

import java.io.IOException;
import java.util.List;

public class ContourDetector implements Disposable {

    /**
     * Native handle from ctor(), where zero means creation failed; it is passed as the first
     * argument of every native call.
     */
    private final long pointer;
    private final Disposer disposer;

    /**
     * Filter codes are passed through unchanged as the filter argument of processImage,
     * processImageF and processImageAndRelease.
     */
    public final static int IMAGE_FILTER_NONE = 0;
    public final static int IMAGE_FILTER_COLOR_ENHANCED = 1;
    public final static int IMAGE_FILTER_GRAY = 2;
    public final static int IMAGE_FILTER_BINARIZED = 3;
    public final static int IMAGE_FILTER_COLOR_DOCUMENT = 4;

    /**
     * Lookup tables for createBitmapFromNV21, indexed by channel value plus 256, so a value from
     * -256 to 511 maps to a clamped 0..255 component already shifted into its ARGB position; R
     * entries also carry full alpha, so OR-ing one entry from each table gives an opaque pixel.
     */
    private final static int[] RGB_CLAMP_R = new int[768];
    private final static int[] RGB_CLAMP_G = new int[768];
    private final static int[] RGB_CLAMP_B = new int[768];

    static {
        // If loading fails, class initialization still completes and the error shows up as
        // UnsatisfiedLinkError on the first native call.
        try {
            System.loadLibrary("scanbotsdk");
        } catch(UnsatisfiedLinkError ule) {
            // the native library may be unavailable; ignored
        }
        // clamp tables for channel values in [-256, 512)
        for (int i = -256; i < 512; i++) {
            // Examples: i = -10 stores 0, i = 300 stores 255, and i = 100 gives an R entry of
            // 0xFF640000, a G entry of 0x6400 and a B entry of 0x64.
            int clamped = i;
            if (i < 0) {
                clamped = 0;
            } else if (i > 255) {
                clamped = 255;
            }
            RGB_CLAMP_R[i + 256] = ((255 << 24) | (clamped << 16));
            RGB_CLAMP_G[i + 256] = (clamped << 8);
            RGB_CLAMP_B[i + 256] = clamped;
        }
    }

    public ContourDetector() {
        pointer = ctor();
        disposer = new Disposer(this, new ContourDetectorDisposer(pointer));
        if(pointer == 0) {
            throw new IllegalStateException("Failed to create native resources.");
        }
    }

    /** detect from NV21 image bytes */
    public final DetectionResult detect(final byte[] imageBytes, final int imageWidth, final int imageHeight) {
        // NV21 bytes go straight to native code here, unlike the processImage NV21 overloads,
        // which convert to a Bitmap in Java first.
        return detectNV21(pointer, imageBytes, imageWidth, imageHeight);
    }

    /** detect from encoded image bytes */
    public final DetectionResult detect(final byte[] data) {
        // BitmapFactory returns null for data it cannot decode, and that is turned into
        // IllegalArgumentException before any native call.
        final Bitmap bitmap = createBitmapFromEncodedData(data);
        if(bitmap == null) {
            throw new IllegalArgumentException("Can't decode Bitmap");
        }
        final DetectionResult result = detect(pointer, bitmap);
        // The bitmap was created here, so it is recycled as soon as the native call returns.
        bitmap.recycle();
        return result;
    }

    /** detect from encoded file */
    public final DetectionResult detect(final String fileName) throws IOException {
        // No null check is needed because createBitmapFromEncodedFile throws IOException instead
        // of returning null.
        final Bitmap bitmap = createBitmapFromEncodedFile(fileName);
        final DetectionResult result = detect(pointer, bitmap);
        bitmap.recycle();
        return result;
    }

    /** detect from bitmap */
    public final DetectionResult detect(final Bitmap bitmap) {
        // The caller's bitmap is not recycled; the caller keeps ownership of it.
        return detect(pointer, bitmap);
    }

    /** warp image and apply filter */
    public final Bitmap processImage(final byte[] imageBytes, final int imageWidth, final int imageHeight, final List<Point> polygon, final int filter) {
        // Conversion expects the row stride used by createBitmapFromNV21, which is the width
        // rounded up to a multiple of 16.
        final Bitmap bitmap = createBitmapFromNV21(imageBytes, imageWidth, imageHeight);
        final Bitmap result = processImage(pointer, bitmap, polygon, filter);
        bitmap.recycle();
        return result;
    }

    /** warp image and apply filter */
    public final Bitmap processImage(final byte[] imageBytes, final List<Point> polygon, final int filter) {
        final Bitmap bitmap = createBitmapFromEncodedData(imageBytes);
        if(bitmap == null) {
            throw new IllegalArgumentException("Can't decode Bitmap");
        }
        final Bitmap result = processImage(pointer, bitmap, polygon, filter);
        bitmap.recycle();
        return result;
    }

    /** warp image and apply filter */
    public final Bitmap processImage(final Bitmap bitmap, final List<Point> polygon, final int filter) {
        return processImage(pointer, bitmap, polygon, filter);
    }

    /** warp image from encoded file and apply filter */
    public Bitmap processImageF(final String fileName, final List<PointF> polygon, final int filter) throws IOException {
        // The PointF variants do the same decode, call and recycle steps as processImage but pass
        // a float polygon to the separate processImageF native method.
        final Bitmap bitmap = createBitmapFromEncodedFile(fileName);
        final Bitmap result = processImageF(pointer, bitmap, polygon, filter);
        bitmap.recycle();
        return result;
    }

    /** warp image and apply filter */
    public final Bitmap processImageF(final byte[] imageBytes, final int imageWidth, final int imageHeight, final List<PointF> polygon, final int filter) {
        final Bitmap bitmap = createBitmapFromNV21(imageBytes, imageWidth, imageHeight);
        final Bitmap result = processImageF(pointer, bitmap, polygon, filter);
        bitmap.recycle();
        return result;
    }

    /** warp image and apply filter */
    public final Bitmap processImageF(final byte[] imageBytes, final List<PointF> polygon, final int filter) {
        final Bitmap bitmap = createBitmapFromEncodedData(imageBytes);
        if(bitmap == null) {
            throw new IllegalArgumentException("Can't decode Bitmap");
        }
        final Bitmap result = processImageF(pointer, bitmap, polygon, filter);
        bitmap.recycle();
        return result;
    }

    /** warp image and apply filter */
    public final Bitmap processImageF(final Bitmap bitmap, final List<PointF> polygon, final int filter) {
        return processImageF(pointer, bitmap, polygon, filter);
    }

    /** warp and scale image */
    public final Bitmap processImageAndScale(final byte[] imageBytes, final List<PointF> polygon, final int maxWidth, final int maxHeight) {
        // The bytes are handed to native code without being decoded in Java, and maxWidth and
        // maxHeight are forwarded as given.
        return processImageAndScale(pointer, imageBytes, polygon, maxWidth, maxHeight);
    }

    /** warp and filter */
    public final Bitmap processImageAndRelease(final Bitmap bitmap, final List<PointF> polygon, final int filter) {
        return processImageAndRelease(pointer, bitmap, polygon, filter);
    }

    /**
     * These getters take only the handle, so their values come from state held by the native
     * detector rather than from a result object.
     */
    public final List<Point> getPolygon() {
        return getPolygon(pointer);
    }

    public final List<PointF> getPolygonF() {
        return getPolygonF(pointer);
    }

    public final double getDetectionScore() {
        return getDetectionScore(pointer);
    }

    public final List<Line2D> getVerticalLines() {
        return getVerticalLines(pointer);
    }

    public final List<Line2D> getHorizontalLines() {
        return getHorizontalLines(pointer);
    }

    public final void setAcceptedAngleScore(final double acceptedAngleScore) {
        setAcceptedAngleScore(pointer, acceptedAngleScore);
    }

    public final void setAcceptedSizeScore(final double acceptedSizeScore) {
        setAcceptedSizeScore(pointer, acceptedSizeScore);
    }

    public final void resetPolygonHistory() {
        resetPolygonHistory(pointer);
    }

    @Override
    public void dispose() {
        disposer.dispose();
    }

    public final static Bitmap createBitmapFromEncodedData(final byte[] data) {
        // Dithering is off and ARGB_8888 is requested so native code receives 32-bit pixels; the
        // result is null when the data can't be decoded, and a null array fails at data.length.
        BitmapFactory.Options bfo = new BitmapFactory.Options();
        bfo.inDither = false;
        bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(data, 0, data.length, bfo);
    }

    public final static Bitmap createBitmapFromEncodedFile(final String fileName) throws IOException {
        BitmapFactory.Options bfo = new BitmapFactory.Options();
        bfo.inDither = false;
        bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null for a missing or undecodable file, and that becomes an
        // IOException here.
        final Bitmap bitmap = BitmapFactory.decodeFile(fileName, bfo);
        if(bitmap == null) {
            throw new IOException("Can't open Bitmap");
        }
        return bitmap;
    }

    public final static Bitmap createBitmapFromNV21(final byte[] pixels, final int width, final int height) {
        // stride is aligned to 16
        final int padded = (width + 15) & (~15);
        final int[] rgb8888 = new int[width * height];
        final int height2 = height >> 1;
        // Each pass covers two luma rows and one chroma row, and each inner step converts a 2x2
        // block of pixels that shares one chroma pair; output rows use width, not the padded
        // stride.
        for (int i = 0; i < height2; i++) {
            final int offset1 = i << 1;
            final int yIndex = offset1 * padded;
            final int uvIndex = (padded * height) + (i * padded);
            final int rgbIndex = i * 2 * width;
            for (int j = 0; j < width; j += 2) {
                final int u = (pixels[uvIndex + j] & 0x000000ff) - 128;
                final int v = (pixels[uvIndex + j + 1] & 0x000000ff) - 128;
                // Coefficients are scaled by 65536 to match the luma shifted left by 16, so 91880
                // acts as about 1.402; the first chroma byte feeds red and green, and the second
                // feeds green and blue.
                final int redOffset = 91880 * u;
                final int greenOffset = 46802 * u + 22553 * v;
                final int blueOffset = 116130 * v;

                // Adding 256 before the shift matches the +256 index bias of the clamp tables, so
                // after >> 16 the index is luma plus chroma term plus 256; across all byte inputs
                // it stays between 29 and 736, inside the 768-entry tables.
                final int yTopLeft = (256 + (pixels[yIndex + j] & 0x000000ff)) << 16;
                final int yTopRight = (256 + (pixels[yIndex + j + 1] & 0x000000ff)) << 16;
                final int yBottomLeft = (256 + (pixels[yIndex + j + padded] & 0x000000ff)) << 16;
                final int yBottomRight = (256 + (pixels[yIndex + j + padded + 1] & 0x000000ff)) << 16;

                // Example: luma 200 with first chroma byte 228 gives u = 100 and index ((456 <<
                // 16) + 9188000) >> 16 = 596, which the R table clamps to 255.
                rgb8888[rgbIndex + j] = RGB_CLAMP_R[(yTopLeft + redOffset) >> 16] | RGB_CLAMP_G[(yTopLeft - greenOffset) >> 16] | RGB_CLAMP_B[(yTopLeft + blueOffset) >> 16];
                rgb8888[rgbIndex + j + 1] = RGB_CLAMP_R[(yTopRight + redOffset) >> 16] | RGB_CLAMP_G[(yTopRight - greenOffset) >> 16] | RGB_CLAMP_B[(yTopRight + blueOffset) >> 16];
                rgb8888[rgbIndex + width + j] = RGB_CLAMP_R[(yBottomLeft + redOffset) >> 16] | RGB_CLAMP_G[(yBottomLeft - greenOffset) >> 16] | RGB_CLAMP_B[(yBottomLeft + blueOffset) >> 16];
                rgb8888[rgbIndex + width + j + 1] = RGB_CLAMP_R[(yBottomRight + redOffset) >> 16] | RGB_CLAMP_G[(yBottomRight - greenOffset) >> 16] | RGB_CLAMP_B[(yBottomRight + blueOffset) >> 16];
            }
        }
        return Bitmap.createBitmap(rgb8888, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Holds only the handle, so the cleanup object keeps no reference back to the ContourDetector.
     */
    private final static class ContourDetectorDisposer implements Disposable {
        private final long pointer;

        public ContourDetectorDisposer(long pointer) {
            this.pointer = pointer;
        }

        @Override
        public void dispose() {
            dtor(pointer);
        }
    }

    // native resources

    private native static void registerNatives();

    private native static long ctor();

    static native void dtor(long pointer);

    private native static DetectionResult detect(long pointer, Bitmap bitmap);

    private native static DetectionResult detectNV21(long pointer, byte[] pixels, int width, int height);

    private native static Bitmap processImage(long pointer, Bitmap bitmap, List<Point> polygon, int filter);

    private native static Bitmap processImageAndScale(long pointer, byte[] pixels, List<PointF> polygon, int maxWidth, int maxHeight);

    private native static Bitmap processImageAndRelease(long pointer, Bitmap bitmap, List<PointF> polygon, int filter);

    private native static Bitmap processImageF(long pointer, Bitmap bitmap, List<PointF> polygon, int filter);

    private native static List<Point> getPolygon(long pointer);

    private native static List<PointF> getPolygonF(long pointer);

    private native static double getDetectionScore(long pointer);

    private native static List<Line2D> getVerticalLines(long pointer);

    private native static List<Line2D> getHorizontalLines(long pointer);

    private native static void setAcceptedAngleScore(long pointer, double acceptedAngleScore);

    private native static void setAcceptedSizeScore(long pointer, double acceptedSizeScore);

    private native static void resetPolygonHistory(long pointer);
}
