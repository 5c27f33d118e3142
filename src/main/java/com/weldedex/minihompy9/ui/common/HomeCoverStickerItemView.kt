/*
 * Places and drags one sticker image inside a frame that covers the whole layer, keeping the
 * sticker's centre as a clamped 0..1 fraction of the frame's size. Changes from code and from a
 * drag both go through setPosition, which stores the fraction and translates the sticker and its
 * button row. Layout repeats the placement because fractions only become pixels once width and
 * height are known. Edit state and focus together decide whether the buttons show, and the buttons
 * and the final drag position all report to the single Callback.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseImageView
import kotlin.math.roundToInt

/**
 * One sticker on the home cover. The view covers the whole sticker layer; the sticker is drawn
 * with its centre at [setPosition]'s fractions (0..1) of this view's size. While editable, the
 * sticker can be dragged, and a focused sticker shows buttons to bring it forward, send it
 * backward or remove it.
 */
class HomeCoverStickerItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Receives the user's edits. onMoved gets a fresh copy of the position as fractions, never the
     * internal point.
     */
    interface Callback {
        fun onMoved(position: PointF)
        fun onForward()
        fun onBackward()
        fun onRemove()
    }

    var callback: Callback? = null

    /**
     * The field is written before updateControls runs, so the buttons read the new value. Leaving
     * edit mode also clears focus, which hides the buttons.
     */
    var editable: Boolean = false
        set(value) {
            field = value
            isFocusable = value
            isFocusableInTouchMode = value
            if (!value) clearFocus()
            updateControls()
        }

    // Setter-call form of HomeCoverStickerView; the JVM name keeps clear of the property setter.
    @JvmName("applyEditable")
    fun setEditable(value: Boolean) {
        editable = value
    }

    /**
     * Fractions of this view's width and height, starting at the centre.
     */
    private val position = PointF(0.5f, 0.5f)
    /**
     * Pixel gap between the sticker centre and the finger at touch-down, so the sticker does not
     * jump to put its centre under the finger.
     */
    private val touchOffset = PointF()

    private val stickerView = BaseImageView(context).also {
        // 80 dp turned into pixels: at density 2.0 the sticker is 160 px square.
        val size = (STICKER_DP * resources.displayMetrics.density).roundToInt()
        addView(it, LayoutParams(size, size))
    }

    /**
     * Hidden until the sticker is both editable and focused.
     */
    private val controls = LinearLayout(context).also {
        it.orientation = LinearLayout.HORIZONTAL
        it.visibility = View.GONE
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    init {
        addControl(android.R.drawable.arrow_up_float, R.string.home_sticker_forward) { callback?.onForward() }
        addControl(android.R.drawable.arrow_down_float, R.string.home_sticker_backward) { callback?.onBackward() }
        addControl(android.R.drawable.ic_delete, R.string.home_sticker_remove) { callback?.onRemove() }
        // Only the image takes this listener, so touches on the empty layer around the sticker
        // start no drag.
        stickerView.setOnTouchListener { _, event -> onStickerTouch(event) }
    }

    private fun addControl(icon: Int, description: Int, action: () -> Unit) {
        controls.addView(BaseImageView(context).apply {
            setImageResource(icon)
            contentDescription = context.getString(description)
            setOnClickListener { action() }
        })
    }

    fun setStickerUrl(url: String) {
        stickerView.loadImage(url)
    }

    fun setPosition(value: PointF) {
        // Clamping keeps the centre inside the view, so (1.3, -0.2) becomes (1.0, 0.0). A centre
        // on the edge still leaves half the sticker outside.
        position.set(value.x.coerceIn(0f, 1f), value.y.coerceIn(0f, 1f))
        placeChildren()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after every size change, when the same fractions map to new pixels.
        placeChildren()
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        updateControls()
    }

    private fun updateControls() {
        controls.visibility = if (editable && isFocused) View.VISIBLE else View.GONE
    }

    // The sticker's centre sits at the position; the buttons sit centred just below the sticker.
    private fun placeChildren() {
        // Children sit at the frame's top-left, so translation alone places them. In a 1000x500
        // view at (0.5, 0.5) with a 160 px sticker, the centre is (500, 250) and the sticker is
        // shifted to (420, 170).
        val cx = position.x * width
        val cy = position.y * height
        stickerView.translationX = cx - stickerView.width / 2f
        stickerView.translationY = cy - stickerView.height / 2f
        controls.translationX = cx - controls.width / 2f
        controls.translationY = cy + stickerView.height / 2f
    }

    /**
     * Touches reach the sticker only while editable; a drag moves it, clamped to this view, and the
     * final position is reported when the finger lifts.
     */
    private fun onStickerTouch(event: MotionEvent): Boolean {
        // With a zero size the fractions in moveTo would divide by zero, so no drag is handled
        // before layout has given the view a size.
        if (!editable || width == 0 || height == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                requestFocus()
                // Keeps a parent such as a scrolling container from taking over the gesture
                // mid-drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                // Raw screen coordinates stay valid while the sticker moves under the finger, and
                // the offset absorbs this view's place on screen. With the centre at 500 px and
                // the finger at raw 530, the offset is -30, so a finger at raw 630 puts the centre
                // at 600.
                touchOffset.set(position.x * width - event.rawX, position.y * height - event.rawY)
            }
            MotionEvent.ACTION_MOVE -> moveTo(event)
            MotionEvent.ACTION_UP -> {
                moveTo(event)
                callback?.onMoved(PointF(position.x, position.y))
            }
            // A cancelled gesture skips the last move but still reports where the sticker was
            // left.
            MotionEvent.ACTION_CANCEL -> callback?.onMoved(PointF(position.x, position.y))
        }
        // Consuming every event while editable keeps the rest of the gesture (MOVE, UP) coming to
        // this listener.
        return true
    }

    private fun moveTo(event: MotionEvent) {
        setPosition(PointF((event.rawX + touchOffset.x) / width, (event.rawY + touchOffset.y) / height))
    }

    companion object {
        private const val STICKER_DP = 80f
    }
}
