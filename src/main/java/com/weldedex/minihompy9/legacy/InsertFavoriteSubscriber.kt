/*
 * Adds a favorite entry for a user through the openApi client as an RxJava Single; the caller's
 * map is passed straight through as the parameters, and the client is built with
 * FavoritePeopleConverter to match the FavoritePeopleData result.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.ilchon.converter.FavoritePeopleConverter
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class InsertFavoriteSubscriber(
        private val userNo: String,
        private val map: Map<String, String>,
        private val context: Context) : SingleOnSubscribe<FavoritePeopleData> {

    override fun subscribe(e: SingleEmitter<FavoritePeopleData>) {
        HttpUtil.getHttpInstance(ApiType.openApi, FavoritePeopleConverter()).insertFavorite(userNo, map, LegacyRestCallback(e, context))
    }

}
