/*
 * Passes each Throwable it receives to a SingleEmitter's onError, but only while that emitter is
 * not disposed.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

internal class ErrorForwarder<T>(
    private val emitter: SingleEmitter<T>
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        forwardError(error)
    }

    fun forwardError(e: Throwable) {
        if (!emitter.isDisposed) {
            emitter.onError(e)
        }
    }
}
