/*
 * Lets the user pan and pinch-zoom an image and hands the resulting position and scale to the
 * inherited image drawing. Each touch event goes first to a ScaleGestureDetector. Its listener
 * multiplies scaleFactor, clamps it to 0.5–3 and shifts imagePosX/imagePosY by how far the pinch
 * focus moved. One-finger drags shift the same position by the finger's movement divided by the
 * current scale. ondraw copies scale and position into the inherited mfScaleX/mfScaleY/mfX/mfY
 * fields before the base class draws. The detector is built on the UI thread after construction,
 * so touch handling needs that setup to have run first.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import com.weldedex.minihompy.write.x.view.XImageView;
import com.mellalio.x.gl.XGLSurfaceView;

import timber.log.Timber;

public class XCropHompyMainCustomImageView extends XImageView {

	private float lastTouchX;
	private float lastTouchY;
	private float imagePosX;
	private float imagePosY;

	// For Pinching
	private int activePointerId = -1;
	private ScaleGestureDetector scaleDetector;
	private float scaleFactor = 1.f;
	private float focusX, focusY;
	private float prevFocusX = -1;
	private float prevFocusY = -1;

	public XCropHompyMainCustomImageView(Context context, XGLSurfaceView surface, float width, float height) {
		super(context, surface, width, height);

		mContext = context;

		// The context is cast to Activity, so it must be one. The detector is created through
		// runOnUiThread, a little after the constructor has returned.
		new Thread(() -> startDeferredSetup(context)).start();
	}

	private void startDeferredSetup(final Context context) {
		((Activity)context).runOnUiThread(() -> setupScaleDetector(context));
	}

	private void setupScaleDetector(final Context context) {
		// Clearing the will-not-draw flag lets the surface view run its own drawing pass.
		getSurfaceView().setWillNotDraw(false);
		
		scaleDetector = new ScaleGestureDetector(context, new CustomImageScaleListener());
	}
	
	@Override
	public void ondraw(XGLSurfaceView surface) {
		// These values are set before super.ondraw so that this call already has this frame's
		// scale and position.
		mfScaleX = scaleFactor;
		mfScaleY = scaleFactor;
		mfX = imagePosX;
		mfY = imagePosY;

		super.ondraw(surface);

		Canvas canvas = null;
		try {
			SurfaceHolder surfaceHolder = surface.getHolder();
			// A null dirty rect locks the whole surface.
			canvas = surfaceHolder.lockCanvas(null);

			synchronized (surfaceHolder) {
				try {
					int saveCount = canvas.getSaveCount();
					canvas.save();
					canvas.scale(scaleFactor, scaleFactor, focusX, focusY);
					canvas.translate(imagePosX, imagePosY);
					canvas.restoreToCount(saveCount);

					// The 50 ms sleep (1000/20) is taken while the holder lock is held, so this
					// method completes at most about 20 times per second.
					Thread.sleep(1000/20);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// lockCanvas can return null when the surface is not ready; the finally block posts
			// the canvas only if one was obtained, and still posts it when drawing throws.
			if (canvas != null) {
				surface.getHolder().unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);

		final int action = ev.getAction();
		switch (action &MotionEvent.ACTION_MASK ) {
			case MotionEvent.ACTION_DOWN: {
				// Coordinates are kept in unscaled units. At scale 2, a 100 px finger move changes
				// imagePosX by 50.
				final float x = ev.getX() / scaleFactor;
				final float y = ev.getY() / scaleFactor;

				lastTouchX = x;
				lastTouchY = y;
				activePointerId = ev.getPointerId(0);

				break;
			}

			case MotionEvent.ACTION_MOVE: {
				// Pointer ids stay fixed while indexes shift as fingers come and go, so the index
				// is looked up from the stored id on each move.
				final int pointerIndex = ev.findPointerIndex(activePointerId);
				final float x = ev.getX(pointerIndex) / scaleFactor;
				final float y = ev.getY(pointerIndex) / scaleFactor;

				// Panning is skipped during a pinch, but the last touch point is still updated so
				// the image does not jump when the pinch ends.
				if(!scaleDetector.isInProgress()) {
					// Calculate the distance moved
					final float dx = x - lastTouchX;
					final float dy = y - lastTouchY;

					imagePosX += dx ;
					imagePosY += dy ;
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
				// Pulls the index of the finger that lifted out of the packed action value.
				final int pointerIndex = (ev.getAction() &MotionEvent.ACTION_POINTER_INDEX_MASK)
						>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = ev.getPointerId(pointerIndex);
				if(pointerId == activePointerId) {
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					lastTouchX = ev.getX(newPointerIndex) / scaleFactor;
					lastTouchY = ev.getY(newPointerIndex) / scaleFactor;
					activePointerId = ev.getPointerId(newPointerIndex);
				}
				break;
			}
		}

		return true;
	}

	public XGLSurfaceView getImageSurfaceView() {
		return getSurfaceView();
	}
	
	public float getScaleFactor() {
		return scaleFactor;
	}
	
	/**
	 * No clamp is applied here; a value outside 0.5–3 stays until the next pinch step clamps it.
	 */
	public void setScaleFactor(float factor) {
		scaleFactor = factor;
	}
	
	public float getImagePosX() {
		return imagePosX;
	}
	
	public float getImagePosY() {
		return imagePosY;
	}

	class CustomImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// -1 marks "no previous focus", so the first onScale of a new pinch uses the current
			// focus as its base and does not shift the image.
			prevFocusX = -1;
			prevFocusY = -1;

			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scaleFactor *= detector.getScaleFactor();
			
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();

			if(prevFocusX == -1){
				prevFocusX = focusX;
			}

			if(prevFocusY == -1){
				prevFocusY = focusY;
			}

			// Moves the image with the pinch focus in raw screen pixels. A focus going from
			// (100,200) to (110,190) adds +10 to X and -10 to Y.
			imagePosX += (focusX - prevFocusX);
			imagePosY += (focusY - prevFocusY);

			Timber.v("Factor: " + scaleFactor);

			//Don't let the object get too small or too large.
			scaleFactor = Math.max(0.5f, Math.min(scaleFactor,  3.f));

			prevFocusX = focusX;
			prevFocusY = focusY;
			
			// The next frame draws the new scale; the surface renders continuously.
			
			return true;
		}
	}
}
