/*
 * Turns a Retrofit call into the RxJava type the service method declares. It clones the call,
 * builds an execute- or enqueue-based Observable, and wraps it by the first true flag among
 * result, progress and body. It then applies the optional scheduler and converts to Flowable,
 * Single, Maybe or Completable.
 */
package com.weldedex.minihompy9.app.api.progress

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Scheduler
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

class ApiProgressCallAdapter<R: Any>(
  private val responseType: Type,
  private val bus: ApiProgressBus?,
  private val scheduler: Scheduler?,
  private val isAsync: Boolean,
  private val isResult: Boolean,
  private val isProgress: Boolean,
  private val isBody: Boolean,
  private val isFlowable: Boolean,
  private val isSingle: Boolean,
  private val isMaybe: Boolean,
  private val isCompletable: Boolean
) : CallAdapter<R, Any> {

  override fun responseType(): Type = this.responseType

  override fun adapt(call: Call<R>): Any {
    // Cloning keeps the passed Call unexecuted.
    val cloned = call.clone()
    var observable: Observable<*> =
        if (isAsync) CallEnqueueObservable(cloned) else CallExecuteObservable(cloned)

    observable = when {
      isResult -> ResultObservable(observable)
      isProgress -> ProgressObservable(observable, bus, cloned)
      isBody -> BodyObservable(observable)
      else -> observable
    }

    scheduler?.let { observable = observable.subscribeOn(it) }

    return when {
      isFlowable -> observable.toFlowable(BackpressureStrategy.LATEST)
      // A progress stream may emit several items, so only the last counts; singleOrError would
      // fail on more than one.
      isSingle -> if (isProgress) observable.lastOrError() else observable.singleOrError()
      isMaybe -> if (isProgress) observable.lastOrError().toMaybe() else observable.singleElement()
      isCompletable -> observable.ignoreElements()
      else -> observable
    }
  }
}
