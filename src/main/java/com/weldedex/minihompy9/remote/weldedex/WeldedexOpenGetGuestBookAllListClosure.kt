/*
 * Captures homeId plus optional page and count, forwarding all three to getGuestBookAllList of the
 * given WeldedexOpen on invocation.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GuestBookResult

import io.reactivex.Observable

class WeldedexOpenGetGuestBookAllListClosure(
    private val homeId: String,
    private val page: Int?,
    private val count: Int?
) : (WeldedexOpen) -> Observable<GuestBookResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GuestBookResult> =
        weldedexOpen.requestGuestBookAllList()

    private fun WeldedexOpen.requestGuestBookAllList(): Observable<GuestBookResult> =
        getGuestBookAllList(homeId, page, count)
}
