/*
 * Feeds an InputStream into the request in segments, without holding the whole stream in memory.
 * use closes the okio source, and with it the stream, even if writing fails, so a second writeTo
 * has nothing left to read.
 */
package com.weldedex.minihompy9.app.api.request

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio

/**
 * A request body read from a stream; [contentLength] is -1 when unknown. The stream can be written
 * once, and is closed afterwards.
 */
class StreamRequestBody(
        private val contentType: MediaType?,
        private val inputStream: java.io.InputStream,
        private val contentLength: Long
) : RequestBody() {

    override fun contentType(): MediaType? = contentType

    override fun contentLength(): Long = contentLength

    override fun writeTo(sink: BufferedSink) {
        Okio.source(inputStream).use { sink.writeAll(it) }
    }
}
