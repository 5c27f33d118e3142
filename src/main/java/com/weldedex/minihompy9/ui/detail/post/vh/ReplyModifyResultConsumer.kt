/*
 * Handles the result of a reply modification screen. When the result succeeds and carries an
 * intent, the reply parts are read from the RESULT_TEXT extra and pushed into the shared subject.
 */
package com.weldedex.minihompy9.ui.detail.post.vh

import android.app.Activity
import android.os.Parcelable

import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.common.util.rx.WatchSubject

import io.reactivex.functions.Consumer

import com.weldedex.minihompy9.ui.detail.post.vm.PostReplyPart
import timber.log.Timber

internal class ReplyModifyResultConsumer(private val subject: WatchSubject<List<PostReplyPart>>) : Consumer<ResultEvent> {

    @Throws(Exception::class)
    override fun accept(it: ResultEvent) = handleResult(it)

    fun handleResult(it: ResultEvent) {
        val (resultCode, intent) = it
        Timber.d("replyModifies(): onSuccess, $resultCode")
        // A cancelled or other non-OK result, or a missing intent, leaves the subject untouched.
        if (resultCode != Activity.RESULT_OK) return
        if (intent == null) return

        subject.setValue(intent.getParcelableArrayListExtra<PostReplyPart>("RESULT_TEXT"))
    }

}
