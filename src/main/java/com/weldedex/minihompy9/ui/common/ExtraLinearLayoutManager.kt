/*
 * Widens the area a LinearLayoutManager lays out beyond what is visible. getExtraLayoutSpace
 * scales the padded viewport length along the current orientation by the extra factor, which can
 * be set through the property or setExtra.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import kotlin.math.roundToInt

open class ExtraLinearLayoutManager : LinearLayoutManager {
    /**
     * Factor applied to the padded viewport length; the default of 0 adds no extra layout space.
     */
    var extra: Float = 0f

    // Setter-call form of the detail adapters; the JVM name keeps clear of the property setter.
    @JvmName("applyExtra")
    fun setExtra(value: Float) {
        extra = value
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean)
            : super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    public override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        val extraWindowSpace = when (orientation) {
            HORIZONTAL -> width - paddingLeft - paddingRight
            VERTICAL -> height - paddingTop - paddingBottom
            else -> 0
        }

        // Rounded to the nearest pixel: a 1000-pixel padded height with extra 0.5 gives 500
        // pixels.
        return (extraWindowSpace * extra).roundToInt()
    }
}
