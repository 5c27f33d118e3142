/*
 * Moves with an accelerating curve whose offset is (1 - cos(πp/2)) times the axis distance, so
 * motion starts slowly and reaches full distance at p = 1.
 */
package com.weldedex.minihompy.write.x.view.animation;

public class XMoveAccelerateAnimation extends XMoveBaseAnimation {

	@Override
	public float getX(float progressValue){
		
		// Example: with p = 0.5, 1 - cos(π/4) ≈ 0.293, so distX 100 gives an offset of about 29.3.
		float tmp = (1.0f - (float)Math.cos((Math.PI * (progressValue / 2.0f)))) * getDistX(); 
		
		if (getStartX() < getDestX())
			return getStartX() + tmp;
		else
			return getStartX() - tmp;

	}

	@Override
	public float getY(float progressValue){
		
		float tmp = (1.0f - (float)Math.cos((Math.PI * (progressValue / 2.0f)))) * getDistY(); 
		
		if (getStartY() < getDestY())
			return getStartY() + tmp;
		else
			return getStartY() - tmp;
		
	}
	
}
