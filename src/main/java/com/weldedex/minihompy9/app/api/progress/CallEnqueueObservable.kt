/*
 * Asynchronous counterpart of CallExecuteObservable. One CallCallback is both the subscriber's
 * Disposable and OkHttp's callback for the call. Disposing sets a volatile flag and cancels the
 * call; the callback checks that flag so that nothing reaches the observer after disposal.
 */
package com.weldedex.minihompy9.app.api.progress

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Enqueues the call on OkHttp's dispatcher and emits its Response from the callback. Like
 * CallExecuteObservable, the first subscriber uses the given call, later ones clones.
 */
internal class CallEnqueueObservable<T>(private val originalCall: Call<T>) : Observable<Response<T>>() {

    override fun subscribeActual(observer: Observer<in Response<T>>) {
        // Locking on the original call makes the isExecuted check and the choice one step, so two
        // subscribers cannot both take it. A call runs only once, hence the clone.
        val call = synchronized(originalCall) { if (originalCall.isExecuted) originalCall.clone() else originalCall }
        val callback = CallCallback(call, observer)
        observer.onSubscribe(callback)
        // The observer may dispose inside onSubscribe, in which case the call is never enqueued.
        if (!callback.isDisposed) {
            call.enqueue(callback)
        }
    }

    private class CallCallback<T>(
            private val call: Call<*>,
            private val observer: Observer<in Response<T>>
    ) : Disposable, Callback<T> {
        /**
         * Written by dispose on any thread and read on the callback thread, hence volatile;
         * terminated is used only inside onResponse.
         */
        @Volatile private var disposed = false
        private var terminated = false

        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (disposed) return
            try {
                observer.onNext(response)
                // onNext may have disposed the stream, and completion is sent only if it did not.
                if (!disposed) {
                    terminated = true
                    observer.onComplete()
                }
            } catch (t: Throwable) {
                // terminated means onComplete itself threw; the observer has finished, so the
                // error goes to the global handler.
                if (terminated) {
                    RxJavaPlugins.onError(t)
                } else if (!disposed) {
                    try {
                        observer.onError(t)
                    } catch (inner: Throwable) {
                        Exceptions.throwIfFatal(inner)
                        RxJavaPlugins.onError(CompositeException(t, inner))
                    }
                }
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            // A call cancelled by dispose still reports a failure, and it is dropped here because
            // the subscriber has already gone.
            if (call.isCanceled) return
            try {
                observer.onError(t)
            } catch (inner: Throwable) {
                Exceptions.throwIfFatal(inner)
                RxJavaPlugins.onError(CompositeException(t, inner))
            }
        }

        override fun dispose() {
            disposed = true
            // Cancelling makes OkHttp end the call early; the failure that follows is filtered out
            // in onFailure.
            call.cancel()
        }

        override fun isDisposed(): Boolean = disposed
    }
}
