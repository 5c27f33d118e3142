/*
 * Shows a "current / max" counter: a slash sprite centred in the view, the max count to its right
 * and the current count right-aligned to its left. onInitScene creates both count views and adds
 * them as children, so setSprite, setMaxCount and setCurrentCount must be called after it. ondraw
 * repositions the children every frame, and only centred alignment is handled.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;

import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;

public class XTextPageView extends XView {	
	XCountView countView;
	XCountView currentCountView;

	public static final int ALIGN_CENTER_HORIZONTAL=0;
	
	int horizontalAlignType=ALIGN_CENTER_HORIZONTAL;
	
	int spriteId=-1;
	int sprite2Id=-1;
	
	int maxCount=0;
	int currentCount=0;
	
	public XTextPageView(Context context, XGLSurfaceView glView) {
		super(context, glView);
	}

	public XTextPageView(Context context, XGLSurfaceView glView, float x, float y) {
		super(context, glView, x, y);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onInitScene(XGLSurfaceView glView) {
		super.onInitScene(glView);
		
		countView=new XCountView(getContext(), glView);
		AddView(countView);
		
		currentCountView=new XCountView(getContext(), glView);
		AddView(currentCountView);
	}
	
	@Override
	public void setAniVisibility(boolean aniVisibility, boolean triggerChild){
		super.setAniVisibility(aniVisibility, triggerChild); 
	}
	
	public void setHorizontalAlignType(int type){
		horizontalAlignType=type;
	}
	
	public int getHorizontalAlignType(){
		return horizontalAlignType;
	}
	
	/**
	 * One digit sprite serves both counts; nothing is drawn until it is set.
	 */
	public void setSprite(int resourceId, int slashId){
		spriteId=resourceId;
		sprite2Id=slashId;
		
		countView.setSprite(resourceId);
		currentCountView.setSprite(resourceId);
	}
	
	public void setMaxCount(int c){
		maxCount=c;
		countView.setCount(maxCount);
	}
	
	public void setCurrentCount(int c){
		currentCount=c;
		currentCountView.setCount(currentCount);
	}
	
	@Override
	public void ondraw(XGLSurfaceView glView) {
		super.ondraw(glView);
		if(spriteId!=-1){
			if(getHorizontalAlignType()==ALIGN_CENTER_HORIZONTAL){
				drawCentered(glView);
			}
		}
	}
	
	private void drawCentered(XGLSurfaceView glView){
		XSprite spr2=(XSprite)GetSprite(sprite2Id);
		// Example: a view 200 wide and a slash 20 wide give x 90, so the max count starts at 110
		// and the current count ends at 90.
		float x=(getWidth()-spr2.getWidth())/2.0f;
		draw(spr2, getWindowX()+x, getWindowY(), getAlpha()*getAniAlpha());
		
		x+=spr2.getWidth();
		
		countView.setAniAlpha(getAniAlpha());
		// Children get view-relative positions, while the slash is drawn at window coordinates.
		countView.setPosition(x, 0);
		
		x=(getWidth()-spr2.getWidth())/2.0f-currentCountView.getCountsSprTextWidth();
		currentCountView.setAniAlpha(getAniAlpha());
		currentCountView.setPosition(x, 0);		
	}

}
