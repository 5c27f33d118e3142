/*
 * Supplies a Glide transition for drawables. Factory decides per load whether to animate: it hands
 * back NoTransition for memory-cache hits and one shared FadeTransition otherwise. That transition
 * either wraps the old and new drawables in a cross-fading TransitionDrawable and sets it itself,
 * or animates the target view's alpha and leaves setting the drawable to the target.
 */
package com.weldedex.minihompy9.common.image.options

import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.NoTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory

/**
 * Fades a newly loaded image in over [duration] ms. With [crossFade] a still image fades over the
 * previous drawable; otherwise (and for animated drawables, which must stay unwrapped to play) the
 * view itself fades in from transparent while the target sets the drawable.
 */
class FadeTransition(private val duration: Int, private val crossFade: Boolean) : Transition<Drawable> {

    /**
     * Returning true tells Glide the adapter already received the drawable. Returning false makes
     * the target set current itself while the alpha animation runs.
     */
    override fun transition(current: Drawable, adapter: Transition.ViewAdapter): Boolean {
        if (crossFade && current !is Animatable) {
            // With nothing shown yet, the first layer is a transparent color, so a first image
            // still fades in.
            val previous = adapter.currentDrawable ?: ColorDrawable(Color.TRANSPARENT)
            val drawable = TransitionDrawable(arrayOf(previous, current))
            // With cross fade enabled the previous layer also fades out, so a translucent new
            // image does not show the old one through it.
            drawable.isCrossFadeEnabled = true
            drawable.startTransition(duration)
            adapter.setDrawable(drawable)
            return true
        }
        adapter.view.apply {
            // Cancelling first stops a fade left over from an earlier load from ending on top of
            // this one's starting alpha of 0.
            animate().cancel()
            alpha = 0f
            animate().alpha(1f).setDuration(duration.toLong()).start()
        }
        return false
    }

    /**
     * Images served from the memory cache appear at once, as with Glide's own cross fade.
     */
    class Factory(private val duration: Int, private val crossFade: Boolean) : TransitionFactory<Drawable> {
        /**
         * Created on first use and then reused for every non-cache load, which works because
         * FadeTransition keeps no per-load state.
         */
        private val transition by lazy { FadeTransition(duration, crossFade) }

        /**
         * isFirstResource is not consulted; only the data source decides between no animation and
         * the fade.
         */
        override fun build(dataSource: DataSource, isFirstResource: Boolean): Transition<Drawable> =
                if (dataSource == DataSource.MEMORY_CACHE) NoTransition.get() else transition
    }
}
