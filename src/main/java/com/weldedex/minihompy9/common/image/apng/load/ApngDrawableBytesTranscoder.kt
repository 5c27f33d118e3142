/*
 * Turns a decoded APNG drawable back into raw bytes for requests that ask for ByteArray output.
 * The bytes come straight from the drawable's buffer, so no frame is re-encoded.
 */
package com.weldedex.minihompy9.common.image.apng.load

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.util.ByteBufferUtil
import com.weldedex.minihompy9.common.image.apng.ApngDrawable

/**
 * A simple [ResourceTranscoder] that can only transform [ApngDrawable] resources to an [ByteArray].
 */
class ApngDrawableBytesTranscoder : ResourceTranscoder<ApngDrawable, ByteArray> {

    /**
     * The options are not used, so every request for the same drawable yields the same bytes.
     */
    override fun transcode(toTranscode: Resource<ApngDrawable>, options: Options): BytesResource {
        val drawable = toTranscode.get()
        val bytes = ByteBufferUtil.toBytes(drawable.buffer)
        return BytesResource(bytes)
    }

}
