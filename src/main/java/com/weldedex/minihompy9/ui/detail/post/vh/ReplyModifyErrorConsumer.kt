/*
 * Rx error handler for reply modification that only logs the failure as a warning and does not
 * rethrow it.
 */
package com.weldedex.minihompy9.ui.detail.post.vh

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object ReplyModifyErrorConsumer : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(it: Throwable) = logError(it)

    fun logError(it: Throwable) {
        Timber.w("replyModifies(): onFailed, $it")
    }

}
