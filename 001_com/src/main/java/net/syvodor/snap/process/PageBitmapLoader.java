/*
 * Produces a page bitmap. An unprocessed page is rendered and saved as its combined image; for a
 * processed page the saved image is read back only on request. After a render, the injected page
 * consumer receives the page, so a consumer such as PageProcessedMarker can flag it and later
 * loads take the decode branch.
 */
package net.syvodor.snap.process;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import net.syvodor.snap.entity.Page;
import net.syvodor.snap.persistence.PageStoreStrategy;
import net.syvodor.snap.process.compose.PageBitmapRenderer;
import net.syvodor.snap.process.compose.PageRendererProvider;
import net.syvodor.snap.util.bitmap.BitmapUtils;

public final class PageBitmapLoader {
    private final PageStoreStrategy pageStore;
    private final PageRendererProvider pageRendererProvider;
    private final Consumer<Page> pageConsumer;

    @Inject
    public PageBitmapLoader(PageStoreStrategy pageStore, PageRendererProvider pageRendererProvider, Consumer<Page> pageConsumer) {
        this.pageStore = pageStore;
        this.pageRendererProvider = pageRendererProvider;
        this.pageConsumer = pageConsumer;
    }

    /**
     * Renders an unprocessed page and stores it as the combined image. For an already processed page the stored
     * combined image is decoded only if {@code decodeIfProcessed} is set, otherwise null is returned.
     */
    public final Bitmap loadBitmap(Page page, boolean decodeIfProcessed) throws IOException {
        Bitmap bitmap = null;
        // The combined file is resolved up front because both branches use it: the processed
        // branch reads it and the other branch writes it.
        File combinedFile = pageStore.getImageFile(page.getId(), Page.ImageType.COMBINED);
        if (page.isProcessed()) {
            if (decodeIfProcessed) {
                // decodeFile yields null for a missing or unreadable file, so null can come back
                // even when decoding was requested.
                bitmap = BitmapFactory.decodeFile(combinedFile.getAbsolutePath());
            }
        } else {
            PageBitmapRenderer renderer = pageRendererProvider.createRenderer();
            bitmap = renderer.renderPage(page);
            BitmapUtils.compress(bitmap, Bitmap.CompressFormat.JPEG, 90, combinedFile);
            // The consumer runs only after the render and the quality-90 JPEG write. If renderPage
            // throws, it is never called and the page stays unprocessed.
            pageConsumer.accept(page);
        }
        return bitmap;
    }
}
