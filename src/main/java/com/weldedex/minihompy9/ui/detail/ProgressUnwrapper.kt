/*
 * Unwraps a Progress into a Single: a Progress.Result emits its value, while any other Progress
 * state fails with IllegalStateException "Result not found".
 */
package com.weldedex.minihompy9.ui.detail

import com.weldedex.minihompy9.app.api.progress.Progress

import io.reactivex.Single
import io.reactivex.functions.Function

internal object ProgressUnwrapper : Function<Progress<*>, Single<*>?> {
    override fun apply(it: Progress<*>): Single<*>? {
        return if (it is Progress.Result<*>) {
            Single.just (it.value)
        } else {
            Single.error<Any?>(IllegalStateException("Result not found"))
        }
    }
}
