package net.syvodor.snap.util.bitmap;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Keeps the page bitmaps the processor has just rendered, up to a byte budget, so that a page shown
 * again is not decoded again.
 */
public final class BitmapLruCache extends LruCache<String, Bitmap> {

    /**
     * @param maxBytes the budget, in bytes of pixel data
     */
    public BitmapLruCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
