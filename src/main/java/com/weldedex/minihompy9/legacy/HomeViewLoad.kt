/*
 * Sends a profile image and its image auth value to the openApi setHome call for the given home
 * id, and returns the MinihompyViewData reply through LegacyRestCallback.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.home.converter.HomeViewListConverter
import com.weldedex.minihompy.home.data.MinihompyViewData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** 홈 뷰 정보 요청. */
class HomeViewLoad(
    private val profileImage: String,
    private val imageAuth: String,
    private val homeId: String,
    private val context: Context,
) : SingleOnSubscribe<MinihompyViewData> {

    override fun subscribe(emitter: SingleEmitter<MinihompyViewData>) {
        val category = mutableMapOf(
            "profileimage" to profileImage,
            "imageauth" to imageAuth,
        )
        // This HTTP instance is requested with a HomeViewListConverter. It is the only call in
        // these files that passes a converter, so response handling here can differ from the other
        // requests.
        HttpUtil.getHttpInstance(ApiType.openApi, HomeViewListConverter()).setHome(
            homeId,
            category,
            LegacyRestCallback(emitter, context),
        )
    }
}
