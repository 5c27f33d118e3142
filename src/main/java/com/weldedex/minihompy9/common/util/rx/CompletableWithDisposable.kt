/*
 * A Completable that hands each subscriber the given Disposable through onSubscribe and never
 * signals completion or error.
 */
package com.weldedex.minihompy9.common.util.rx

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class CompletableWithDisposable(
    d: Disposable
) : Completable() {
    private val disposable: Disposable = d

    override fun subscribeActual(s: CompletableObserver) {
        s.onSubscribe(disposable)
    }
}
