/*
 * Base view holder that ties Rx subscriptions to the holder's lifetime through one shared signal.
 * recycle emits the signal, which ends every subscription bound so far while the holder stays
 * reusable. dispose emits and then completes it, after which isDisposed reports true. The bind
 * extensions wrap a stream with AutoDispose, using the next emission of that signal as the scope,
 * so a subscription made after a recycle lasts until the following recycle or dispose. Data
 * binding and transitions are forwarded to subclass hooks and to the platform TransitionManager.
 */
package com.weldedex.minihompy9.common.base

import android.content.Context
import android.support.transition.Transition
import android.support.transition.TransitionManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.weldedex.minihompy9.common.util.Emit
import com.weldedex.minihompy9.common.util.toCompletable
import com.weldedex.minihompy9.common.util.throttle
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
import kotlinx.android.extensions.LayoutContainer

abstract class BaseRecyclerViewHolder(
        final override val containerView: View
) : RecyclerView.ViewHolder(containerView), Disposable, LayoutContainer {

    private val disposeSignal: PublishProcessor<Unit> = PublishProcessor.create<Unit>()

    /**
     * A getter, so each bind waits for the next emission after it is made rather than one that has
     * already fired.
     */
    private val disposeMaybe get() = disposeSignal.firstElement().onErrorComplete()

    val context: Context = itemView.context!!

    fun recycle() {
        // Emitted before the hook, so bound subscriptions end before the subclass does its own
        // cleanup.
        disposeSignal.onNext(Unit)
        onRecycle()
    }

    protected open fun onRecycle() {
        // subclass can override as necessary
    }

    fun bindData(data: Any?) {
        onDataBind(data)
    }

    protected open fun onDataBind(data: Any?) {
        // subclass can override as necessary
    }

    final override fun isDisposed(): Boolean {
        // Only dispose completes the processor; recycle only emits, so a recycled holder still
        // reports not disposed.
        return disposeSignal.hasComplete()
    }

    final override fun dispose() {
        // onNext ends the live subscriptions; onComplete then marks the holder disposed.
        disposeSignal.onNext(Unit)
        disposeSignal.onComplete()
    }

    protected fun beginDelayedTransition(transition: Transition?) {
        beginDelayedTransition(null, transition)
    }

    protected fun beginDelayedTransition(sceneRoot: ViewGroup? = null, transition: Transition? = null) {
        // Falls back to the item view when it is a ViewGroup; if neither is available, it returns
        // without animating.
        val root = sceneRoot ?: containerView as? ViewGroup
        ?: return
        TransitionManager.beginDelayedTransition(root, transition)
    }

    /**
     * Applies throttle with the given Emit mode, then binds the result to the holder's lifetime.
     */
    protected fun <T> Observable<T>.bindThrottling(emit: Emit = Emit.FIRST): ObservableSubscribeProxy<T>
            = throttle(emit).bind()

    protected fun <T> Observable<T>.bind(): ObservableSubscribeProxy<T>
            = `as`(AutoDispose.autoDisposable<T>(disposeMaybe))!!

    protected fun <T> Flowable<T>.bind(): FlowableSubscribeProxy<T>
            = `as`(AutoDispose.autoDisposable<T>(disposeMaybe))!!

    fun <T> Single<T>.bind(): SingleSubscribeProxy<T>
            = `as`(AutoDispose.autoDisposable<T>(disposeMaybe))!!

    protected fun <T> Maybe<T>.bind(): MaybeSubscribeProxy<T>
            = `as`(AutoDispose.autoDisposable<T>(disposeMaybe))!!

    protected fun Completable.bind(): CompletableSubscribeProxy
            = `as`(AutoDispose.autoDisposable<Any>(disposeMaybe))!!

    protected fun <T : Disposable> T.bind(): T = this.also {
        // dispose this disposable together with the holder
        this.toCompletable().bind().subscribe()!!
    }

    // Call forms bind(source) of the bind() extensions above, for callers that write them that way.
    @JvmName("bindObservable") protected fun <T> bind(source: Observable<T>) = source.bind()
    @JvmName("bindFlowable") protected fun <T> bind(source: Flowable<T>) = source.bind()
    @JvmName("bindSingle") protected fun <T> bind(source: Single<T>) = source.bind()
    @JvmName("bindMaybe") protected fun <T> bind(source: Maybe<T>) = source.bind()
    @JvmName("bindCompletable") protected fun bind(source: Completable) = source.bind()
    @JvmName("bindDisposable") protected fun <T : Disposable> bind(source: T): T = source.bind()
    @JvmName("bindThrottlingObservable") protected fun <T> bindThrottling(source: Observable<T>, emit: Emit = Emit.FIRST) = source.bindThrottling(emit)
}
