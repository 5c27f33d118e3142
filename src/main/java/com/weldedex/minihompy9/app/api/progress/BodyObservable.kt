/*
 * Turns a stream of Retrofit Responses into a stream of bodies. A success is passed downstream,
 * and the first unsuccessful or bodiless one becomes an error. The upstream is cast unchecked, so
 * it must emit Response objects.
 */
package com.weldedex.minihompy9.app.api.progress

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins
import retrofit2.HttpException
import retrofit2.Response

/**
 * Emits the body of a successful Response; an unsuccessful one becomes an HttpException.
 */
internal class BodyObservable(private val upstream: Observable<*>) : Observable<Any>() {

    @Suppress("UNCHECKED_CAST")
    override fun subscribeActual(observer: Observer<in Any>) {
        (upstream as Observable<Response<Any>>).subscribe(BodyObserver(observer))
    }

    private class BodyObserver<R>(private val observer: Observer<in R>) : Observer<Response<R>> {
        private var terminated = false

        override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)

        override fun onNext(response: Response<R>) {
            val body = response.body()
            // A successful response with a null body also takes the error path, since there is no
            // body to emit.
            if (response.isSuccessful && body != null) {
                observer.onNext(body)
            } else {
                // Set before onError, so a later onComplete or onError from upstream does not
                // reach an observer that has already ended.
                terminated = true
                val t = HttpException(response)
                try {
                    observer.onError(t)
                } catch (inner: Throwable) {
                    Exceptions.throwIfFatal(inner)
                    // If the observer's own onError throws, both throwables go to RxJava's global
                    // handler, since the stream can report nothing further.
                    RxJavaPlugins.onError(CompositeException(t, inner))
                }
            }
        }

        override fun onComplete() {
            if (!terminated) observer.onComplete()
        }

        override fun onError(t: Throwable) {
            if (!terminated) {
                observer.onError(t)
            } else {
                // An upstream error that arrives after the HTTP error was delivered has no
                // receiver left, so it is routed to the global handler with the error as its
                // cause.
                RxJavaPlugins.onError(AssertionError("This should never happen! Report as a bug with the full stacktrace.").initCause(t))
            }
        }
    }
}
