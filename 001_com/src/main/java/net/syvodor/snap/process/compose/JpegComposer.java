/*
 * Writes a single page to the document's file. It copies the page's stored combined image to the
 * destination. When the page has a rotation other than 0 or 360 degrees, it then decodes that
 * copy, rotates it and overwrites it as a quality-90 JPEG. The page's own combined image is never
 * modified; only the document file changes.
 */
package net.syvodor.snap.process.compose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import net.syvodor.snap.entity.Document;
import net.syvodor.snap.entity.Page;
import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.persistence.PageStoreStrategy;
import net.syvodor.snap.util.bitmap.BitmapUtils;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

import org.apache.commons.io.FileUtils;

/**
 * {@link Composer} implementation for creating a single JPEG from a single page. Applies rotation to the image if necessary.
 */
public class JpegComposer implements Composer {
    private final Logger logger = LoggerProvider.getLogger();
    private final DocumentStoreStrategy documentStore;
    private final PageStoreStrategy pageStore;

    @Inject
    public JpegComposer(DocumentStoreStrategy documentStore, PageStoreStrategy pageStore) {
        this.documentStore = documentStore;
        this.pageStore = pageStore;
    }

    @Override
    public void composeDocument(Document document, Page... pages) throws IOException {
        // Exactly one page is accepted. Zero or several pages fail with IllegalArgumentException
        // before any file is touched.
        if (pages.length != 1) {
            throw new IllegalArgumentException("Composer can only take 1 page");
        }
        Page page = pages[0];
        File source = pageStore.getImageFile(page.getId(), Page.ImageType.COMBINED);
        File destination = documentStore.getDocumentFile(document.getId(), document.getName());

        // Copying first means an unrotated page ends up as a byte-for-byte copy, and a rotated
        // page is decoded from the destination rather than from the page store.
        FileUtils.copyFile(source, destination);

        int rotation = page.getRotationType().getDegrees();
        // For example, 90 or 270 continue to the rotation step, while 0 and 360 leave the copy as
        // it is.
        if (rotation == 0 || rotation == 360) return;

        try {
            Bitmap sourceBitmap = BitmapFactory.decodeFile(destination.getPath());
            if (sourceBitmap == null) {
                throw new IOException("Can't decode file into bitmap or path doesn't exist");
            }
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();

            Matrix matrix = new Matrix();
            // The rotation is about the image centre, and createBitmap sizes its output to the
            // rotated bounds. For example, a 90-degree turn of a 400x300 image yields 300x400.
            matrix.setRotate(rotation, width / 2, height / 2);
            Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, true);
            // The decoded source is recycled as soon as the rotated bitmap exists, which lowers
            // peak memory.
            sourceBitmap.recycle();
            BitmapUtils.compress(bitmap, Bitmap.CompressFormat.JPEG, 90, destination);
            bitmap.recycle();
        } catch (OutOfMemoryError | IOException e) {
            logger.logException(e);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }
}
