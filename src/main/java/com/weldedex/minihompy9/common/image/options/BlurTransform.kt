/*
 * Blurs bitmaps at low cost: the image is shrunk first, so the blur loops run over sampling
 * squared times fewer pixels. The disk cache key, equals and hashCode all depend on the class
 * name, radius and sampling together, so two transforms with the same settings share cached
 * results.
 */
package com.weldedex.minihompy9.common.image.options

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Blurs the bitmap: it is scaled down by [sampling], box-blurred three times with [radius] (close
 * to a gaussian blur) and handed back at the small size; the view scales it up again.
 */
class BlurTransform @JvmOverloads constructor(
        private val radius: Int = DEFAULT_RADIUS,
        private val sampling: Int = DEFAULT_SAMPLING
) : BitmapTransformation() {
    companion object {
        private const val DEFAULT_RADIUS = 10
        private const val DEFAULT_SAMPLING = 4
        /**
         * Built once from the class name, so the key bytes are not re-encoded on each request.
         */
        private val CACHE_KEY_ID: String = BlurTransform::class.java.canonicalName
        private val CACHE_KEY_BYTES: ByteArray = CACHE_KEY_ID.toByteArray(Key.CHARSET)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(CACHE_KEY_BYTES)
        // Two 4-byte ints, radius then sampling, so BlurTransform(10, 4) and BlurTransform(4, 10)
        // give different keys.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(sampling).array())
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // maxOf keeps tiny images valid, for example a 3 pixel wide source with sampling 4 would
        // give width 0 without it.
        val width = maxOf(1, toTransform.width / sampling)
        val height = maxOf(1, toTransform.height / sampling)
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            // Drawing at full size under this scale lands the image at the small size, for example
            // 400 by 300 with sampling 4 fills 100 by 75.
            scale(1f / sampling, 1f / sampling)
            drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        }
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val buffer = IntArray(pixels.size)
        // The horizontal pass writes into buffer and the vertical pass writes back into pixels, so
        // after each round the result is in pixels again.
        repeat(3) {
            boxBlur(pixels, buffer, width, height, 1, width)
            // Columns as lines: height pixels per column, width columns, and a step of width
            // between rows.
            boxBlur(buffer, pixels, height, width, width, 1)
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * One pass of a running-sum box blur along the lines of the image: [count] pixels per line,
     * [lines] lines, [step] between pixels of a line and [lineStep] between lines. Edges repeat.
     */
    private fun boxBlur(src: IntArray, dst: IntArray, count: Int, lines: Int, step: Int, lineStep: Int) {
        // With radius 10 the window holds 21 pixels, and each channel sum is divided by 21.
        val window = radius * 2 + 1
        for (line in 0 until lines) {
            val base = line * lineStep
            var a = 0; var r = 0; var g = 0; var b = 0
            // Fills the window for the first pixel; clamped indexes count the edge pixel again for
            // positions outside the line.
            for (i in -radius..radius) {
                val p = src[base + i.coerceIn(0, count - 1) * step]
                a += p ushr 24; r += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF
            }
            for (i in 0 until count) {
                // Each average is at most 255, so the channels pack back into one int; ushr on
                // alpha avoids sign extension.
                dst[base + i * step] = ((a / window) shl 24) or ((r / window) shl 16) or ((g / window) shl 8) or (b / window)
                // Slides the window one pixel on: the pixel at i minus radius leaves and the one
                // at i plus radius plus 1 enters.
                val out = src[base + (i - radius).coerceIn(0, count - 1) * step]
                val inp = src[base + (i + radius + 1).coerceIn(0, count - 1) * step]
                a += (inp ushr 24) - (out ushr 24)
                r += ((inp shr 16) and 0xFF) - ((out shr 16) and 0xFF)
                g += ((inp shr 8) and 0xFF) - ((out shr 8) and 0xFF)
                b += (inp and 0xFF) - (out and 0xFF)
            }
        }
    }

    /**
     * Matches the cache key fields, so equal transforms also produce equal keys.
     */
    override fun equals(other: Any?): Boolean =
            other is BlurTransform && other.radius == radius && other.sampling == sampling

    override fun hashCode(): Int = (CACHE_KEY_ID.hashCode() * 31 + radius) * 31 + sampling
}
