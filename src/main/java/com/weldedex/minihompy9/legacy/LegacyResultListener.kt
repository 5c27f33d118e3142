/*
 * Relays the outcome of a DefaultResultListener command into a SingleEmitter, and an atomic flag
 * lets only the first of result, failure or disposal take effect.
 */
package com.weldedex.minihompy9.legacy

import com.allerio.apps.popcorn.command.base.DefaultResultListener

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable

import java.util.concurrent.atomic.AtomicBoolean

class LegacyResultListener<T>(e: SingleEmitter<T>) : DefaultResultListener<T>(), Disposable {
    private val disposed = AtomicBoolean(false)
    private val emitter: SingleEmitter<T> = e

    init {
        // Because the listener is registered as the emitter's disposable, a disposed subscription
        // silently drops the later command callback.
        emitter.setDisposable(this)
    }

    override fun onResult(result: T?) {
        if (disposed.compareAndSet(false, true)) {
            if (result == null) {
                // Null results become errors because a Single cannot emit null.
                emitter.onError(IllegalStateException("result == null"))
            } else {
                emitter.onSuccess(result)
            }
        }
    }

    override fun onFail() {
        if (disposed.compareAndSet(false, true)) {
            emitter.onError(IllegalStateException("Unknown fail"))
        }
    }

    override fun isDisposed(): Boolean {
        return disposed.get()
    }

    override fun dispose() {
        disposed.set(true)
    }
}
