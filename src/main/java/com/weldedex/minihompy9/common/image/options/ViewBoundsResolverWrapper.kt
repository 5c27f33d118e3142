/*
 * Internal adapter that holds one function value and forwards each onResolve call to it.
 */
package com.weldedex.minihompy9.common.image.options

import android.widget.ImageView

/**
 * Adapts a function to the [ViewBoundsResolver] interface
 */
internal class ViewBoundsResolverWrapper(private val function: (view: ImageView, width: Int, height: Int, type: String?) -> Pair<Int, Int>?)
    : ViewBoundsResolver {
    /**
     * Arguments pass through unchanged, and the result, null included, is returned as is.
     */
    override fun onResolve(view: ImageView, width: Int, height: Int, type: String?): Pair<Int, Int>? {
        return function(view, width, height, type)
    }
}
