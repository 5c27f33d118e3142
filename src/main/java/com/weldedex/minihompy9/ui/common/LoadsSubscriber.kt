/*
 * Starts the renderer's load stream for a display and returns the subscription, so the caller owns
 * its lifetime and must dispose it to stop.
 */
package com.weldedex.minihompy9.ui.common

import com.weldedex.minihompy9.ui.common.ContentView.ContentRenderer
import com.weldedex.minihompy9.ui.common.ContentView.Display

import io.reactivex.disposables.Disposable

class LoadsSubscriber(
    private val display: Display,
    private val renderer: ContentRenderer
) : Function0<Disposable> {
    override fun invoke(): Disposable {
        return subscribeLoads()
    }

    private fun subscribeLoads(): Disposable {
        // Completion and errors go to the shared LoadsCompleteAction and LoadsErrorConsumer
        // instances instead of back to the caller.
        return ContentRenderer.loads(renderer, display)
            .subscribe(LoadsCompleteAction.INSTANCE, LoadsErrorConsumer.INSTANCE)
    }
}
