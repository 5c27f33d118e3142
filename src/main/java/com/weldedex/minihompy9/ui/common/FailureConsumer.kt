/*
 * Logs a Throwable's message as a warning; AdvertisementView uses it as the error handler of the
 * tracking fetch.
 */
package com.weldedex.minihompy9.ui.common

import io.reactivex.functions.Consumer
import timber.log.Timber

object FailureConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logFailure(t)
    }

    fun logFailure(e: Throwable) {
        Timber.w("onFailure() : ${e.message}")
    }
}
