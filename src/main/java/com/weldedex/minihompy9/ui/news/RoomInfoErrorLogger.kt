/*
 * RxJava error consumer that logs any throwable as a Timber warning tagged roomInfoSelects.
 */
package com.weldedex.minihompy9.ui.news

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object RoomInfoErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.w("onBody(): roomInfoSelects, onFailed, $e")
    }
}
