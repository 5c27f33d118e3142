/*
 * Stateless error consumer, one object for every use; it only logs the throwable's string form
 * through Timber.
 */
package com.weldedex.minihompy9.ui.news

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Logs the failure as a warning only, so the stream's error ends without crashing or reaching the
 * user.
 */
internal object NewsItemViewHolderRoomListLoadErrorClosure : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.w("onBody(): roomListFirstLoads, onFailed, $e")
    }
}
