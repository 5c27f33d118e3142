/*
 * Spaces grid items in a RecyclerView. Items inside a chosen adapter-position range get half the
 * gap on each inner side, the side margin on the first and last column, and a top offset on the
 * first row. The Builder collects sizes in pixels, dimension resources or dp and packs them with a
 * range callback into Options. The callback runs on every offset query, so the range can follow
 * changing adapter contents.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.support.annotation.DimenRes
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.math.roundToInt

class MarginDecoration(private val options: Options) : RecyclerView.ItemDecoration() {

    data class Options(
            val spacePx: Int,
            val spaceSidePx: Int,
            val spanCount: Int,
            val spaceTopPx: Int,
            val rangeCallback : () -> Pair<Int, Int>
    )

    class Builder(private val resources: Resources) {

        /**
         * Dp values are scaled by the system density, not by the given resources; 8dp at density
         * 2.0 gives 16px.
         */
        private val density: Float = Resources.getSystem().displayMetrics.density

        constructor(context: Context) : this(context.resources)

        private var space : Int = 0
        private var spaceSide : Int = 0
        private var spanCount : Int = 1
        private var spaceTop : Int = 0
        /**
         * The default of (-1, -1) covers the whole adapter.
         */
        private var rangeCallback : () -> Pair<Int, Int> = { Pair(-1, -1) }

        fun spacePx(value: Int) = apply { this.space = value }
        fun spaceDimen(@DimenRes res : Int) = apply { this.space = resources.getDimensionPixelSize(res) }
        fun spaceDp(value : Float) = apply { this.space = (value * density).roundToInt() }
        fun spaceSidePx(value: Int) = apply { this.spaceSide = value }
        fun spaceSideDimen(@DimenRes res : Int) = apply { this.spaceSide = resources.getDimensionPixelSize(res) }
        fun spaceSideDp(value : Float) = apply { this.spaceSide = (value * density).roundToInt() }
        fun spanCount(value: Int) = apply { this.spanCount = value }
        fun spaceTopPx(value: Int) = apply { this.spaceTop = value }
        fun spaceTopDimen(@DimenRes res : Int) = apply { this.spaceTop = resources.getDimensionPixelSize(res) }
        fun spaceTopDp(value : Float) = apply { this.spaceTop = (value * density).roundToInt() }
        fun rangeCallback(cb : () -> Pair<Int, Int>) = apply { this.rangeCallback = cb }
        /**
         * Omitting the size leaves the range open-ended.
         */
        fun range(offset : Int) = apply { this.rangeCallback = { Pair(offset, -1) } }
        fun range(offset : Int, size : Int) = apply { this.rangeCallback = { Pair(offset, size) } }

        fun build() = MarginDecoration(Options(space, spaceSide, spanCount, spaceTop, rangeCallback))

    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val rangeOptions = options.rangeCallback() ?: Pair(-1, -1)
        // A negative start is clamped to 0.
        val rangeStart = rangeOptions.first.let { if (it < 0) 0 else it }
        val rangeSize = rangeOptions.second
        // a negative size means the range is open-ended
        val rangeEnd = if (rangeSize < 0) Int.MAX_VALUE else rangeStart + rangeSize
        val range = rangeStart until rangeEnd

        val position = parent.getChildAdapterPosition(view)

        // A position of -1 falls outside, since the range starts at 0 or later; such items keep
        // outRect as passed in.
        if(position !in range) return

        val index = position - range.first

        val space = options.spacePx

        // Integer division drops an odd pixel: a space of 5 gives 2 on each side.
        val halfSpace = (space / 2)

        // The first spanCount indexes of the range count as the first row.
        outRect.top = if(index < options.spanCount) options.spaceTopPx else space
        // Row gaps come only from the top offset of the next row.
        outRect.bottom = 0
        outRect.left = halfSpace
        outRect.right = halfSpace

        // With spanCount 3, index 0 gets the left side margin and index 2 the right; with
        // spanCount 1 every item gets both.
        if(index % options.spanCount == 0) outRect.left = options.spaceSidePx

        if((index + 1) % options.spanCount == 0) outRect.right = options.spaceSidePx

    }

}
