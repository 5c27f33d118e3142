/*
 * Blocking path: subscribing runs the HTTP call on the calling thread and delivers one Response,
 * then completion. CallDisposable lets another thread cancel the call, which makes execute fail.
 * That failure is not passed on once the stream is disposed.
 */
package com.weldedex.minihompy9.app.api.progress

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins
import retrofit2.Call
import retrofit2.Response

/**
 * Runs the call synchronously on the subscribing thread and emits its Response. The first
 * subscriber uses the given call itself (so its Request is the one progress listeners know); later
 * subscribers use clones.
 */
internal class CallExecuteObservable<T>(private val originalCall: Call<T>) : Observable<Response<T>>() {

    override fun subscribeActual(observer: Observer<in Response<T>>) {
        // The lock makes the isExecuted check and the choice atomic, since a call can be executed
        // only once.
        val call = synchronized(originalCall) { if (originalCall.isExecuted) originalCall.clone() else originalCall }
        val disposable = CallDisposable(call)
        observer.onSubscribe(disposable)
        // Disposed inside onSubscribe, so the call is never executed.
        if (disposable.isDisposed) return

        var terminated = false
        try {
            val response = call.execute()
            // Each step rechecks disposal, since onNext may dispose the stream itself.
            if (!disposable.isDisposed) observer.onNext(response)
            if (!disposable.isDisposed) {
                terminated = true
                observer.onComplete()
            }
        } catch (t: Throwable) {
            // Fatal errors such as VirtualMachineError are rethrown at once rather than delivered
            // as stream errors.
            Exceptions.throwIfFatal(t)
            // onComplete already ran and threw, so the observer has ended and the error goes to
            // the global handler.
            if (terminated) {
                RxJavaPlugins.onError(t)
            } else if (!disposable.isDisposed) {
                try {
                    observer.onError(t)
                } catch (inner: Throwable) {
                    Exceptions.throwIfFatal(inner)
                    RxJavaPlugins.onError(CompositeException(t, inner))
                }
            }
        }
    }

    private class CallDisposable(private val call: Call<*>) : Disposable {
        @Volatile private var disposed = false

        override fun dispose() {
            disposed = true
            call.cancel()
        }

        override fun isDisposed(): Boolean = disposed
    }
}
