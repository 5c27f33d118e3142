/*
 * Fetches one page of an owner's minihompy tags from the open API as an RxJava Single of
 * MinihompyTagData.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.home.data.MinihompyTagData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class MinihompyTagListFetch constructor(private val listSize: Int, private val lastName: String?, private val lastCount: String?, private val ownerNo: String?, private val context: Context) : SingleOnSubscribe<MinihompyTagData> {
    override fun subscribe(e: SingleEmitter<MinihompyTagData>) {
        // listSize is sent as text, so 20 becomes "20". lastName and lastCount can be null and
        // stay in the map as null values.
        val params = mapOf(
                "listsize" to listSize.toString(),
                "lastname" to lastName,
                "lastcount" to lastCount
        )
        // ownerNo is passed to getListMinihompyTag even when null.
        HttpUtil.getHttpInstance(ApiType.openApi).getListMinihompyTag(ownerNo, params, LegacyRestCallback(e, context, 1))
    }
}
