/*
 * Base service that ends Rx subscriptions when the service is destroyed. onDestroy emits and then
 * completes a shared signal, and the bind extensions give AutoDispose the first emission of that
 * signal as the scope. It also gives subclasses a Timber tree tagged with the concrete class name.
 */
package com.weldedex.minihompy9.common.base

import android.app.Service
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

abstract class BaseService : Service() {

    /**
     * Evaluated on every access because Timber.tag applies only to the next log call; a stored
     * tree would leave later logs untagged.
     */
    val timber: Timber.Tree get() = Timber.tag(javaClass.simpleName)

    private val disposeSignal: PublishProcessor<Unit> = PublishProcessor.create<Unit>()

    /**
     * A getter, so each bind takes a fresh scope waiting for the next emission.
     */
    private val disposeMaybe get() = disposeSignal.firstElement().onErrorComplete()

    /**
     * Subclasses that override must call super, or bound subscriptions are never ended.
     */
    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        // Emitted after the platform teardown; onNext ends every subscription bound through this
        // service.
        disposeSignal.onNext(Unit)
        disposeSignal.onComplete()
    }

    protected fun <T> Observable<T>.bind(): ObservableSubscribeProxy<T>
            = `as`(AutoDispose.autoDisposable<T>(disposeMaybe))!!

    protected fun <T> Flowable<T>.bind(): FlowableSubscribeProxy<T>
            = `as`(AutoDispose.autoDisposable<T>(disposeMaybe))!!

    protected fun <T> Single<T>.bind(): SingleSubscribeProxy<T>
            = `as`(AutoDispose.autoDisposable<T>(disposeMaybe))!!

    protected fun <T> Maybe<T>.bind(): MaybeSubscribeProxy<T>
            = `as`(AutoDispose.autoDisposable<T>(disposeMaybe))!!

    protected fun Completable.bind(): CompletableSubscribeProxy
            = `as`(AutoDispose.autoDisposable<Any>(disposeMaybe))!!

    protected fun <T : Disposable> T.bind(): T = this.also {
        // dispose this disposable together with the service
        this.toCompletable().bind().subscribe()!!
    }

    // Call forms bind(source) of the bind() extensions above, for callers that write them that way.
    @JvmName("bindObservable") protected fun <T> bind(source: Observable<T>) = source.bind()
    @JvmName("bindFlowable") protected fun <T> bind(source: Flowable<T>) = source.bind()
    @JvmName("bindSingle") protected fun <T> bind(source: Single<T>) = source.bind()
    @JvmName("bindMaybe") protected fun <T> bind(source: Maybe<T>) = source.bind()
    @JvmName("bindCompletable") protected fun bind(source: Completable) = source.bind()
    @JvmName("bindDisposable") protected fun <T : Disposable> bind(source: T): T = source.bind()
}
