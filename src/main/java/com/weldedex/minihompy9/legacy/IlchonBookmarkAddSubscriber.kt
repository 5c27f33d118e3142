/*
 * Wraps the open API request that adds an ilchon bookmark as a Single source, sending one request
 * per subscription.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.IlchonBookmarkData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class IlchonBookmarkAddSubscriber(
    private val ownerId: String,
    private val ilchonId: String,
    private val context: Context
) : SingleOnSubscribe<IlchonBookmarkData> {

    override fun subscribe(e: SingleEmitter<IlchonBookmarkData>) {
        // An empty HashMap is passed as the extra parameter map, and LegacyRestCallback reports
        // the outcome.
        HttpUtil.getHttpInstance(ApiType.openApi)
            .addIlchonBookmark(ownerId, ilchonId, HashMap<String, String>(), LegacyRestCallback(e, context))
    }
}
