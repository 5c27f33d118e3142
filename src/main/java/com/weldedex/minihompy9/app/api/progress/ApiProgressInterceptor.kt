/*
 * Wraps request and response bodies in counting wrappers whose callbacks report running byte
 * totals to the bus. The wrapped request is what travels down the chain, but every notification
 * uses the untouched original Request, so listeners registered under it still match. Response
 * bytes are counted only as the caller reads the body, not when headers arrive.
 */
package com.weldedex.minihompy9.app.api.progress

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.ForwardingSink
import okio.ForwardingSource
import okio.Okio

/**
 * Counts the bytes of the request and response bodies of a call that has listeners on the bus. The
 * original Request object is the key, as ProgressObservable registers it; calls nobody listens to
 * go through untouched.
 */
class ApiProgressInterceptor(private val bus: ApiProgressBus) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Captured before any rewriting: newBuilder makes a new Request object, so this original
        // must stay the key for every notification.
        val key = chain.request()
        if (bus.listenersAt(key).isEmpty()) {
            return chain.proceed(key)
        }

        // A request without a body, such as a GET, is sent as it is, so only response progress
        // gets reported.
        val request = key.body()?.let { body ->
            key.newBuilder().method(key.method(), CountingRequestBody(body) { written, total ->
                bus.notifyRequest(key, written, total)
            }).build()
        } ?: key

        val response = chain.proceed(request)
        // With no body there is nothing to count, and the response is returned unchanged.
        val body = response.body() ?: return response
        return response.newBuilder().body(CountingResponseBody(body) { read, total ->
            bus.notifyResponse(key, read, total)
        }).build()
    }

    private class CountingRequestBody(
            private val delegate: RequestBody,
            private val onProgress: (Long, Long) -> Unit
    ) : RequestBody() {
        override fun contentType(): MediaType? = delegate.contentType()

        override fun contentLength(): Long = delegate.contentLength()

        override fun writeTo(sink: BufferedSink) {
            // The delegate's length may be -1 when unknown; it is passed on as it is, not
            // replaced.
            val total = contentLength()
            var written = 0L
            val counting = Okio.buffer(object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    // Reports the running sum after each chunk. For example, a 10000-byte body
                    // written as 8192 and 1808 bytes reports 8192 of 10000, then 10000 of 10000.
                    onProgress(written, total)
                }
            })
            delegate.writeTo(counting)
            // Pushes bytes still held in the counting buffer through the forwarding sink; without
            // this the last chunk would be neither written nor reported.
            counting.flush()
        }
    }

    private class CountingResponseBody(
            private val delegate: ResponseBody,
            private val onProgress: (Long, Long) -> Unit
    ) : ResponseBody() {
        /**
         * Built on first use, so the delegate source is opened only when the body is read, and
         * once for every reader of this body.
         */
        private val source: BufferedSource by lazy {
            val total = delegate.contentLength()
            var read = 0L
            Okio.buffer(object : ForwardingSource(delegate.source()) {
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val count = super.read(sink, byteCount)
                    // -1 marks the end of the stream and is not added, so the last report equals
                    // the bytes actually read.
                    if (count != -1L) {
                        read += count
                        onProgress(read, total)
                    }
                    return count
                }
            })
        }

        override fun contentType(): MediaType? = delegate.contentType()

        override fun contentLength(): Long = delegate.contentLength()

        override fun source(): BufferedSource = source
    }
}
