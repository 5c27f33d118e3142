/*
 * Logs a debug line for a successful popup click; the received State is neither read nor logged.
 */
package com.weldedex.minihompy9.ui.common

import com.weldedex.minihompy9.ui.common.ContentActivity.State

import io.reactivex.functions.Consumer

import timber.log.Timber

object PopupSuccessConsumer : Consumer<State> {
    override fun accept(t: State) {
        logSuccess(t)
    }

    private fun logSuccess(t: State) {
        Timber.d("Popup.onClick(): onSuccess")
    }
}
