package net.syvodor.snap.process.compose;

import android.graphics.Bitmap;

import java.io.IOException;

import net.syvodor.snap.entity.Page;

/**
 * Component interface which takes a page and produces a bitmap of that page.
 */
public interface PageBitmapRenderer {
    /**
     * May throw IOException when the page image cannot be produced.
     */
    Bitmap renderPage(Page page) throws IOException;
}
