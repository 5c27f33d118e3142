/*
 * Wraps one homeId; invoking the closure calls getMinimeList on the given WeldedexOpen and returns
 * its Observable of result lists, with nothing transformed here.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetMinimeListResult

import io.reactivex.Observable

class WeldedexOpenGetMinimeListClosure(
    private val homeId: String
) : (WeldedexOpen) -> Observable<List<GetMinimeListResult>> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<List<GetMinimeListResult>> =
        weldedexOpen.requestMinimeList()

    private fun WeldedexOpen.requestMinimeList(): Observable<List<GetMinimeListResult>> =
        getMinimeList(homeId)
}
