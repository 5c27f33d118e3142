/*
 * Takes the Info and Size pair built by VideoInfoPairMapper or VideoSizePairMapper and hands both,
 * with the callback, to video.playerCreates, returning its Maybe unchanged.
 */
package com.weldedex.minihompy9.ui.common

import com.weldedex.minihompy9.ui.common.ContentView.ModelLoader
import com.weldedex.minihompy9.ui.common.ContentView.ModelLoader.Callback
import com.weldedex.minihompy9.ui.common.ContentView.ModelLoader.Video.Info
import com.weldedex.minihompy9.ui.common.ContentView.Player
import com.weldedex.minihompy9.ui.common.ContentView.Size

import io.reactivex.Maybe
import io.reactivex.functions.Function

import kotlin.Pair

class VideoPlayerMapper(
    private val callback: Callback,
    private val video: ModelLoader.Video
) : Function<Pair<Info, Size>, Maybe<Player>> {
    override fun apply(t: Pair<Info, Size>): Maybe<Player> {
        return createPlayer(t)
    }

    private fun createPlayer(t: Pair<Info, Size>): Maybe<Player> {
        // Destructuring relies on Info first and Size second, the order both pair mappers produce.
        val (info, size) = t
        return video.playerCreates(callback, info, size)
    }
}
