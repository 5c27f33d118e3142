/*
 * Forwards any error it receives to the wrapped CompletableEmitter, so an upstream failure also
 * fails the Completable.
 */
package com.weldedex.minihompy9.common.lifecycle

import io.reactivex.CompletableEmitter
import io.reactivex.functions.Consumer

internal class PermissionCompletableErrorConsumer(private val emitter: CompletableEmitter) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        propagateError(t)
    }

    fun propagateError(e: Throwable) {
        emitter.onError(e)
    }
}
