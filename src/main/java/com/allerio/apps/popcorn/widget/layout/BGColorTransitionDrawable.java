package com.allerio.apps.popcorn.widget.layout;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * Drawable that cross-fades a background from one colour to another.
 */
public class BGColorTransitionDrawable extends TransitionDrawable {
	/**
	 * Used when the one-argument constructor is chosen.
	 */
	private int durationMillis = 500;

	/**
	 * Constructor
	 * 
	 * @param layers
	 *            drawable to use
	 */
	public BGColorTransitionDrawable(Drawable[] layers) {
		super(layers);
		initLayers();
	}

	/**
	 * Constructor
	 * 
	 * @param layers
	 *            drawable to use
	 * @param durationMillis
	 *            duration of the colour change
	 */
	public BGColorTransitionDrawable(Drawable[] layers, int durationMillis) {
		super(layers);
		this.durationMillis = durationMillis;
		initLayers();
	}

	/**
	 * Enables cross-fading and assigns the layer ids 0 and 1.
	 */
	private void initLayers() {
		// Without cross-fading the old layer stays drawn under the new colour instead of fading
		// out.
		setCrossFadeEnabled(true);
		setId(0, 0);
		setId(1, 1);
	}

	/**
	 * Change colour of view
	 * 
	 * @param color
	 *            colour to change to
	 */
	public void changeColor(int color) {
		// Put the current drawable as first layer.
		setDrawableByLayerId(0, getDrawable(1));

		// Create new ColorDrawable to be second layer.
		setDrawableByLayerId(1, new ColorDrawable(color));

		// starts transition.
		startTransition(durationMillis);
	}
}
