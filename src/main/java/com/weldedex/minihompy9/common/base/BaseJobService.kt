/*
 * Gives JobService subclasses a logger and bind() helpers that end RxJava work when the service is
 * destroyed. onDestroy pushes one value into a PublishProcessor and then completes it. Each bind()
 * builds a Maybe scope from that processor for AutoDispose, so a subscription made through the
 * returned proxy is disposed on that value. The bind(source) forms only forward to the extension
 * versions.
 */
package com.weldedex.minihompy9.common.base

import android.app.job.JobService
import android.support.annotation.CallSuper
import android.support.annotation.RequiresApi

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

/**
 * JobService lives in android.app.job, which exists from API level 21, so this base class is
 * marked for that level and up.
 */
@RequiresApi(21)
@Suppress("ProtectedInFinal")
abstract class BaseJobService : JobService() {

    /**
     * The tag follows the subclass's runtime name, not this base class's name.
     */
    protected val timber
        get() = Timber.tag(javaClass.simpleName)

    private val destroySignal: PublishProcessor<Unit> = PublishProcessor.create()

    /**
     * A new scope per call, and each one emits at most one element, the one sent by onDestroy.
     */
    private fun untilDestroy() =
            destroySignal.firstElement().onErrorComplete()

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        // Emitting before completing matters: if only completion were sent, waiting scopes would
        // see no element.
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
     * The Disposable's subscription is bound through the Completable path above, and the original
     * object is handed back.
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
