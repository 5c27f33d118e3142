/*
 * Keeps a read-only list over a snapshot of a subclass-supplied source list and refreshes it on
 * request. requestUpdate marks one update as pending, consumePendingUpdate starts a pipeline only
 * when none is running, and contentUpdates copies the source, diffs the old and new snapshots with
 * DiffUtil, then swaps in the new snapshot and dispatches the changes to the adapter. Two atomic
 * flags shared by these steps merge any number of requests made during a run into one follow-up
 * run. Subclasses can change how item identity and contents are compared, and dispose stops the
 * pending work.
 */
package com.weldedex.minihompy9.common.base

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import com.weldedex.minihompy9.common.util.computation
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.AbstractList
import java.util.ConcurrentModificationException
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * List holding the latest snapshot of [nextList].
 * Each update is diffed against the current snapshot with [DiffUtil]
 * and the changes are dispatched to the adapter.
 */
abstract class BaseRecyclerViewContent<T>(private val adapter: RecyclerView.Adapter<*>) : AbstractList<T>(), Disposable {
    private val disposables = CompositeDisposable()
    /**
     * Snapshot that size and get read; it is replaced only in the completion action, just before
     * the diff is dispatched.
     */
    private var currentList: List<T> = emptyList()

    /**
     * True from a request until its run starts copying the source; clearing it at copy time lets a
     * request made during the diff schedule exactly one more run.
     */
    private val updatePending = AtomicBoolean(false)
    /**
     * Guards against two pipelines running at once; released on success or on error.
     */
    private val updateRunning = AtomicBoolean(false)

    final override val size: Int get() = currentList.size

    final override fun get(index: Int): T = currentList[index]

    final override fun isDisposed() = disposables.isDisposed

    final override fun dispose() {
        disposables.dispose()
        onDisposed()
    }

    open fun onDisposed() {}

    open fun onUpdated() {}


    /**
     * A request made while one is already pending can be dropped, because the pending run has not
     * copied the source yet and will see the newer data.
     */
    fun requestUpdate() {
        // only one update request is kept pending at a time
        if (!isDisposed && updatePending.compareAndSet(false, true)) consumePendingUpdate()
    }

    private fun consumePendingUpdate() {
        // If a run is in progress this does nothing; that run calls back here when it ends.
        // Example: requests A and B arrive during a diff, B only sets pending, and the finishing
        // run then starts one more run for B.
        if (!isDisposed && updatePending.get() && updateRunning.compareAndSet(false, true)) {
            // Drops subscriptions from earlier runs so the composite does not grow with each
            // update.
            disposables.clear()
            Timber.v("consumePendingUpdate()")

            disposables.add(contentUpdates()
                    .subscribe({
                        Timber.v("consumePendingUpdate(): onSuccess")
                    }, { e ->
                        Timber.w("consumePendingUpdate(): onFailed, $e")
                    })
            )
        }
    }


    private fun contentUpdates(): Completable = Completable.defer {
        Timber.v("contentUpdates()")

        // Copying inside create means each retry below copies nextList again.
        Single.create<List<T>> {
            // release update pending to receive new update request from [requestUpdate]
            updatePending.set(false)
            try {
                // toList takes a snapshot, so later changes to the source do not affect this diff.
                val list = nextList.toList()
                if (!it.isDisposed) it.onSuccess(list)
            } catch (e: Exception) {
                if (!it.isDisposed) it.onError(e)
            }
        }
                // copying may fail while the source list is being modified
                .retry { tr: Throwable -> tr is ConcurrentModificationException }
                .flatMap { newList ->
                    calculateDiff(currentList, newList)
                            .map { newList to it }
                }
                .computation()
                .flatMapCompletable { (newList, diffResult) ->
                    Completable.fromAction {
                        Timber.d("contentUpdates(): onSuccess, newSize=${newList.size}")
                        // dispatch changes to receivers
                        // ViewHolders will received view data change
                        currentList = newList
                        // currentList is set first so that reads of this list made in response to
                        // the notifications see the new items.
                        diffResult.dispatchUpdatesTo(adapter)
                        // Released before the hook and the follow-up check, so
                        // consumePendingUpdate below can start the next run.
                        updateRunning.set(false)
                        // An exception from the subclass hook is only logged, so the follow-up
                        // update still runs.
                        try {
                            onUpdated()
                        } catch (e: Exception) {
                            Timber.w(e, "contentUpdates(): $e")
                        }
                        consumePendingUpdate()
                    }

                }
                .doOnError { e ->
                    Timber.w("contentUpdates(): onError, $e")
                    // On any failure that is not a concurrent modification, the flag is released
                    // and a request that arrived meanwhile is started; onErrorComplete then turns
                    // the error into completion.
                    updateRunning.set(false)
                    consumePendingUpdate()
                }
                .onErrorComplete()
    }


    /**
     * The true argument makes DiffUtil detect moved items and report them as moves rather than as
     * remove and insert pairs.
     */
    private fun calculateDiff(oldList: List<T>, newList: List<T>): Single<DiffUtil.DiffResult> = Single.create<DiffUtil.DiffResult> {
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = newList.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = areItemsTheSame(oldList, oldItemPosition, newList, newItemPosition)

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = areContentsTheSame(oldList, oldItemPosition, newList, newItemPosition)
        }, true)
        if (!it.isDisposed) {
            it.onSuccess(result)
        }
    }

    /**
     * Position-based hooks let subclasses compare using the whole lists; by default they delegate
     * to the per-item overloads.
     */
    open fun areItemsTheSame(oldList: List<T>, oldItemPosition: Int, newList: List<T>, newItemPosition: Int): Boolean {
        return areItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])
    }

    open fun areContentsTheSame(oldList: List<T>, oldItemPosition: Int, newList: List<T>, newItemPosition: Int): Boolean {
        return areContentsTheSame(oldList[oldItemPosition], newList[newItemPosition])
    }

    open fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }

    /**
     * Identity defaults to the same instance, so an equal but newly created object is dispatched
     * as a removal plus an insertion rather than as a change.
     */
    open fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem === newItem
    }

    /**
     * Read on every update; because it is copied first, it may be a list that is changed
     * elsewhere.
     */
    abstract val nextList: List<T>

}
