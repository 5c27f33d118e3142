/*
 * Decodes an in-memory APNG into an ApngDrawable for Glide. handles checks the buffer through
 * ApngParser. decode parses the chunks, builds a header, picks a power-of-two sample size from the
 * requested bounds, and wraps an ApngDecoder in a drawable resource. Any failure is logged and
 * yields null, and the elapsed time is logged either way.
 */
package com.weldedex.minihompy9.common.image.apng.load

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.UnitTransformation
import com.bumptech.glide.util.LogTime
import com.weldedex.minihompy9.common.image.apng.ApngDrawable
import com.weldedex.minihompy9.common.image.apng.ApngDrawableResource
import com.weldedex.minihompy9.common.image.apng.decoder.ApngBitmapProvider
import com.weldedex.minihompy9.common.image.apng.decoder.ApngDecoder
import com.weldedex.minihompy9.common.image.apng.parser.ApngHeader
import com.weldedex.minihompy9.common.image.apng.parser.ApngParser
import java.nio.ByteBuffer
import timber.log.Timber

class ByteBufferApngDecoder(
        private val context: Context,
        private val bitmapPool: BitmapPool,
        private val arrayPool: ArrayPool
) : ResourceDecoder<ByteBuffer, ApngDrawable> {

    /**
     * The provider is built on the first decode, then reused by every decoder this instance
     * creates.
     */
    private val providerLazy = lazy { ApngBitmapProvider(bitmapPool, arrayPool) }
    private val provider by providerLazy

    override fun handles(source: ByteBuffer, options: Options): Boolean {
        return ApngParser.isApng(source)
    }

    override fun decode(source: ByteBuffer, width: Int, height: Int, options: Options): Resource<ApngDrawable>? {
        val startTime = LogTime.getLogTime()
        try {
            // A buffer that does not parse yields null, so Glide can try another decoder.
            val info = ApngParser.parse(source, arrayPool) ?: return null
            val header = ApngHeader.fromContent(source, info, arrayPool)

            val config = Bitmap.Config.ARGB_8888
            val sampleSize = calculateSampleSize(header, width, height)

            val decoder = ApngDecoder(provider, header, config, sampleSize)
            // UnitTransformation leaves frames unchanged until setFrameTransformation replaces it.
            val drawable = ApngDrawable(
                    context,
                    targetFrameWidth = width,
                    targetFrameHeight = height,
                    defaultImage = decoder.defaultImage,
                    decoder = decoder,
                    frameTransformation = UnitTransformation.get(),
            )

            return ApngDrawableResource(drawable)
        } catch (ex: Exception) {
            Timber.w(ex, "decode()")
            return null
        } finally {
            val elapsedTime = LogTime.getElapsedMillis(startTime)
            Timber.v("Decoded APNG from stream in $elapsedTime")
        }
    }

    /**
     * Calculates the desired sample size for the APNG frames according to the specified target bounds.
     */
    private fun calculateSampleSize(header: ApngHeader, width: Int, height: Int): Int {
        val totalWidth = header.width
        val totalHeight = header.height
        // Integer division takes the smaller of the two shrink ratios, so neither side falls below
        // the target. For example, 800x600 into 200x200 gives min(4, 3) = 3.
        val sampleSize = totalWidth.div(width).coerceAtMost(totalHeight.div(height))

        // An image smaller than the target gives 0, which is raised to 1 for full-size frames.
        // Otherwise highestOneBit rounds down, turning 3 into 2.
        return (if (sampleSize == 0) {
            0
        } else {
            sampleSize.highestOneBit()
        }).coerceAtLeast(1)
    }
}
