/*
 * Maps a view, width, height and optional type to an optional integer pair.
 */
package com.weldedex.minihompy9.common.image.options

import android.widget.ImageView

fun interface ViewBoundsResolver {
    fun onResolve(view: ImageView, width: Int, height: Int, type: String?): Pair<Int, Int>?
}
