/*
 * Declares a Retrofit GET call that sends push token and device details as query parameters, and
 * wraps it in a request object. GetPushTokenUpdate stores the arguments and hands ApiRemoteRequest
 * a lambda that calls getPushTokenUpdate with them when run against a CyAuth instance.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.app.api.request.ApiRemoteRequest
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface CyAuth {

    @GET("api/pushTokenUpdate/")
    fun getPushTokenUpdate(
        @Query("APP_NAME") appName: String,
        @Query("APP_VERSION") appVersion: String,
        @Query("OS_TYPE") osType: Int,
        @Query("OS_VERSION") osVersion: String,
        @Query("TOKEN") token: String,
        @Query("APP_OPTIONS") appOptions: String,
        @Query("DEVICE_MODEL") deviceModel: String?,
        @Query("SEQUENCE") sequence: Int,
        @Query("st_param") stParam: Int,
        @Query("UKEY") ukey: Int,
        @Query("nt") nt: String,
        @Query("lt") lt: String
    ): Observable<String>

    open class Request<R>(fetch: CyAuth.() -> Observable<R>) : ApiRemoteRequest<CyAuth, R>(fetch)

    data class GetPushTokenUpdate(
        val appName: String,
        val appVersion: String,
        val osType: Int,
        val osVersion: String,
        val token: String,
        val appOptions: String,
        val deviceModel: String?,
        val sequence: Int,
        val stParam: Int,
        val ukey: Int,
        val nt: String,
        val lt: String
    ) : Request<String>({
        // The lambda captures the constructor arguments and runs with a CyAuth receiver, so the
        // HTTP call happens only when it is invoked.
        getPushTokenUpdate(
            appName,
            appVersion,
            osType,
            osVersion,
            token,
            appOptions,
            deviceModel,
            sequence,
            stParam,
            ukey,
            nt,
            lt
        )
    })

}
