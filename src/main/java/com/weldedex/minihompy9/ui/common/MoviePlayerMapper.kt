/*
 * Maps a measured Size to a Maybe of the movie's player: a popup click player when the feature's
 * client is a popup, otherwise a video player.
 */
package com.weldedex.minihompy9.ui.common

import com.weldedex.minihompy9.ui.common.ContentView.ModelLoader.Callback
import com.weldedex.minihompy9.ui.common.ContentView.ModelLoader.Movie
import com.weldedex.minihompy9.ui.common.ContentView.Player
import com.weldedex.minihompy9.ui.common.ContentView.PlayerClient
import com.weldedex.minihompy9.ui.common.ContentView.Size

import io.reactivex.Maybe
import io.reactivex.functions.Function

class MoviePlayerMapper(
    private val callback: Callback,
    private val movie: Movie
) : Function<Size, Maybe<Player>> {
    override fun apply(t: Size): Maybe<Player> {
        return createPlayer(t)
    }

    private fun createPlayer(size: Size): Maybe<Player> {
        val client = callback.feature.client
        // Size matters only in the video branch, where the movie URI serves both as the URI and,
        // as a string, the third argument, with null last.
        val player: Player = when (client) {
            is PlayerClient.Popup -> Player.Click.Popup(client)
            else -> Player.Video(movie.uri, size, movie.uri.toString(), null)
        }
        // The player is already built here, so the Maybe emits it as its single success.
        return Maybe.fromCallable(MoviePlayerCallable(player))
    }
}
