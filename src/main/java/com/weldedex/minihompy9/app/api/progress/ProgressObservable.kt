/*
 * Merges two sources into one Progress stream: byte counts the interceptor pushes through the bus,
 * and the Response from upstream, which becomes a Result or an HttpException. The listener is
 * registered before upstream is subscribed, so early Send events are not missed. doFinally
 * unregisters it on completion, error or dispose.
 */
package com.weldedex.minihompy9.app.api.progress

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

/**
 * Emits Send and Receive events while the call runs, then the body as a Result. It listens on the
 * bus under the call's Request, the key ApiProgressInterceptor reports under; without a bus only
 * the Result comes.
 */
internal class ProgressObservable<T>(
        private val upstream: Observable<*>,
        private val bus: ApiProgressBus?,
        private val call: Call<T>
) : Observable<Progress<T>>() {

    override fun subscribeActual(observer: Observer<in Progress<T>>) {
        // The bus matches by this Request, so events arrive only when the interceptor sees the
        // same object, as it does for the first subscriber's original call.
        val key = call.request()
        val listener = object : ApiProgressListener {
            // Runs on whichever thread writes or reads the body, so these onNext calls can come
            // from a network thread.
            override fun onSend(progress: Long, total: Long) = observer.onNext(Progress.Send(progress, total))

            override fun onReceive(progress: Long, total: Long) = observer.onNext(Progress.Receive(progress, total))
        }
        bus?.register(key, listener)
        @Suppress("UNCHECKED_CAST")
        (upstream as Observable<Response<T>>)
                .doFinally { bus?.unregister(key, listener) }
                .subscribe(object : Observer<Response<T>> {
                    private var failed = false

                    override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)

                    override fun onNext(response: Response<T>) {
                        val body = response.body()
                        if (response.isSuccessful && body != null) {
                            observer.onNext(Progress.Result(body))
                        } else {
                            // failed blocks upstream's later onComplete, so the observer sees a
                            // single terminal event.
                            failed = true
                            observer.onError(HttpException(response))
                        }
                    }

                    // Once an HttpException has been sent, any later upstream error is dropped.
                    override fun onError(e: Throwable) {
                        if (!failed) observer.onError(e)
                    }

                    override fun onComplete() {
                        if (!failed) observer.onComplete()
                    }
                })
    }
}
