/*
 * Turns activity and dialog results into RxJava Singles keyed by request code. Each request
 * subscribes to a shared PublishSubject, filtered to its own code, before it launches the activity
 * or dialog, and onActivityResult feeds every incoming result into that subject. Modal requests
 * are serialised through one requestPending flag, so a second modal request fails while one is
 * outstanding. Dialog results also go through a ResultHost, which replays them to the fragments of
 * the activity's or fragment's manager.
 */
package com.weldedex.minihompy9.common.lifecycle

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity

import com.weldedex.minihompy9.common.base.BaseDialogFragment
import com.weldedex.minihompy9.common.dialog.PromptDialog

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.atomic.AtomicBoolean

class ResultLifecycleConsumer private constructor(private val host: ResultHost) : LifecycleConsumer.Default() {

    /**
     * True while some modal request holds the single modal slot; non-modal requests never read or
     * change it.
     */
    private val requestPending = AtomicBoolean()
    /**
     * Pairs the request code with its event so waiters can filter for their own code; it keeps no
     * history.
     */
    private val resultSubject = PublishSubject.create<Pair<Int, ResultEvent>>()

    companion object {

        fun with(activity: AppCompatActivity) = ResultLifecycleConsumer(ActivityResultHost(activity))

        fun with(fragment: Fragment) = ResultLifecycleConsumer(FragmentResultHost(fragment))
    }

    /**
     * With modal true, this errors immediately if another modal request has not yet finished.
     */
    fun resultRequests(intent: Intent, requestCode: Int, modal: Boolean): Single<ResultEvent> = resultWaits(requestCode, modal) {
        host.startForResult(intent, requestCode)
    }

    fun dialogRequests(dialog: BaseDialogFragment, intent: Intent, requestCode: Int, modal: Boolean) = resultWaits(requestCode, modal) {
        host.startDialogForResult(dialog, intent, requestCode)
    }

    /**
     * Always modal. The dialog's result is mapped to its state type, and a cancelled or empty
     * result completes the Maybe without a value.
     */
    fun <P, S> dialogPrompts(dialog: PromptDialog<P, S>, param: P, requestCode: Int): Maybe<S> = dialogRequests(dialog, dialog.intentFromParam(param), requestCode, true)
            .flatMapMaybe(PromptResultMapper(dialog))


