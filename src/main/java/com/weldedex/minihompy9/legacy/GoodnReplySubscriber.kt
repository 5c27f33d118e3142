/*
 * Loads likes and replies for one content item as an RxJava Single, filling a command's parameters
 * from the constructor values and then executing it with a listener around the emitter.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.allerio.apps.popcorn.command.detail.GoodnReplyCommand
import com.allerio.apps.popcorn.model.reply.GoodnReplyContents

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class GoodnReplySubscriber(
        private val context: Context,
        private val contentNo: String?,
        private val contentTypeCode: String?,
        private val searchDate: String?,
        private val isJang: Boolean,
        private val readCount: Int) : SingleOnSubscribe<GoodnReplyContents> {

    override fun subscribe(e: SingleEmitter<GoodnReplyContents>) {
        GoodnReplyCommand(LegacyResultListener(e), context, GoodnReplyContents::class.java, false).apply {
            put("contentNo", contentNo)
            put("contentTypeCode", contentTypeCode)
            put("delYn", "N")
            put("searchDate", searchDate)
            // The isJang flag picks the type code: true sends JANG, false sends POST.
            put("jjang2yaTypeCode", if (isJang) "JANG" else "POST")
            // readCount goes as text, so 20 becomes "20".
            put("readCount", readCount.toString())
        }.execute()
    }

}
