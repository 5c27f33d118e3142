/*
 * Adds a like through the openApi addLike call. The caller is identified by owner id and session
 * key, and the target home by the "homeId" entry of the parameter map. The LikeItemData result is
 * delivered via LegacyRestCallback.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.detail.data.LikeItemData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 좋아요 추가. */
class LikeAdd(
    private val homeId: String,
    private val ownerId: String,
    private val sessionKey: String,
    private val context: Context,
) : SingleOnSubscribe<LikeItemData> {

    override fun subscribe(emitter: SingleEmitter<LikeItemData>) {
        val category = mapOf("homeId" to homeId)
        HttpUtil.getHttpInstance(ApiType.openApi).addLike(
            ownerId,
            sessionKey,
            category,
            LegacyRestCallback(emitter, context),
        )
    }
}
