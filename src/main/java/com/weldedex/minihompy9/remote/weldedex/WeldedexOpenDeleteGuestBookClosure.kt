/*
 * Holds the home, guest book, group and writer ids and, when invoked, passes them in that order to
 * deleteGuestBook on the supplied WeldedexOpen, returning its Observable unchanged.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GuestBookCommonResult

import io.reactivex.Observable

class WeldedexOpenDeleteGuestBookClosure(
    private val homeId: String,
    private val guestBookId: String,
    private val groupId: Int,
    private val writerId: Int?
) : (WeldedexOpen) -> Observable<GuestBookCommonResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GuestBookCommonResult> =
        weldedexOpen.requestDeleteGuestBook()

    private fun WeldedexOpen.requestDeleteGuestBook(): Observable<GuestBookCommonResult> =
        deleteGuestBook(homeId, guestBookId, groupId, writerId)
}
