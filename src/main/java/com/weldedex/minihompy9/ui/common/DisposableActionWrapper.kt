/*
 * Wraps a Function0 as a Disposable: each invoke() builds a new Disposable via
 * Disposables.fromAction, which runs the function on its first dispose() only, and later dispose()
 * calls do nothing.
 */
package com.weldedex.minihompy9.ui.common

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class DisposableActionWrapper(
    private val function: Function0<Unit>
) : Function0<Disposable> {
    override fun invoke(): Disposable {
        return toDisposable()
    }

    private fun toDisposable(): Disposable {
        return Disposables.fromAction { function.invoke() }
    }
}
