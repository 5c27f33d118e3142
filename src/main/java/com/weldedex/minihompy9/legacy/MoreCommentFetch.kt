/*
 * Fetches a further page of comments for a story through the open API, parses it with
 * DetailDataConverter into DetailData, and delivers it as an RxJava Single.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.detail.converter.DetailDataConverter
import com.weldedex.minihompy.detail.data.DetailData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class MoreCommentFetch constructor(private val listSize: Int, private val lastId: String?, private val parentId: String?, private val ownerNo: String?, private val storyNo: String?, private val context: Context) : SingleOnSubscribe<DetailData> {
    override fun subscribe(e: SingleEmitter<DetailData>) {
        val converter = DetailDataConverter()
        // listSize is converted to text, so 10 becomes "10". lastId and parentId may be null and
        // go into the map unchanged.
        val params = mapOf(
                "listsize" to listSize.toString(),
                "lastid" to lastId,
                "parentid" to parentId
        )
        // ownerNo and storyNo are passed straight to getMoreComment even when null.
        HttpUtil.getHttpInstance(ApiType.openApi, converter).getMoreComment(ownerNo, storyNo, params, LegacyRestCallback(e, context, 1))
    }
}
