/*
 * Draws its image sprite rotated about X, Y and Z and scaled around its centre, and can read the
 * drawn pixels back into a Bitmap. mfScale is a uniform factor applied on top of the inherited
 * mfScaleX and mfScaleY. setCapture only raises a flag; the next ondraw draws the sprite, then
 * calls getCapture and hands the Bitmap to the listener, so pixels are read right after drawing
 * within the same draw pass.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;

public class XRotateImageView extends XImageView {
	public interface OnCaptureCompleteListener{
		public void onCaptureComplete(Bitmap bmp);
	};
	
	protected float mfAngleX=0;
	protected float mfAngleY=0;
	protected float mfAngleZ=0;
	protected float mfScale=1;
	
	/**
	 * Set by setCapture and cleared by ondraw after the capture is delivered.
	 */
	boolean captureRequested2=false;
	protected OnCaptureCompleteListener mOnCaptureCompleteListener=null;
	
	public XRotateImageView(Context context, XGLSurfaceView glView) {
		super(context, glView);
	}

	public XRotateImageView(Context context, XGLSurfaceView glView, float x, float y) {
		super(context, glView, x, y);
	}
	
	public void setOnCaptureCompleteListener(OnCaptureCompleteListener ocl){
		mOnCaptureCompleteListener=ocl;
	}
	
	public void setScale(float scale){
		mfScale=scale;
	}
	
	public float getScale(){
		return mfScale;
	}

	public void setAngleX(float angle){
		this.mfAngleX=angle;
	}
	
	public float getAngleX(){
		return mfAngleX;
	}

	public void setAngleY(float angle){
		this.mfAngleY=angle;
	}
	
	public float getAngleY(){
		return mfAngleY;
	}
	public void setAngleZ(float angle){
		this.mfAngleZ=angle;
	}
	
	public float getAngleZ(){
		return mfAngleZ;
	}
	
	@Override
	public void ondraw(XGLSurfaceView glView) {
		if(mSpriteId==-1) return;

		XSprite t1=(XSprite) GetSprite(mSpriteId);
		if (t1!=null){

			// The offset keeps the scaled image centred: a sprite 100 wide with mfScaleX 1 and
			// mfScale 0.5 is shifted right by 25.
			float pre_scale_x=t1.getWidth()*mfScaleX;
			float pre_scale_y=t1.getHeight()*mfScaleY;
			
			float scale_x=mfScale*mfScaleX;
			float scale_y=mfScale*mfScaleY;
			
			float post_scale_x=(float)t1.getWidth()*scale_x;
			float post_scale_y=(float)t1.getHeight()*scale_y;
			// The rotation pivot is half the final scaled size, i.e. the image centre.
			drawRotateXYZ(
					t1,
					this.mfx+getWindowX()+(pre_scale_x-(pre_scale_x*mfScale))/2,
					this.mfy+getWindowY()+(pre_scale_y-(pre_scale_y*mfScale))/2,
					(float) mfAngleX, (float) mfAngleY, (float) mfAngleZ, post_scale_x/2, post_scale_y/2,0,
					scale_x, scale_y,  getAlpha()*getAniAlpha());	
		}
		
		// Runs after drawing so the frame contains the sprite; with no listener the Bitmap is
		// discarded, but the flag is still cleared.
		if (captureRequested2){
			Bitmap bmp=getCapture();
			
			if (mOnCaptureCompleteListener!=null) mOnCaptureCompleteListener.onCaptureComplete(bmp);
			captureRequested2=false;
		}
	}
	
	@Override
	public void setCapture(){
		captureRequested2=true;		
	}
	
	@Override
	protected Bitmap getCapture(){
		XSprite t1=(XSprite) GetSprite(mSpriteId);
		if (t1==null) return null;
		
		// Converts 2D surface units to window pixels.
		float ax=XConfig.WINDOW_WIDTH/XConfig.SURFACE_WIDTH_2D;
		float ay=XConfig.WINDOW_HEIGHT/XConfig.SURFACE_HEIGHT_2D;		
				
		int x=(int)((this.mfx+getWindowX())*ax);
		// The row is counted from the window bottom: the window height minus the scaled bottom
		// edge; a window 800 high with the bottom edge at 300 gives 500. The region covers the
		// unrotated sprite at mfScaleX and mfScaleY, without mfScale.
		int y=(int)(XConfig.WINDOW_HEIGHT-(this.mfy+getWindowY()+t1.getHeight()*mfScaleY)*ay);
		int width=(int)(t1.getWidth()*mfScaleX*ax);
		int height=(int)(t1.getHeight()*mfScaleY*ay);

		return SavePixels(x, y, width, height);		
	}
}
