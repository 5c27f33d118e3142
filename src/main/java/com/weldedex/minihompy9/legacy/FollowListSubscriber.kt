/*
 * Fetches a user's follow list from the openApi client as an RxJava Single; the link type goes in
 * a parameter map under linktype, and the callback around the emitter delivers FollowListData.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.data.FollowListData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class FollowListSubscriber(
        private val linkType: String,
        private val userNo: String,
        private val context: Context) : SingleOnSubscribe<FollowListData> {

    override fun subscribe(e: SingleEmitter<FollowListData>) {
        val staticParam = mutableMapOf("linktype" to linkType)
        HttpUtil.getHttpInstance(ApiType.openApi).getFollowAll(userNo, staticParam, LegacyRestCallback(e, context))
    }

}
