/*
 * An RxJava error consumer that logs each failed size load as a warning, tagged with the subject's
 * id and the error's message.
 */
package com.weldedex.minihompy9.common.image

import com.weldedex.minihompy9.common.image.internal.Subject
import io.reactivex.functions.Consumer

import timber.log.Timber

internal class SizeLoadErrorHandler(val subject: Subject) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        logSizeLoadFailure(throwable)
    }

    fun logSizeLoadFailure(e: Throwable) {
        Timber.w("sizeload(${subject.id}): Failed, ${e.message}")
    }
}
