/*
 * Error handler that logs the throwable's string form at verbose level through Timber and goes no
 * further.
 */
package com.weldedex.minihompy9.ui.common

import io.reactivex.functions.Consumer

import timber.log.Timber

object ExpandErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logError(t)
    }

    private fun logError(t: Throwable) {
        Timber.v("expandPlayer(): onFailed, $t")
    }
}
