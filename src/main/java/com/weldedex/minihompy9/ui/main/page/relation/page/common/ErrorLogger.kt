/*
 * Logs a failed friend-status request as a warning; the shared instance is the error consumer
 * passed in RelationBodyItem.addIlchon.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page.common

import io.reactivex.functions.Consumer
import timber.log.Timber

internal class ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logFailure(t)
    }

    private fun logFailure(e: Throwable) {
        Timber.w("onAdd(): onFailed, ${e}")
    }

    companion object {
        val instance = ErrorLogger()
    }
}
