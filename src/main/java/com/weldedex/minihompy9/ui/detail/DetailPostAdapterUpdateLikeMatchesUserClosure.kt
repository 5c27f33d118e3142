/*
 * Returns true when a like entry's id equals the user's homeId; with no user, only an entry whose
 * id is null matches.
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy.user.User
import com.weldedex.minihompy9.ui.detail.vm.DetailLikeModel

/**
 * 공감 항목이 사용자의 홈 ID와 일치하는지 판단
 */
internal class DetailPostAdapterUpdateLikeMatchesUserClosure(
	private val user: User?,
	private val adapter: DetailPostAdapter,
	private val liked: Boolean,
	private val notifyOwner: Boolean
) : (DetailLikeModel) -> Boolean {

	override fun invoke(it: DetailLikeModel): Boolean {
		return it.id == user?.homeId
	}
}
