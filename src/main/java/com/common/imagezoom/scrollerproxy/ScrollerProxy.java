/*
 * Callers reach the fling scroller only through these abstract methods and the getScroller
 * factory.
 */
package com.common.imagezoom.scrollerproxy;

import android.content.Context;

/**
 * The fling scroller used by the zoom view, behind one interface.
 */
public abstract class ScrollerProxy {

	/**
	 * Always returns a PreGingerScroller, whatever the context, so every caller gets the same
	 * fling behaviour.
	 */
	public static ScrollerProxy getScroller(Context context) {
		return new PreGingerScroller(context);
	}

	public abstract boolean computeScrollOffset();

	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
			int maxY, int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract boolean isFinished();

	public abstract int getCurrX();

	public abstract int getCurrY();
}
