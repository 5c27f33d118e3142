/*
 * Declares a hook that returns the request to send in place of a given outgoing OkHttp request.
 */
package com.weldedex.minihompy9.app.api.session

import okhttp3.Request

interface ApiSession {
    fun updateRequest(request: Request): Request
}
