/*
 * GridLayoutManager that asks RecyclerView to lay out extra space beyond the visible area, sized
 * as a multiple of the padded extent along the layout orientation.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

import kotlin.math.roundToInt

open class ExtraGridLayoutManager : GridLayoutManager {
    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, spanCount: Int) : super(context, spanCount)
    constructor(
        context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean
    ) : super(context, spanCount, orientation, reverseLayout)

    /**
     * Multiplier on the padded width or height; 0 by default, so no extra space is laid out until
     * it is set.
     */
    var extra = 0f

    // Setter-call form of the search adapter; the JVM name keeps clear of the property setter.
    @JvmName("applyExtra")
    fun setExtra(value: Float) {
        extra = value
    }

    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        // Example: vertical, height 1000, top padding 20, bottom padding 30 and extra 1.5 give 950
        // × 1.5 = 1425 pixels; any other orientation value gives 0, and a NaN extra makes
        // roundToInt throw.
        return when (this.orientation) {
            HORIZONTAL -> this.width-this.paddingLeft-this.paddingRight
            VERTICAL -> this.height-this.paddingTop-this.paddingBottom
            else -> 0
        }.times(extra).roundToInt()
    }
}
