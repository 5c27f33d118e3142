/*
 * Forwards any error it receives to the wrapped MaybeEmitter of any type, so an upstream failure
 * ends the Maybe with that error.
 */
package com.weldedex.minihompy9.common.lifecycle

import io.reactivex.MaybeEmitter
import io.reactivex.functions.Consumer

internal class PermissionErrorConsumer(private val emitter: MaybeEmitter<*>) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        propagateError(t)
    }

    fun propagateError(e: Throwable) {
        emitter.onError(e)
    }
}
