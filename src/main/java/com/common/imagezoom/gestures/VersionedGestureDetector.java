package com.common.imagezoom.gestures;

import android.content.Context;
import android.os.Build;

/**
 * Creates the Gesture Detector used by the image zoom view.
 */
public final class VersionedGestureDetector {
	
	/**
	 * Creates an instance of <code>GestureDetector</code>.
	 * @param context Context for the Gesture Detector
	 * @param listener listener for the Gesture Detector
	 * @return a Froyo Gesture detector with the listener set
	 */
	public static GestureDetector newInstance(Context context, OnGestureListener listener) {


		final int sdkVersion = Build.VERSION.SDK_INT;
		// The Froyo detector is returned at every SDK level. The listener is attached before it is
		// handed out because drag and fling call it without a null check.
		GestureDetector detector = new FroyoGestureDetector(context);

		detector.setOnGestureListener(listener);

		return detector;
	}
}
