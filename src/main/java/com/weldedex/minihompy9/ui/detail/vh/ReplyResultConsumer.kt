/*
 * Handles an activity result for reply changes. Only an OK result that carries an intent updates
 * the subject. The reply list is read from the "RESULT_TEXT" parcelable array extra.
 */
package com.weldedex.minihompy9.ui.detail.vh

import android.app.Activity
import android.os.Parcelable
import com.weldedex.minihompy9.common.lifecycle.ResultEvent
import com.weldedex.minihompy9.common.util.rx.WatchSubject
import io.reactivex.functions.Consumer
import com.weldedex.minihompy9.ui.detail.vm.DetailPostReplyPart
import timber.log.Timber
import java.util.ArrayList

internal class ReplyResultConsumer(private val subject: WatchSubject<List<DetailPostReplyPart>>) : Consumer<ResultEvent> {
  @Throws(Exception::class)
  override fun accept(event: ResultEvent) {
    handleResult(event)
  }

  fun handleResult(event: ResultEvent) {
    val (resultCode, resultData) = event
    Timber.d("replyModifies(): onSuccess, $resultCode")

    // A cancelled result, any other non-OK code, or missing data all leave the subject's current
    // value unchanged.
    if (resultCode != Activity.RESULT_OK)
      return

    if (resultData == null)
      return

    subject.setValue(resultData.getParcelableArrayListExtra<DetailPostReplyPart>("RESULT_TEXT"))
  }
}
