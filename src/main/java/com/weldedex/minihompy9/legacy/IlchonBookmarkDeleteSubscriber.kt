/*
 * Wraps the open API bookmark delete request for ownerId and ilchonId as a Single source, and
 * every subscription issues a new request.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.IlchonBookmarkData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class IlchonBookmarkDeleteSubscriber(
    private val ownerId: String,
    private val ilchonId: String,
    private val context: Context
) : SingleOnSubscribe<IlchonBookmarkData> {

    override fun subscribe(e: SingleEmitter<IlchonBookmarkData>) {
        // Unlike the add request, no extra parameter map is passed here.
        HttpUtil.getHttpInstance(ApiType.openApi)
            .deleteIlchonBookmark(ownerId, ilchonId, LegacyRestCallback(e, context))
    }
}
