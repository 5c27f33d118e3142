/*
 * Asks the open API to delete one comment on a story and yields the CommonResultData through an
 * RxJava Single fed by LegacyRestCallback.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context
import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.minihompy.detail.data.CommonResultData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class DeleteCommentCall constructor(private val ownerNo: String?, private val storyNo: String?, private val commentId: Long, private val context: Context) : SingleOnSubscribe<CommonResultData> {
    override fun subscribe(e: SingleEmitter<CommonResultData>) {
        // commentId is a Long but is sent as text, so 42L becomes "42". ownerNo and storyNo pass
        // through even when null.
        HttpUtil.getHttpInstance(ApiType.openApi).deleteComment(ownerNo, storyNo, commentId.toString(), LegacyRestCallback(e, context))
    }
}
