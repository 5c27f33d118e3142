/*
 * Glide bitmap transformation that rotates each bitmap by one fixed angle, and keys cached results
 * by class name plus that angle.
 */
package com.weldedex.minihompy9.common.image.options

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

class RotateTransform constructor(private val rotationAngle: Float) : BitmapTransformation() {
    companion object {
        private val CACHE_KEY_ID: String = RotateTransform::class.java.canonicalName
        private val CACHE_KEY_BYTES: ByteArray = CACHE_KEY_ID.toByteArray(Key.CHARSET)
    }

    /**
     * The angle's four big-endian float bytes follow the class-name bytes, so 90f and 180f give
     * different disk cache keys.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(CACHE_KEY_BYTES)
        messageDigest.update(ByteBuffer
                .allocate(Float.SIZE_BYTES)
                .putFloat(rotationAngle)
                .array())
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(rotationAngle)
        // The result spans the rotated bounds of the whole source, e.g. 100x50 at 90 degrees gives
        // 50x100; true turns on filtering.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height, matrix, true)
    }
}
