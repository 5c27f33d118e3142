/*
 * Deletes one post of an owner through the open API and exposes the CommonResultData as an RxJava
 * Single. Each subscription sends the request again, so subscribe once per deletion.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.detail.data.CommonResultData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class DeletePostCall constructor(private val ownerNo: String, private val postNo: String, private val context: Context) : SingleOnSubscribe<CommonResultData> {
    override fun subscribe(e: SingleEmitter<CommonResultData>) {
        HttpUtil.getHttpInstance(ApiType.openApi).deletePost(ownerNo, postNo, LegacyRestCallback(e, context))
    }
}
