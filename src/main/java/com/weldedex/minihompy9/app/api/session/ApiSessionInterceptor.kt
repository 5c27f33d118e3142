/*
 * Passes each request on down the OkHttp chain, first handing it to the session to rewrite when
 * one is set; with no session the request goes through unchanged.
 */
package com.weldedex.minihompy9.app.api.session

import okhttp3.Interceptor
import okhttp3.Response

class ApiSessionInterceptor(
    private val session: ApiSession?
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = if (session == null) {
            chain.proceed(request)
        } else {
            chain.proceed(session.updateRequest(request))
        }

        return response
    }
}
