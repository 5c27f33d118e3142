/*
 * Callbacks a gesture detector sends: a drag delta for each move, a fling with its start point and
 * velocity, and a scale factor around a focus point.
 */
package com.common.imagezoom.gestures;

public interface OnGestureListener {
	
	public void onDrag(float dx, float dy);
	
	public void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor,float focusX, float focusY);
}
