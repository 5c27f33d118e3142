/*
 * Removes a following bookmark through the openApi deleteFollowingBookmark call, given only the
 * owner id and session key. The FollowingBookmarkData reply is handed to the Single through
 * LegacyRestCallback.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.FollowingBookmarkData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 팔로잉즐겨찾기 삭제. */
class FollowingBookmarkDelete(
    private val ownerId: String,
    private val sessionKey: String,
    private val context: Context,
) : SingleOnSubscribe<FollowingBookmarkData> {

    override fun subscribe(emitter: SingleEmitter<FollowingBookmarkData>) {
        // Unlike the add call, no parameter map is passed here.
        HttpUtil.getHttpInstance(ApiType.openApi).deleteFollowingBookmark(
            ownerId,
            sessionKey,
            LegacyRestCallback(emitter, context),
        )
    }
}
