/*
 * Adapts the chat room list DB load listener to a CompletableEmitter, and the disposed flag lets
 * only the first callback signal.
 */
package com.weldedex.minihompy9.legacy

import com.allerio.apps.popcorn.ui.chat.roomlist.ChatRoomListDBLoad

import io.reactivex.CompletableEmitter
import io.reactivex.disposables.Disposable

import java.util.concurrent.atomic.AtomicBoolean

class LegacyDBLoadCallback(e: CompletableEmitter) : ChatRoomListDBLoad.OnDBLoadListener, Disposable {
    private val disposed = AtomicBoolean(false)
    private val emitter: CompletableEmitter = e

    init {
        // Registering itself means disposing the subscription sets the flag, so later DB callbacks
        // are ignored.
        emitter.setDisposable(this)
    }

    override fun onDBLoadSuccess() {
        if (disposed.compareAndSet(false, true)) {
            emitter.onComplete()
        }
    }

    override fun onDBLoadFail() {
        if (disposed.compareAndSet(false, true)) {
            // The listener gives no failure detail, so a generic IllegalStateException is emitted.
            emitter.onError(IllegalStateException("Unknown fail"))
        }
    }

    override fun isDisposed(): Boolean {
        return disposed.get()
    }

    override fun dispose() {
        disposed.set(true)
    }
}
