/*
 * Turns the callback-based version request into a Single. On subscription it issues the openApi
 * getFriendVersion call for the user and leaves delivery of the result or error to
 * LegacyRestCallback.
 */
package com.allerio.apps.popcorn.ui.address.controller

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.FriedVersionData
import com.weldedex.minihompy9.legacy.LegacyRestCallback

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class FriendVersionFetcher(private val userTid: String, private val context: Context) : SingleOnSubscribe<FriedVersionData> {

    /**
     * Nothing is requested until subscribe, so each subscriber to the Single triggers its own
     * call.
     */
    override fun subscribe(e: SingleEmitter<FriedVersionData>) {
        HttpUtil.getHttpInstance(ApiType.openApi)
                .getFriendVersion(userTid, LegacyRestCallback(e, context))
    }
}
