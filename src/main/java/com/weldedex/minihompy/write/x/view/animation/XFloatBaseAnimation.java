/*
 * Stores a one-dimensional start value, destination and optional start delay for subclasses that
 * map a progress fraction to a float. The three-argument setAnimation sets the delay, then
 * delegates.
 */
package com.weldedex.minihompy.write.x.view.animation;

public class XFloatBaseAnimation {

	/**
	 * Stays 0 unless the three-argument setAnimation is used, and 0 means no delay.
	 */
	float startDelay = 0;
	
	float start; 
	float dest;
	
	XFloatBaseAnimation(){}

	public float getStartDelay(){ return startDelay; }
	public float getStart(){ return start; }
	public float getDest(){ return dest; }
	
	public void setAnimation(float start_, float dest_){
		
		start= start_;
		dest = dest_;
		
	}
	
	public void setAnimation(float start_delay, float start_, float dest_){
		
		startDelay = start_delay;
		
		setAnimation(start_, dest_);
		
	}
	
}
