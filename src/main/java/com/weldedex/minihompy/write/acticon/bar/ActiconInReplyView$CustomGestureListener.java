/*
 * Passes each single tap's coordinates to the view's handleClick and returns true to mark the tap
 * as consumed.
 */
package com.weldedex.minihompy.write.acticon.bar;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ActiconInReplyView$CustomGestureListener extends
	GestureDetector.SimpleOnGestureListener {
	final ActiconInReplyView view;

	protected ActiconInReplyView$CustomGestureListener(ActiconInReplyView v) {
		this.view = v;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		view.handleClick(e.getX(), e.getY());
		return true;
	}
}
