/*
 * An Rx error consumer that only logs the failure as a warning, so the error goes no further.
 */
package com.weldedex.minihompy9.ui.detail.vh

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object ReplyErrorConsumer : Consumer<Throwable> {
  @Throws(Exception::class)
  override fun accept(e: Throwable) {
    logFailure(e)
  }

  fun logFailure(e: Throwable) {
    Timber.w("replyModifies(): onFailed, $e")
  }
}
