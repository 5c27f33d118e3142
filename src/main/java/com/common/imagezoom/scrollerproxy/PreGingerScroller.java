/*
 * Adapts android.widget.Scroller to the ScrollerProxy interface by forwarding each call to one
 * Scroller created with the given context.
 */
package com.common.imagezoom.scrollerproxy;

import android.content.Context;
import android.widget.Scroller;

public class PreGingerScroller extends ScrollerProxy 
{

		private final Scroller scroller;

		public PreGingerScroller(Context context) {
			scroller = new Scroller(context);
		}

		@Override
		public boolean computeScrollOffset() {
			return scroller.computeScrollOffset();
		}

		@Override
		public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
				int minY, int maxY, int overX, int overY) {
			// overX and overY are dropped because Scroller.fling takes no overscroll range, so the
			// fling stays within the min and max bounds.
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);

		}

		@Override
		public void forceFinished(boolean finished) {
			scroller.forceFinished(finished);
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
		public boolean isFinished() {
			return scroller.isFinished();
		}
	
	
}
