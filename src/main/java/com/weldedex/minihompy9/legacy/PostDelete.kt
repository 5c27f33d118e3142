/*
 * Deletes a post through the openApi deletePost call, passing only the owner id and session key,
 * and hands the CommonResultData reply to the Single via LegacyRestCallback; this class sends no
 * separate post id.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.detail.data.CommonResultData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 포스트 삭제. */
class PostDelete(
    private val ownerId: String,
    private val sessionKey: String,
    private val context: Context,
) : SingleOnSubscribe<CommonResultData> {

    override fun subscribe(emitter: SingleEmitter<CommonResultData>) {
        HttpUtil.getHttpInstance(ApiType.openApi).deletePost(
            ownerId,
            sessionKey,
            LegacyRestCallback(emitter, context),
        )
    }
}
