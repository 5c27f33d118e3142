/*
 * Sets a user's home profile image through the openApi client as an RxJava Single of
 * MinihompyViewData, with HomeViewListConverter attached to the client.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.home.converter.HomeViewListConverter
import com.weldedex.minihompy.home.data.MinihompyViewData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class SetHomeSubscriber(
        private val profileImage: String?,
        private val imageAuth: String?,
        private val userNo: String?,
        private val context: Context) : SingleOnSubscribe<MinihompyViewData> {

    override fun subscribe(e: SingleEmitter<MinihompyViewData>) {
        // Both values may be null and are put in the map as null; userNo is also passed on even
        // when it is null.
        val staticParam = mutableMapOf("profileimage" to profileImage, "imageauth" to imageAuth)
        HttpUtil.getHttpInstance(ApiType.openApi, HomeViewListConverter()).setHome(userNo, staticParam, LegacyRestCallback(e, context))
    }

}
