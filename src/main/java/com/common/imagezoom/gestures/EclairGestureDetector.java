/*
 * Extends the single-pointer detector to multi-touch by following one active pointer id. Before
 * each event goes to the superclass, it updates that id on DOWN, UP, CANCEL and when the active
 * pointer lifts. It then resolves the id to an index, which the overridden getActiveX/getActiveY
 * read.
 */
package com.common.imagezoom.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import com.common.imagezoom.Compat;

@TargetApi(5)
public class EclairGestureDetector extends CupcakeGestureDetector {


	/**
	 * -1 means there is no active pointer. The index is recomputed on every event because an id
	 * stays stable across events while its index can change.
	 */
	private int mActivePointerId = -1;
	private int mActivePointerIndex = 0;

	public EclairGestureDetector(Context context) {
		super(context);
	}

	@Override
	float getActiveX(MotionEvent ev) {
		// If reading by the stored index throws, the first pointer's coordinate is used instead.
		try {
			return ev.getX(mActivePointerIndex);
		} catch (Exception e) {
			return ev.getX();
		}
	}

	@Override
	float getActiveY(MotionEvent ev) {
		try {
			return ev.getY(mActivePointerIndex);
		} catch (Exception e) {
			return ev.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mActivePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mActivePointerId = -1;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			final int pointerIndex = Compat.getPointerIndex(action);
			final int pointerId = ev.getPointerId(pointerIndex);
			if (pointerId == mActivePointerId) {
				// This was our active pointer going up. Choose a new
				// active pointer and adjust accordingly.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				// When the active pointer lifts, the other of the first two pointers takes over
				// (index 0 hands off to 1, anything else to 0). Moving the last touch point to it
				// keeps the next drag delta from jumping.
				mActivePointerId = ev.getPointerId(newPointerIndex);
				mLastTouchX = ev.getX(newPointerIndex);
				mLastTouchY = ev.getY(newPointerIndex);
			}
			break;
		}

		// With no active id, pointer id 0 is looked up instead.
		mActivePointerIndex = ev.findPointerIndex(mActivePointerId != -1 ? mActivePointerId : 0);
		return super.onTouchEvent(ev);
	}
}
