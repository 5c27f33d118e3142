/*
 * RecyclerView adapter that is itself a Disposable, collecting everything registered through
 * bind() in a private ViewDisposables set. A recycled holder is deleted from the set without being
 * disposed; detaching from the RecyclerView disposes the current entries but keeps the set usable,
 * while dispose() disposes everything and makes later additions dispose themselves immediately.
 * The set prunes disposed entries and stale holders as it grows.
 */
package com.weldedex.minihompy9.common.base

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView

import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.internal.disposables.DisposableContainer

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.max

import timber.log.Timber

abstract class BaseRecyclerViewAdapter<VH : BaseRecyclerViewHolder> : RecyclerView.Adapter<VH>(),
    Disposable {

    /**
     * Assigned in onAttachedToRecyclerView; reading it earlier throws.
     */
    protected lateinit var recyclerView: RecyclerView
        private set

    private val disposables = ViewDisposables()

    final override fun dispose() {
        disposables.dispose()
    }

    final override fun isDisposed(): Boolean {
        return disposables.isDisposed
    }

    @CallSuper
    override fun onAttachedToRecyclerView(view: RecyclerView) {
        recyclerView = view
    }

    @CallSuper
    override fun onDetachedFromRecyclerView(view: RecyclerView) {
        // Flush rather than dispose, so the adapter can be attached again and keep binding.
        disposables.flush()
    }

    @CallSuper
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        // Called before super, which dispatches to the two-argument onBindViewHolder, so the
        // holder is bound before the subclass binds its data.
        holder.bind()
        super.onBindViewHolder(holder, position, payloads)
    }

    @CallSuper
    override fun onViewRecycled(holder: VH) {
        // Delete, not remove, so the holder is taken out of the set without being disposed before
        // it is recycled.
        disposables.delete(holder)
        holder.recycle()
    }

    /**
     * Returns the receiver either way; if the adapter is already disposed, the receiver is
     * disposed at once.
     */
    fun <T : Disposable> T.bind(): T {
        disposables.add(this)
        return this
    }

    private class ViewDisposables(
        private val dietWarning: Int = 128
    ) : Disposable, DisposableContainer {

        private val disposed = AtomicBoolean()

        /**
         * Starts at dietWarning (128 by default) and is reset after each prune.
         */
        private var dietThreshold = dietWarning

        private var disposables = mutableSetOf<Disposable>()

        override fun isDisposed(): Boolean {
            return disposed.get()
        }

        override fun dispose() {
            // The compare-and-set makes only the first dispose call dispose the entries.
            if (disposed.compareAndSet(false, true)) {
                disposeAll(disposables)
            }
        }

        fun flush() {
            // Checked before and inside the lock; the set is swapped for an empty one under the
            // lock and the old entries are disposed outside it.
            if (disposed.get()) return

            val old: Set<Disposable> =
                synchronized(this) {
                    if (disposed.get()) return
                    disposables.apply { disposables = mutableSetOf() }
                }

            disposeAll(old)
        }

        override fun add(d: Disposable): Boolean {
            // If disposed, the short-circuits fall through to disposing d and returning false; a
            // duplicate still returns true and leaves the set unchanged.
            isDisposed || synchronized(this) {
                isDisposed || disposables.add(d).also {
                    diet2()
                    return true
                }
            }

            d.dispose()
            return false
        }

        override fun remove(d: Disposable): Boolean {
            // Disposes d only if delete actually took it out of the set.
            return d.takeIf(::delete)?.apply(Disposable::dispose) != null
        }

        override fun delete(d: Disposable): Boolean {
            // False when the container is disposed or d was not present.
            return !isDisposed && synchronized(this) {
                !isDisposed && disposables.remove(d)
            }
        }

        // Once the set reaches the threshold, drops disposed entries and recycles holders no longer in the adapter.
        private fun diet2() {
            val size = disposables.size
            // Example: at threshold 128, a set of 128 holding 40 disposed entries and 30 holders
            // with no adapter position keeps 58 and the threshold stays max(116, 128) = 128; if
            // 100 remain, it becomes 200.
            if (size < dietThreshold) return

            val left = mutableListOf<Disposable>()
            val recycle = mutableListOf<BaseRecyclerViewHolder>()

            disposables.forEach {
                if (it.isDisposed) return@forEach

                if (it is BaseRecyclerViewHolder && it.adapterPosition == RecyclerView.NO_POSITION)
                    recycle += it
                else
                    left += it
            }

            disposables = left.toMutableSet()
            dietThreshold = max(disposables.size * 2, dietWarning)
            // Holders are recycled after the set is replaced, so they are no longer tracked.
            recycle.forEach(BaseRecyclerViewHolder::recycle)

            Timber.v("diet(): $size -> ${disposables.size}")
        }

        private fun disposeAll(set: Set<Disposable>) {
            // Errors are collected so one failing dispose does not stop the rest; they are logged
            // as warnings and not rethrown.
            val errors = arrayListOf<Exception>()
            set.forEach {
                try {
                    it.dispose()
                } catch (e: Exception) {
                    errors += e
                }
            }

            if (errors.isEmpty()) return

            if (errors.size == 1)
                Timber.w("dispose(): $errors")
            else
                Timber.w("dispose(): ${CompositeException(errors)}")
        }

    }

    // Call form bind(disposable) of the bind() extension above, for callers that write it that way.
    @JvmName("bindDisposable") protected fun <T : Disposable> bind(source: T): T = source.bind()
}
