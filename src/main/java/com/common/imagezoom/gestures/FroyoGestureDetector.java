/*
 * Pinch zoom sits on top of the inherited single-pointer handling. Every touch event goes first to
 * a ScaleGestureDetector, which calls back with each scale step, and then to the parent detector,
 * whose answer is returned. isScaling reports the scale detector's own in-progress flag.
 */
package com.common.imagezoom.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch zoom to the Eclair detector: a ScaleGestureDetector reports each scale step to the
 * listener, and drags are left to the single-pointer logic.
 */
@TargetApi(8)
public class FroyoGestureDetector extends EclairGestureDetector {

	protected final ScaleGestureDetector mDetector;

	public FroyoGestureDetector(Context context) {
		super(context);
		ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is the current finger span divided by the span at the last consumed
				// step, so fingers moving from 100 to 110 pixels apart give 1.1.
				float scaleFactor = detector.getScaleFactor();

				// A zero, infinite or NaN factor (a degenerate span) is skipped.
				if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor) || scaleFactor == 0f)
					return false;

				mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
				// Returning true marks the step consumed, so the next factor is measured from this
				// span.
				return true;
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				// Accepting the gesture here is what makes the detector deliver onScale calls at
				// all.
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
			}
		};
		mDetector = new ScaleGestureDetector(context, mScaleListener);
	}

	@Override
	public boolean isScaling() {
		return mDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
