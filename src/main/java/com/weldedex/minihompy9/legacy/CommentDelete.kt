/*
 * Deletes a comment through the openApi deleteComment call, sending the owner id and session key
 * with the comment id. The CommonResultData reply is fed to the Single by LegacyRestCallback.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.detail.data.CommonResultData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 댓글 삭제. */
class CommentDelete(
    private val ownerId: String,
    private val sessionKey: String,
    private val commentId: Long,
    private val context: Context,
) : SingleOnSubscribe<CommonResultData> {

    override fun subscribe(emitter: SingleEmitter<CommonResultData>) {
        // commentId is held as a Long but sent as its decimal string, so 42L goes out as "42".
        HttpUtil.getHttpInstance(ApiType.openApi).deleteComment(
            ownerId,
            sessionKey,
            commentId.toString(),
            LegacyRestCallback(emitter, context),
        )
    }
}
