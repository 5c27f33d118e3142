/*
 * Deletes one favorite through the open API as an RxJava Single and always sends link type "1".
 * DeleteFavoriteLinkTypeCall is the variant that lets the caller choose the type.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.detail.data.CommonResultData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class DeleteFavoriteCall constructor(private val ownerNo: String, private val favoriteNo: String, private val context: Context) : SingleOnSubscribe<CommonResultData> {
    override fun subscribe(e: SingleEmitter<CommonResultData>) {
        // The fixed linktype value is the single entry in the extra parameter map.
        val params = hashMapOf("linktype" to "1")
        HttpUtil.getHttpInstance(ApiType.openApi).deleteFavorite(ownerNo, favoriteNo, params, LegacyRestCallback(e, context))
    }
}
