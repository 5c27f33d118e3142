/*
 * Click-style throttling and view-scoped disposal for RxJava streams. throttle picks one of three
 * 300 ms throttle operators, timed on the Android main thread, and bindThrottling runs it before
 * bind. Each bind overload converts the stream through AutoDispose, using detachMaybe as the
 * scope. The subscription therefore ends when the view first detaches. Every overload returns the
 * proxy, so subscribe must still be called on it.
 */
package com.weldedex.minihompy9.common.util

import android.view.View

import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.CompletableSubscribeProxy
import com.uber.autodispose.FlowableSubscribeProxy
import com.uber.autodispose.MaybeSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.SingleSubscribeProxy

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

fun <T> Observable<T>.throttle(
        emit: Emit = Emit.FIRST
): Observable<T> = when (emit) {
    // Passes the first item, then ignores the rest of each 300 ms window.
    Emit.FIRST -> throttleFirst(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
    // Emits the last item seen in each 300 ms sample period.
    Emit.LAST -> throttleLast(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
    // The true flag makes the final pending item be emitted when the upstream completes, not
    // dropped.
    Emit.LATEST -> throttleLatest(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread(), true)
}

/**
 * Throttles before binding, so repeated taps within 300 ms are filtered before they reach the
 * view-scoped subscriber.
 */
fun <T> Observable<T>.bindThrottling(
        v: View,
        emit: Emit = Emit.FIRST
): ObservableSubscribeProxy<T> =
        throttle(emit).bind(v)

// Completes on the first detach of the view; errors are swallowed.
private fun detachMaybe(view: View): Maybe<Unit> =
        RxView.detaches(view)
                .map(VoidToUnit)
                .firstElement()
                .onErrorComplete()

/**
 * The `as` result is asserted non-null; a null would throw here.
 */
fun <T> Observable<T>.bind(v: View): ObservableSubscribeProxy<T> = `as`(
        AutoDispose.autoDisposable<T>(detachMaybe(v))
)!!

fun <T> Flowable<T>.bind(v: View): FlowableSubscribeProxy<T> = `as`(
        AutoDispose.autoDisposable<T>(detachMaybe(v))
)!!

fun <T> Single<T>.bind(v: View): SingleSubscribeProxy<T> = `as`(
        AutoDispose.autoDisposable<T>(detachMaybe(v))
)!!

fun <T> Maybe<T>.bind(v: View): MaybeSubscribeProxy<T> = `as`(
        AutoDispose.autoDisposable<T>(detachMaybe(v))
)!!

/**
 * Typed with Any because a Completable carries no item type.
 */
fun Completable.bind(v: View): CompletableSubscribeProxy = `as`(
        AutoDispose.autoDisposable<Any>(detachMaybe(v))
)!!

/**
 * Returns the receiver unchanged for chaining.
 */
fun <T : Disposable> T.bind(v: View): T = apply {
    // Binding to v and subscribing ties this disposable's Completable form to the view's first
    // detach.
    this.toCompletable()
            .bind(v)
            .subscribe()
}
