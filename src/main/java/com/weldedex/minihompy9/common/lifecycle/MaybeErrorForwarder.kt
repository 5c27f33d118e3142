/*
 * Does the same error forwarding for a MaybeEmitter of any value type: accept delegates to
 * forwardError, which calls onError.
 */
package com.weldedex.minihompy9.common.lifecycle

import io.reactivex.MaybeEmitter
import io.reactivex.functions.Consumer

internal class MaybeErrorForwarder(private val emitter: MaybeEmitter<*>) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        forwardError(t)
    }

    fun forwardError(e: Throwable) {
        emitter.onError(e)
    }

}
