/*
 * When invoked, calls setFullscreenInterceptor(false, null) on the held controller, the
 * counterpart of EnableFullscreenInterceptor, which passes true.
 */
package com.weldedex.minihompy9.ui.common

import tv.danmaku.ijk.media.widget.MediaControllerFullExo

class DisableFullscreenInterceptor(
    private val exo: MediaControllerFullExo
) : Function0<Unit> {
    override fun invoke() {
        disableFullscreenInterceptor()
    }

    private fun disableFullscreenInterceptor() {
        exo.setFullscreenInterceptor(false, null)
    }
}
