/*
 * Builds grid spacing from Builder settings into an immutable Options and applies it to each item
 * in getItemOffsets. For each child it reads the current range and maps the adapter position to a
 * column and row inside it. Left and right insets come from an equal per-column share. Top comes
 * from the first row and bottom from the last.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.support.annotation.DimenRes
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.math.roundToInt

/**
 * Spaces the items of a grid evenly: outer margins around the grid, inner gaps between columns and
 * rows. Only the items of the range (start, size) are spaced; a negative size runs to the end of
 * the adapter. Every column gets the same total horizontal space, so cells keep equal widths.
 */
class GridDecoration(private val options: Options) : RecyclerView.ItemDecoration() {

    /**
     * Pixel values are fixed at build time; only rangeCallback is evaluated again later.
     */
    data class Options(
            val spanCount: Int,
            val innerHorizontalPx: Int,
            val innerVerticalPx: Int,
            val outerLeftPx: Int,
            val outerRightPx: Int,
            val outerTopPx: Int,
            val outerBottomPx: Int,
            val rangeCallback: () -> Pair<Int, Int>
    )

    class Builder(private val resources: Resources) {

        /**
         * Dp values use the system display density, as MarginDecoration does.
         */
        private val density: Float = Resources.getSystem().displayMetrics.density

        /**
         * Lets a caller pass a Context; only its resources are kept.
         */
        constructor(context: Context) : this(context.resources)

        /**
         * The defaults give one column, no spacing and a range that covers the whole adapter.
         */
        private var spanCount = 1
        private var innerHorizontal = 0
        private var innerVertical = 0
        private var outerLeft = 0
        private var outerRight = 0
        private var outerTop = 0
        private var outerBottom = 0
        /**
         * Pair(0, -1) means start at position 0 and run to the end.
         */
        private var rangeCallback: () -> Pair<Int, Int> = { Pair(0, -1) }

        /**
         * With density 3.0, 8 dp becomes 24 px; halves round up.
         */
        private fun dp(value: Float) = (value * density).roundToInt()
        private fun dimen(@DimenRes res: Int) = resources.getDimensionPixelSize(res)

        /**
         * Values below 1 become 1, so the division and modulo in getItemOffsets never see a zero
         * span.
         */
        fun spanCount(value: Int) = apply { spanCount = maxOf(1, value) }

        /**
         * Sets both inner gaps; a later innerHorizontalPx or innerVerticalPx call overrides one of
         * them, since the last call wins.
         */
        fun innerSpacePx(value: Int) = apply { innerHorizontal = value; innerVertical = value }
        fun innerSpaceDp(value: Float) = innerSpacePx(dp(value))
        fun innerSpaceDimen(@DimenRes res: Int) = innerSpacePx(dimen(res))

        fun innerHorizontalPx(value: Int) = apply { innerHorizontal = value }
        fun innerHorizontalDp(value: Float) = innerHorizontalPx(dp(value))
        fun innerVerticalPx(value: Int) = apply { innerVertical = value }
        fun innerVerticalDp(value: Float) = innerVerticalPx(dp(value))

        /**
         * The same last-call-wins rule holds between the paired outer setters and the single-side
         * ones below.
         */
        fun outerHorizontalPx(value: Int) = apply { outerLeft = value; outerRight = value }
        fun outerHorizontalDp(value: Float) = outerHorizontalPx(dp(value))
        fun outerHorizontalDimen(@DimenRes res: Int) = outerHorizontalPx(dimen(res))
        fun outerVerticalPx(value: Int) = apply { outerTop = value; outerBottom = value }
        fun outerVerticalDp(value: Float) = outerVerticalPx(dp(value))

        fun outerLeftPx(value: Int) = apply { outerLeft = value }
        fun outerLeftDp(value: Float) = outerLeftPx(dp(value))
        fun outerRightPx(value: Int) = apply { outerRight = value }
        fun outerRightDp(value: Float) = outerRightPx(dp(value))
        fun outerTopPx(value: Int) = apply { outerTop = value }
        fun outerTopDp(value: Float) = outerTopPx(dp(value))
        fun outerBottomPx(value: Int) = apply { outerBottom = value }
        fun outerBottomDp(value: Float) = outerBottomPx(dp(value))

        /**
         * The range is read each time offsets are computed, so it may follow the content.
         */
        fun range(callback: () -> Pair<Int, Int>) = apply { rangeCallback = callback }
        /**
         * A size of -1 means to the end; getItemOffsets turns it into itemCount minus the start.
         */
        fun range(offset: Int) = apply { rangeCallback = { Pair(offset, -1) } }
        fun range(offset: Int, size: Int) = apply { rangeCallback = { Pair(offset, size) } }

        fun build() = GridDecoration(Options(spanCount, innerHorizontal, innerVertical,
                outerLeft, outerRight, outerTop, outerBottom, rangeCallback))
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Reset first, because the Rect may still hold another item's values; every early return
        // then leaves zero offsets.
        outRect.set(0, 0, 0, 0)
        val position = parent.getChildAdapterPosition(view)
        // Happens for views that are being removed or are not yet bound to a position.
        if (position == RecyclerView.NO_POSITION) return

        val (rawStart, rawSize) = options.rangeCallback()
        // A negative start is treated as 0.
        val start = maxOf(0, rawStart)
        // For example, start 2, size -1 and 10 items give count 8.
        val count = if (rawSize < 0) state.itemCount - start else rawSize
        val index = position - start
        // Items before the range, such as a header, and items after it get no spacing.
        if (index < 0 || index >= count) return

        val span = options.spanCount
        val column = index % span
        val row = index / span
        // With 7 items and 3 columns, lastRow is (7 - 1) / 3 = 2, so only index 6 takes the outer
        // bottom.
        val lastRow = (count - 1) / span

        // Each column carries the same share of the horizontal spacing.
        val share = (options.outerLeftPx + options.outerRightPx + options.innerHorizontalPx * (span - 1)).toFloat() / span
        // Example: 3 columns, outer 16 and inner 8 give share (16 + 16 + 16) / 3 = 16. The lefts
        // are 16, 8 and 0, and the rights are 0, 8 and 16. Every column gives up 16 px, and each
        // gap between cells is 0 + 8 = 8.
        val left = options.outerLeftPx + column * (options.innerHorizontalPx - share)
        outRect.left = left.roundToInt()
        outRect.right = (share - left).roundToInt()
        // Rows after the first take the inner gap on top only, so exactly one gap lies between
        // rows and only the last row adds a bottom margin.
        outRect.top = if (row == 0) options.outerTopPx else options.innerVerticalPx
        outRect.bottom = if (row == lastRow) options.outerBottomPx else 0
    }
}
