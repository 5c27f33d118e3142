/*
 * Logs a failed popup click's throwable as a Timber warning; the error goes no further than this
 * log.
 */
package com.weldedex.minihompy9.ui.common

import io.reactivex.functions.Consumer

import timber.log.Timber

object PopupErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logError(t)
    }

    private fun logError(t: Throwable) {
        Timber.w("Popup.onClick(): onFailed, $t")
    }
}
