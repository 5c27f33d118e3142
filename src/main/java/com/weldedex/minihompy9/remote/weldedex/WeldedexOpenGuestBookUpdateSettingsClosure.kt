/*
 * Defers a guest book settings update until a WeldedexOpen is supplied, with cyId, guestBookId and
 * setting fixed at construction.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GuestBookCommonResult
import io.reactivex.Observable

internal class WeldedexOpenGuestBookUpdateSettingsClosure(
    private val cyId: String?,
    private val guestBookId: String?,
    private val setting: String?
) : (WeldedexOpen) -> Observable<GuestBookCommonResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GuestBookCommonResult> {
        return guestBookUpdateSettings(weldedexOpen)
    }

    fun guestBookUpdateSettings(weldedexOpen: WeldedexOpen): Observable<GuestBookCommonResult> {
        // All three values are nullable and reach the call unchecked, so any handling of null is
        // left to WeldedexOpen.
        return weldedexOpen.guestBookUpdateSettings(cyId, guestBookId, setting)
    }
}
