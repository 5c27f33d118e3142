/*
 * Adapts the callback-style open API group info request into an RxJava Single, firing one request
 * per subscription.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.GroupInfoData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class GroupInfoSubscriber(
    private val ownerId: String?,
    private val groupId: String?,
    private val context: Context
) : SingleOnSubscribe<GroupInfoData> {

    override fun subscribe(e: SingleEmitter<GroupInfoData>) {
        // ownerId and groupId are passed through unchanged, even when null, and LegacyRestCallback
        // signals the emitter.
        HttpUtil.getHttpInstance(ApiType.openApi)
            .getInfoGroup(ownerId, groupId, LegacyRestCallback(e, context))
    }
}
