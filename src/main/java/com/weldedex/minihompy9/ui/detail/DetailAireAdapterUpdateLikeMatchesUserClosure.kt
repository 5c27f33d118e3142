/*
 * Predicate that picks out the current user's like entry by comparing the like's id with the
 * user's userNo.
 */
package com.weldedex.minihompy9.ui.detail

import com.allerio.apps.popcorn.model.user.User
import com.weldedex.minihompy9.ui.detail.vm.DetailLikeModel

internal class DetailAireAdapterUpdateLikeMatchesUserClosure(
        private val user: User?,
        private val adapter: DetailAireAdapter,
        private val liked: Boolean,
        private val likeWorking: Boolean
)
    :
        (DetailLikeModel) -> Boolean {

    /**
     * With no user, user?.userNo is null, so a like with a non-null id never matches.
     */
    override fun invoke(like: DetailLikeModel): Boolean {
        // 내 좋아요 아이템을 찾는다
        return like.id == user?.userNo
    }
}
