/*
 * Emits a ViewSelectionEvent with the start and end offsets each time a BaseEditText's selection
 * changes, for subscribers on the main thread.
 */
package com.weldedex.minihompy9.common.util.rx

import com.weldedex.minihompy9.common.base.BaseEditText
import com.weldedex.minihompy9.common.util.rx.internal.Preconditions
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class ObservableViewSelectionEvent internal constructor(
    private val view: BaseEditText
) : Observable<ViewSelectionEvent>() {
    override fun subscribeActual(observer: Observer<in ViewSelectionEvent>) {
        // When the check fails, no listener is installed and nothing more is done here.
        if (!Preconditions.checkMainThread(observer)) {
            return
        }
        val listener = SelectionListener(view, observer)
        observer.onSubscribe(listener)
        view.onSelectionChangedListener = listener
    }

    private class SelectionListener(
        private val view: BaseEditText,
        private val observer: Observer<in ViewSelectionEvent>
    ) : MainThreadDisposable(), BaseEditText.OnSelectionChangedListener {
        override fun onSelectionChanged(v: BaseEditText, selStart: Int, selEnd: Int) {
            if (!isDisposed) {
                // The event carries the subscribed view, not the callback's v argument.
                observer.onNext(ViewSelectionEvent(view, selStart, selEnd))
            }
        }

        override fun onDispose() {
            // MainThreadDisposable runs this on the main thread, so the listener is cleared where
            // the view lives.
            view.onSelectionChangedListener = null
        }
    }
}
