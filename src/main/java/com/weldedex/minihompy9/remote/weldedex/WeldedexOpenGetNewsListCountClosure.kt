/*
 * Holds a nullable homeId and, when invoked, calls getNewsListCount on the supplied WeldedexOpen
 * with it, passing null through unchanged, and returns that Observable.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetNewListCountResult

import io.reactivex.Observable

class WeldedexOpenGetNewsListCountClosure(private val homeId: String?) :
    (WeldedexOpen) -> Observable<GetNewListCountResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetNewListCountResult> =
        weldedexOpen.requestNewsListCount()

    private fun WeldedexOpen.requestNewsListCount(): Observable<GetNewListCountResult> =
        getNewsListCount(homeId)
}
