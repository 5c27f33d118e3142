/*
 * Holds the 2D start point, destination, unsigned per-axis distances and an optional start delay
 * for move animations. Subclasses override getX and getY to turn a progress fraction into a
 * coordinate, and they read this state only through the getters. setAnimation must run before getX
 * or getY, or every field is still 0.
 */
package com.weldedex.minihompy.write.x.view.animation;

public class XMoveBaseAnimation {

	float startDelay = 0;
	
	float startX = 0;
	float startY = 0;
	float destX = 0;
	float destY = 0;
	
	float distX = 0;
	float distY = 0;
	
	XMoveBaseAnimation(){}
	
	public float getStartDelay(){ return startDelay; }
	public float getStartX(){ return startX; }
	public float getStartY(){ return startY; }
	public float getDestX(){ return destX; }
	public float getDestY(){ return destY; }
	public float getDistX(){ return distX; }
	public float getDistY(){ return distY; }
	
	public void setAnimation(float start_x, float start_y, float dest_x, float dest_y){
		
		startX = start_x;
		startY = start_y;
		destX = dest_x;
		destY = dest_y;
		
		// Stored without sign, so each subclass gets the direction back by comparing start with
		// dest.
		distX = Math.abs(start_x - dest_x);
		distY = Math.abs(start_y - dest_y);
		
	}
	
	public void setAnimation(float start_delay, float start_x, float start_y, float dest_x, float dest_y){
		
		// The decelerating subclasses treat this as a fraction of progress, so it should lie below
		// 1.
		startDelay = start_delay;
		
		setAnimation(start_x, start_y, dest_x, dest_y);
		
	}
	
	/**
	 * The base returns 0 for any progress; subclasses supply the actual curve.
	 */
	public float getX(float progressValue){
		return 0;
	}
	
	public float getY(float progressValue){
		return 0;
	}
	
}
