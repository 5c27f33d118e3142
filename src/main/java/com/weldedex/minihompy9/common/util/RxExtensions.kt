package com.weldedex.minihompy9.common.util

import com.weldedex.minihompy9.common.util.rx.CompletableWithDisposable
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * A Completable that never terminates and hands this disposable to its subscribers, so binding it
 * to a scope disposes this disposable when the scope ends.
 */
fun Disposable.toCompletable(): Completable = CompletableWithDisposable(this)

/**
 * Delays completion by the given milliseconds on the computation scheduler.
 */
fun Completable.delay(milliseconds: Long): Completable = delay(milliseconds, TimeUnit.MILLISECONDS)

/**
 * Delays the success signal by the given milliseconds on the given scheduler.
 */
fun <T> Single<T>.delay(milliseconds: Long, scheduler: Scheduler): Single<T> = delay(milliseconds, TimeUnit.MILLISECONDS, scheduler)

/**
 * Delays completion by the given milliseconds on the given scheduler.
 */
fun Completable.delay(milliseconds: Long, scheduler: Scheduler): Completable = delay(milliseconds, TimeUnit.MILLISECONDS, scheduler)

/**
 * Emits the first item of each window of the given milliseconds and then the latest one; with
 * emitLast the last pending item is still delivered when the source completes.
 */
fun <T> Observable<T>.throttleLatest(milliseconds: Long, emitLast: Boolean = false): Observable<T> =
        throttleLatest(milliseconds, TimeUnit.MILLISECONDS, emitLast)

/**
 * Emits the elements in order, then completes.
 */
fun <T> Iterable<T>.toObservable(): Observable<T> = Observable.fromIterable(this)
