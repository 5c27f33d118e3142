/*
 * Binds clicks on the display's image view to play/pause toggling and returns the subscription;
 * disposing it removes the click listener.
 */
package com.weldedex.minihompy9.ui.common

import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer
import com.weldedex.minihompy9.ui.common.ContentView.Display
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.disposables.Disposable

class ToggleClickBinder(
    private val display: Display,
    private val player: ChocoExoPlayer
) : Function0<Disposable> {
    override fun invoke(): Disposable {
        return bindToggleClicks()
    }

    private fun bindToggleClicks(): Disposable {
        // VoidToUnit maps each click event to Unit, so togglePlay runs once per click.
        return RxView.clicks(display.imageView).map(VoidToUnit).subscribe { player.togglePlay() }
    }
}
