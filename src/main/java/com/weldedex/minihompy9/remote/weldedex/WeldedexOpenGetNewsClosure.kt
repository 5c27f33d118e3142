/*
 * Captures homeId, key and page together with optional startId and endId, and on invocation
 * forwards all five in that order to getNews of the given WeldedexOpen.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetNewsResult

import io.reactivex.Observable

class WeldedexOpenGetNewsClosure(
    private val homeId: String,
    private val key: String,
    private val page: Int,
    private val startId: Long?,
    private val endId: Long?
) : (WeldedexOpen) -> Observable<GetNewsResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetNewsResult> =
        weldedexOpen.requestNews()

    private fun WeldedexOpen.requestNews(): Observable<GetNewsResult> =
        getNews(homeId, key, page, startId, endId)
}
