/*
 * Player view that creates and attaches its own ExoPlayer as soon as it is constructed, whether
 * from code or from XML.
 */
package com.weldedex.minihompy9.common.media

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.ui.PlayerView

class MediaPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): PlayerView(context, attrs, defStyleAttr) {

    init {
        this.setPlayer(ExoPlayerFactory.newSimpleInstance(context))
    }

}
