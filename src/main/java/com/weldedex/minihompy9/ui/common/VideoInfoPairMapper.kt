/*
 * Pairs each incoming Info with the fixed Size, Info first, the order VideoPlayerMapper
 * destructures; VideoSizePairMapper builds the same pair from the Size side.
 */
package com.weldedex.minihompy9.ui.common

import com.weldedex.minihompy9.ui.common.ContentView.ModelLoader.Video.Info
import com.weldedex.minihompy9.ui.common.ContentView.Size

import io.reactivex.functions.Function

import kotlin.Pair

class VideoInfoPairMapper(private val size: Size) : Function<Info, Pair<Info, Size>> {
    override fun apply(t: Info): Pair<Info, Size> {
        return pairWithSize(t)
    }

    private fun pairWithSize(t: Info): Pair<Info, Size> {
        return Pair(t, size)
    }
}
