/*
 * When invoked, calls setFullscreenInterceptor(true, null) on the held controller, the counterpart
 * of DisableFullscreenInterceptor, which passes false.
 */
package com.weldedex.minihompy9.ui.common

import tv.danmaku.ijk.media.widget.MediaControllerFullExo

class EnableFullscreenInterceptor(
    private val exo: MediaControllerFullExo
) : Function0<Unit> {
    override fun invoke() {
        enableFullscreenInterceptor()
    }

    private fun enableFullscreenInterceptor() {
        exo.setFullscreenInterceptor(true, null)
    }
}
