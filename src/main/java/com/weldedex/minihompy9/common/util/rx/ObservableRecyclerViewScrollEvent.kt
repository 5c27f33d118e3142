/*
 * Wraps RecyclerView scroll callbacks as an Observable of RxBinding's RecyclerViewScrollEvent. At
 * subscribe time, on the main thread, it collects the target views once and registers one shared
 * scroll listener on each. The Listener disposable unregisters it from the same list. Views that
 * become ancestors after subscribing are not watched.
 */
package com.weldedex.minihompy9.common.util.rx

import android.support.v7.widget.RecyclerView
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import com.weldedex.minihompy9.common.util.rx.internal.Preconditions
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits the scroll events of a RecyclerView; with findParents the scrolls of every enclosing
 * RecyclerView are reported too, each event naming the view that scrolled.
 */
class ObservableRecyclerViewScrollEvent(
    private val view: RecyclerView,
    private val findParents: Boolean
) : Observable<RecyclerViewScrollEvent>() {
    override fun subscribeActual(observer: Observer<in RecyclerViewScrollEvent>) {
        if (!Preconditions.checkMainThread(observer)) {
            return
        }
        // The view itself always comes first; parents follow from innermost to outermost.
        val targets = mutableListOf(view)
        if (findParents) {
            var parent = view.parent
            // Walks up the ViewParent links to the root, skipping containers that are not
            // RecyclerViews. A view that is not yet attached has no parent, so only the view
            // itself gets watched.
            while (parent != null) {
                if (parent is RecyclerView) targets.add(parent)
                parent = parent.parent
            }
        }
        val listener = Listener(targets, observer)
        observer.onSubscribe(listener)
        targets.forEach { it.addOnScrollListener(listener.scrollListener) }
    }

    private class Listener(
        private val targets: List<RecyclerView>,
        observer: Observer<in RecyclerViewScrollEvent>
    ) : MainThreadDisposable() {
        /**
         * A single listener object is shared by all targets, so onDispose can remove that same
         * instance from each one.
         */
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!isDisposed) {
                    // recyclerView is whichever target scrolled, so an observer can tell an inner
                    // scroll from an outer one.
                    observer.onNext(RecyclerViewScrollEvent.create(recyclerView, dx, dy))
                }
            }
        }

        override fun onDispose() {
            targets.forEach { it.removeOnScrollListener(scrollListener) }
        }
    }
}
