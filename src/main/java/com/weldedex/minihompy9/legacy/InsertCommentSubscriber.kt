/*
 * Posts a new comment on a content item through the openApi client as an RxJava Single of
 * ReplyItemData, with a callback around the emitter giving the result.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.detail.data.ReplyItemData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class InsertCommentSubscriber(
        private val servicetype: String,
        private val authcode: Int,
        private val parentId: Long?,
        private val content: String,
        private val userNo: String,
        private val contentNo: String,
        private val context: Context) : SingleOnSubscribe<ReplyItemData> {

    override fun subscribe(e: SingleEmitter<ReplyItemData>) {
        // parentid may map to null, and authcode stays an Int, so the map's values differ in type.
        val staticParam = mapOf("servicetype" to servicetype, "authcode" to authcode, "parentid" to parentId, "content" to content)
        HttpUtil.getHttpInstance(ApiType.openApi).insertComment(userNo, contentNo, staticParam, LegacyRestCallback(e, context))
    }

}
