/*
 * Lets a caller set connect, read and write timeouts for one request through internal headers,
 * falling back to the chain's current values, and forwards the request without those headers.
 */
package com.weldedex.minihompy9.app.api.timeout

import com.weldedex.minihompy9.common.util.NumberUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class ApiTimeoutInterceptor : Interceptor {

    // Per-request timeouts come from internal headers, which are stripped before the request is sent.
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Header values are used as milliseconds, matching the TimeUnit.MILLISECONDS applied
        // below.
        val connectTimeout = NumberUtils.toIntOr(request.header("_TIMEOUT_CONNECT"), chain.connectTimeoutMillis())
        val readTimeout = NumberUtils.toIntOr(request.header("_TIMEOUT_READ"), chain.readTimeoutMillis())
        val writeTimeout = NumberUtils.toIntOr(request.header("_TIMEOUT_WRITE"), chain.writeTimeoutMillis())

        val newRequest = request.newBuilder()
            .removeHeader("_TIMEOUT_CONNECT")
            .removeHeader("_TIMEOUT_READ")
            .removeHeader("_TIMEOUT_WRITE")
            .build()

        // Each with*Timeout call returns a new chain carrying the override, so the values apply
        // only to this proceed.
        return chain
            .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            .proceed(newRequest)
    }
}
