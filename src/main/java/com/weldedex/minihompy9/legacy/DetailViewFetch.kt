/*
 * Loads a story's detail view from the open API, parses the response with DetailDataConverter, and
 * exposes the DetailData as an RxJava Single.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.detail.converter.DetailDataConverter
import com.weldedex.minihompy.detail.data.DetailData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class DetailViewFetch constructor(private val addVisitCount: Int, private val ownerNo: String, private val storyNo: String, private val context: Context) : SingleOnSubscribe<DetailData> {
    override fun subscribe(e: SingleEmitter<DetailData>) {
        val converter = DetailDataConverter()
        // addVisitCount is sent as text under addvisitcount, so 1 becomes "1".
        val params = mapOf("addvisitcount" to addVisitCount.toString())
        // The converter is passed to getHttpInstance, and LegacyRestCallback gets a third argument
        // of 1, which MinihompyTagListFetch and MoreCommentFetch also pass.
        HttpUtil.getHttpInstance(ApiType.openApi, converter).getDetailView(ownerNo, storyNo, params, LegacyRestCallback(e, context, 1))
    }
}
