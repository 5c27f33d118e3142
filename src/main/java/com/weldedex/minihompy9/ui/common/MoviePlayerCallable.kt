/*
 * Callable returning the player it was built with, the same instance on every call;
 * MoviePlayerMapper wraps it in Maybe.fromCallable.
 */
package com.weldedex.minihompy9.ui.common

import com.weldedex.minihompy9.ui.common.ContentView.Player

import java.util.concurrent.Callable

class MoviePlayerCallable(
    private val player: Player
) : Callable<Player> {
    override fun call(): Player {
        return getPlayer()
    }

    private fun getPlayer(): Player {
        return player
    }
}
