/*
 * Splits one RecyclerView list into sections that are managed separately and joined end to end.
 * Each section changes its own items at once and also sends the same change into an Rx stream.
 * That stream buffers changes until a trigger and hands them to a consumer on the computation
 * scheduler, together with the section's pendingItems. nextList builds every section from a
 * snapshot of its pending items and records each section's index range. onUpdated later passes
 * each range to that section's callback, so it must follow a nextList call.
 */
package com.weldedex.minihompy9.common.section

import android.support.v7.widget.RecyclerView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

abstract class SectionContent<T>(adapter: RecyclerView.Adapter<*>) : BaseRecyclerViewContent<T>(adapter) {

    /**
     * No head, fill or foot, so a section with this visual shows its snapshot as it is.
     */
    private val defaultVisual = SectionVisual<T>(null, null, null)
    /**
     * Sections appear in the flat list in the order they were created.
     */
    private val sections = mutableListOf<SectionList<*>>()

    /**
     * Replaced on every nextList call; onUpdated and sectionIndexOf read only the latest ranges.
     */
    private var dispatches = listOf<Dispatch>()

    final override fun onUpdated() {
        dispatches.forEach { it.callback(it.range) }
    }

    final override val nextList: List<T> get() {
        val contents = sections.map { it.buildContent() }

        val dispatches = mutableListOf<Dispatch>()
        for (content in contents) {
            val list = content.list
            val callback = content.callback
            // The ranges are contiguous and empty sections don't shift them: with sizes 2, 0 and 3
            // the ranges are 0..1, then 2 until 2 (whose last is 1), then 2..4.
            var start = dispatches.lastOrNull()?.range?.last ?: -1
            start++
            val range = start until start + list.size
            val dispatch = Dispatch(range, callback)
            dispatches += dispatch
        }

        this.dispatches = dispatches
        return contents.flatMap { it.list }
    }

    override fun areItemsTheSame(oldList: List<T>, oldItemPosition: Int, newList: List<T>, newItemPosition: Int): Boolean {
        // Both positions are looked up in the latest ranges, and items only match when they fall
        // in the same section.
        return sectionIndexOf(oldItemPosition) == sectionIndexOf(newItemPosition) && super.areItemsTheSame(oldList, oldItemPosition, newList, newItemPosition)
    }

    @Suppress("LoopToCallChain")
    private fun sectionIndexOf(i: Int): Int? {
        for ((index, dispatch) in dispatches.withIndex()) {
            if (dispatch.range.contains(i)) {
                return index
            }
        }
        return null
    }

    final override fun onDisposed() {
        // Disposes each section's action subscription.
        sections.forEach { it.dispose() }
    }

    fun <S : T> makeSection(): Section<T, S> {
        // The new section is appended, so its rows come after those of every earlier section.
        return SectionList<S>().also { sections += it }
    }

    private data class Dispatch(
            val range: IntRange,
            val callback: (IntRange) -> Unit
    )

    private data class Content<T>(
            val list: List<T>,
            val callback: (IntRange) -> Unit
    )

    /**
     * items answers reads at once, while pendingItems, guarded by its own lock, is the copy that
     * buildContent renders.
     */
    private inner class SectionList<S : T> : AbstractMutableList<S>(), Section<T, S>, Disposable {

        private val items = mutableListOf<S>()
        private val pendingItems = mutableListOf<S>()

        private val actions = PublishSubject.create<MutableList<S>.() -> Unit>()

        /**
         * Both are set only from the callback that buildContent returns, so they describe the last
         * dispatched build.
         */
        private val lastRanged = AtomicReference(IntRange.EMPTY)
        private val lastVisual = AtomicReference(defaultVisual)

        private val visualFactory = AtomicReference<(List<S>) -> SectionVisual<T>>({ defaultVisual })
        private val signalFactory = AtomicReference<(List<S>) -> Long?>({ null })
        private val updateAction = AtomicReference<(List<S>, Long?) -> Unit>({ _, _ -> })

        // Queued list actions are buffered until triggered and handed over on the computation scheduler
        private val disposable = actions.let { signal ->
            val count = AtomicInteger(0)
            val isObserving = AtomicBoolean(false)
            val triggered = PublishSubject.create<Unit>()
            // The counter, flag and trigger are shared by both consumers; buffer releases the
            // collected actions each time triggered emits.
            return@let signal
                    .doOnNext(ActionCounterConsumer(count, isObserving, triggered))
                    .buffer(triggered.observeOn(Schedulers.trampoline()))
                    .observeOn(Schedulers.computation())
                    .subscribe(ActionListConsumer(pendingItems as PendingSectionItems, count, triggered, isObserving, this@SectionContent))
        }

        override val size: Int
            get() = items.size

        override fun get(index: Int): S {
            return items[index]
        }

        override fun set(index: Int, element: S): S {
            // Each mutation is queued for the stream first and then applied to items.
            actions.onNext { set(index, element) }
            return items.set(index, element)
        }

        override fun add(index: Int, element: S) {
            actions.onNext { add(index, element) }
            items.add(index, element)
        }

        override fun removeAt(index: Int): S {
            actions.onNext { removeAt(index) }
            return items.removeAt(index)
        }

        override fun isDisposed(): Boolean {
            return disposable.isDisposed
        }

        override fun dispose() {
            disposable.dispose()
        }

        override val latestRanged: IntRange
            get() = lastRanged.get()

        override val latestVisual: SectionVisual<T>
            get() = lastVisual.get()

        override fun <R> atomic(bulkAction: MutableList<S>.() -> R): R {
            // The whole bulk action is queued as a single entry, then also run on items, and its
            // result is returned.
            actions.onNext { bulkAction() }
            return bulkAction(items)
        }

        fun buildContent(): Content<T> {
            val snapshot = synchronized(pendingItems) {
                // Copying under the lock keeps later pending changes out of this build.
                pendingItems.toList()
            }

            val visual = visualFactory.get()(snapshot)
            // The signal is consumed once per build
            val signal = signalFactory.getAndSet { null }(snapshot)
            val updateAction = updateAction.get()

            val list = mutableListOf<List<T>>()

            val head = visual.head
            list += if (head != null) listOf(head) else emptyList()
            // With head H, foot F and snapshot [a, b], the list is [H, a, b, F]; a non-null fill
            // replaces the items with that one element.
            list += visual.fill?.let { listOf(it) } ?: snapshot

            val foot = visual.foot
            list += if (foot != null) listOf(foot) else emptyList()

            return Content(
                    list = list.flatten(),
                    callback = {
                        lastRanged.set(it)
                        lastVisual.set(visual)
                        updateAction(snapshot, signal)
                    }
            )
        }

        override fun visual(factory: (List<S>) -> SectionVisual<T>) {
            // These setters go through the action stream, so they take effect in order with queued
            // mutations rather than at once.
            actions.onNext { visualFactory.set(factory) }
        }

        override fun signal(factory: (List<S>) -> Long?) {
            actions.onNext { signalFactory.set(factory) }
        }

        override fun onUpdated(action: (List<S>, Long?) -> Unit) {
            actions.onNext { updateAction.set(action) }
        }

    }

}
