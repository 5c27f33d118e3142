/*
 * A circular progress drawable that animates only while it is both started and visible, resumes
 * when it becomes visible again, and stops itself once it has no root host.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.widget.CircularProgressDrawable

/**
 * 프로그레스를 control 할 수 있는 custom CircularProgressDrawable
 */
class ProgressHolderDrawable(context: Context) : CircularProgressDrawable(context) {
    /**
     * started records the request to animate, and animating records whether the superclass
     * animation is actually running.
     */
    private var started = false
    private var animating = false
    private var visible = isVisible

    override fun start() {
        started = true
        if (visible && !animating) {
            animating = true
            super.start()
        }
    }

    override fun stop() {
        started = false
        animating = false
        super.stop()
    }

    /**
     * A repeated value returns false without touching the animation state.
     */
    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        if (this.visible == visible) {
            return false
        }

        this.visible = visible
        val result = super.setVisible(visible, restart)
        when {
            !visible -> {
                animating = false
                super.stop()
            }
            started && !animating -> {
                animating = true
                super.start()
            }
        }
        return result
    }

    /**
     * Follows callbacks through nested drawables to the first one that is not a drawable; null
     * means the chain is detached.
     */
    private fun findRootCallback(): Drawable.Callback? {
        var callback = callback
        while (callback is Drawable) {
            callback = (callback as Drawable).callback
        }
        return callback
    }

    override fun invalidateSelf() {
        // A started drawable with no host stops instead of invalidating, so it does not keep
        // animating while detached.
        if (started && findRootCallback() == null) {
            stop()
        } else {
            super.invalidateSelf()
        }
    }
}