    /**
     * PublishSubject does not replay, so a result arriving while nobody waits for that code is
     * lost. Two waiters with the same code both receive it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultSubject.onNext(requestCode to ResultEvent(resultCode, data))
    }

    /**
     * Local waiters are served first, and then the same result is pushed down the host's fragment
     * tree.
     */
    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
        host.deliverResult(requestCode, resultCode, data)
    }

    /**
     * defer gives each subscription its own acquired flag. The release hooks therefore clear
     * requestPending only for the subscription that claimed it, and a rejected modal subscriber
     * cannot free another one's slot. getAndSet(false) makes the release happen at most once, even
     * if dispose follows success or error.
     */
    private fun resultWaits(requestCode: Int, modal: Boolean, action: () -> Unit): Single<ResultEvent> {
        return Single.defer {
            // Set only for the subscription that holds the modal slot.
            val acquired = AtomicBoolean()
            Single
                    .create { emitter: SingleEmitter<ResultEvent> ->
                        if (modal && !requestPending.compareAndSet(false, true)) {
                            emitter.onError(IllegalStateException("Previous request is not finished"))
                            return@create
                        }
                        acquired.set(modal)

                        // The result listener is attached before the action runs, so a result
                        // delivered during the action is not missed. The emitter disposes this
                        // subscription when the Single ends or is disposed.
                        emitter.setDisposable(awaitResult(emitter, requestCode))
                        action()
                    }
                    .doOnDispose { if (acquired.getAndSet(false)) requestPending.set(false) }
                    .doOnSuccess { if (acquired.getAndSet(false)) requestPending.set(false) }
                    .doOnError { if (acquired.getAndSet(false)) requestPending.set(false) }
        }
    }

    /**
     * Results are delivered on the Android main thread, whichever thread called onActivityResult.
     */
    private fun awaitResult(emitter: SingleEmitter<ResultEvent>, requestCode: Int) = resultSubject
            .filter(ResultCodeFilter(requestCode))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResultSuccessConsumer(emitter), ResultErrorConsumer(emitter))

    /**
     * Hides whether requests start from an activity or a fragment, and which fragment manager is
     * used for dialogs and for forwarding results.
     */
    internal abstract class ResultHost {

        abstract fun startForResult(intent: Intent, requestCode: Int)

        abstract fun startDialogForResult(dialog: BaseDialogFragment, intent: Intent, requestCode: Int)

        abstract fun deliverResult(requestCode: Int, resultCode: Int, data: Intent?)

        // Walks the tree depth-first: each fragment gets the result, then its child fragments do.
        // A destroyed manager is skipped whole, and null fragment entries are ignored.
        protected fun dispatchToFragments(fragmentManager: FragmentManager, requestCode: Int, resultCode: Int, intent: Intent?) {
            if (!fragmentManager.isDestroyed) {
                fragmentManager.fragments?.filterNotNull()?.forEach { fragment ->
                    fragment.onActivityResult(requestCode, resultCode, intent)
                    dispatchToFragments(fragment.childFragmentManager, requestCode, resultCode, intent)
                }
            }
        }
    }

    /**
     * Uses the activity's support fragment manager both to host dialogs and to fan out results.
     */
    private class ActivityResultHost(private val activity: AppCompatActivity) : ResultHost() {

        override fun startForResult(intent: Intent, requestCode: Int) {
            activity.startActivityForResult(intent, requestCode)
        }

        override fun startDialogForResult(dialog: BaseDialogFragment, intent: Intent, requestCode: Int) {
            dialog.startForResult(activity.supportFragmentManager, intent, requestCode)
        }

        override fun deliverResult(requestCode: Int, resultCode: Int, data: Intent?) {
            dispatchToFragments(activity.supportFragmentManager, requestCode, resultCode, data)
        }
    }

    /**
     * Uses the fragment's child fragment manager, so results reach only that fragment's
     * descendants, not the fragment itself.
     */
    private class FragmentResultHost(private val fragment: Fragment) : ResultHost() {

        override fun startForResult(intent: Intent, requestCode: Int) {
            fragment.startActivityForResult(intent, requestCode)
        }

        override fun startDialogForResult(dialog: BaseDialogFragment, intent: Intent, requestCode: Int) {
            dialog.startForResult(fragment.childFragmentManager, intent, requestCode)
        }

        override fun deliverResult(requestCode: Int, resultCode: Int, data: Intent?) {
            dispatchToFragments(fragment.childFragmentManager, requestCode, resultCode, data)
        }
    }

    private class ResultCodeFilter(private val requestCode: Int) : Predicate<Pair<Int, ResultEvent>> {

        override fun test(t: Pair<Int, ResultEvent>) = matchesRequestCode(t)

        fun matchesRequestCode(pair: Pair<Int, ResultEvent>) = pair.first == requestCode
    }

    private class ResultSuccessConsumer(private val emitter: SingleEmitter<ResultEvent>) : Consumer<Pair<Int, ResultEvent>> {

        override fun accept(t: Pair<Int, ResultEvent>) {
            onResult(t)
        }

        fun onResult(pair: Pair<Int, ResultEvent>) {
            val event = pair.second
            // Skips delivery if the Single was already disposed. After the first success the
            // emitter is disposed, so later matching events are ignored.
            if (!emitter.isDisposed) emitter.onSuccess(event)
        }
    }

    private class ResultErrorConsumer(private val emitter: SingleEmitter<ResultEvent>) : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            onResultError(t)
        }

        fun onResultError(e: Throwable) {
            // An error from the shared subject reaches only emitters that are still live.
            if (!emitter.isDisposed) emitter.onError(e)
        }
    }

    private class PromptResultMapper<S>(private val dialog: PromptDialog<*, S>) : Function<ResultEvent, Maybe<S>> {

        override fun apply(t: ResultEvent) = mapToState(t)

        fun mapToState(event: ResultEvent): Maybe<S> = with(event) {
            // Example: RESULT_CANCELED gives an empty Maybe. RESULT_OK with null data also gives
            // empty, as does RESULT_OK where stateFromIntent returns null. Only RESULT_OK with a
            // non-null state gives Maybe.just(state).
            if (code != Activity.RESULT_OK) {
                Maybe.empty()
            } else {
                data?.let { intent -> dialog.stateFromIntent(intent) }.let { state ->
                    if (state == null) {
                        Maybe.empty()
                    } else {
                        Maybe.just(state)
                    }
                }
            }
        }
    }
}
