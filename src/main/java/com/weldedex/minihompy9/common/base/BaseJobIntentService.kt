/*
 * Gives JobIntentService subclasses the same lifetime-bound RxJava helpers: a PublishProcessor is
 * fired and completed in onDestroy, and every bind() overload hands AutoDispose a scope built from
 * it. Reactive sources are wrapped in subscribe proxies that dispose when that destroy signal
 * arrives. A Disposable is bound by subscribing to a Completable made from it and is then returned
 * unchanged. Overrides of onDestroy must call super to keep this working.
 */
package com.weldedex.minihompy9.common.base

import android.support.annotation.CallSuper
import android.support.v4.app.JobIntentService

import com.weldedex.minihompy9.common.util.toCompletable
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
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor

import timber.log.Timber

@Suppress("MemberVisibilityCanPrivate")
abstract class BaseJobIntentService : JobIntentService()
{
    /**
     * Tagged with the concrete subclass's simple name, read at each access.
     */
    val timber
        get() = Timber.tag(this::class.java.simpleName)

    private val destroySignal: PublishProcessor<Unit> = PublishProcessor.create()

    /**
     * firstElement takes only the first destroy signal, and onErrorComplete turns a processor
     * error into completion instead of an error.
     */
    private fun untilDestroy() =
            destroySignal.firstElement().onErrorComplete()

    @CallSuper
    override fun onDestroy() {
        // The framework's own teardown runs first, and the bound subscriptions are released after
        // it.
        super.onDestroy()
        destroySignal.onNext(Unit)
        destroySignal.onComplete()
    }

    protected fun <T> Observable<T>.bind(): ObservableSubscribeProxy<T> =
            this.`as`(AutoDispose.autoDisposable(untilDestroy()))

    protected fun <T> Flowable<T>.bind(): FlowableSubscribeProxy<T> =
            this.`as`(AutoDispose.autoDisposable(untilDestroy()))

    protected fun <T> Single<T>.bind(): SingleSubscribeProxy<T> =
            this.`as`(AutoDispose.autoDisposable(untilDestroy()))

    protected fun <T> Maybe<T>.bind(): MaybeSubscribeProxy<T> =
            this.`as`(AutoDispose.autoDisposable(untilDestroy()))

    protected fun Completable.bind(): CompletableSubscribeProxy =
            this.`as`(AutoDispose.autoDisposable<Any>(untilDestroy()))

    /**
     * run returns the receiver rather than the new subscription, so calls chain as source.bind().
     */
    fun <T : Disposable> T.bind(): T =
            this.toCompletable().bind().subscribe().run { this@bind }

    // Call forms bind(source) of the bind() extensions above, for callers that write them that way.
    @JvmName("bindObservable") protected fun <T> bind(source: Observable<T>) = source.bind()
    @JvmName("bindFlowable") protected fun <T> bind(source: Flowable<T>) = source.bind()
    @JvmName("bindSingle") protected fun <T> bind(source: Single<T>) = source.bind()
    @JvmName("bindMaybe") protected fun <T> bind(source: Maybe<T>) = source.bind()
    @JvmName("bindCompletable") protected fun bind(source: Completable) = source.bind()
    @JvmName("bindDisposable") protected fun <T : Disposable> bind(source: T): T = source.bind()
}
