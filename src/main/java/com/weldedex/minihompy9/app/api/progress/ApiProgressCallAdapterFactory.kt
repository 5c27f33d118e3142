/*
 * Tells Retrofit which service methods ApiProgressCallAdapter can serve, and how, by reading the
 * declared RxJava return type. Completable goes straight to a completable adapter. Observable,
 * Flowable, Single and Maybe must be parameterized, and their inner type picks Response, Result,
 * Progress or plain body handling. Any other return type gives null so another factory can claim
 * it. Every adapter gets the bus, scheduler and async mode set at construction.
 */
package com.weldedex.minihompy9.app.api.progress

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.Result
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ApiProgressCallAdapterFactory private constructor(
  private val bus: ApiProgressBus?,
  private val scheduler: Scheduler?,
  private val isAsync: Boolean
) : CallAdapter.Factory() {

  override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {

    val rawType = CallAdapter.Factory.getRawType(returnType)
    if (rawType == Completable::class.java) {
      // Completable carries no value, so the response type is Void and no inner type is inspected.
      return ApiProgressCallAdapter<Any>(Void::class.java, bus, scheduler, isAsync,
          isResult = false,
          isProgress = false,
          isBody = false,
          isFlowable = false,
          isSingle = false,
          isMaybe = false,
          isCompletable = true
      )
    }
    val isFlowable = rawType == Flowable::class.java
    val isSingle = rawType == Single::class.java
    val isMaybe = rawType == Maybe::class.java
    if (rawType != Observable::class.java && !isFlowable && !isSingle && !isMaybe) {
      return null
    }
    // A raw type such as plain Single has no argument to inspect, so the method fails at setup
    // rather than guessing.
    if (returnType !is ParameterizedType) {
      val name = when {
        isFlowable -> "Flowable"
        isSingle -> "Single"
        isMaybe -> "Maybe"
        else -> "Observable"
      }
      throw IllegalStateException("$name return type must be parameterized as name<Foo> or name<? extends Foo>")
    }

    var actualType = CallAdapter.Factory.getParameterUpperBound(0, returnType)
    val rawObservableType = CallAdapter.Factory.getRawType(actualType)
    var isResult = false
    var isProgress = false
    var isBody = false
    when {
      // Response<Foo> unwraps to Foo with every wrapper flag false, so the adapter uses the call
      // observable without a wrapper.
      rawObservableType == Response::class.java -> {
        if (actualType !is ParameterizedType) {
          throw IllegalStateException("Response must be parameterized as Response<Foo> or Response<? extends Foo>")
        }
        actualType = CallAdapter.Factory.getParameterUpperBound(0, actualType)
      }
      rawObservableType == Result::class.java -> {
        if (actualType !is ParameterizedType) {
          throw IllegalStateException("Response must be parameterized as Result<Foo> or Result<? extends Foo>")
        }
        actualType = CallAdapter.Factory.getParameterUpperBound(0, actualType)
        isResult = true
      }
      // Example: Single<Progress<User>> sets isSingle and isProgress with User as the response
      // type, and the adapter then keeps the last emitted item.
      rawObservableType == Progress::class.java -> {
        if (actualType !is ParameterizedType) {
          throw IllegalStateException("Response must be parameterized as Progress<Foo> or Progress<? extends Foo>")
        }
        actualType = CallAdapter.Factory.getParameterUpperBound(0, actualType)
        isProgress = true
      }
      else -> {
        // Any other argument, such as User in Single<User>, is the body type itself.
        isBody = true
      }
    }

    return ApiProgressCallAdapter<Any>(
        actualType,
        bus,
        scheduler,
        isAsync,
        isResult,
        isProgress,
        isBody,
        isFlowable,
        isSingle,
        isMaybe,
        false
    )
  }

  companion object {

    fun create(): ApiProgressCallAdapterFactory = ApiProgressCallAdapterFactory(null, null, false)

    fun createAsync(): ApiProgressCallAdapterFactory = ApiProgressCallAdapterFactory(null, null, true)

    fun createWithScheduler(scheduler: Scheduler): ApiProgressCallAdapterFactory = ApiProgressCallAdapterFactory(null, scheduler, false)

    /**
     * Only this variant supplies a bus; the others pass null, and no variant combines a bus with a
     * scheduler or async mode.
     */
    fun createWithProgress(apiProgressBus: ApiProgressBus): ApiProgressCallAdapterFactory = ApiProgressCallAdapterFactory(apiProgressBus, null, false)
  }
}
