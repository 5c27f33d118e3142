/*
 * Glide resource wrapper for an ApngDrawable. get hands out a copy built from the drawable's
 * constant state, falling back to the drawable itself. Recycling stops and then recycles the
 * wrapped drawable.
 */
package com.weldedex.minihompy9.common.image.apng

import com.bumptech.glide.load.engine.Initializable
import com.bumptech.glide.load.engine.Resource

/**
 * A resource class that wraps [ApngDrawable].
 */
class ApngDrawableResource(private val drawable: ApngDrawable) : Initializable, Resource<ApngDrawable> {

    override fun initialize() {
        // Prepares the first frame's bitmap ahead of drawing, when there is one.
        drawable.defaultImage?.prepareToDraw()
    }

    override fun getResourceClass(): Class<ApngDrawable> {
        return ApngDrawable::class.java
    }

    override fun get(): ApngDrawable {
        return drawable.getConstantState().newDrawable() as? ApngDrawable ?: drawable
    }

    override fun getSize(): Int {
        return drawable.size
    }

    override fun recycle() {
        drawable.stop()
        drawable.recycle()
    }
}
