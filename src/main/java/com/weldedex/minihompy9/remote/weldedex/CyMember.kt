/*
 * Describes one Retrofit form POST that changes a password by email. It also wraps the endpoint's
 * three fields in a request object whose lambda calls that endpoint on whatever CyMember
 * implementation it receives.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.app.api.request.ApiRemoteRequest
import com.weldedex.minihompy9.remote.weldedex.vo.ChangePWByEmailForMemChg
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CyMember {

    /**
     * The field values are captured when the object is built, and the lambda reads them only when
     * it is invoked.
     */
    data class GetChangePWByEmailForMemChg(
            val site: String,
            val email_addr: String,
            val user_name: String
    ) : Request<ChangePWByEmailForMemChg>({ it.getChangePWByEmailForMemChg(site, email_addr, user_name) })

    open class Request<R>(fetch: ((CyMember) -> Observable<R>)) : ApiRemoteRequest<CyMember, R>(fetch)


    @POST("mcy/helpdesk/changePWByEmailForMemChg.sk")
    @FormUrlEncoded
    fun getChangePWByEmailForMemChg(
            @Field("site") site: String,
            @Field("email_addr") email_addr: String,
            @Field("user_name") user_name: String): Observable<ChangePWByEmailForMemChg>

}
