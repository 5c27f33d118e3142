/*
 * Ties Rx streams and plain disposables to an Android lifecycle. Each bind overload builds an
 * AutoDispose scope for the given event and wraps the source, so its subscription is disposed when
 * the owner reaches that event. Every scope comes from one lifecycle provider, created from the
 * owner and shared by all bind calls. A plain Disposable is turned into a Completable and bound
 * the same way.
 */
package com.weldedex.minihompy9.common.lifecycle

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import com.weldedex.minihompy9.common.util.toCompletable
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.trello.rxlifecycle2.LifecycleProvider
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.CompletableSubscribeProxy
import com.uber.autodispose.FlowableSubscribeProxy
import com.uber.autodispose.MaybeSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.SingleSubscribeProxy
import com.zalrilix.autodispose.rxlifecycle.RxLifecycleInterop
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class ScopeLifecycleConsumer(owner: LifecycleOwner) : LifecycleConsumer.Default() {

    /**
     * Built once from the owner, so every scope this consumer hands out observes the same stream
     * of lifecycle events.
     */
    private val lifecycleProvider: LifecycleProvider<Lifecycle.Event> = AndroidLifecycle.createLifecycleProvider(owner)

    /**
     * Each call builds a new scope for the given event from the shared provider, so different
     * binds can end at different events.
     */
    private fun scopeProviderFor(event: Lifecycle.Event): ScopeProvider =
            RxLifecycleInterop.from(lifecycleProvider, event)

    /**
     * The wrapped stream is disposed at the event only once the caller subscribes through the
     * returned proxy; the !! asserts that as() returned a proxy.
     */
    fun <T> bind(source: Observable<T>, event: Lifecycle.Event): ObservableSubscribeProxy<T> =
            source.`as`(AutoDispose.autoDisposable<T>(scopeProviderFor(event)))!!

    fun <T> bind(source: Flowable<T>, event: Lifecycle.Event): FlowableSubscribeProxy<T> =
            source.`as`(AutoDispose.autoDisposable<T>(scopeProviderFor(event)))!!

    fun <T> bind(source: Single<T>, event: Lifecycle.Event): SingleSubscribeProxy<T> =
            source.`as`(AutoDispose.autoDisposable<T>(scopeProviderFor(event)))!!

    fun <T> bind(source: Maybe<T>, event: Lifecycle.Event): MaybeSubscribeProxy<T> =
            source.`as`(AutoDispose.autoDisposable<T>(scopeProviderFor(event)))!!

    /**
     * Completable carries no item type, so the converter is typed on Any.
     */
    fun bind(source: Completable, event: Lifecycle.Event): CompletableSubscribeProxy =
            source.`as`(AutoDispose.autoDisposable<Any>(scopeProviderFor(event)))!!

    fun <T : Disposable> bind(source: T, event: Lifecycle.Event): T {
        // Disposes the source when the event is reached, via a completable bound to the scope.
        bind(source.toCompletable(), event).subscribe()
        // Returns the same instance, so binding can be chained with assignment or further use.
        return source
    }
}
