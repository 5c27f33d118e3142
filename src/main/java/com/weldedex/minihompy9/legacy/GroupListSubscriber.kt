/*
 * Wraps the open API group list request as a SingleOnSubscribe, so each subscription sends one
 * request for ownerId.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.GroupListData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class GroupListSubscriber(
    private val ownerId: String?,
    private val context: Context
) : SingleOnSubscribe<GroupListData> {

    override fun subscribe(e: SingleEmitter<GroupListData>) {
        // The result or failure reaches the emitter only through LegacyRestCallback.
        HttpUtil.getHttpInstance(ApiType.openApi)
            .getGroupList(ownerId, LegacyRestCallback(e, context))
    }
}
