/*
 * Captures a guest book entry's secret setting, an Int secretType and an optional Int password,
 * and replays them into WeldedexOpen.updateGuestBookSecret when invoked.
 */
package com.weldedex.minihompy9.remote.weldedex

import com.weldedex.minihompy9.remote.weldedex.vo.GuestBookCommonResult
import io.reactivex.Observable

internal class WeldedexOpenUpdateGuestBookSecretClosure(
    private val cyId: String,
    private val guestBookId: String,
    private val secretType: Int,
    private val password: Int?
) : (WeldedexOpen) -> Observable<GuestBookCommonResult> {
    override fun invoke(weldedexOpen: WeldedexOpen): Observable<GuestBookCommonResult> {
        return updateGuestBookSecret(weldedexOpen)
    }

    fun updateGuestBookSecret(weldedexOpen: WeldedexOpen): Observable<GuestBookCommonResult> {
        // A null password is forwarded as null rather than replaced with a default.
        return weldedexOpen.updateGuestBookSecret(cyId, guestBookId, secretType, password)
    }
}
