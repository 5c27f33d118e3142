/*
 * Registers the Context with the shared bus when the Completable is subscribed, and unregisters it
 * when the subscription is disposed.
 */
package com.weldedex.minihompy9.ui.detail.post

import android.content.Context

import com.common.BusProvider

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

internal class BusRegisterOnSubscribe(private val context: Context) : CompletableOnSubscribe {
    override fun subscribe(e: CompletableEmitter) {
        val bus = BusProvider.getInstance()
        bus.register(context)
        // Nothing here completes the Completable, so the registration lasts until disposal.
        e.setCancellable { bus.unregister(context) }
    }
}
