/*
 * Turns a NumberPicker's value-change callback into an Observable. Each subscription installs its
 * own Listener, which serves both as the callback and as the disposable handed to the observer.
 * Disposing removes the callback on the main thread.
 */
package com.weldedex.minihompy9.common.util.rx

import android.widget.NumberPicker
import com.weldedex.minihompy9.common.util.rx.internal.Preconditions
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits the new value each time the user changes the picker.
 */
class NumberPickerValueChangeObservable(private val view: NumberPicker) : Observable<Int>() {
    override fun subscribeActual(observer: Observer<in Int>) {
        if (!Preconditions.checkMainThread(observer)) {
            return
        }
        val listener = Listener(view, observer)
        observer.onSubscribe(listener)
        // The picker holds a single value-change listener, so a later subscriber replaces the
        // listener of an earlier one.
        view.setOnValueChangedListener(listener)
    }

    private class Listener(
        private val view: NumberPicker,
        private val observer: Observer<in Int>
    ) : MainThreadDisposable(), NumberPicker.OnValueChangeListener {
        override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
            // Guards against a callback that arrives after dispose but before the listener has
            // been removed.
            if (!isDisposed) {
                observer.onNext(newVal)
            }
        }

        override fun onDispose() {
            // Clearing the listener drops the picker's reference to the observer.
            view.setOnValueChangedListener(null)
        }
    }
}
