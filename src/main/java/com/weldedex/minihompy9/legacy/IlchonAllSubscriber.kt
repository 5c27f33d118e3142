/*
 * Exposes the open API getListIchonAll request for ownerId as a Single source, issuing one request
 * per subscription.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.IlchonAllData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class IlchonAllSubscriber(
    private val ownerId: String,
    private val context: Context
) : SingleOnSubscribe<IlchonAllData> {

    override fun subscribe(e: SingleEmitter<IlchonAllData>) {
        // LegacyRestCallback completes the emitter with the result or an error.
        HttpUtil.getHttpInstance(ApiType.openApi).getListIchonAll(ownerId, LegacyRestCallback(e, context))
    }
}
