package net.syvodor.snap.process;

import net.syvodor.snap.entity.Page;

/**
 * Marks a page as processed so that PageBitmapLoader decodes its stored image instead of rendering
 * it again.
 */
public final class PageProcessedMarker implements Consumer<Page> {
    @Override
    public final void accept(Page page) {
        page.setProcessed(true);
    }
}
