/*
 * RxJava error consumer that logs any throwable as a Timber warning tagged onIlchonRespond.
 */
package com.weldedex.minihompy9.ui.news

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object IlchonErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.w("onIlchonRespond(): onFailed, $e")
    }
}
