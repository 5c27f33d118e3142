/*
 * Holds homeId, page, count and keyword, all non-null, and on invocation hands them in that order
 * to getIlchonList of the given WeldedexOpen, returning its Observable.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.IlchonListResult

import io.reactivex.Observable

class WeldedexOpenGetIlchonListClosure(
    private val homeId: String,
    private val page: Int,
    private val count: Int,
    private val keyword: String
) : (WeldedexOpen) -> Observable<IlchonListResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<IlchonListResult> =
        weldedexOpen.requestIlchonList()

    private fun WeldedexOpen.requestIlchonList(): Observable<IlchonListResult> =
        getIlchonList(homeId, page, count, keyword)
}
