/*
 * Writes an APNG drawable's buffer to a disk-cache file for Glide. Success is reported as a
 * Boolean, not by throwing.
 */
package com.weldedex.minihompy9.common.image.apng.load

import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.util.ByteBufferUtil
import com.weldedex.minihompy9.common.image.apng.ApngDrawable
import java.io.File
import java.io.IOException
import timber.log.Timber

/**
 * An [ResourceEncoder] for saving [ApngDrawable]s into cache.
 */
class ApngDrawableEncoder : ResourceEncoder<ApngDrawable> {

    /**
     * SOURCE tells Glide that this encoder stores the original, unmodified data rather than a
     * transformed result.
     */
    override fun getEncodeStrategy(options: Options): EncodeStrategy = EncodeStrategy.SOURCE

    override fun encode(data: Resource<ApngDrawable>, file: File, options: Options): Boolean {
        return try {
            ByteBufferUtil.toFile(data.get().buffer, file)
            true
        } catch (e: IOException) {
            Timber.w(e, "Failed to encode APNG drawable data")
            false
        }
    }
}
