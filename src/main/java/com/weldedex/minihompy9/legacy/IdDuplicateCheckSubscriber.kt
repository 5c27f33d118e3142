/*
 * Checks an id for duplication against the cymember API as an RxJava Single of PlainTextVO.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.auth.ApiType
import com.common.network.HttpUtil
import com.weldedex.lib.auth.data.PlainTextConverter
import com.weldedex.lib.auth.data.PlainTextVO

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class IdDuplicateCheckSubscriber(
        private val id: String,
        private val context: Context) : SingleOnSubscribe<PlainTextVO> {

    override fun subscribe(e: SingleEmitter<PlainTextVO>) {
        // The client is given a PlainTextConverter, which matches the PlainTextVO type that the
        // Single emits.
        val apiInstance = HttpUtil.getHttpInstance(ApiType.cymember, PlainTextConverter())
        apiInstance.postIdDuplicateCheck(id, LegacyRestCallback(e, context))
    }

}
