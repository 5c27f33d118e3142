/*
 * Draws a rectangle outline, a fill, or both, from solid-colour sprites. The outline reuses two
 * sprites: a vertical line lineWidth wide spanning the surface height and a horizontal line
 * spanning the surface width, each drawn twice and cut to the rect's size. Sprites are rebuilt
 * only when setRect receives a changed rectangle, so colours and line size take effect on the next
 * such call. colorChanged decides whether the outline sprites are created and drawn.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;

import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

public class XRectView extends XView {
	public static final int STROKE=0;
	public static final int FILL=1;
	
	int leftLineSpriteId=-1;
	int topLineSpriteId=-1;
	int fillSpriteId=-1;
	
	float left=0;
	float right=0;
	float top=0;
	float bottom=0;
	
	float lineWidth=1;
	int style=STROKE;

	float strokeRed;
	float strokeGreen;
	float strokeBlue;
	
	float fillColorRed;
	float fillColorGreen;
	float fillColorBlue;

	XRect rect=new XRect();

	/**
	 * Resets each id to -1 after deletion so createSprites and the -1 checks in ondraw see a
	 * consistent state.
	 */
	private void deleteSprites(){
		if(leftLineSpriteId!=-1){
			deleteSprite(leftLineSpriteId);
			leftLineSpriteId=-1;
		}
		if(topLineSpriteId!=-1){
			deleteSprite(topLineSpriteId);
			topLineSpriteId=-1;
		}
		
		if(fillSpriteId!=-1){
			deleteSprite(fillSpriteId);
			fillSpriteId=-1;
		}		
		
	}

	public XRectView(Context context, XGLSurfaceView glView) {
		super(context, glView);
	}

	public XRectView(Context context, XGLSurfaceView glView, float ix, float iy) {
		super(context, glView, ix, iy);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		deleteSprites();
	}
	
	@Override
	public void onInitScene(XGLSurfaceView glView) {
		super.onInitScene(glView);
	}
	
	/**
	 * Becomes true once stroke and fill colours differ; nothing in this class sets it back to
	 * false.
	 */
	boolean colorChanged=false;
	
	private void createSprites(){
		
		if (colorChanged){
			// Lines are sized to the full surface so drawCut can trim them to any rect length
			// without recreating them.
			leftLineSpriteId=AddSprite(new XSimpleColorSprite(),strokeRed, strokeGreen, strokeBlue, 1, lineWidth, XConfig.SURFACE_HEIGHT_2D );
			topLineSpriteId=AddSprite(new XSimpleColorSprite(),strokeRed, strokeGreen, strokeBlue, 1, XConfig.SURFACE_WIDTH_2D, lineWidth );			
		}
		
		fillSpriteId=AddSprite(new XSimpleColorSprite(),fillColorRed, fillColorGreen, fillColorBlue, 1, rect.getWidth(), rect.getHeight() );
		
	}
	
	public void setLineSize(int size){
		lineWidth=size;
	}
	
	public void setStyle(int style){
		this.style=style;
	}
	
	public void setRect(XRect r){
		// Only a differing edge triggers work, so passing an equal rect does not delete and
		// recreate sprites; the rect is copied rather than kept.
		if(this.rect.mLeft!=r.mLeft || this.rect.mRight!=r.mRight || this.rect.mTop!=r.mTop || this.rect.mBottom!=r.mBottom){
			rect=new XRect(r);
			setWidth(r.getWidth());
			setHeight(r.getHeight());
			updateEdges();
			
			deleteSprites();			
			createSprites();
		}
	}
	
	public void setColor(int strokeColor, int fillColor){
		strokeRed=((strokeColor & 0xff0000)>>16)/255.0f;
		strokeGreen=((strokeColor & 0x00ff00)>>8)/255.0f;
		strokeBlue=((strokeColor & 0x0000ff))/255.0f;
		
		fillColorRed=((fillColor & 0xff0000)>>16)/255.0f;
		fillColorGreen=((fillColor & 0x00ff00)>>8)/255.0f;
		fillColorBlue=((fillColor & 0x0000ff))/255.0f;
		
		// Compares the packed ints, so equal stroke and fill colours leave the outline off.
		if (strokeColor!=fillColor) colorChanged=true;
	}
	
	public void setColor(int color){
		fillColorRed=((color & 0xff0000)>>16)/255.0f;
		fillColorGreen=((color & 0x00ff00)>>8)/255.0f;
		fillColorBlue=((color & 0x0000ff))/255.0f;		
	}
	
	public void setLineColor(int color){
		strokeRed=((color & 0xff0000)>>16)/255.0f;
		strokeGreen=((color & 0x00ff00)>>8)/255.0f;
		strokeBlue=((color & 0x0000ff))/255.0f;
	
		// Compares against the fill channels already stored, so the fill colour should be set
		// first for this test to mean anything.
		if (strokeRed!=fillColorRed || strokeGreen!=fillColorGreen || strokeBlue!=fillColorBlue) colorChanged=true;
	}
	
	private void updateEdges(){
		// Shifts each line by half its width to centre it on the border: window x 100, width 50
		// and lineWidth 2 give left 99 and right 149.
		left=getWindowX()-lineWidth/2;
		right=getWindowX()+rect.getWidth()-lineWidth/2;
		top=getWindowY()-lineWidth/2;	
		bottom=getWindowY()+rect.getHeight()-lineWidth/2;
	}
	
	@Override
	public void ondraw(XGLSurfaceView glView) {		
		super.ondraw(glView);
		
		float alpha=getWindowAlpha()*getWindowAniAlpha();		
		if (colorChanged){
			// This early return also skips the fill for this frame.
			if(leftLineSpriteId==-1 || topLineSpriteId==-1) return;
			
			updateEdges();
			
			XSimpleColorSprite spr=(XSimpleColorSprite) GetSprite(leftLineSpriteId);			
			// The one vertical sprite is drawn at the left and right edges, cut to the rect
			// height.
			drawCut(spr, left, getWindowY(), alpha, 0,0,spr.getWidth(), rect.getHeight());
			drawCut(spr, right, getWindowY(), alpha, 0,0,spr.getWidth(), rect.getHeight());			
			
			XSimpleColorSprite spr2=(XSimpleColorSprite) GetSprite(topLineSpriteId);			
			drawCut(spr2, getWindowX(), top, alpha, 0,0,rect.getWidth(), spr2.getHeight());
			drawCut(spr2, getWindowX(), bottom, alpha, 0,0,rect.getWidth(), spr2.getHeight());			

		}
		
		// In STROKE style only the outline, if any, is drawn.
		if (style==FILL){
			if(fillSpriteId==-1) return;

			XSimpleColorSprite spr=(XSimpleColorSprite) GetSprite(fillSpriteId);
			draw(spr, getWindowX(), getWindowY(),  alpha);
		}
	}
	
}
