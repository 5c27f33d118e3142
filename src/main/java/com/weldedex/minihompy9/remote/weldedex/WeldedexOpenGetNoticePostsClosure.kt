/*
 * Stores a nullable homeId, lastNo and count and, on invocation, passes them to getNoticePosts of
 * the given WeldedexOpen, returning its Observable; no value is checked or defaulted.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetPostListResult

import io.reactivex.Observable

class WeldedexOpenGetNoticePostsClosure(
    private val homeId: String?,
    private val lastNo: Long?,
    private val count: Int?
) : (WeldedexOpen) -> Observable<GetPostListResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetPostListResult> =
        weldedexOpen.requestNoticePosts()

    private fun WeldedexOpen.requestNoticePosts(): Observable<GetPostListResult> =
        getNoticePosts(homeId, lastNo, count)
}
