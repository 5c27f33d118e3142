/*
 * Logs a verbose line when the tracking fetch completes; it is that fetch's completion handler.
 */
package com.weldedex.minihompy9.ui.common

import io.reactivex.functions.Action
import timber.log.Timber

object ResponseSuccessAction : Action {
    override fun run() {
        Timber.v("onResponse() : success")
    }
}
