/*
 * Declares a Retrofit GET endpoint that sends a url query parameter and emits the response body as
 * a String, with request wrappers that hand the call to ApiRemoteRequest.
 */
package com.weldedex.minihompy9.remote.common

import com.weldedex.minihompy9.app.api.request.ApiRemoteRequest

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface TinyUrl {

    @GET("/api-create.php")
    fun getApiCreate(@Query("url") url : String) : Observable<String>

    open class Request<R>(fetch: (TinyUrl) -> Observable<R>) : ApiRemoteRequest<TinyUrl, R>(fetch)

    data class GetApiCreate(val url : String) : Request<String>({ it.getApiCreate(url)})
}
