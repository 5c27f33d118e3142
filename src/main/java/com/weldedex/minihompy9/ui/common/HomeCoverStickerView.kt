/*
 * Shows up to five stickers layered over a home cover. When editable, the user can drag, reorder,
 * remove and add them, and the stickers convert to and from StickerOnCoverData. Each sticker is
 * kept as a StickerItem in items, and itemViews wraps that list so that every add, set or remove
 * there also inserts, rebuilds or removes the child view at the same index, keeping child index
 * equal to item index. An item's order field is its stacking position, separate from its index,
 * and getChildDrawingOrder uses it to draw lower orders first. Positions are held as floats and
 * encoded to integers only when stickers are read out.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.graphics.PointF
import android.support.constraint.ConstraintLayout
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.ui.common.vm.StickerData
import com.weldedex.minihompy9.ui.common.vm.StickerOnCoverData
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt

class HomeCoverStickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The x and y are decoded float coordinates; order is the drawing position, kept contiguous
     * from zero by adding at the top, swapping and closing gaps on removal.
     */
    private data class StickerItem(
        val sticker: StickerData,
        val trackId: String?,
        val order: Int,
        val x: Float,
        val y: Float
    )

    companion object {
        private const val MAX_STICKERS = 5
    }

    private val items: MutableList<StickerItem> = mutableListOf()

    // Mirrors every change of the item list onto the child views.
    private val itemViews = object : AbstractMutableList<StickerItem>() {
        override val size get() = items.size
        override fun get(index: Int): StickerItem = items[index]
        override fun add(index: Int, element: StickerItem) {
            items.add(index, element)
            addView(createStickerView(index, element), index)
        }
        // Replacing an item rebuilds its view from scratch, so the new view picks up the new order
        // and the current editable flag.
        override fun set(index: Int, element: StickerItem): StickerItem {
            removeViewAt(index)
            items[index] = element
            addView(createStickerView(index, element), index)
            return element
        }
        override fun removeAt(index: Int): StickerItem {
            removeViewAt(index)
            return items.removeAt(index)
        }
    }

    init {
        // Without this, the framework never calls getChildDrawingOrder and children would draw in
        // index order regardless of order.
        setChildrenDrawingOrderEnabled(true)
    }

    var editable: Boolean = false
        set(value) {
            field = value
            // Existing children are updated here; views created later copy the flag in
            // createStickerView.
            setChildrenEditable(value)
        }

    private fun setChildrenEditable(value: Boolean) {
        isFocusableInTouchMode = value
        children.filterIsInstance<HomeCoverStickerItemView>().forEach { it.setEditable(value) }
    }

    var stickers: List<StickerOnCoverData>
        get() = collectStickers()
        set(value) {
            replaceStickers(value)
        }

    private fun collectStickers(): List<StickerOnCoverData> {
        // Sorting by order lists stickers back to front, which replaceStickers turns back into
        // orders 0, 1, 2 and so on, so reading and then setting stickers keeps the stacking.
        return itemViews
            .sortedBy { it.order }
            .map {
                StickerOnCoverData(
                    it.sticker,
                    it.trackId,
                    encodeX(it.x),
                    encodeY(it.y)
                )
            }
    }

    private fun replaceStickers(list: List<StickerOnCoverData>) {
        // Clearing through itemViews removes every sticker view too; entries past the fifth in the
        // incoming list are dropped by addSticker.
        itemViews.clear()
        for (item in list) {
            addSticker(item, animate = false)
        }
    }

    fun appendSticker(newSticker: StickerOnCoverData) {
        addSticker(newSticker, animate = true)
    }

    private fun addSticker(data: StickerOnCoverData, animate: Boolean) {
        // The new sticker takes the next order, one above every existing one, so it appears on
        // top.
        val nextOrder = itemViews.size
        if (nextOrder >= MAX_STICKERS) {
            // Over the limit the sticker is dropped either way; the toast shows only while
            // editing.
            if (editable) {
                ToastManager.showToast(context, R.string.home_cover_sticker_max)
            }
            return
        }
        itemViews.add(
            StickerItem(
                sticker = data.sticker,
                trackId = data.trackId,
                order = nextOrder,
                x = decodeCoord(data.x),
                y = decodeCoord(data.y)
            )
        )
        if (animate) {
            // The new view was inserted at the last index, so it is the last child.
            children.lastOrNull()?.animateStickerIn()
        }
    }

    private fun View.animateStickerIn() {
        if (editable) requestFocus()
        scaleX = 0.3f
        scaleY = 0.3f
        animate()
            .scaleX(1.0f)
            .scaleY(1.0f)
            .setInterpolator(FastOutSlowInInterpolator())
            .start()
    }

    override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
        // Maps drawing slot i to the child whose order is i; for orders [1, 0], slot 0 draws child
        // 1 first. If no item holds that order, the slot falls back to index i.
        return if (i < itemViews.size) itemViews.indexOfFirst { it.order == i }.takeIf { it >= 0 } ?: i else i
    }

    fun clearFocused() {
        children.forEach { it.clearFocus() }
    }

    private fun createStickerView(index: Int, item: StickerItem): View {
        return HomeCoverStickerItemView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            setStickerUrl("http://images.example/img/minime/${item.sticker.category}/${item.sticker.identity}")
            setPosition(PointF(item.x, item.y))
            this.editable = this@HomeCoverStickerView.editable
            callback = object : HomeCoverStickerItemView.Callback {
                // Looked up on each call rather than captured, since removals shift this view's
                // index.
                private val currentIndex: Int
                    get() = this@HomeCoverStickerView.indexOfChild(this@apply)

                override fun onMoved(position: PointF) {
                    // Writes items directly, bypassing itemViews, so the dragged view is not
                    // removed and rebuilt mid-drag.
                    items[currentIndex] = items[currentIndex].copy(x = position.x, y = position.y)
                }

                override fun onForward() {
                    swapOrders(currentIndex, transform = { order -> order + 1 })
                    requestLayout()
                }

                override fun onBackward() {
                    swapOrders(currentIndex, transform = { order -> order - 1 })
                    requestLayout()
                }

                override fun onRemove() {
                    val removed = itemViews.removeAt(currentIndex)
                    // Closes the gap left by the removed order, rebuilding each shifted view:
                    // remaining orders [0, 2] after removing order 1 become [0, 1].
                    for (i in 0 until itemViews.size) {
                        val other = itemViews[i]
                        if (other.order > removed.order) {
                            itemViews[i] = other.copy(order = other.order - 1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Exchanges orders between the item at index and the item holding transform(order). It returns
     * false and changes nothing when no item holds that order, as when moving the top sticker
     * forward. Both writes go through itemViews, so both views are rebuilt.
     */
    private fun swapOrders(index: Int, transform: (Int) -> Int): Boolean {
        val current = itemViews[index]
        val targetOrder = transform(current.order)
        val targetIndex = itemViews.indexOfFirst { it.order == targetOrder }
        if (targetIndex < 0) return false
        itemViews[index] = current.copy(order = targetOrder)
        itemViews[targetIndex] = itemViews[targetIndex].copy(order = current.order)
        return true
    }

    /**
     * Maps the float to a signed integer: 0.5 becomes 0, 0 becomes -10000 and 1 becomes 10000.
     */
    private fun encodeX(f: Float): Int = (f * 2 * 10000).roundToInt() - 10000

    private fun encodeY(f: Float): Int = (f * 2 * 10000).roundToInt() - 10000

    /**
     * Inverse of encodeX and encodeY: 0 decodes to 0.5 and -10000 to 0.
     */
    private fun decodeCoord(i: Int) = (i + 10000) / 20000f
}
