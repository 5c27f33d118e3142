/*
 * Wraps a single homeId so that invoking the closure calls getGuestBookAllListCnt on the passed
 * WeldedexOpen and returns its Observable; unlike the list request it takes no paging values.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GuestBookCountResult

import io.reactivex.Observable

class WeldedexOpenGetGuestBookAllListCntClosure(
    private val homeId: String
) : (WeldedexOpen) -> Observable<GuestBookCountResult> {

    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GuestBookCountResult> =
        weldedexOpen.requestGuestBookAllListCount()

    private fun WeldedexOpen.requestGuestBookAllListCount(): Observable<GuestBookCountResult> =
        getGuestBookAllListCnt(homeId)
}
