/*
 * Draws a horizontal progress bar on the GL surface: a translucent track sprite, a fill sprite cut
 * to the current fraction of max, and optionally a percent count with a trailing sprite above the
 * bar. onInitScene creates both colour sprites and the count view, so colours and bar height must
 * be set before it, while setCountSprite may come earlier because its ids are stored and applied
 * at init. setScrollPosition updates the percent and recomputes where the text is centred, and
 * ondraw reads that state every frame. The bar is the view width minus 100, drawn 50 px in from
 * the left.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;

import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;
import com.mellalio.x.gl.materials.XSprite;

public class XProgressBar extends XView  {
	private OnSeekBarListener seekBarListener=null;
	
	int backgroundSpriteId=-1;
	int fillSpriteId=-1;
	
	float barY=0;
	float startOffset=0;
	float pixelsPerUnit=0;
	float max;
	float scrollPosition=0;
	float barHeight=8;

	/**
	 * Channels are stored as 0..1 floats because that is the form AddSprite takes here; they are
	 * read only when onInitScene creates the sprites.
	 */
	float trackRed=(float)(189.0f/255.0f);
	float trackGreen=(float)(221.0f/255.0f);
	float trackBlue=(float)(232.0f/255.0f);
	
	float fillRed=(float)(255.0f/255.0f);
	float fillGreen=(float)(106.0f/255.0f);
	float fillBlue=(float)(55.0f/255.0f);
	
	int colorRed = 0xff << 16;
	int colorGreen = 0xff << 8;
	int colorBlue = 0xff;
	
	int countSpriteId=-1;
	int countViewSpriteId=-1;
	XCountView countView;
	
	/**
	 * View-relative left edge of the count text, and the x where the trailing count sprite begins;
	 * both are set by setScrollPosition.
	 */
	float countTextX=0;
	float countTextRight=0;
	
	boolean showPercentText=true;
	
	public void setShowPercentText(boolean b){
		showPercentText=b;
	}

	public XProgressBar(Context context, XGLSurfaceView glView) {
		super(context, glView);
	}

	public XProgressBar(Context context, XGLSurfaceView glView, float x, float y) {
		super(context, glView, x, y);
	}

	public interface OnSeekBarListener {
		void onSeekBar(float position);
	}
	
	public void setOnSeekBarListener(OnSeekBarListener osl){
		seekBarListener=osl;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if ( backgroundSpriteId!=-1){
			DeleteSprite(backgroundSpriteId);
			backgroundSpriteId=-1;
		}
		
		if (fillSpriteId!=-1){
			DeleteSprite(fillSpriteId);
			fillSpriteId=-1;
		}
	}
	
	public void setBarHeight(float f){
		barHeight=f;
	}
	
	public void setMax(float max){
		this.max=max;
		// Example: a view 400 wide gives a bar width of 300, so with max 60 this is 5 px per unit;
		// the width is read now, so a later resize is not picked up.
		this.pixelsPerUnit = (getBarWidth() / this.max);
	}
	
	public float getMax(){
		return this.max;
	}
	
	private float getFraction(){
		// Example: scrollPosition 30 with max 60 gives 0.5; max starts at 0, so before setMax this
		// is NaN or infinite in float arithmetic.
		return (this.scrollPosition / this.max);
	}
	
	private float getBarWidth(){
		// Leaves 50 px at each end; ondraw adds the matching 50 px offset on the left.
		return getWidth()-100.0f;
	}

	public void setScrollPosition(float position){
		this.scrollPosition = position;
		
		if(countView!=null){
			// The int cast truncates, so a fraction of 0.456 shows as 45.
			countView.setCount((int)(getFraction()*100));
			XSprite spr=(XSprite)GetSprite(countSpriteId);			
			// Centres the count text plus its trailing sprite; if no count sprite is set yet,
			// spr is null and only the text is centred.
			countTextX=(getWidth()-countView.getCountsSprTextWidth())/2.0f-(spr!=null?spr.getWidth()/2:0);
			// The trailing count sprite is drawn starting at this x.
			countTextRight=countTextX+countView.getCountsSprTextWidth();
		}
	}

	public void setBarColor(int trackColor, int fillColor){
		// Masks and shifts each byte of 0xRRGGBB and ignores any alpha byte; for example 0xFF6A37
		// gives 1.0, 106/255 and 55/255, the default fill.
		trackRed=((trackColor & 0xff0000)>>16)/255.0f;
		trackGreen=((trackColor & 0x00ff00)>>8)/255.0f;
		trackBlue=((trackColor & 0x0000ff))/255.0f;
		
		fillRed=((fillColor & 0xff0000)>>16)/255.0f;
		fillGreen=((fillColor & 0x00ff00)>>8)/255.0f;
		fillBlue=((fillColor & 0x0000ff))/255.0f;
	}
	
	public void setCountSprite(int spriteId, int countSpriteId){
		countViewSpriteId=spriteId;
		if(countView!=null){
			countView.setSprite(spriteId);
		}
		this.countSpriteId=countSpriteId;

	}
	
	@Override
	public void onInitScene(XGLSurfaceView glView) {
		super.onInitScene(glView);		
		backgroundSpriteId=AddSprite(new XSimpleColorSprite(),trackRed, trackGreen, trackBlue, 1, getBarWidth(), barHeight );
		// The fill is 2 px shorter than the track because ondraw places it 1 px inside the track.
		fillSpriteId=AddSprite(new XSimpleColorSprite(),fillRed, fillGreen, fillBlue, 1, getBarWidth(),barHeight-2);
		// Centres the bar vertically; a view 40 high with an 8 px bar gives 16.
		barY=(getHeight()-barHeight)/2;
		
		// countView exists only after scene init, so setCountSprite before that only stores the
		// ids, which are applied here.
		countView=new XCountView(getContext(), glView);
		if(countViewSpriteId!=-1){
			countView.setSprite(countViewSpriteId);
		}
	}

	@Override
	public void setAniVisibility(boolean aniVisibility, boolean triggerChild){
		super.setAniVisibility(aniVisibility, triggerChild);
	}

	@Override
	public void ondraw(XGLSurfaceView glView) {
		super.ondraw(glView);
		
		XSimpleColorSprite spr=(XSimpleColorSprite) GetSprite(backgroundSpriteId);
		// Adds the parent's position, this view's position, the 50 px inset and the animation
		// offset.
		float pos_x=(float)getParent().getX()+getX()+50+(float)getAniX();
		float pos_y=(float)getParent().getY()+getY()+barY+(float)getAniY();
		float pos_alpha=(float)getWindowVisibleRate()*0.5f*getAlpha();
		draw(spr, pos_x,pos_y, 1, pos_alpha);
		
		// The fill is cut to the track width times the fraction, minus 2 for the 1 px inset at
		// each end; a 300 px track at 0.5 gives 148.
		float pos_width=spr.getWidth()*getFraction()-2;
		XSimpleColorSprite spr2=(XSimpleColorSprite) GetSprite(fillSpriteId);
		float pos_alpha2=(float)getWindowVisibleRate()*0.8f;
		drawCut(spr2, pos_x+1,pos_y+1, pos_alpha2*(float)getAlpha(), 0,0,pos_width, spr2.getHeight());
		
		if (countView!=null && showPercentText){
			XSprite spr1=(XSprite) GetSprite(countSpriteId);
			// The count sits 55 px above the bar; its x adds only this view's x to the
			// view-relative countTextX.
			countView.setPosition(countTextX+this.getX(), pos_y-55);
			countView.ondraw(glView);
			draw(spr1, this.getX()+countTextRight, pos_y-55, 1, pos_alpha);
		}
	}
	
}
