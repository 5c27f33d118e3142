/*
 * Describes a Retrofit GET for a member query. A data class stores its eight parameters and passes
 * them, in declaration order, to that method through a lambda given to the base request.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.app.api.request.ApiRemoteRequest
import com.weldedex.minihompy9.remote.weldedex.vo.GetCymemberQueryResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface CySearch {


    /**
     * Only searchText is required, and every other field defaults to null.
     */
    data class GetCymemberQuery(
            val searchText: String,
            val birthBegin: String? = null,
            val birthEnd: String? = null,
            val sex: Int? = null,
            val lastInstNo: String? = null,
            val lastName: String? = null,
            val pageSize: Int? = null,
            val userTid: String? = null
    ) : Request<GetCymemberQueryResult>({ it.getCymemberQuery(searchText, birthBegin, birthEnd, sex, lastInstNo, lastName, pageSize, userTid) })

    open class Request<R>(fetch: ((CySearch) -> Observable<R>)) : ApiRemoteRequest<CySearch, R>(fetch)


    /**
     * Retrofit leaves out any query parameter whose argument is null, so unset filters never
     * appear in the URL.
     */
    @GET("cymember/query")
    fun getCymemberQuery(
            @Query("t") searchText: String,
            @Query("bs") brithBegin: String?, // 생년월일시작
            @Query("be") brithEnd: String?, //생년월일끝
            @Query("s") sex: Int?, //Sex
            @Query("l") lastInstNo: String?,
            @Query("lnm") lastName: String?,
            @Query("n") pageSize: Int?,
            @Query("u") userTid: String?
    ): Observable<GetCymemberQueryResult>

}
