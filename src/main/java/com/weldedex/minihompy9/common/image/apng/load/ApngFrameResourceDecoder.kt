/*
 * Produces a Bitmap resource from an APNG decoder by taking its next frame, with the bitmap tied
 * to the given pool.
 */
package com.weldedex.minihompy9.common.image.apng.load

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.weldedex.minihompy9.common.image.apng.decoder.ApngDecoder

/**
 * An [ResourceDecoder] for decoding APNG frames into [Bitmap] resources.
 */
class ApngFrameResourceDecoder(
        private val bitmapPool: BitmapPool
) : ResourceDecoder<ApngDecoder, Bitmap> {

    /**
     * Every ApngDecoder source is accepted; no format check is done here.
     */
    override fun handles(source: ApngDecoder, options: Options): Boolean {
        return true
    }

    override fun decode(
            source: ApngDecoder, width: Int, height: Int, options: Options
    ): BitmapResource? {
        // The target width and height are ignored. Glide's obtain yields null when nextFrame is
        // null.
        return BitmapResource.obtain(source.nextFrame, bitmapPool)
    }
}
