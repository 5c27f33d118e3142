package com.weldedex.minihompy9.ui.detail.aire

import com.weldedex.minihompy9.app.api.progress.Progress
import io.reactivex.Single
import io.reactivex.functions.Function

// Emits the value of a finished progress, or fails when no result is present.
internal object ProgressUnwrapper : Function<Progress<Any>, Single<Any>> {
    /**
     * Any progress that is not Result, such as an in-flight update, turns into an
     * IllegalStateException error rather than a value.
     */
    override fun apply(it: Progress<Any>): Single<Any> {
        return if (it is Progress.Result<Any>) Single.just(it.value) else Single.error(IllegalStateException("Result not found"))
    }
}
