/*
 * Keeps bitmaps by path or URL, charging each its pixel bytes instead of counting entries.
 */
package com.weldedex.minihompy.write.gallery;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of loaded images by path or URL, limited to maxSizeBytes of bitmap memory; the
 * least recently used images are dropped first.
 */
public class LruMemoryCache extends LruCache<String, Bitmap> {

    public LruMemoryCache(int maxSizeBytes) {
        // LruCache rejects a maximum of 0 or less, so a zero or negative budget becomes 1 byte.
        super(Math.max(1, maxSizeBytes));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
