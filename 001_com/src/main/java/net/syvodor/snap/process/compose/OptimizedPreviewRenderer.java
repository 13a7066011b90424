/*
 * Produces a page's optimized image, writes a screen-sized rotated JPEG preview from it, then runs
 * any chained renderers. The optimized image is cached on disk: a decodable file is reused.
 * Otherwise the image is regenerated from the original with the contour detector, using the page
 * polygon and optimization type, and saved again. The result is the optimized bitmap when nothing
 * is chained; otherwise it is the last chained renderer's output.
 */
package net.syvodor.snap.process.compose;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.syvodor.snap.entity.Page;
import net.syvodor.snap.lib.detector.ContourDetector;
import net.syvodor.snap.persistence.PageStoreStrategy;
import net.syvodor.snap.util.bitmap.BitmapUtils;

import org.apache.commons.io.IOUtils;

/**
 * Renders the optimized image of a {@link Page} and stores a rotated, screen-sized preview of it.
 * The page is then passed on to the further renderers, the last of which provides the result.
 */
public final class OptimizedPreviewRenderer implements PageBitmapRenderer {
    private final Resources resources;
    private final PageStoreStrategy pageStore;
    private PageBitmapRenderer[] renderers;
    private final ContourDetector contourDetector;

    public OptimizedPreviewRenderer(ContourDetector contourDetector,
                                    PageStoreStrategy pageStore,
                                    Resources resources,
                                    PageBitmapRenderer... renderers) {
        this.contourDetector = contourDetector;
        this.pageStore = pageStore;
        this.resources = resources;
        this.renderers = renderers;
    }

    @Override
    public final Bitmap renderPage(Page page) throws IOException {
        Bitmap optimizedBitmap = getOptimizedBitmap(page);
        // Stops before any preview is written if decoding or detection gave no usable bitmap.
        if (!BitmapUtils.isBitmapValid(optimizedBitmap)) {
            throw new IOException("Optimized bitmap can not be created");
        }

        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The preview's longest side is scaled to the shorter display side. For example, a
        // 1080x1920 screen and a 3000x4000 image give scaleRate 1080/4000 = 0.27, which yields a
        // preview of about 810x1080.
        int minWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        int rotationAngle = page.getRotationType().getDegrees();

        File previewFile = pageStore.getImageFile(page.getId(), Page.ImageType.OPTIMIZED_PREVIEW);
        float scaleRate = ((float) minWidth) / Math.max(optimizedBitmap.getWidth(), optimizedBitmap.getHeight());

        Matrix matrix = new Matrix();
        // Rotation happens first, about the unscaled image centre, and scaling is applied
        // uniformly after it. The rotated preview's longest side therefore still ends up at
        // minWidth.
        matrix.preRotate(rotationAngle, optimizedBitmap.getWidth() / 2, optimizedBitmap.getHeight() / 2);
        matrix.postScale(scaleRate, scaleRate);

        Bitmap preview = Bitmap.createBitmap(optimizedBitmap, 0, 0, optimizedBitmap.getWidth(), optimizedBitmap.getHeight(), matrix, true);
        // The finally block closes the stream even if compress throws; closeQuietly suppresses any
        // error raised while closing.
        FileOutputStream previewOutputStream = new FileOutputStream(previewFile);
        try {
            preview.compress(Bitmap.CompressFormat.JPEG, 90, previewOutputStream);
        } finally {
            IOUtils.closeQuietly(previewOutputStream);
        }

        // Every chained renderer receives the same page rather than the previous bitmap, and only
        // the last renderer's output is kept. An empty or null array leaves the optimized bitmap
        // as the result.
        Bitmap result = optimizedBitmap;
        if (renderers != null)
            for (PageBitmapRenderer renderer : renderers) {
                result = renderer.renderPage(page);
            }
        return result;
    }

    private Bitmap getOptimizedBitmap(Page page) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        File optimizedFile = pageStore.getImageFile(page.getId(), Page.ImageType.OPTIMIZED);
        String optimizedPath = optimizedFile.getPath();
        // inMutable requests a mutable bitmap. The file is decoded only if it exists, and a
        // corrupt file also decodes to null.
        Bitmap optimizedBitmap = optimizedFile.exists() ? BitmapFactory.decodeFile(optimizedPath, options) : null;

        if (optimizedBitmap == null) {
            // An undecodable file is deleted before regeneration, so no unreadable file is left
            // behind if regeneration fails.
            optimizedFile.delete();
            File originalFile = pageStore.getImageFile(page.getId(), Page.ImageType.ORGINAL);
            String originalPath = originalFile.getPath();
            // The detector result is saved as a quality-90 JPEG at the optimized path, so later
            // renders decode that file instead of running the detector again.
            optimizedBitmap = contourDetector.processImageF(originalPath, page.getPolygon(), page.getOptimizationType().getValue());
            FileOutputStream fileOutputStream = new FileOutputStream(optimizedPath);
            try {
                optimizedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            } finally {
                IOUtils.closeQuietly(fileOutputStream);
            }
        }
        return optimizedBitmap;
    }
}
