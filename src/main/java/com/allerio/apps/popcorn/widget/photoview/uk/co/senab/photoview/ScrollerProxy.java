package com.allerio.apps.popcorn.widget.photoview.uk.co.senab.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Wraps OverScroller or Scroller behind one interface so callers can fling and read the position
 * the same way on every API level.
 */
public abstract class ScrollerProxy {
	
	public static ScrollerProxy getScroller(Context context) {
		// OverScroller only exists from Gingerbread on, so older devices fall back to plain
		// Scroller.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			return new LegacyScrollerProxy(context);
		else
			return new OverScrollerProxy(context);
	}
	
	/**
	 * Computes the current scroll position.
	 * 
	 * @return True if the scroll animation is not yet finished, false otherwise.
	 */
	public abstract boolean computeScrollOffset();
	
	/**
	 * Returns the current X offset in the scroll.
	 * 
	 * @return The new X offset as an absolute distance from the origin.
	 */
	public abstract int getCurrX();
	
	/**
	 * Returns the current Y offset in the scroll.
	 * 
	 * @return The new Y offset as an absolute distance from the origin.
	 */
	public abstract int getCurrY();
	
	/**
	 * overX and overY give the overscroll range; only the OverScroller-backed proxy honours them.
	 */
	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX,
							   int maxX, int minY, int maxY, int overX, int overY);
	
	public abstract void forceFinished(boolean finished);
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	static class OverScrollerProxy extends ScrollerProxy {
		
		private OverScroller overScroller;
		
		public OverScrollerProxy(Context context) {
			overScroller = new OverScroller(context);
		}
		
		@Override
		public boolean computeScrollOffset() {
			return overScroller.computeScrollOffset();
		}
		
		@Override
		public int getCurrX() {
			return overScroller.getCurrX();
		}
		
		@Override
		public int getCurrY() {
			return overScroller.getCurrY();
		}
		
		@Override
		public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
						  int minY, int maxY, int overX, int overY) {
			overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
		}
		
		@Override
		public void forceFinished(boolean finished) {
			overScroller.forceFinished(finished);
		}
		
	}
	
	static class LegacyScrollerProxy extends ScrollerProxy {
		
		private Scroller scroller;
		
		public LegacyScrollerProxy(Context context) {
			scroller = new Scroller(context);
		}
		
		@Override
		public boolean computeScrollOffset() {
			return scroller.computeScrollOffset();
		}
		
		@Override
		public int getCurrX() {
			return scroller.getCurrX();
		}
		
		@Override
		public int getCurrY() {
			return scroller.getCurrY();
		}
		
		@Override
		public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
						  int minY, int maxY, int overX, int overY) {
			// Scroller has no overscroll, so overX and overY are dropped here and the fling stops
			// hard at the min/max bounds.
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
		}
		
		@Override
		public void forceFinished(boolean finished) {
			scroller.forceFinished(finished);
		}
		
	}
	
}
