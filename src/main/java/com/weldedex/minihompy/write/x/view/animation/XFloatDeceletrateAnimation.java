package com.weldedex.minihompy.write.x.view.animation;

public class XFloatDeceletrateAnimation extends XFloatBaseAnimation {

	public float get(float progressValue){
			
		float tmpProgressValue = progressValue;
		
		// 시작딜레이가 있는경우 (처리)
		if (getStartDelay() != 0){
			
			// 아직 시작 딜레이 타이밍이 아닌경우.
			if (tmpProgressValue <= getStartDelay()){

				return getStart();
				
			}else{
				
				tmpProgressValue -= getStartDelay();
				// Rescales the remaining progress to 0..1; with delay 0.25 and progress 0.625 this
				// gives 0.5.
				tmpProgressValue /= (1.0f - getStartDelay());
				
			}
			
		}
		
		// Returns a value between start and dest, eased by the decelerating fraction.
		return getStart() + (getDest() - getStart()) * (float) Math.sin((Math.PI * (tmpProgressValue / 2.0f)));
		
	}
	
}
