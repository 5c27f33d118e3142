/*
 * Player listener that turns state callbacks into calls on PlayerStateController, holding back
 * stops while the video is transitioning.
 */
package com.weldedex.minihompy9.ui.common

import com.weldedex.minihompy9.ui.common.ContentView.Player.Video
import com.weldedex.minihompy9.ui.common.ContentView.Player.Video.PlayerListener
import com.weldedex.minihompy9.ui.common.ContentView.PlayerStateController

class NewPlayerListener(private val video: Video) : PlayerListener() {
    override fun onState(state: Int, ready: Boolean) {
        // State 4 starts playback when ready and stops it when not ready; state 5 stops only when
        // ready; both stops are skipped while transitioning, and other states do nothing.
        when (state) {
            4 -> if (ready) {
                PlayerStateController.startPlayback()
            } else if (video.transitioning.not()){
                PlayerStateController.stopPlayback()
            }
            5 -> if (ready) {
                if (video.transitioning.not()) {
                    PlayerStateController.stopPlayback()
                }
            }
            else -> {
            }
        }
    }
}
