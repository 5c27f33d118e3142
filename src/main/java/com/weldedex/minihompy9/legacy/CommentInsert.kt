/*
 * Posts a comment or a reply through the openApi insertComment call. Service type, auth code,
 * parent id and content are packed into one map and sent with the owner id and session key, and
 * the ReplyItemData reply arrives through LegacyRestCallback.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.detail.data.ReplyItemData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 댓글 / 대댓글 등록. */
class CommentInsert(
    private val serviceType: String,
    private val authCode: Int,
    private val parentId: Long?,
    private val content: String,
    private val ownerId: String,
    private val sessionKey: String,
    private val context: Context,
) : SingleOnSubscribe<ReplyItemData> {

    override fun subscribe(emitter: SingleEmitter<ReplyItemData>) {
        // The map mixes a String, an Int and a nullable Long. "parentid" stays in the map even
        // when parentId is null, and how that null entry is sent is left to insertComment.
        val category = mapOf(
            "servicetype" to serviceType,
            "authcode" to authCode,
            "parentid" to parentId,
            "content" to content,
        )
        HttpUtil.getHttpInstance(ApiType.openApi).insertComment(
            ownerId,
            sessionKey,
            category,
            LegacyRestCallback(emitter, context),
        )
    }
}
