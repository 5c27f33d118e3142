package com.weldedex.minihompy9.ui.common

import com.weldedex.minihompy9.ui.common.ContentView.ModelLoader.Video.Info
import com.weldedex.minihompy9.ui.common.ContentView.Size

import io.reactivex.functions.Function

import kotlin.Pair

/**
 * Attaches the fixed info given at construction to every emitted size, with info first.
 */
class VideoSizePairMapper(private val info: Info) : Function<Size, Pair<Info, Size>> {
    override fun apply(t: Size): Pair<Info, Size> {
        return pairWithInfo(t)
    }

    private fun pairWithInfo(t: Size): Pair<Info, Size> {
        return Pair(info, t)
    }
}
