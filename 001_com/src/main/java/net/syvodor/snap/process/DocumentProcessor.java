package net.syvodor.snap.process;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.IOException;

import net.syvodor.snap.entity.Document;
import net.syvodor.snap.entity.Page;
import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.persistence.cleanup.Cleaner;
import net.syvodor.snap.process.compose.ComposerFactory;
import net.syvodor.snap.process.util.DocumentDraft;
import net.syvodor.snap.util.bitmap.BitmapLruCache;

/**
 * Turns a draft into its document: renders each page's combined image, composes the document file
 * from them, hands the document on and cleans up what is no longer referred to.
 */
public class DocumentProcessor {

    private final BitmapLruCache bitmapCache;
    private final PageBitmapLoader pageBitmapLoader;
    private final ComposerFactory composerFactory;
    private final Consumer<Document> documentConsumer;
    private final Cleaner cleaner;

    public DocumentProcessor(DocumentStoreStrategy documentStoreStrategy, Resources resources, BitmapLruCache bitmapCache,
                             PageBitmapLoader pageBitmapLoader, ComposerFactory composerFactory,
                             Consumer<Document> documentConsumer, Cleaner cleaner) {
        this.bitmapCache = bitmapCache;
        this.pageBitmapLoader = pageBitmapLoader;
        this.composerFactory = composerFactory;
        this.documentConsumer = documentConsumer;
        this.cleaner = cleaner;
    }

    public DocumentProcessingResult processDocument(DocumentDraft documentDraft) throws IOException {
        Document document = documentDraft.getDocument();
        Page[] pages = documentDraft.getPages();
        Bitmap firstPage = null;
        for (int i = 0; i < pages.length; i++) {
            Bitmap bitmap = pageBitmapLoader.loadBitmap(pages[i], i == 0);
            if (bitmap != null) {
                bitmapCache.put(pages[i].getId(), bitmap);
                if (i == 0) {
                    firstPage = bitmap;
                }
            }
        }
        composerFactory.composerFor(document).composeDocument(document, pages);
        documentConsumer.accept(document);
        cleaner.cleanUp();
        return new DocumentProcessingResult(document, firstPage);
    }
}
