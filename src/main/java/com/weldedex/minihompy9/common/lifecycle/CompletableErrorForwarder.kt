/*
 * Adapts a CompletableEmitter into an RxJava error Consumer, so a Throwable given to accept or
 * forwardError fails that emitter through onError.
 */
package com.weldedex.minihompy9.common.lifecycle

import io.reactivex.CompletableEmitter
import io.reactivex.functions.Consumer

internal class CompletableErrorForwarder(private val emitter: CompletableEmitter) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        forwardError(t)
    }

    fun forwardError(e: Throwable) {
        emitter.onError(e)
    }

}
