/*
 * Holds four strings and, when called with an AllerioOpen, passes them in order to
 * postLikeReaction, returning that call's Observable.
 */
package com.weldedex.minihompy9.remote.allerio

import com.weldedex.minihompy9.remote.allerio.vo.LikeReactionResult
import io.reactivex.Observable

internal class AllerioOpenLikeReactionPostsClosure(
        val value1: String,
        val value2: String,
        val value3: String,
        val value4: String
) : (AllerioOpen) -> Observable<LikeReactionResult> {

    /**
     * Implementing invoke lets an instance stand in for any function from AllerioOpen to an
     * Observable of LikeReactionResult.
     */
    override fun invoke(api: AllerioOpen) = fetchLikeReactionPosts(api)

    fun fetchLikeReactionPosts(api: AllerioOpen) = api.postLikeReaction(
            value1,
            value2,
            value3,
            value4
    )
}
