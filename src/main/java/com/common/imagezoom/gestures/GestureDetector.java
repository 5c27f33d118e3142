/*
 * Contract for touch detectors: MotionEvents are fed in, a listener receives the recognized
 * gestures, and callers can ask whether a scale is in progress.
 */
package com.common.imagezoom.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
