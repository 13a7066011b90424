/*
 * Hands out page renderers that share one contour detector, page store and resources. Each
 * createRenderer call builds a new OptimizedPreviewRenderer with no renderers chained after it, so
 * the renderer returns the optimized bitmap itself.
 */
package net.syvodor.snap.process.compose;

import android.content.res.Resources;

import javax.inject.Inject;

import net.syvodor.snap.lib.detector.ContourDetector;
import net.syvodor.snap.persistence.PageStoreStrategy;

public final class DefaultPageRendererProvider implements PageRendererProvider {
    private final ContourDetector contourDetector;
    private final PageStoreStrategy pageStore;
    private final Resources resources;

    @Inject
    public DefaultPageRendererProvider(ContourDetector contourDetector, PageStoreStrategy pageStore, Resources resources) {
        this.contourDetector = contourDetector;
        this.pageStore = pageStore;
        this.resources = resources;
    }

    @Override
    public final PageBitmapRenderer createRenderer() {
        return new OptimizedPreviewRenderer(contourDetector, pageStore, resources);
    }
}
