/*
 * Creates the PageBitmapRenderer that PageBitmapLoader uses to render unprocessed pages.
 */
package net.syvodor.snap.process.compose;

public interface PageRendererProvider {
    PageBitmapRenderer createRenderer();
}
