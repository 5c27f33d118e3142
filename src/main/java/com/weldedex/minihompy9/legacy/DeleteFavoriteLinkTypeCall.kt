/*
 * Performs the same favorite deletion as DeleteFavoriteCall, except that the caller supplies the
 * linktype parameter instead of the fixed "1". The result arrives through an RxJava Single fed by
 * LegacyRestCallback.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.detail.data.CommonResultData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class DeleteFavoriteLinkTypeCall constructor(private val linkType: String, private val ownerNo: String, private val favoriteNo: String, private val context: Context) : SingleOnSubscribe<CommonResultData> {
    override fun subscribe(e: SingleEmitter<CommonResultData>) {
        // linkType is sent unchecked, so passing "1" makes this request the same as
        // DeleteFavoriteCall's.
        val params = hashMapOf("linktype" to linkType)
        HttpUtil.getHttpInstance(ApiType.openApi).deleteFavorite(ownerNo, favoriteNo, params, LegacyRestCallback(e, context))
    }
}
