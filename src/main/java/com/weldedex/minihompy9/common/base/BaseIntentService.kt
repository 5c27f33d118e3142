/*
 * Gives IntentService subclasses a logger and bind() helpers that tie RxJava subscriptions to the
 * service's lifetime. Each bind() passes its source through AutoDispose with a scope made from a
 * processor that onDestroy signals once, so subscriptions made through bind() are disposed when
 * that signal arrives. A subclass that overrides onDestroy must call super, or the signal is never
 * sent.
 */
package com.weldedex.minihompy9.common.base

import android.app.IntentService
import android.support.annotation.CallSuper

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

@Suppress("ProtectedInFinal")
abstract class BaseIntentService(name: String) : IntentService(name) {

    /**
     * The tag is the runtime class's simple name, so each subclass logs under its own name.
     */
    protected val timber
        get() = Timber.tag(javaClass.simpleName)

    private val destroySignal: PublishProcessor<Unit> = PublishProcessor.create()

    /**
     * Each call makes a new Maybe that succeeds on the first onNext. Once onDestroy has completed
     * the processor, a scope made later only completes and never emits.
     */
    private fun untilDestroy() =
            destroySignal.firstElement().onErrorComplete()

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        // onNext is sent before onComplete so that scopes already waiting get an element rather
        // than a bare completion.
        destroySignal.onNext(Unit)
        destroySignal.onComplete()
    }

    protected fun <T> Observable<T>.bind(): ObservableSubscribeProxy<T> =
            `as`(AutoDispose.autoDisposable(untilDestroy()))

    protected fun <T> Flowable<T>.bind(): FlowableSubscribeProxy<T> =
            `as`(AutoDispose.autoDisposable(untilDestroy()))

    protected fun <T> Single<T>.bind(): SingleSubscribeProxy<T> =
            `as`(AutoDispose.autoDisposable(untilDestroy()))

    protected fun <T> Maybe<T>.bind(): MaybeSubscribeProxy<T> =
            `as`(AutoDispose.autoDisposable(untilDestroy()))

    protected fun Completable.bind(): CompletableSubscribeProxy =
            `as`(AutoDispose.autoDisposable<Any>(untilDestroy()))

    /**
     * Returns the receiver itself, so the caller keeps its handle while the bound subscription
     * follows the service's lifetime.
     */
    protected fun <T : Disposable> T.bind(): T =
            this.toCompletable().bind().subscribe().run { this@bind }

    // Call forms bind(source) of the bind() extensions above, for callers that write them that way.
    @JvmName("bindObservable") protected fun <T> bind(source: Observable<T>) = source.bind()
    @JvmName("bindFlowable") protected fun <T> bind(source: Flowable<T>) = source.bind()
    @JvmName("bindSingle") protected fun <T> bind(source: Single<T>) = source.bind()
    @JvmName("bindMaybe") protected fun <T> bind(source: Maybe<T>) = source.bind()
    @JvmName("bindCompletable") protected fun bind(source: Completable) = source.bind()
    @JvmName("bindDisposable") protected fun <T : Disposable> bind(source: T): T = source.bind()
}
