/*
 * Runs Tesseract OCR over a document's page images, writes a searchable PDF through Tesseract's
 * PDF renderer and collects the recognized text. createSession opens a session for one document.
 * The caller calls processNextPage, one page per call, until it returns false, then reads the text
 * with getText and finally calls release to delete the temporary images and free the native
 * engine.
 */
package net.syvodor.snap.intelligence;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.ReadFile;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.googlecode.tesseract.android.TessPdfRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import net.syvodor.snap.entity.Document;
import net.syvodor.snap.entity.Language;
import net.syvodor.snap.entity.Page;
import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.persistence.PageStoreStrategy;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;

public final class PdfOcrSessionFactory {
    private final Context context;
    private final DocumentStoreStrategy documentStore;
    private final PageStoreStrategy pageStore;
    private final BlobStoreStrategy blobStore;

    @Inject
    public PdfOcrSessionFactory(Context context, DocumentStoreStrategy documentStore, PageStoreStrategy pageStore, BlobStoreStrategy blobStore) {
        this.context = context;
        this.documentStore = documentStore;
        this.pageStore = pageStore;
        this.blobStore = blobStore;
    }

    /**
     * Each call starts a new Tesseract engine, so every session needs its own release call.
     */
    public OcrSession createSession(@NotNull Document document, @NotNull Page[] pages, @NotNull Collection<Language> languages) throws IOException {
        return new TesseractOcrSession(document, pages, languages);
    }

    public interface OcrSession {
        /**
         * @return false if no further page was processed.
         */
        boolean processNextPage() throws IOException;

        String getText();

        void release();
    }

    /**
     * Holds the native engine, the renderer and the temporary files, which are freed only by
     * release; pageIndex is the next page to process.
     */
    private final class TesseractOcrSession implements OcrSession {
        private final Page[] pages;
        private final TessBaseAPI tessApi;
        private final TessPdfRenderer pdfRenderer;
        private final StringBuilder recognizedText = new StringBuilder();
        private final List<File> tempFiles = new ArrayList<File>();

        private int pageIndex = 0;

        private TesseractOcrSession(Document document, Page[] pages, Collection<Language> languages) throws IOException {
            this.pages = pages;

            final File documentDir = documentStore.getDocumentDir(document.getId());
            //noinspection ResultOfMethodCallIgnored
            documentDir.mkdirs();
            final File pdfFile = documentStore.getDocumentFile(document.getId(), document.getName());

            final String[] languagesEncoded = Language.languageCodes(languages);

            tessApi = new TessBaseAPI();
            // Tesseract gets the parent of the OCR data directory with a trailing separator, and
            // the language codes joined by plus signs, e.g. eng and deu give "eng+deu".
            tessApi.init(blobStore.getOCRDataDirectory().getParent() + File.separator, TextUtils.join("+", languagesEncoded));
            tessApi.setPageSegMode(1);
            // The renderer receives the PDF path without its extension, e.g. .../scan.pdf becomes
            // .../scan.
            pdfRenderer = new TessPdfRenderer(tessApi, FilenameUtils.removeExtension(pdfFile.getPath()));
        }

        @Override
        public boolean processNextPage() throws IOException {
            // The PDF document is opened while the index is still zero, before any page is added.
            if (pageIndex == 0) {
                tessApi.beginDocument(pdfRenderer);
            }

            boolean hasMorePages = pageIndex < pages.length;
            // Returns false once every page is handled; a null entry also returns false without
            // advancing, so every later call stops at that same entry.
            if (hasMorePages && pages[pageIndex] != null) {
                final Page page = pages[pageIndex];

                final TessBaseAPI tessApi = this.tessApi;
                final TessPdfRenderer pdfRenderer = this.pdfRenderer;
                final StringBuilder recognizedText = this.recognizedText;

                final File imageBlob = pageStore.getImageFile(page.getId(), Page.ImageType.OPTIMIZED);

                // A page whose optimized image file is missing adds nothing to the PDF or the
                // text, but it still counts as processed.
                if (imageBlob.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imageBlob.getPath());

                    Matrix matrix = new Matrix();
                    matrix.setRotate(page.getRotationType().getDegrees());

                    // Applies the page's rotation in degrees before OCR; filter false turns off
                    // bitmap filtering during the transform.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

                    // The rotated image is saved as a temporary JPEG, whose path goes to the
                    // renderer together with the Pix built from the same bitmap.
                    File tempFile = saveRotatedImage(page, bitmap);

                    Pix pix = ReadFile.readBitmap(bitmap);

                    tessApi.addPageToDocument(pix, tempFile.getPath(), pdfRenderer);
                    // Each page's text is appended with no separator between pages.
                    recognizedText.append(tessApi.getUTF8Text());

                    pix.recycle();
                }

                // The document is closed while the last index is handled, so with three pages the
                // third call ends it and returns true, and a fourth call returns false.
                if (pageIndex == pages.length - 1) {
                    tessApi.endDocument(pdfRenderer);
                }

                pageIndex++;
                return true;
            }

            return false;
        }

        private File saveRotatedImage(Page page, Bitmap bitmap) throws IOException {
            // Temporary files go into the app's external cache directory, are written as JPEG at
            // quality 90, and are recorded so that release deletes them.
            File file = File.createTempFile("scanbot_", page.getId() + "_rotated", context.getExternalCacheDir());
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } finally {
                IOUtils.closeQuietly(fos);
            }
            tempFiles.add(file);
            return file;
        }

        @Override
        public String getText() {
            return recognizedText.toString();
        }

        @Override
        public void release() {
            // Deletes every temporary image and clears the list, then ends the engine and recycles
            // the renderer.
            for (File file : tempFiles) {
                FileUtils.deleteQuietly(file);
            }
            tempFiles.clear();
            tessApi.end();
            pdfRenderer.recycle();
        }
    }
}
