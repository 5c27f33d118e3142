/*
 * An RxJava error consumer that logs, at verbose level, that a view's size was not ready yet,
 * tagged with the view subject's id and the whole throwable.
 */
package com.weldedex.minihompy9.common.image

import com.weldedex.minihompy9.common.image.internal.ViewSubject
import io.reactivex.functions.Consumer

import timber.log.Timber

internal class WaitViewSizeErrorHandler(val viewSubject: ViewSubject) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        logSizeNotReady(throwable)
    }

    fun logSizeNotReady(e: Throwable) {
        Timber.v("waitViewSize(${viewSubject.id}): size is not ready, $e")
    }
}
