/*
 * Moves at constant speed, with offset equal to progress times axis distance toward dest. Example:
 * start 50, dest 10, progress 0.25 gives 50 - 10 = 40.
 */
package com.weldedex.minihompy.write.x.view.animation;

public class XMoveLinearAnimation extends XMoveBaseAnimation {

	@Override
	public float getX(float progressValue){
		
		float tmp = progressValue * getDistX(); 
		
		if (getStartX() < getDestX())
			return getStartX() + tmp;
		else
			return getStartX() - tmp;

	}

	@Override
	public float getY(float progressValue){

		float tmp = progressValue * getDistY(); 
		
		if (getStartY() < getDestY())
			return getStartY() + tmp;
		else
			return getStartY() - tmp;
		
	}

}
