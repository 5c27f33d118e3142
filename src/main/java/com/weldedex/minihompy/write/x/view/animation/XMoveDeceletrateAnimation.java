/*
 * Moves with a decelerating curve whose offset is sin(πt/2) times the axis distance, so speed is
 * highest at first and falls to zero at t = 1. A non-zero start delay holds the start coordinate
 * until progress reaches the delay, then rescales the rest of the progress to 0..1.
 */
package com.weldedex.minihompy.write.x.view.animation;

public class XMoveDeceletrateAnimation extends XMoveBaseAnimation {
	
	@Override
	public float getX(float progressValue){
			
		float t = progressValue;
		
		// 시작딜레이가 있는경우 (처리)
		if (getStartDelay() != 0){
			
			// 아직 시작 딜레이 타이밍이 아닌경우.
			if (t < getStartDelay()){

				return getStartX();
				
			}else{
				
				// Shift and stretch the remaining progress. Example: with delay 0.2 and progress
				// 0.6, t = (0.6 - 0.2) / 0.8 = 0.5.
				t -= getStartDelay();
				t /= (1.0f - getStartDelay());
				
			}
			
		}
		
		// Continuing the example, sin(π/4) ≈ 0.707, so distX 100 moves 70.7 toward dest.
		float tmp = (float) Math.sin((Math.PI * (t / 2.0f))) * getDistX(); 
		
		if (getStartX() < getDestX())
			return getStartX() + tmp;
		else
			return getStartX() - tmp;

	}

	@Override
	public float getY(float progressValue){
		
		float t = progressValue;
		
		// 시작딜레이가 있는경우 (처리)
		if (getStartDelay() != 0){
			
			// 아직 시작 딜레이 타이밍이 아닌경우.
			if (t < getStartDelay()){

				return getStartY();
				
			}else{
				
				t -= getStartDelay();
				t /= (1.0f - getStartDelay());
				
			}
			
		}
		
		float tmp = (float) (Math.sin((Math.PI * (t / 2.0f)))) * getDistY(); 
		
		if (getStartY() < getDestY())
			return getStartY() + tmp;
		else
			return getStartY() - tmp;
		
	}
	
}
