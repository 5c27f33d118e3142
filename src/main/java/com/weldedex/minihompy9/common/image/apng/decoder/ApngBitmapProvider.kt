/*
 * Adapts Glide's BitmapPool and ArrayPool to the decoder's BitmapProvider interface, so that
 * canvas bitmaps, frame bitmaps and scratch arrays are borrowed from Glide's shared pools and
 * handed back to them.
 */
package com.weldedex.minihompy9.common.image.apng.decoder

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

class ApngBitmapProvider(private val bitmapPool: BitmapPool, private val arrayPool: ArrayPool) :
    ApngDecoder.BitmapProvider {
    override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        // getDirty may return a pooled bitmap that still holds old pixels, so callers erase it
        // where that matters.
        return bitmapPool.getDirty(width, height, config)
    }

    override fun release(bitmap: Bitmap) {
        bitmapPool.put(bitmap)
    }

    override fun obtainByteArray(size: Int): ByteArray {
        // A null from the pool becomes an exception because the interface promises a non-null
        // array.
        return arrayPool.get(size, ByteArray::class.java) ?: throw NullPointerException()
    }

    override fun release(bytes: ByteArray) {
        arrayPool.put(bytes)
    }

    override fun obtainIntArray(size: Int): IntArray {
        return arrayPool.get(size, IntArray::class.java) ?: throw NullPointerException()
    }

    override fun release(array: IntArray) {
        arrayPool.put(array)
    }
}
