/*
 * Splits a millisecond duration into hours, minutes and seconds and draws them as two-digit groups
 * with a separator sprite between the groups. Each digit d is drawn with the sprite at digitBase +
 * d. setTime only stores the split values, and ondraw reads them every frame. Once setSprite has
 * set a digit base other than -1, ondraw lays the eight sprites out either leftward from the
 * view's right edge or rightward from its left edge, depending on alignType.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;

import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;

public class XTimeView extends XView {

	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;
	
	/**
	 * Set by setTime; they stay 0 until a time other than 0 is set.
	 */
	int hour, minute, second;
	
	int alignType = ALIGN_RIGHT;
	
	/**
	 * -1 means no sprites are assigned, so ondraw skips the digits entirely.
	 */
	int digitBase = -1;
	int separatorSprite = -1;
	
	/**
	 * Last value passed to setTime, kept so that an unchanged value is not split again.
	 */
	float time = 0;
	float spriteOffset = 0;
	
    public XTimeView(Context context, XGLSurfaceView surfaceView) {
    	super(context, surfaceView);
    }

    public XTimeView(Context context, XGLSurfaceView surfaceView, float x, float y) {
    	super(context, surfaceView, x, y);
    }
    
	public void onDestroy(){
		super.onDestroy();
	}
	
	public void onInitScene(XGLSurfaceView surfaceView) {		
		super.onInitScene(surfaceView);
	}	
	
	public void setAniVisibility(boolean visibility, boolean event) {		
		super.setAniVisibility(visibility, event);
	}
	
	public void setAlignType(int type) {
		this.alignType = type;
	}
	
	public int getAlignType() {
		return this.alignType;
	}
	
	public void setSprite(int index, int separatorIndex) {
		this.digitBase = index;
		this.separatorSprite = separatorIndex;
		
		XSprite sprite = (XSprite)GetSprite(digitBase);
		spriteOffset = 0;
	}
	
	/**
	 * Input is in milliseconds: 3725000 gives 3725 s, so hour 1, minute (3725 - 3600) / 60 = 2,
	 * second 3725 - 3600 - 120 = 5, drawn as 01:02:05.
	 */
	public void setTime(float time) {
		if(this.time != time) {
			this.time = time;
			float total = time / 1000.0f;
			
			float h = total / 3600.0f;
			hour = (int)h;
			
			float m = (total - hour * 3600.0f) / 60.0f;
			minute = (int)m;
			
			second = (int)(total - hour * 3600.0f - minute * 60.0f);
		}
	}
		
	public void ondraw(XGLSurfaceView surfaceView) {
		super.ondraw(surfaceView);
		
		if(this.digitBase != -1) {
			XSprite sprite = (XSprite)GetSprite(digitBase);
			if(getAlignType() == ALIGN_RIGHT)
				drawRightAligned(surfaceView);
			else if(getAlignType() == ALIGN_LEFT)
				drawLeftAligned(surfaceView);
		}
	}
			
	/**
	 * Draws from the last character to the first, so the right edge of the seconds' units digit
	 * meets the view's right edge. Each next sprite is shifted left by its own width, which packs
	 * digits of different widths tightly. The position adds the parent's coordinates, so a parent
	 * must be set before drawing.
	 */
	private void drawRightAligned(XGLSurfaceView surfaceView) {
		float x = getX() + getParent().getX();
		float y = getY() + getParent().getY();
		
		int digit = second % 10;
		
		XSprite digitSprite = (XSprite)GetSprite(digitBase + digit);
		float tx = getWidth() - digitSprite.getWidth();
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());
		
		digit = second / 10;
		digitSprite = (XSprite)GetSprite(digitBase + digit);
		tx -= digitSprite.getWidth();
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());
		
		digitSprite = (XSprite)GetSprite(separatorSprite);
		tx -= digitSprite.getWidth();
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());
		
		digit = minute % 10;
		digitSprite = (XSprite)GetSprite(digitBase + digit);
		tx -= digitSprite.getWidth();
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());
		
		digit = minute / 10;
		digitSprite = (XSprite)GetSprite(digitBase + digit);
		tx -= digitSprite.getWidth();
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());
		
		digitSprite = (XSprite)GetSprite(separatorSprite);
		tx -= digitSprite.getWidth();
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());
		
		digit = hour % 10;
		digitSprite = (XSprite)GetSprite(digitBase + digit);
		tx -= digitSprite.getWidth();
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());
		
		digit = hour / 10;
		digitSprite = (XSprite)GetSprite(digitBase + digit);
		tx -= digitSprite.getWidth();
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());
	}
	
	/**
	 * Starts at the view's left edge with the hours' tens digit. It then advances by the width of
	 * the sprite just drawn, so each character sits directly right of the one before.
	 */
	private void drawLeftAligned(XGLSurfaceView surfaceView) {
		float x = getX() + getParent().getX();
		float y = getY() + getParent().getY();
		
		int digit = hour / 10;
		float tx = 0;
		XSprite digitSprite = (XSprite)GetSprite(digitBase + digit);
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());
		
		digit = hour % 10;
		tx += digitSprite.getWidth();
		digitSprite = (XSprite)GetSprite(digitBase + digit);
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());
		
		tx += digitSprite.getWidth();
		digitSprite = (XSprite)GetSprite(separatorSprite);
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());		
		
		digit = minute / 10;
		tx += digitSprite.getWidth();
		digitSprite = (XSprite)GetSprite(digitBase + digit);
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());
		
		digit = minute % 10;
		tx += digitSprite.getWidth();
		digitSprite = (XSprite)GetSprite(digitBase + digit);
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());
		
		tx += digitSprite.getWidth();
		digitSprite = (XSprite)GetSprite(separatorSprite);
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());	
		
		digit = second / 10;
		tx += digitSprite.getWidth();
		digitSprite = (XSprite)GetSprite(digitBase + digit);
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());
		
		digit = second % 10;
		tx += digitSprite.getWidth();
		digitSprite = (XSprite)GetSprite(digitBase + digit);
		draw(digitSprite, x + tx, y, getAlpha() * getAniAlpha());
	}
}
