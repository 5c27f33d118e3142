/*
 * Bridges RestCallback responses to a SingleEmitter so that the emitter receives at most one
 * terminal signal. The disposed flag is set by whichever comes first: a response callback or
 * disposal of the subscription.
 */
package com.weldedex.minihompy9.legacy

import android.content.Context

import com.common.network.RestCallback

import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable

import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

class LegacyRestCallback<T> @JvmOverloads constructor(e: SingleEmitter<T>, context: Context, errorType: Int = 0) :
    RestCallback<T>(context, false, errorType), Disposable {
    private val disposed = AtomicBoolean(false)
    private val emitter: SingleEmitter<T> = e

    init {
        emitter.setDisposable(this)
    }

    override fun onSuccess(result: T?) {
        if (disposed.compareAndSet(false, true)) {
            // A null body is turned into an error, since a Single cannot emit null.
            if (result == null) {
                emitter.onError(IllegalStateException("result == null"))
            } else {
                emitter.onSuccess(result)
            }
        }
    }

    override fun onFail(httpErrorCode: Int, headerErrorCode: String?) {
        if (disposed.compareAndSet(false, true)) {
            // Any exception thrown while signalling the error is caught and logged with Timber
            // rather than propagated to the caller.
            try {
                emitter.onError(LegacyRestCallbackException(httpErrorCode, headerErrorCode, null))
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    override fun onFail(httpErrorCode: Int, headerErrorCode: String?, errorMessage: String?) {
        if (disposed.compareAndSet(false, true)) {
            try {
                emitter.onError(LegacyRestCallbackException(httpErrorCode, headerErrorCode, errorMessage))
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    override fun isDisposed(): Boolean {
        return disposed.get()
    }

    override fun dispose() {
        disposed.set(true)
    }
}
