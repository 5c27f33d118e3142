/*
 * Toggles an animated image on each click: a running animation gets onFrameReady and is then
 * stopped, any other is started.
 */
package com.weldedex.minihompy9.common.image.internal

import android.view.View

/**
 * view.onClick 핸들러에서 gif, apng 를 시작/멈추기 합니다.
 */
internal class ClickToggleListener(private val delegate: SingleImageLoad.AnimatableDelegate) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (delegate.isRunning()) {
            delegate.onFrameReady()
            delegate.stop()
        } else {
            delegate.start()
        }
    }
}
