/*
 * When invoked, detaches the held NewPlayerListener from the player, after which its state
 * callbacks no longer start or stop playback through PlayerStateController.
 */
package com.weldedex.minihompy9.ui.common

import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer
import com.weldedex.minihompy9.ui.common.ContentView.Display

class RemoveListenerAction(
    private val player: ChocoExoPlayer,
    private val display: Display,
    private val args: Array<Any?>,
    private val listener: NewPlayerListener
) : Function0<Unit> {
    override fun invoke() {
        removeListener()
    }

    private fun removeListener() {
        player.removeListener(listener)
    }
}
