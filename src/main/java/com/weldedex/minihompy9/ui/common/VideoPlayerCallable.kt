/*
 * Callable that picks the player for a loaded video: a popup client on the feature wins over any
 * load result, otherwise the Info decides.
 */
package com.weldedex.minihompy9.ui.common

import com.weldedex.minihompy9.ui.common.ContentView.ModelLoader.Callback
import com.weldedex.minihompy9.ui.common.ContentView.ModelLoader.Video.Info
import com.weldedex.minihompy9.ui.common.ContentView.Player
import com.weldedex.minihompy9.ui.common.ContentView.PlayerClient
import com.weldedex.minihompy9.ui.common.ContentView.Size

import java.util.concurrent.Callable

class VideoPlayerCallable(
    private val callback: Callback,
    private val info: Info,
    private val size: Size
) : Callable<Player> {
    override fun call(): Player {
        return createPlayer()
    }

    private fun createPlayer(): Player {
        val client = callback.feature.client
        return when (client) {
            is PlayerClient.Popup -> Player.Click.Popup(client)
            else -> when (info) {
                is Info.Failed -> Player.Click.Toast(info.message)
                is Info.Loaded -> Player.Video(info.contentUri, size, info.thumbnail, info.contentNo)
            }
        }
    }
}
