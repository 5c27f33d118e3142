/*
 * Holds three interpolator constants and per-axis move state. setAnimation stores only the
 * unsigned distance between start and destination on each axis, and getX switches on the
 * interpolator field to choose its curve.
 */
package com.weldedex.minihompy.write.x.view.animation;

public class XAnimation {

	public static final int LINEAR_INTERPOLATOR = 0;
	public static final int ACCELERATE_INTERPOLATOR = 1;
	public static final int DECELERATE_INTERPOLATOR = 2;

	// 보간법.
	int interpolator = 0;
	
	float startX = 0;
	float startY = 0;
	float destX = 0;
	float destY = 0;
	
	float distX = 0;
	float distY = 0;
	
	XAnimation(){
		
	}
	
	public void setAnimation(float start_x, float start_y, float dest_x, float dest_y){
		
		// Unsigned on purpose: start 30 and dest 10 give distX 20, the same as start 10 and dest
		// 30.
		distX = Math.abs(start_x - dest_x);
		distY = Math.abs(start_y - dest_y);
		
	}
	
	public float getX(float value){
	
		float tmp = 0;
		
		switch (interpolator) {
		case LINEAR_INTERPOLATOR:
			break;
		}
		
		return tmp;
		
	}
	
	public float getY(float value){
		return 0;
	}
	
}
