/*
 * Adds a following bookmark through the openApi addFollowingBookmark call, authenticated by owner
 * id and session key. The FollowingBookmarkData reply reaches the Single via LegacyRestCallback.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.FollowingBookmarkData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 팔로잉즐겨찾기 추가. */
class FollowingBookmarkAdd(
    private val ownerId: String,
    private val sessionKey: String,
    private val context: Context,
) : SingleOnSubscribe<FollowingBookmarkData> {

    override fun subscribe(emitter: SingleEmitter<FollowingBookmarkData>) {
        // The parameter map is a new, empty HashMap, so the owner id and session key are the only
        // values this class supplies.
        HttpUtil.getHttpInstance(ApiType.openApi).addFollowingBookmark(
            ownerId,
            sessionKey,
            hashMapOf(),
            LegacyRestCallback(emitter, context),
        )
    }
}
