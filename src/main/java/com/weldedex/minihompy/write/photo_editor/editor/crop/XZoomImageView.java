/*
 * Pans and pinch-zooms by transforming the whole surface view. Each draw writes the stored offset
 * and scale into the surface's translation and scale properties before the base image draws. Touch
 * events feed a ScaleGestureDetector, which scales the zoom and clamps it to 0.1–5. One-finger
 * drags outside a pinch add the raw pixel movement to the offset. Both constructors build the
 * detector right away, so touch handling works from construction.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.weldedex.minihompy.write.x.view.XImageView;
import com.mellalio.x.gl.XGLSurfaceView;

public class XZoomImageView extends XImageView {

	private float lastTouchX;
	private float lastTouchY;
	private float offsetX;
	private float offsetY;

	// For Pinching
	private int activePointerId = -1;
	private ScaleGestureDetector scaleDetector;
	private float scaleFactor = 1.f;

	public XZoomImageView(Context context, XGLSurfaceView surface) {
		super(context, surface);

		scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener());
	}
	
	public XZoomImageView(Context context, XGLSurfaceView surface, float width, float height) {
		super(context, surface, width, height);

		scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener());
	}

	@Override
	public void ondraw(XGLSurfaceView surface) {
		// The transform is reapplied on every draw, so changes from touch take effect on the next
		// frame.
		surface.setTranslationX(offsetX);
		surface.setTranslationY(offsetY);
		surface.setScaleX(scaleFactor);
		surface.setScaleY(scaleFactor);

		super.ondraw(surface);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);

		final int action = ev.getAction();
		switch (action &MotionEvent.ACTION_MASK ) {
			case MotionEvent.ACTION_DOWN: {
				final float x = ev.getX();
				final float y = ev.getY();

				lastTouchX = x;
				lastTouchY = y;
				activePointerId = ev.getPointerId(0);

				break;
			}

			case MotionEvent.ACTION_MOVE: {
				// The stored pointer id is mapped to its current index, because indexes change as
				// fingers are added or lifted.
				final int pointerIndex = ev.findPointerIndex(activePointerId);
				final float x = ev.getX(pointerIndex);
				final float y = ev.getY(pointerIndex);

				// Offsets move only when no pinch is in progress. The last point is still updated,
				// so the drag resumes from where the finger is.
				if(!scaleDetector.isInProgress()) {
					// Calculate the distance moved
					final float dx = x - lastTouchX;
					final float dy = y - lastTouchY;

					offsetX += dx ;
					offsetY += dy ;
				}

				lastTouchX = x;
				lastTouchY = y;

				break;
			}

			case MotionEvent.ACTION_UP: {
				activePointerId = -1;
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				activePointerId = -1;
				break;
			}

			case MotionEvent.ACTION_POINTER_UP: {
				// Extracts the index of the finger that went up from the packed action value.
				final int pointerIndex = (ev.getAction() &MotionEvent.ACTION_POINTER_INDEX_MASK)
						>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = ev.getPointerId(pointerIndex);
				if(pointerId == activePointerId) {
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					lastTouchX = ev.getX(newPointerIndex);
					lastTouchY = ev.getY(newPointerIndex);
					activePointerId = ev.getPointerId(newPointerIndex);
				}
				break;
			}
		}

		return true;
	}

	class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scaleFactor *= detector.getScaleFactor();

			//Don't let the object get too small or too large.
			scaleFactor = Math.max(0.1f, Math.min(scaleFactor,  5.f));

			return true;
		}
	}
}
