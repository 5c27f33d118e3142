/*
 * Captures svcId, svcPwd, xdm and contentNo and, on each invoke, posts a dislike reaction through
 * the given AllerioOpen; it mirrors the like closure except for the method it calls.
 */
package com.weldedex.minihompy9.remote.allerio

import com.weldedex.minihompy9.remote.allerio.vo.LikeReactionResult
import io.reactivex.Observable

internal class AllerioOpenPostDislikeReactionClosure(
    private val svcId: String,
    private val svcPwd: String,
    private val xdm: String,
    private val contentNo: String
) : (AllerioOpen) -> Observable<LikeReactionResult> {

    override fun invoke(receiver: AllerioOpen): Observable<LikeReactionResult> =
        callPostDislikeReaction(receiver)

    fun callPostDislikeReaction(receiver: AllerioOpen): Observable<LikeReactionResult> =
        receiver.postDislikeReaction(svcId, svcPwd, xdm, contentNo)
}
