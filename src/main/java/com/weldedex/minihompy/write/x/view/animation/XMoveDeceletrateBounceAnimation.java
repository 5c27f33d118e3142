package com.weldedex.minihompy.write.x.view.animation;

public class XMoveDeceletrateBounceAnimation extends XMoveBaseAnimation {
	
	@Override
	public float getX(float progressValue){
			
		float t = progressValue;
		
		// 시작딜레이가 있는경우 (처리)
		if (getStartDelay() != 0){
			
			// 아직 시작 딜레이 타이밍이 아닌경우.
			if (t < getStartDelay()){

				return getStartX();
				
			}else{
				
				t -= getStartDelay();
				t /= (1.0f - getStartDelay());
				
			}
			
		}
		
		// X uses the plain ease-out curve; only Y overshoots.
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
		
		// overshoot past the destination, then snap to it once the sine peaks
		float tmp = (t * 1.2f);
		
		// Scaling t by 1.2 lets the sine peak at t of about 0.83, before progress ends.
		float sinTmp = (float) (Math.sin((Math.PI * ( tmp / 2.0f)))); 

		// The 1.055 factor carries the position a little beyond the destination near the peak.
		float resultTmp = sinTmp * getDistY() * 1.055f; 
		
		// Once the sine reaches 1, the exact destination is returned instead of the scaled value.
		if (sinTmp < 1.0f){
		
			if (getStartY() < getDestY())
				return getStartY() + resultTmp;
			else
				return getStartY() - resultTmp;

		}else{
			return getDestY();
		}
		
	}
	
}
