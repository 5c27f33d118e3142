/*
 * Lets a touch drag that starts on the AppBarLayout carry on into the first RecyclerView found
 * among the CoordinatorLayout's dependencies, and lets flings reach that list. layoutDependsOn
 * finds and caches the list; onInterceptTouchEvent and onTouchEvent share the pointer id, last Y,
 * slop and velocity tracker across one gesture, from ACTION_DOWN to UP or CANCEL. On each move the
 * bar takes what scroll it can first and the rest goes to the list. canDragView lets the bar move
 * only while the list is absent, hidden or already at its top.
 */
package android.support.design.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.view.children
import kotlin.math.abs

class NestedScrollingAppBarBehavior : AppBarLayout.Behavior {

  companion object {
    /**
     * Sentinel for "no pointer tracked", set again after every UP and CANCEL.
     */
    private const val INVALID_POINTER = -1
  }

  constructor() : super()
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  private var scrollingChild: RecyclerView? = null

  override fun layoutDependsOn(parent: CoordinatorLayout,
                               child: AppBarLayout,
                               dependency: View): Boolean {
    // The search runs only until a RecyclerView is found; once cached it is never cleared or
    // searched for again.
    if (scrollingChild == null) {
      scrollingChild = findScrollingChild(dependency)
    }

    // Returning false means the bar's layout never waits on a sibling; the call is used only to
    // locate the list.
    return false
  }

  /**
   * Depth-first search that returns the view itself if it is a RecyclerView, otherwise the first
   * match among its descendants in child order.
   */
  private fun findScrollingChild(parent: View): RecyclerView? {
    if (parent is RecyclerView) {
      return parent
    }
    if (parent !is ViewGroup) {
      return null
    }

    for (child in parent.children) {
      // The elvis continue skips children with no match, so the loop returns the first non-null
      // result.
      return findScrollingChild(child) ?: continue
    }
    return null
  }

  private var isBeingDragged = false
  private var activePointerId = INVALID_POINTER
  private var lastMotionY = 0
  /**
   * Stays at -1 until ensureTouchSlop reads the device value on the first touch event.
   */
  private var touchSlop = -1
  private var velocityTracker: VelocityTracker? = null

  override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
    val scrollingChild = scrollingChild
    ensureTouchSlop(parent.context)

    // Once a drag has begun, further moves are taken at once without checking the slop again.
    if (ev.action == MotionEvent.ACTION_MOVE && isBeingDragged) {
      return true
    }

    when (ev.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        isBeingDragged = false

        val x = ev.x.toInt()
        val y = ev.y.toInt()

        if (parent.isPointInChildBounds(child, x, y)) {
          lastMotionY = y
          activePointerId = ev.getPointerId(0)
          ensureVelocityTracker()

          // Stops a running list fling so the finger takes over straight away.
          scrollingChild?.stopScroll()
        }
      }
      MotionEvent.ACTION_CANCEL,
      MotionEvent.ACTION_UP -> {
        isBeingDragged = false
        activePointerId = INVALID_POINTER
        recycleVelocityTracker()
      }
      MotionEvent.ACTION_MOVE -> {
        val activePointerId = activePointerId
        if (activePointerId != INVALID_POINTER) {
          val pointerIndex = ev.findPointerIndex(activePointerId)
          if (pointerIndex != -1) {
            val y = ev.getY(pointerIndex).toInt()
            // With a slop of 8, a move from y=100 to y=109 gives 9 > 8, so the drag starts and
            // lastMotionY becomes 109.
            if (abs(y - lastMotionY) > touchSlop) {
              isBeingDragged = true
              lastMotionY = y
            }
          }
        }
      }
    }

    velocityTracker?.addMovement(ev)

    // Returning true makes CoordinatorLayout send the rest of the gesture to onTouchEvent.
    return isBeingDragged
  }

  override fun onTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
    val scrollingChild = scrollingChild
    ensureTouchSlop(parent.context)

    when (ev.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        val x = ev.x.toInt()
        val y = ev.y.toInt()

        // A down outside the bar declines the whole gesture.
        if (!parent.isPointInChildBounds(child, x, y)) {
          return false
        }
        lastMotionY = y
        activePointerId = ev.getPointerId(0)
        ensureVelocityTracker()

        scrollingChild?.stopScroll()
      }
      MotionEvent.ACTION_UP -> {
        velocityTracker?.let {
          it.addMovement(ev)
          // Units of 1000 give pixels per second; the sign is flipped because a finger moving up,
          // with negative Y velocity, must fling the list forward.
          it.computeCurrentVelocity(1000)
          val yvel = -it.getYVelocity(activePointerId).toInt()

          scrollingChild?.fling(0, yvel)
        }

        isBeingDragged = false
        activePointerId = INVALID_POINTER
        recycleVelocityTracker()
      }
      MotionEvent.ACTION_CANCEL -> {
        isBeingDragged = false
        activePointerId = INVALID_POINTER
        recycleVelocityTracker()
      }
      MotionEvent.ACTION_MOVE -> {
        val pointerIndex = ev.findPointerIndex(activePointerId)
        if (pointerIndex == -1) {
          return false
        }

        val y = ev.getY(pointerIndex).toInt()
        var dy = lastMotionY - y

        if (!isBeingDragged && abs(dy) > touchSlop) {
          isBeingDragged = true
          // Removes the slop so scrolling starts from the slop edge: dy=12 with slop 8 becomes 4.
          dy += if (dy > 0) -touchSlop else touchSlop
        }

        if (isBeingDragged) {
          lastMotionY = y

          if (canDragView(child)) {
            // scroll returns what the bar took, and the rest goes to the list: dy=30 with the bar
            // collapsing by 20 leaves 10 for scrollBy.
            dy -= scroll(parent, child, dy, getMaxDragOffset(child), 0)
          }

          scrollingChild?.scrollBy(0, dy)
        }
      }
    }

    velocityTracker?.addMovement(ev)

    // Always true, so every later event of the gesture keeps coming here.
    return true
  }

  override fun onNestedFling(parent: CoordinatorLayout,
                             child: AppBarLayout,
                             target: View,
                             velocityX: Float,
                             velocityY: Float,
                             consumed: Boolean): Boolean {
    // Only a fling no one has consumed, and only while the bar may move, flings the bar across its
    // range, with the velocity sign flipped to match the offsets.
    val isConsumed = !consumed && canDragView(child) && fling(parent, child,
        -getScrollRangeForDragFling(child), 0, -velocityY)
    return isConsumed
  }

  override fun canDragView(view: AppBarLayout): Boolean {
    val scrollingChild = scrollingChild
    // The bar moves only when the list is absent, not shown, or cannot scroll further up.
    return scrollingChild == null || !scrollingChild.isShown || !scrollingChild.canScrollVertically(-1)
  }

  private fun ensureTouchSlop(context: Context) {
    if (touchSlop < 0) {
      touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }
  }

  /**
   * A new tracker is obtained on each tracked down and released in recycleVelocityTracker on UP or
   * CANCEL.
   */
  private fun ensureVelocityTracker() {
    velocityTracker = VelocityTracker.obtain()
  }

  private fun recycleVelocityTracker() {
    velocityTracker?.recycle()
    velocityTracker = null
  }
}
