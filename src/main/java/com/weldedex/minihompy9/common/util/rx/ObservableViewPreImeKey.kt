/*
 * Turns pre-IME key events of a BaseEditText into an Observable: on the main thread, each
 * subscription installs a listener as the view's onKeyPreImeListener, and the listener emits the
 * events the handled predicate accepts and reports them as consumed.
 */
package com.weldedex.minihompy9.common.util.rx

import android.view.KeyEvent
import android.view.View
import com.weldedex.minihompy9.common.base.BaseEditText
import com.weldedex.minihompy9.common.util.rx.internal.Preconditions
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import io.reactivex.functions.Predicate

class ObservableViewPreImeKey @PublishedApi internal constructor(
    private val view: BaseEditText, private val handled: Predicate<in KeyEvent>
) : Observable<KeyEvent>() {
    override fun subscribeActual(observer: Observer<in KeyEvent>) {
        if (!Preconditions.checkMainThread(observer)) {
            return
        }
        val listener = PreImeKeyListener(view, handled, observer)
        observer.onSubscribe(listener)
        view.onKeyPreImeListener = listener
    }

    private class PreImeKeyListener constructor(
        private val view: BaseEditText,
        private val handled: Predicate<in KeyEvent>,
        private val observer: Observer<in KeyEvent>
    ) : MainThreadDisposable(), View.OnKeyListener {
        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (!isDisposed) {
                try {
                    if (handled.test(event)) {
                        observer.onNext(event)
                        // Returning true consumes the key; rejected keys, and any key after
                        // disposal, return false and pass on.
                        return true
                    }
                } catch (e: Exception) {
                    // A throwing predicate ends the stream: the error is sent, then dispose
                    // detaches the listener, and the key falls through as unhandled.
                    observer.onError(e)
                    dispose()
                }
            }
            return false
        }

        override fun onDispose() {
            view.onKeyPreImeListener = null
        }
    }
}
