/*
 * Minimal drawing-target contract, so a player can render into anything that accepts a Bitmap and
 * can schedule its own redraw.
 */
package com.allerio.apng;

import android.graphics.Bitmap;

/**
 * A view an APNGPlayer draws into: it gets the frame bitmap once and is asked to redraw after
 * every frame.
 */
public interface BitmapView {
	void setBitmap(Bitmap bitmap);

	void postInvalidate();
}
