/*
 * Interpolator that eases out along a quintic curve, starting fast and slowing to a stop, with
 * f(0)=0 and f(1)=1.
 */
package com.allerio.apps.popcorn.utils;

import android.view.animation.Interpolator;

public class InterpolatorQuint implements Interpolator
{

	public InterpolatorQuint()
	{
	}

	@Override
	public float getInterpolation(float input)
	{
		return easeOutQuint(input);
	}

	private float easeOutQuint(float unitTime)
	{
		// The result is 1 + (t-1)^5: the "Squared" variable holds t-1 and the "Cubed" one holds
		// its fourth power. For t=0.5, (-0.5)^5 = -0.03125, giving 0.96875.
		float unitTimeSquared = unitTime - 1.0F;
		float unitTimeCubed = unitTimeSquared * unitTimeSquared * unitTimeSquared * unitTimeSquared;
		return 1.0F + unitTimeCubed * unitTimeSquared;
	}
}
