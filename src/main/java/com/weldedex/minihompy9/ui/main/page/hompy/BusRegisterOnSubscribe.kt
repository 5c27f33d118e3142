/*
 * Registers the fragment on the shared bus when the Completable is subscribed, and unregisters it
 * when that subscription is disposed.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import com.common.BusProvider

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class BusRegisterOnSubscribe(private val fragment: MyHomeFragmentKT) : CompletableOnSubscribe {
    override fun subscribe(e: CompletableEmitter) {
        val bus = BusProvider.getInstance()
        // The emitter never completes, so the fragment stays registered until disposal.
        e.setCancellable { bus.unregister(fragment) }
        bus.register(fragment)
    }
}
