/*
 * Registers a block that stops the player with PlayerStateController.track and returns the
 * Disposable that track gives back; when the block runs is up to track.
 */
package com.weldedex.minihompy9.ui.common

import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer
import com.weldedex.minihompy9.ui.common.ContentView.PlayerStateController

import io.reactivex.disposables.Disposable

class StopPlayerOnDispose(
    private val player: ChocoExoPlayer
) : Function0<Disposable> {
    override fun invoke(): Disposable {
        return track()
    }

    private fun track(): Disposable {
        return PlayerStateController.track { player.stopPlayer() }
    }
}
