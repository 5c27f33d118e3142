/*
 * Bundles nine query values, of which only categoryId is non-null, and on invocation forwards them
 * by position to getMashUpLatest of the supplied WeldedexOpen, returning its Observable.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetMashListResult

import io.reactivex.Observable

class WeldedexOpenGetMashUpLatestClosure(
    private val homeId: String?,
    private val categoryId: Int,
    private val sortType: String?,
    private val startDate: String?,
    private val endDate: String?,
    private val fromNo: Long?,
    private val toNo: Long?,
    private val count: Int?,
    private val mashUpKey: String?
) : (WeldedexOpen) -> Observable<GetMashListResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetMashListResult> =
        weldedexOpen.requestMashUpLatest()

    /**
     * Values go by position, and startDate/endDate and fromNo/toNo share types, so reordering
     * either pair would still compile.
     */
    private fun WeldedexOpen.requestMashUpLatest(): Observable<GetMashListResult> =
        getMashUpLatest(homeId, categoryId, sortType, startDate, endDate, fromNo, toNo, count, mashUpKey)
}
