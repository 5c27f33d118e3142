/*
 * Maps a numeric userNo to a request: invoking the closure calls getHomeId(userNo) on the supplied
 * WeldedexOpen and returns that Observable without altering it.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GetHomeIdResult

import io.reactivex.Observable

class WeldedexOpenGetHomeIdClosure(private val userNo: Long) :
    (WeldedexOpen) -> Observable<GetHomeIdResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GetHomeIdResult> =
        weldedexOpen.requestHomeId()

    private fun WeldedexOpen.requestHomeId(): Observable<GetHomeIdResult> =
        getHomeId(userNo)
}
