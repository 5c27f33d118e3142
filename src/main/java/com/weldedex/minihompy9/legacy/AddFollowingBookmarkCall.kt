/*
 * Wraps one open-API request that adds a following bookmark from ownerNo to targetNo as an RxJava
 * Single source, and each subscription sends a new request.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.FollowingBookmarkData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class AddFollowingBookmarkCall constructor(private val ownerNo: String, private val targetNo: String, private val context: Context) : SingleOnSubscribe<FollowingBookmarkData> {
    override fun subscribe(e: SingleEmitter<FollowingBookmarkData>) {
        // An empty map is sent as the extra parameters. Nothing here calls the emitter, so the
        // Single's value or error depends on LegacyRestCallback.
        HttpUtil.getHttpInstance(ApiType.openApi).addFollowingBookmark(ownerNo, targetNo, hashMapOf(), LegacyRestCallback(e, context))
    }
}
