/*
 * Lets a coordinator layout sit inside an outer nested-scrolling parent. Each nested scroll event
 * from a descendant is first handled by this layout's own behaviors through the superclass, and
 * whatever remains is then forwarded upward through a NestedScrollingChildHelper. The helper keeps
 * the child-side state, so start, scroll, fling and stop must reach it in that order for the outer
 * parent to be found and later released.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.NestedScrollingChild2
import android.support.v4.view.NestedScrollingChildHelper
import android.util.AttributeSet
import android.view.View

// 기본적으로 CoordinatorLayout을 상속받고 NestedScrollingChild2를 지원하도록 한다.
class NestedCoordinatorLayout @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyle: Int = 0
) : CoordinatorLayout(context, attrs, defStyle), NestedScrollingChild2 {
	/**
	 * Enabled at construction, so events go upward without callers opting in; the helper binds the
	 * outer parent only after startNestedScroll succeeds.
	 */
	private val scrollingChildHelper = NestedScrollingChildHelper(this).apply {
		isNestedScrollingEnabled = true
	}

	/**
	 * The superclass is asked first, and startNestedScroll always runs because it sits on the left
	 * of the or; the scroll is accepted if either level wants it.
	 */
	override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
		val result = super.onStartNestedScroll(child, target, nestedScrollAxes)
		return (startNestedScroll(nestedScrollAxes) || result)
	}

	override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
		val result = super.onStartNestedScroll(child, target, axes, type)
		return (startNestedScroll(axes, type) || result)
	}

	/**
	 * Stopping after the own behaviors finish releases the outer parent that the helper holds.
	 */
	override fun onStopNestedScroll(target: View){
		super.onStopNestedScroll(target)
		stopNestedScroll()
	}

	override fun onStopNestedScroll(target: View, type: Int) {
		super.onStopNestedScroll(target, type)
		stopNestedScroll(type)
	}

	/**
	 * Both levels may consume before the descendant scrolls: row 0 collects what the behaviors
	 * took and row 1 what the outer parent took of the rest. For example, dy = 30 with the
	 * behaviors taking 10 sends 20 upward; if the parent takes 15, consumed[1] becomes 25. The
	 * caller's array is overwritten, not added to.
	 */
	override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
		val parentConsumed = Array(2, {IntArray(2)})
		super.onNestedPreScroll(target, dx, dy, parentConsumed[0])

		dispatchNestedPreScroll(dx - parentConsumed[0][0], dy - parentConsumed[0][1], parentConsumed[1], null)

		consumed[0] = parentConsumed[0][0] + parentConsumed[1][0]
		consumed[1] = parentConsumed[0][1] + parentConsumed[1][1]
	}

	/**
	 * Uses the same two-level split as the untyped version.
	 */
	override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
		val parentConsumed = Array(2, {IntArray(2)})
		super.onNestedPreScroll(target, dx, dy, parentConsumed[0], type)

		// The scroll type is passed along, so the outer parent sees touch and fling scrolls as they are.
		dispatchNestedPreScroll(dx - parentConsumed[0][0], dy - parentConsumed[0][1], parentConsumed[1], null, type)

		consumed[0] = parentConsumed[0][0] + parentConsumed[1][0]
		consumed[1] = parentConsumed[0][1] + parentConsumed[1][1]
	}

	/**
	 * The same consumed and unconsumed amounts go upward unchanged after the behaviors see them,
	 * so the outer parent can take what is left.
	 */
	override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
		super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed)
		dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null)
	}

	override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
		super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
		dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type)
	}

	/**
	 * The outer parent is always offered the fling, and it counts as handled if either level took
	 * it.
	 */
	override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
		val result = super.onNestedPreFling(target, velocityX, velocityY)
		return dispatchNestedPreFling(velocityX, velocityY) || result
	}

	override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
		val result = super.onNestedFling(target, velocityX, velocityY, consumed)
		return dispatchNestedFling(velocityX, velocityY, consumed) || result
	}

	/**
	 * The NestedScrollingChild2 methods from here on all delegate to the helper.
	 */
	override fun setNestedScrollingEnabled(enabled: Boolean) = scrollingChildHelper.setNestedScrollingEnabled(enabled)

	override fun isNestedScrollingEnabled(): Boolean = scrollingChildHelper.isNestedScrollingEnabled()

	override fun startNestedScroll(axes: Int): Boolean = scrollingChildHelper.startNestedScroll(axes)

	override fun startNestedScroll(axes: Int, type: Int): Boolean = scrollingChildHelper.startNestedScroll(axes, type)

	override fun stopNestedScroll() = scrollingChildHelper.stopNestedScroll()

	override fun stopNestedScroll(type: Int) = scrollingChildHelper.stopNestedScroll(type)

	override fun hasNestedScrollingParent(): Boolean = scrollingChildHelper.hasNestedScrollingParent()

	override fun hasNestedScrollingParent(type: Int): Boolean = scrollingChildHelper.hasNestedScrollingParent(type)

	override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean = scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

	override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean = scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)

	override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean = scrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

	override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int): Boolean = scrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)

	override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean = scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY)

	override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean = scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed)
}
