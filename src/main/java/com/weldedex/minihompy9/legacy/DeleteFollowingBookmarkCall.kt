/*
 * Removes the following bookmark from ownerNo to targetNo through the open API as an RxJava
 * Single. It mirrors AddFollowingBookmarkCall but sends no extra parameter map.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.FollowingBookmarkData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class DeleteFollowingBookmarkCall constructor(private val ownerNo: String, private val targetNo: String, private val context: Context) : SingleOnSubscribe<FollowingBookmarkData> {
    override fun subscribe(e: SingleEmitter<FollowingBookmarkData>) {
        // Each subscription sends a new delete request.
        HttpUtil.getHttpInstance(ApiType.openApi).deleteFollowingBookmark(ownerNo, targetNo, LegacyRestCallback(e, context))
    }
}
