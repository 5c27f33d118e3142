/*
 * Arranges children in vertical bands keyed by each child's expandType and lets the user slide the
 * holder band between a closed and an open position by dragging or tapping it. Adding a holder or
 * closer child inserts an invisible HelperView right after it, and the helpers are the only views
 * ViewDragHelper captures. A drag moves a helper, DragCallback turns its top into dragRatio (0
 * closed, 1 open), and requestLayout makes onMeasure derive panelTop from that ratio and onLayout
 * place every band, snapping helpers back over their targets. Slide progress and drag-state
 * changes are reported to ExpandingListeners.
 */
package com.weldedex.minihompy9.ui.findpeople

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v4.widget.ViewDragHelper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.pelridor.minihompy.R
import kotlin.annotation.AnnotationRetention
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class HolderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    /**
     * Tallest measured holder child; foreground content starts this far below panelTop, background
     * this far below dragOffset.
     */
    private var holderHeight = 0
    /**
     * Y where the holder band starts, recomputed in onMeasure from dragRatio; closers, openers and
     * panels end here.
     */
    private var panelTop = 0
    private var backgroundTop = 0
    private var foregroundTop = 0
    private var topPadding = 0

    /**
     * Closed value of panelTop: the smaller of the opener and closer heights plus paddingTop.
     */
    private var dragOffset = 0
    /**
     * Pixels panelTop can travel, the gap between opener and closer heights; 0 when they match,
     * which makes dragging a no-op.
     */
    private var dragRange = 0
    /**
     * Last slide fraction, 0 closed to 1 open; it survives re-measures and picks the toggle
     * direction.
     */
    private var dragRatio = 0f

    /**
     * True from a DOWN on a helper until the finger moves past touch slop; an UP while still true
     * counts as a tap.
     */
    private var touchCandidate = false
    private var touchStartY = 0f

    /**
     * Drag proxies, one per holder or closer child, each pointing at its target.
     */
    private val helperViews = mutableListOf<View>()
    private val holderViews = mutableListOf<View>()
    private val closerViews = mutableListOf<View>()
    private val openerViews = mutableListOf<View>()
    private val panelViews = mutableListOf<View>()
    private val foregroundViews = mutableListOf<View>()
    private val backgroundViews = mutableListOf<View>()

    private val dragCallback = DragCallback()
    private val dragHelper = ViewDragHelper.create(this, 1f, dragCallback)

    private val listeners = mutableListOf<ExpandingListener>()

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return LayoutParams(p)
    }

    /**
     * Forces every child to carry this class's LayoutParams, which the list helpers below cast
     * without checking.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is LayoutParams
    }

    /**
     * Adding the helper re-enters this method with TYPE_HELPER, which only puts it in helperViews,
     * so a helper never gets a helper of its own.
     */
    override fun onViewAdded(child: View?) {
        if (child == null) return
        addToExpandList(child)
        withHelperParams(child) { helper, lp -> super.addView(helper, indexOfChild(child) + 1, lp) }
    }

    /**
     * Calls function with a new helper sized like view's params, only for holders and closers;
     * other types get nothing.
     */
    private fun withHelperParams(
        view: View,
        function: (View, ViewGroup.LayoutParams) -> Unit
    ) {
        val layoutParams = view.layoutParams
        val type = (layoutParams as? LayoutParams)?.expandType
        if (type == EXPAND_TYPE_HOLDER || type == EXPAND_TYPE_CLOSER) {
            function(createHelper(view), createHelperParams(layoutParams.width, layoutParams.height))
        }
    }

    private fun createHelper(view: View): View {
        val helper = HelperView(context)
        helper.target = view
        return helper
    }

    private fun createHelperParams(width: Int, height: Int): ViewGroup.LayoutParams {
        return LayoutParams(width, height).apply {
            expandType = HelperView.TYPE_HELPER
        }
    }

    /**
     * Removing the helper re-enters here with TYPE_HELPER, which only drops it from helperViews.
     */
    override fun onViewRemoved(child: View?) {
        if (child == null) return
        removeFromExpandList(child)
        withHelperView(child) { super.removeView(it) }
    }

    /**
     * Finds the helper by target identity, and acts only while view is still found among the
     * children and is a holder or closer.
     */
    private fun withHelperView(view: View, function: (View) -> Unit) {
        val type = (view.layoutParams as? LayoutParams)?.expandType
        if (indexOfChild(view) >= 0 && (type == EXPAND_TYPE_HOLDER || type == EXPAND_TYPE_CLOSER)) {
            val helper = helperViews.find { (it as HelperView).target == view }
            if (helper != null) function(helper)
        }
    }

    /**
     * Types outside the known set map to null, so such a view is never measured or laid out by
     * this layout.
     */
    private fun addToExpandList(view: View) {
        when ((view.layoutParams as LayoutParams).expandType) {
            HelperView.TYPE_HELPER -> helperViews
            EXPAND_TYPE_HOLDER -> holderViews
            EXPAND_TYPE_CLOSER -> closerViews
            EXPAND_TYPE_OPENER -> openerViews
            EXPAND_TYPE_FOREGROUND -> foregroundViews
            EXPAND_TYPE_BACKGROUND -> backgroundViews
            EXPAND_TYPE_PANEL -> panelViews
            else -> null
        }?.add(view)
    }

    private fun removeFromExpandList(view: View) {
        when ((view.layoutParams as LayoutParams).expandType) {
            HelperView.TYPE_HELPER -> helperViews
            EXPAND_TYPE_HOLDER -> holderViews
            EXPAND_TYPE_CLOSER -> closerViews
            EXPAND_TYPE_OPENER -> openerViews
            EXPAND_TYPE_FOREGROUND -> foregroundViews
            EXPAND_TYPE_BACKGROUND -> backgroundViews
            EXPAND_TYPE_PANEL -> panelViews
            else -> null
        }?.remove(view)
    }

    /**
     * Measures each band with exact specs, then derives the slide geometry. Example: opener 300,
     * closer 100, holder 80, paddingTop 20 and dragRatio 0.5 give dragOffset 120, dragRange 200,
     * panelTop 220, foregroundTop 300 and backgroundTop 200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val heightSize = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        val widthMode = MeasureSpec.EXACTLY
        val heightMode = MeasureSpec.EXACTLY
        val widthSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode)
        val heightSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode)
        // An empty list yields 0.
        holderHeight = holderViews.asSequence().map { measureChild(it, widthSpec, heightSpec); it.measuredHeight }.max() ?: 0
        val closeHeight = closerViews.asSequence().map { measureChild(it, widthSpec, heightSpec); it.measuredHeight }.max() ?: 0
        val openHeight = openerViews.asSequence().map { measureChild(it, widthSpec, heightSpec); it.measuredHeight }.max() ?: 0
        dragOffset = min(openHeight, closeHeight) + paddingTop
        dragRange = abs(openHeight - closeHeight)
        // Helpers are measured after their targets so they take exactly the targets' measured
        // size.
        helperViews.forEach {
            val target = (it as HelperView).target
            measureChild(it, MeasureSpec.makeMeasureSpec(target.measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(target.measuredHeight, MeasureSpec.EXACTLY))
        }
        // panelTop follows dragRatio, so the layout requested on each drag step moves the holder.
        panelTop = ratioToOffset(dragRatio)
        topPadding = paddingTop
        val panelHeightSpec = MeasureSpec.makeMeasureSpec(heightSize - topPadding, MeasureSpec.EXACTLY)
        panelViews.forEach { measureChild(it, widthSpec, panelHeightSpec) }
        // Foreground hangs below the moving holder and shrinks as it opens; background hangs below
        // the holder's closed spot and keeps one height.
        foregroundTop = panelTop + holderHeight
        val foregroundHeightSpec = MeasureSpec.makeMeasureSpec(heightSize - foregroundTop, MeasureSpec.EXACTLY)
        foregroundViews.forEach { measureChild(it, widthSpec, foregroundHeightSpec) }
        backgroundTop = dragOffset + holderHeight
        val backgroundHeightSpec = MeasureSpec.makeMeasureSpec(heightSize - backgroundTop, MeasureSpec.EXACTLY)
        backgroundViews.forEach { measureChild(it, widthSpec, backgroundHeightSpec) }
        setMeasuredDimension(resolveSizeAndState(widthSpec, widthMeasureSpec, 0), resolveSizeAndState(heightSpec, heightMeasureSpec, 0))
    }

    /**
     * Maps a fraction to a y offset, truncated to whole pixels: with dragOffset 120 and dragRange
     * 200, ratio 0.25 gives 170.
     */
    private fun ratioToOffset(ratio: Float): Int {
        return dragOffset + (dragRange * ratio).toInt()
    }

    /**
     * Helpers are placed last because they copy their targets' freshly set bounds, which also
     * undoes the offset ViewDragHelper gave them during a drag.
     */
    override fun onLayout(changed: Boolean, l: Int, top: Int, r: Int, b: Int) {
        holderViews.forEach {
            it.layout(paddingLeft, panelTop, paddingLeft + it.measuredWidth, panelTop + it.measuredHeight)
        }
        // Closers stretch from the top padding down to panelTop, whatever their measured height.
        closerViews.forEach {
            it.layout(paddingLeft, paddingTop, paddingLeft + it.measuredWidth, panelTop)
        }
        openerViews.forEach {
            it.layout(paddingLeft, panelTop - it.measuredHeight, paddingLeft + it.measuredWidth, panelTop)
        }
        // Foreground and background run to this view's bottom edge.
        foregroundViews.forEach {
            it.layout(paddingLeft, foregroundTop, paddingLeft + it.measuredWidth, b - top)
        }
        backgroundViews.forEach {
            it.layout(paddingLeft, backgroundTop, paddingLeft + it.measuredWidth, b - top)
        }
        panelViews.forEach { it.layout(paddingLeft, paddingTop, paddingLeft + it.measuredWidth, panelTop) }
        helperViews.forEach {
            val target = (it as HelperView).target
            it.layout(target.left, target.top, target.right, target.bottom)
        }
    }

    /**
     * A DOWN over a helper is intercepted before any drag, so the rest of the gesture reaches
     * onTouchEvent and can end as a tap; a MOVE past touch slop clears the candidate.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercept = dragHelper.shouldInterceptTouchEvent(ev)
        val x = ev.x
        val y = ev.y
        val action = ev.actionMasked
        val interceptClick: Boolean
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                if (helperViews.find { it == dragHelper.findTopChildUnder(x.toInt(), y.toInt()) } != null) {
                    touchCandidate = true
                    touchStartY = y
                    interceptClick = true
                } else {
                    interceptClick = false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                interceptClick = false
                if (touchCandidate) {
                    val verticalTravel = abs(touchStartY - y)
                    if (verticalTravel > dragHelper.touchSlop) {
                        touchCandidate = false
                    }
                }
            }
            else -> interceptClick = false
        }
        return intercept || interceptClick
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        dragHelper.processTouchEvent(ev)
        val x = ev.x
        val y = ev.y
        val action = ev.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Arms the tap candidate when the DOWN arrives here directly rather than through
                // interception.
                if (helperViews.find { dragHelper.isViewUnder(it, x.toInt(), y.toInt()) } != null) {
                    touchCandidate = true
                    touchStartY = y
                }
            }
            MotionEvent.ACTION_UP -> {
                if (touchCandidate) {
                    val verticalTravel = abs(touchStartY - y)
                    if (verticalTravel <= dragHelper.touchSlop) {
                        toggle()
                    }
                }
                // Cleared on every UP so a stale candidate cannot toggle on a later gesture.
                touchCandidate = false
            }
            else -> {
            }
        }
        return true
    }

    /**
     * Advances a settle started by slideTo or onViewReleased one frame at a time until
     * ViewDragHelper reports it finished.
     */
    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    fun addExpandingListener(listener: ExpandingListener) {
        listeners.add(listener)
    }

    fun removeExpandListener(listener: ExpandingListener) {
        listeners.remove(listener)
    }

    /**
     * Animates fully open; nothing happens if no holder helper exists.
     */
    fun open() {
        slideTo(1f)
    }

    fun close() {
        slideTo(0f)
    }

    /**
     * Exactly 0.5 counts as closed, so toggling there opens.
     */
    fun toggle() {
        if (dragRatio > 0.5f) {
            close()
        } else {
            open()
        }
    }

    /**
     * Slides the first helper whose target is a holder; true means an animation started and needs
     * frames, false means no holder or already at the offset.
     */
    private fun slideTo(ratio: Float): Boolean {
        val holder = helperViews.find { (it as HelperView).isHolderView() }
        val smoothSlide = holder?.let {
            dragHelper.smoothSlideViewTo(it, it.left, ratioToOffset(ratio))
        } ?: false
        if (smoothSlide) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
        return smoothSlide
    }

    /**
     * Always records the ratio, but notifies listeners only while dragging or settling.
     */
    private fun dispatchSlide(ratio: Float) {
        dragRatio = ratio
        when (dragHelper.viewDragState) {
            ViewDragHelper.STATE_IDLE -> return
            else -> {
                listeners.forEach { listener -> listener.onSlide(ratio) }
            }
        }
    }

    /**
     * At idle the rounded ratio picks the end event: 0.49 rounds to 0 and reports closed, 0.5
     * rounds to 1 and reports opened; onStateChanged then fires for every state.
     */
    private fun dispatchState(state: Int) {
        when (state) {
            ViewDragHelper.STATE_IDLE -> {
                if (dragRatio.roundToInt() == 0) {
                    listeners.forEach { listener -> listener.onClosed() }
                } else {
                    listeners.forEach { listener -> listener.onOpened() }
                }
            }
            else -> {
            }
        }
        listeners.forEach { listener -> listener.onStateChanged(state) }
    }

    /**
     * Only helpers can be captured, they move vertically between dragOffset and dragOffset plus
     * dragRange, and each move becomes dragRatio.
     */
    private inner class DragCallback : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return helperViews.contains(child)
        }

        /**
         * With dragOffset 120 and dragRange 200, top 220 gives 0.5; tops above dragOffset give 0,
         * and a zero range gives 0 instead of dividing by zero.
         */
        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            val range = max(top - dragOffset, 0).toFloat()
            val ratio = if (dragRange == 0) 0f else range / dragRange
            dispatchSlide(ratio)
            requestLayout()
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return if (helperViews.contains(child)) dragRange else 0
        }

        /**
         * Any downward fling opens, a release with no vertical speed opens only past halfway, and
         * everything else, including an upward fling, closes.
         */
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val top = when {
                yvel > 0 -> dragOffset + dragRange
                yvel == 0f && dragRatio > 0.5 -> dragOffset + dragRange
                else -> dragOffset
            }
            dragHelper.settleCapturedViewAt(releasedChild.left, top)
            invalidate()
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return top.coerceIn(dragOffset, dragOffset + dragRange)
        }

        override fun onViewDragStateChanged(state: Int) {
            dispatchState(state)
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class State

    /**
     * onSlide receives the 0 to 1 ratio; onOpened or onClosed fires when a drag or settle comes to
     * rest.
     */
    interface ExpandingListener {

        fun onClosed()

        fun onOpened()

        fun onSlide(slideOffset: Float)

        fun onStateChanged(newState: Int)
    }

    /**
     * No-op defaults so callers override only the callbacks they need.
     */
    abstract class SimpleExpandingListener : ExpandingListener {

        override fun onClosed() {}

        override fun onOpened() {}

        override fun onSlide(slideOffset: Float) {}

        override fun onStateChanged(newState: Int) {}
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class ExpandType

    /**
     * Empty view laid over a holder or closer so that dragging or tapping it moves the panel;
     * target points at the helper itself until createHelper sets it.
     */
    private class HelperView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle:Int = 0
    ) :
        View(context, attrs, defStyle) {

        var target: View = this

        companion object {

            /**
             * Negative, so it never matches a public expand type, which run from 0 to 5.
             */
            const val TYPE_HELPER = -1
        }

        /**
         * Tells holder helpers from closer helpers; slideTo animates only the former.
         */
        fun isHolderView(): Boolean {
            return (target.layoutParams as LayoutParams).expandType == EXPAND_TYPE_HOLDER
        }
    }

    class LayoutParams : ViewGroup.MarginLayoutParams {

        @ExpandType
        var expandType = EXPAND_TYPE_BACKGROUND

        constructor(width: Int, height: Int) : super(width, height)

        /**
         * Reads the type from the first attribute of the HolderLayout_Layout styleable, falling
         * back to background.
         */
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
            val a = c.obtainStyledAttributes(attrs, R.styleable.HolderLayout_Layout)
            expandType = a.getInteger(0, EXPAND_TYPE_BACKGROUND)
            a.recycle()
        }

        /**
         * Only the base class copies from source, so expandType stays background.
         */
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    /**
     * STATE_ values mirror the ViewDragHelper states passed to onStateChanged; EXPAND_TYPE_ values
     * are the band types children declare.
     */
    companion object {

        const val STATE_IDLE = ViewDragHelper.STATE_IDLE

        const val STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING

        const val STATE_SETTLING = ViewDragHelper.STATE_SETTLING

        const val EXPAND_TYPE_HOLDER = 0

        const val EXPAND_TYPE_CLOSER = 1

        const val EXPAND_TYPE_OPENER = 2

        const val EXPAND_TYPE_FOREGROUND = 3

        const val EXPAND_TYPE_BACKGROUND = 4

        const val EXPAND_TYPE_PANEL = 5
    }
}
