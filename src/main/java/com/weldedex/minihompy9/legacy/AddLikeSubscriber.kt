/*
 * Wraps an add-like request to the openApi HTTP client as an RxJava Single: subscribe sends the
 * user, content and home id, and hands the emitter to a callback that supplies the LikeItemData
 * result.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.detail.data.LikeItemData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class AddLikeSubscriber(
        private val homeId: String,
        private val userNo: String,
        private val contentNo: String,
        private val context: Context) : SingleOnSubscribe<LikeItemData> {

    override fun subscribe(e: SingleEmitter<LikeItemData>) {
        val staticParam = mapOf("homeId" to homeId)
        HttpUtil.getHttpInstance(ApiType.openApi).addLike(userNo, contentNo, staticParam, LegacyRestCallback(e, context))
    }

}
