/*
 * Wraps the open API breakILchon request as a Single of CommonResultData, with one request per
 * subscription.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.detail.data.CommonResultData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class IlchonBreakSubscriber(
    private val ilchonId: String,
    private val context: Context
) : SingleOnSubscribe<CommonResultData> {

    override fun subscribe(e: SingleEmitter<CommonResultData>) {
        // Only ilchonId is sent, and LegacyRestCallback turns the reply into success or error.
        HttpUtil.getHttpInstance(ApiType.openApi)
            .breakILchon(ilchonId, LegacyRestCallback(e, context))
    }
}
