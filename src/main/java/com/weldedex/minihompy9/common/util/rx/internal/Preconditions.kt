/*
 * Provides the thread check the custom view observables run before they attach listeners to a
 * view.
 */
package com.weldedex.minihompy9.common.util.rx.internal

import android.os.Looper
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

object Preconditions {
    /**
     * Subscribing off the main thread fails the observer with an IllegalStateException and returns
     * false, so the caller can skip touching the view.
     */
    @JvmStatic
    fun checkMainThread(observer: Observer<*>): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The Observable contract requires onSubscribe before onError, so an empty disposable
            // is handed over first.
            observer.onSubscribe(Disposables.empty())
            observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
            return false
        }
        return true
    }
}
