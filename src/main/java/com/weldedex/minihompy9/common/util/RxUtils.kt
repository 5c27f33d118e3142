/*
 * Extension functions that set an Rx chain's threading in one call. Each scheduler helper pairs a
 * subscribeOn, which decides where the subscription and upstream work run, with observeOn on the
 * Android main thread, so downstream operators and subscribers get results there. The same five
 * variants repeat for Observable, Single, Maybe and Completable. The last two wrap a Disposable or
 * a Play services Task in project types.
 */
package com.weldedex.minihompy9.common.util

import com.weldedex.minihompy9.common.util.rx.CompletableWithDisposable
import com.weldedex.minihompy9.common.util.rx.SingleGmsTask
import com.google.android.gms.tasks.Task

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * RxSchedulers
 */

fun <T, RX: Observable<T>> RX.mainThread(): Observable<T> = this
    .subscribeOn(AndroidSchedulers.mainThread())
    .observeOn(AndroidSchedulers.mainThread())

/**
 * The computation pool is sized to the CPU core count, so blocking calls here can starve other
 * CPU-bound work.
 */
fun <T, RX: Observable<T>> RX.computation(): Observable<T> = this
    .subscribeOn(Schedulers.computation())
    .observeOn(AndroidSchedulers.mainThread())

/**
 * The io pool grows as needed and reuses idle threads, which suits blocking network or disk calls.
 */
fun <T, RX: Observable<T>> RX.io(): Observable<T> = this
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

/**
 * Trampoline runs the subscription on the thread that calls subscribe, queued after work already
 * running there, so the only thread switch is the hop to the main thread.
 */
fun <T, RX: Observable<T>> RX.trampoline(): Observable<T> = this
    .subscribeOn(Schedulers.trampoline())
    .observeOn(AndroidSchedulers.mainThread())

/**
 * Every subscription starts a fresh thread; for example, three subscribers create three threads.
 */
fun <T, RX: Observable<T>> RX.newThread(): Observable<T> = this
    .subscribeOn(Schedulers.newThread())
    .observeOn(AndroidSchedulers.mainThread())


/**
 * The RX bound only constrains the receiver, so the result is widened to plain Single<T> and
 * subclass methods are lost after the call.
 */
fun <T, RX: Single<T>> RX.mainThread(): Single<T> = this
    .subscribeOn(AndroidSchedulers.mainThread())
    .observeOn(AndroidSchedulers.mainThread())

fun <T, RX: Single<T>> RX.computation(): Single<T> = this
    .subscribeOn(Schedulers.computation())
    .observeOn(AndroidSchedulers.mainThread())

fun <T, RX: Single<T>> RX.io(): Single<T> = this
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

fun <T, RX: Single<T>> RX.trampoline(): Single<T> = this
    .subscribeOn(Schedulers.trampoline())
    .observeOn(AndroidSchedulers.mainThread())

fun <T, RX: Single<T>> RX.newThread(): Single<T> = this
    .subscribeOn(Schedulers.newThread())
    .observeOn(AndroidSchedulers.mainThread())


/**
 * An empty Maybe's completion is also delivered on the main thread.
 */
fun <T, RX: Maybe<T>> RX.mainThread(): Maybe<T> = this
    .subscribeOn(AndroidSchedulers.mainThread())
    .observeOn(AndroidSchedulers.mainThread())

fun <T, RX: Maybe<T>> RX.computation(): Maybe<T> = this
    .subscribeOn(Schedulers.computation())
    .observeOn(AndroidSchedulers.mainThread())

fun <T, RX: Maybe<T>> RX.io(): Maybe<T> = this
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

fun <T, RX: Maybe<T>> RX.trampoline(): Maybe<T> = this
    .subscribeOn(Schedulers.trampoline())
    .observeOn(AndroidSchedulers.mainThread())

fun <T, RX: Maybe<T>> RX.newThread(): Maybe<T> = this
    .subscribeOn(Schedulers.newThread())
    .observeOn(AndroidSchedulers.mainThread())


/**
 * Completable carries no value, so there is no T, and onComplete or onError arrive on the main
 * thread.
 */
fun <RX: Completable> RX.mainThread(): Completable = this
    .subscribeOn(AndroidSchedulers.mainThread())
    .observeOn(AndroidSchedulers.mainThread())

fun <RX: Completable> RX.computation(): Completable = this
    .subscribeOn(Schedulers.computation())
    .observeOn(AndroidSchedulers.mainThread())

fun <RX: Completable> RX.io(): Completable = this
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

fun <RX: Completable> RX.trampoline(): Completable = this
    .subscribeOn(Schedulers.trampoline())
    .observeOn(AndroidSchedulers.mainThread())

/**
 * A subscribeOn placed closer to the source takes precedence over the one added here.
 */
fun <RX: Completable> RX.newThread(): Completable = this
    .subscribeOn(Schedulers.newThread())
    .observeOn(AndroidSchedulers.mainThread())


/**
 * [Kotlin Extension] Disposable 객체의 Completable 전환
 */

fun Disposable.asCompletable(): CompletableWithDisposable = CompletableWithDisposable(this)


/**
 * GMS - Task as Single
 */

fun <TResult> Task<TResult>.asSingle(): Single<TResult> = SingleGmsTask(this)
