/*
 * Turns each Response into Result.response, and an upstream error into one Result.error item
 * followed by completion. Subscribers therefore read failures as data instead of as stream errors.
 */
package com.weldedex.minihompy9.app.api.progress

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result

/**
 * Wraps every Response, and any failure, in a Result, so the stream itself never fails.
 */
internal class ResultObservable(private val upstream: Observable<*>) : Observable<Result<Any>>() {

    @Suppress("UNCHECKED_CAST")
    override fun subscribeActual(observer: Observer<in Result<Any>>) {
        (upstream as Observable<Response<Any>>).subscribe(ResultObserver(observer))
    }

    private class ResultObserver<R>(private val observer: Observer<in Result<R>>) : Observer<Response<R>> {

        override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)

        override fun onNext(response: Response<R>) {
            observer.onNext(Result.response(response))
        }

        override fun onError(t: Throwable) {
            try {
                observer.onNext(Result.error(t))
            } catch (inner: Throwable) {
                // The observer threw while handling the error item; that throwable becomes the
                // stream's error, and completion is skipped by the return.
                try {
                    observer.onError(inner)
                } catch (inner2: Throwable) {
                    Exceptions.throwIfFatal(inner2)
                    // If onError throws as well, both throwables go to RxJava's global handler.
                    RxJavaPlugins.onError(CompositeException(inner, inner2))
                }
                return
            }
            observer.onComplete()
        }

        override fun onComplete() = observer.onComplete()
    }
}
