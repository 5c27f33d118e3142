/*
 * Edits an existing comment through the openApi client as an RxJava Single of ReplyItemData.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.detail.data.ReplyItemData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class ModifyCommentSubscriber(
        private val content: String,
        private val userNo: String,
        private val contentNo: String,
        private val id: Long,
        private val context: Context) : SingleOnSubscribe<ReplyItemData> {

    override fun subscribe(e: SingleEmitter<ReplyItemData>) {
        val staticParam = mapOf("content" to content)
        // The comment id travels as text, so 1234L becomes "1234", alongside the user and content
        // numbers; only the new content goes in the parameter map.
        HttpUtil.getHttpInstance(ApiType.openApi).modifyComment(userNo, contentNo, id.toString(), staticParam, LegacyRestCallback(e, context))
    }

}
