/*
 * Renders a string into a Bitmap with Paint and Canvas, uploads it as a sprite, and draws it each
 * frame at the window position plus the animation offset. setText replaces any previous sprite and
 * resizes the view to the bitmap, and onDestroy frees it. Two static-style helpers are included:
 * cutText shortens a string with an ellipsis to fit a width, and getTextureSize rounds up to a
 * power of two.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;

public class XTextView extends XView {
	private OnClickListener clickListener=null;

	public interface OnClickListener {
		void onClick(XView view);
	}
	
	public void setOnClickListener(OnClickListener ocl){
		clickListener=ocl;
	}
	
    public static final int LEFT = 0;
    public static final int CENTER = 1;
	
	public int mImageIndex=-1;
	
	public XTextView(Context context, XGLSurfaceView glView) {
		super(context, glView);
	}

	public XTextView(Context context, XGLSurfaceView glView, float x, float y) {
		super(context, glView, x, y);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (mImageIndex!=-1){
			DeleteSprite(mImageIndex);
			mImageIndex=-1;
		}
	}
	
	public static String cutText(String str, Paint p, float width) {
		float ellipsisWidth = p.measureText("...");
		// Text that fits with room for the ellipsis is returned unchanged.
		if (p.measureText(str)+ellipsisWidth < width) return str;
		
		width -= ellipsisWidth;

		int len = 1;
		while (width>p.measureText(str, 0, len)) len++;
		return str.substring(0, len-1) + "...";
	}	
	
	public void setText(String info, float sz, int color){
		
		// Null or empty text leaves the current sprite and size unchanged.
		if (info==null) return;
		if (info.equals("")) return;
		
		// The padding equals the text size and becomes the baseline y, so ascenders stay inside
		// the bitmap.
		int iBorderPadding=(int)sz;
		
		int outerWidth=0;
		
		Rect bounds = new Rect();
    	Paint textPaint=new Paint();
    	textPaint.setTextSize(sz);
    	textPaint.setColor(color);
    	textPaint.setFilterBitmap(true);    	

    	textPaint.getTextBounds(info, 0,info.length(),bounds);
    	// Moves left to 0 and shifts top and bottom together, so width becomes bounds.right and
    	// height stays bottom minus top; at size 20 with top -15 and bottom 5 the bitmap is 20 +
    	// 20 = 40 high.
    	bounds.set(0,bounds.top+iBorderPadding,bounds.right+outerWidth,bounds.bottom+iBorderPadding);

    	Bitmap tempBitmap=Bitmap.createBitmap(bounds.width()+outerWidth, bounds.height()+iBorderPadding,Bitmap.Config.ARGB_4444);	// 글자 입력을 위한 bitmap 생성

    	Canvas canvas = new Canvas(tempBitmap);
    	
    	canvas.drawText(info, 0, iBorderPadding, textPaint);    	
    	
    	// Each call replaces the previous sprite; only the current id is kept.
    	if (mImageIndex!=-1){
    		DeleteSprite(mImageIndex);
    		mImageIndex=-1;
    	}
    	mImageIndex=AddSprite(new XSprite(), tempBitmap);	    	
    	// Sizing the view to the bitmap keeps layout and hit tests matching the drawn text.
    	this.setWidth(tempBitmap.getWidth());
    	this.setHeight(tempBitmap.getHeight());    	
	}
	
	@Override
	public void onClickUp(){
		// The listener runs before the base class handles the click-up.
		if(clickListener!=null) clickListener.onClick(this);
		
		super.onClickUp();
	}

	private void drawText2(XGLSurfaceView glView){
		if(mImageIndex!=-1){
	    	XSprite spr=(XSprite)GetSprite(mImageIndex);
	    	// Drawn at alpha 1, without the view's alpha.
	    	draw(spr, getWindowX()+getAniX(), getWindowY()+getAniY(),  1);
		}
	}
	
	@Override
	public void ondraw(XGLSurfaceView glView) {
		super.ondraw(glView);
		drawText2(glView);
	}
	
	public float getTextureSize(float size){
        // Returns the smallest power of two, from 4 upward, that is at least size: 3 gives 4, 100
        // gives 128, and 0 gives 4.
        float textureSize = 2;
        while( true ) {
            textureSize *= 2;
            if( textureSize >= size ) {
                return textureSize;
            }
        }		
	}
}
