/*
 * Holds the four arguments for postLikeReaction and makes that call against whatever AllerioOpen
 * invoke receives, calling postLikeReaction again with the same values on every invoke.
 */
package com.weldedex.minihompy9.remote.allerio

import com.weldedex.minihompy9.remote.allerio.vo.LikeReactionResult
import io.reactivex.Observable

internal class AllerioOpenPostLikeReactionClosure(
    private val svcId: String,
    private val svcPwd: String,
    private val xdm: String,
    private val contentNo: String
) : (AllerioOpen) -> Observable<LikeReactionResult> {

    override fun invoke(receiver: AllerioOpen): Observable<LikeReactionResult> =
        callPostLikeReaction(receiver)

    fun callPostLikeReaction(receiver: AllerioOpen): Observable<LikeReactionResult> =
        receiver.postLikeReaction(svcId, svcPwd, xdm, contentNo)
}
