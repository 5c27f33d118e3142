/*
 * Decodes an APNG from a stream by reading all of it into a byte array, then passing it as a
 * wrapped ByteBuffer to the buffer-based decoder it was given. handles only checks the signature
 * through ApngParser. A read error makes decode return null.
 */
package com.weldedex.minihompy9.common.image.apng.load

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.weldedex.minihompy9.common.image.apng.ApngDrawable
import com.weldedex.minihompy9.common.image.apng.parser.ApngParser
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import timber.log.Timber

/**
 * An implementation of [ResourceDecoder] that can decode [ApngDrawable] instances from an [InputStream].
 */
class StreamApngDecoder(
        private val byteBufferDecoder: ResourceDecoder<ByteBuffer, ApngDrawable>
) : ResourceDecoder<InputStream, ApngDrawable> {

    override fun handles(source: InputStream, options: Options): Boolean {
        return ApngParser.isApng(source)
    }

    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<ApngDrawable>? {
        val data = readBytes(source) ?: return null
        return byteBufferDecoder.decode(ByteBuffer.wrap(data), width, height, options)
    }

    /**
     * Reads the contents of the `stream` into memory as a byte array.
     */
    private fun readBytes(stream: InputStream): ByteArray? {
        // The initial capacity and the chunk size are both 16384 bytes; the output grows as
        // needed.
        val outputStream = ByteArrayOutputStream(16384)
        return try {
            val buffer = ByteArray(16384)
            // Reading stops when read returns -1. For example, reads of 16384, 16384 and 7232
            // bytes give a 40000-byte array.
            while (true) {
                val bytesRead = stream.read(buffer)
                if (bytesRead == -1) {
                    break
                } else {
                    // Only bytesRead bytes are copied, because a short read leaves the rest of the
                    // buffer holding old data.
                    outputStream.write(buffer, 0, bytesRead)
                }
            }
            outputStream.flush()
            outputStream.toByteArray()
        } catch (e: IOException) {
            Timber.w(e, "Error reading data from stream")
            null
        }
    }

}
