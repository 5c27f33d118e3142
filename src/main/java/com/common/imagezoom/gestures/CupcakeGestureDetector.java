/*
 * Turns a single-pointer touch stream into drag and fling callbacks on an OnGestureListener.
 * ACTION_DOWN starts a VelocityTracker and records the start point. ACTION_MOVE reports deltas
 * only once the movement from that point reaches the system touch slop, then measures from each
 * newly reported point. ACTION_UP computes the release velocity and reports a fling if it is fast
 * enough, and both UP and CANCEL release the tracker. The last-touch fields and the
 * getActiveX/getActiveY hooks are package-visible so a subclass can change which pointer is read.
 */
package com.common.imagezoom.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import timber.log.Timber;

public class CupcakeGestureDetector implements GestureDetector {


	/**
	 * Last reported drag point. It is only moved after dragging starts, so the first drag delta
	 * spans from the DOWN point.
	 */
	float mLastTouchX;
	float mLastTouchY;
	/**
	 * Both thresholds come from ViewConfiguration, so they are in pixels scaled for the device
	 * density.
	 */
	final float mTouchSlop;
	final float mMinimumVelocity;


	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		this.mListener = listener;
	}

	protected OnGestureListener mListener;
	/**
	 * Stays false until a MOVE passes the slop, and is reset on each DOWN.
	 */
	private boolean mIsDragging;


	private VelocityTracker mVelocityTracker;

	public CupcakeGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration
				.get(context);
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	float getActiveX(MotionEvent ev) {
		return ev.getX();
	}

	float getActiveY(MotionEvent ev) {
		return ev.getY();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x, y, dx, dy;
		
		// The raw action is switched on, so any action other than these four cases, such as a
		// secondary pointer going down, only reaches the final return true.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mVelocityTracker = VelocityTracker.obtain();
			if (null != mVelocityTracker) {
				mVelocityTracker.addMovement(ev);
			}else
				Timber.i("Velocity tracker is null");

			mLastTouchX = getActiveX(ev);
			mLastTouchY = getActiveY(ev);
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_MOVE: {
			x = getActiveX(ev);
			y = getActiveY(ev);
			dx = x - mLastTouchX;
			dy = y - mLastTouchY;

			// Example with a slop of 8 px: dx = 6 and dy = 6 give about 8.49, which is at least 8,
			// so dragging starts and this same event already reports the drag.
			if (!mIsDragging) {
				// Use Pythagoras to see if drag length is larger than
				// touch slop
				mIsDragging = (float) Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
			}

			if (mIsDragging) {
				mListener.onDrag(dx, dy);
				// The baseline moves only while dragging, so small moves under the slop add up
				// against the DOWN point instead of being lost.
				mLastTouchX = x;
				mLastTouchY = y;

				if (null != mVelocityTracker) {
					mVelocityTracker.addMovement(ev);
				}
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			// Recycle Velocity Tracker
			if (null != mVelocityTracker) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}

		case MotionEvent.ACTION_UP:

			if (mIsDragging) {
				if (null != mVelocityTracker) {
					mLastTouchX = getActiveX(ev);
					mLastTouchY = getActiveY(ev);

					// Compute velocity in pixels per second
					mVelocityTracker.addMovement(ev);
					// A unit of 1000 ms gives pixels per second, the same unit as the minimum
					// fling velocity.
					mVelocityTracker.computeCurrentVelocity(1000);

					final float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker
							.getYVelocity();

					// If the velocity is at least minVelocity,
					// call
					// listener
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
						// Either axis alone can pass the threshold (vX = -50, vY = 300 with a
						// minimum of 50 passes on Y), and both velocities are negated before the
						// callback.
						mListener.onFling(mLastTouchX, mLastTouchY, -vX,
								-vY);
					}
				}
			}

			// Recycle Velocity Tracker
			if (null != mVelocityTracker) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}

		// Every event is reported as handled, whatever its action.
		return true;
	}

	@Override
	public boolean isScaling() {
		return false;
	}
}
