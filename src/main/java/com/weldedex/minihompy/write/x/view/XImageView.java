/*
 * Draws one sprite inside the view, with a scale and offset worked out by setSpriteId for the
 * chosen scale mode. setWidth and setHeight rerun that fit so it follows the view's size. Each
 * ondraw draws the sprite at the window position plus the offset. If setCapture was called, the
 * drawn region is then read back from the framebuffer through getRect into a Bitmap. That bitmap
 * is handed to the listener once.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;

import java.nio.IntBuffer;

public class XImageView extends XView{
    public XImageView(Context context, XGLSurfaceView glView) {
        super(context, glView);
    }

    public XImageView(Context context, XGLSurfaceView glView, float x, float y) {
        super(context, glView, x, y);
    }
    
    /**
     * -1 means no sprite; ondraw then draws nothing.
     */
    protected int mSpriteId = -1;
    protected float mfScaleX;
    protected float mfScaleY;
    float oriImageWidth;
    float oriImageHeight;
    
    /**
     * Kept so that a resize reapplies the same mode.
     */
    int scaleMode = MATRIX;
    
    /**
     * Native size, drawn at the view's origin.
     */
    public static final int MATRIX = 0;     
    public static final int FIT_XY = 1;
    public static final int CENTER_INSIDE = 2;
    public static final int FIT_START = 3;
    
    /**
     * Offset of the image inside the view, in view coordinates.
     */
    protected float mfx = 0;
    protected float mfy = 0;

    /**
     * 
     * 캡쳐 완료를 알리는 리스너
     * 
     */
    public interface OnCaptureCompleteListener {
    	void onCaptureComplete(Bitmap bitmap);
    }
    
    /**
     * 
     * 캡쳐 요청 여부
     * 
     */
    boolean captureRequested = false;
    
    /**
     * 
     * 캡쳐 완료 알리미
     * 
     */
    protected OnCaptureCompleteListener mOnCaptureCompleteListener = null;
    
    /**
     * 
     * 캡쳐 완료 알리미 등록
     * 
     * @param onCaptureCompleteListener
     */
    public void setOnCaptureCompleteListener(OnCaptureCompleteListener onCaptureCompleteListener) {
    	this.mOnCaptureCompleteListener = onCaptureCompleteListener;
    }

    @Override
    public void setWidth(float width) {
        // Refits the image on each resize once a sprite is set.
        super.setWidth(width);
        if (mSpriteId != -1)
        	setSpriteId(mSpriteId, scaleMode);
        
    }
    
    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        if (mSpriteId != -1)
        	setSpriteId(mSpriteId, scaleMode);
        
    }
    
    public int getSpriteId() {
        return mSpriteId;
    }
    
    protected float getScaleX() {
        return mfScaleX;
    }
    
    /**
     * Returns mfScaleY; it differs from mfScaleX only in FIT_XY, whose axes are stretched apart.
     */
    protected float getScaleY() {
        return mfScaleY;
    }
    protected float getImageX() {
        return mfx;
    }
    
    protected float getImageY() {
        return mfy;
    }
    
    public float getOriImageWidth() {
        return oriImageWidth;
    }
    
    public float getOriImageHeight() {
        return oriImageHeight;
    }
    
    public void resetSpriteId() {
    	mSpriteId = -1;
    }
    
	/**
	 * Example: a 200x100 sprite at scale 0.5 with mfx 0 and mfy 25 yields (0,25)-(100,75). With no
	 * sprite the rect is returned unfilled.
	 */
	public XRect getDrawRect(){
		XRect rt = new XRect();
		if (mSpriteId != -1){
			
			rt.mLeft = this.mfx;//이미지 위치.
	        rt.mTop = this.mfy;
			
	        
	        XSprite sp = (XSprite) GetSprite(mSpriteId);
	        rt.mRight = this.mfx + (sp.getWidth() * this.mfScaleX);//이미지 위치.
	        rt.mBottom = this.mfy + (sp.getHeight() * this.mfScaleY);
        
		}
		return rt;
	}
	
	public XRect getDrawRectSquare() {
		XRect rt = new XRect();
		if (mSpriteId != -1){
			rt.mLeft = this.mfx;
	        rt.mTop = this.mfy;
	        XSprite sp = (XSprite) GetSprite(mSpriteId);
	        rt.mRight = this.mfx + (sp.getWidth() * this.mfScaleX);//이미지 위치.
	        // The height here uses the sprite's width, giving a square when the scale is uniform.
	        rt.mBottom = this.mfy + (sp.getWidth() * this.mfScaleY);
		}
		return rt;
	}
    
    /**
     * MATRIX returns early with no scaling. The other modes compute a uniform scale, except
     * FIT_XY, and derive the offsets from the view size.
     */
    public void setSpriteId(int sprId, int scale) {
        mSpriteId = sprId;
        
        
        XSprite sp = (XSprite) GetSprite(mSpriteId);
        oriImageWidth = sp.getWidth();
        oriImageHeight = sp.getHeight();

        scaleMode = scale;
        
        switch (scale) 
        {
        case MATRIX:
        	mfScaleX = 1.0f;
        	mfScaleY = 1.0f;
        	mfx = 0.0f;
        	mfy = 0.0f;
        	return;
		}
        
        switch (scale)
        {
        // Stretches each axis to the view, so the sprite fills it from the view's origin.
        case FIT_XY:
        	if (sp == null) break;
        	
        	mfScaleX = getWidth() / sp.getWidth();
        	mfScaleY = getHeight() / sp.getHeight();
        	mfx = 0.0f;
        	mfy = 0.0f;
        	
        	break;
        // Scales uniformly so the whole image fits inside and is centered. Example: view 400x300
        // and sprite 800x400 give ratios 2 and 1.33, so the scale is 400/800 = 0.5, mfx 0 and mfy
        // 50. A 100x100 sprite instead takes the smaller of 4 and 3, so it is 300x300 at mfx 50.
        case CENTER_INSIDE:
        	if (sp == null) break;
        	
			if (getWidth() < sp.getWidth() || getHeight() < sp.getHeight()) // 스케일 줄여야 하고...
			{
				
				float diff1 = (getWidth() < sp.getWidth())?sp.getWidth() / getWidth():0.0f;
				float diff2 = (getHeight() < sp.getHeight())?sp.getHeight() / getHeight():0.0f;
				if (diff1 > diff2)
				{
					mfScaleX = getWidth() / sp.getWidth();
					mfScaleY = mfScaleX;
				}
				else
				{
					mfScaleY = getHeight() / sp.getHeight();
					mfScaleX = mfScaleY;
				}			
				
			}
			else
			{
				float scaleWidth = getWidth() / sp.getWidth();
				float scaleHeight = getHeight() / sp.getHeight();
				// 스케일 키워야 한다면 
				if (scaleWidth > scaleHeight) //height 가 더 크다면
				{
					mfScaleX = scaleHeight;
					mfScaleY = mfScaleX;
				}
				else
				{
					mfScaleX = scaleWidth;
					mfScaleY = mfScaleX;
				}
			}

			// Centers the scaled image; the offset is negative on an axis where the image
			// overflows.
			mfx = (getWidth() - (sp.getWidth() * mfScaleX)) / 2;
			mfy = (getHeight() - (sp.getHeight() * mfScaleY)) / 2;
			
			break;
        // Scales uniformly so the image covers the whole view and is centered, cropping the
        // excess. Example: view 400x300 and sprite 800x400 use 300/400 = 0.75, giving 600x300 at
        // mfx -100. A 100x100 sprite takes scale 4, giving 400x400 at mfy -50.
        case FIT_START:
        	if (sp == null) break;
        	
			if (getWidth() < sp.getWidth() || getHeight() < sp.getHeight()) // 스케일 줄여야 하고...
			{
				
				float diff1 = (getWidth() < sp.getWidth())?sp.getWidth() / getWidth():0.0f;
				float diff2 = (getHeight() < sp.getHeight())?sp.getHeight() / getHeight():0.0f;
				if (diff1 > diff2) 
				{
					mfScaleX = getHeight() / sp.getHeight();
					mfScaleY = mfScaleX;
				}
				else 
				{
					mfScaleX = getWidth() / sp.getWidth();
					mfScaleY = mfScaleX;
				}
			}
			else
			{
				float scaleWidth = getWidth() / sp.getWidth();
				float scaleHeight = getHeight() / sp.getHeight();
				// 스케일 키워야 한다면 
				if (scaleWidth > scaleHeight) //height 가 더 크다면
				{
					mfScaleX = scaleWidth;
					mfScaleY = mfScaleX;
				}
				else
				{
					mfScaleX = scaleHeight;
					mfScaleY = mfScaleX;
				}
			}

			mfx = (getWidth() - (sp.getWidth() * mfScaleX)) / 2;
			mfy = (getHeight() - (sp.getHeight() * mfScaleY)) / 2;
			
			break;

        }
        
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void ondraw(XGLSurfaceView glview) {
        super.ondraw(glview);
        
        // With no sprite, a pending capture waits until a sprite is set.
        if (this.mSpriteId == -1) return;


        XSprite sp = (XSprite) GetSprite(this.mSpriteId);
        if (sp != null)
        

        	draw(sp, mfx + getWindowX(), mfy + getWindowY(),
                    mfScaleX, mfScaleY, 1.0f*getAlpha()*getAniAlpha());
        
        // set OnCaptureComplete
        if(captureRequested == true) {
        	// The capture runs right after the sprite is drawn, so the framebuffer holds it. The
        	// flag is cleared even when no listener is set.
        	Bitmap temp = getCapture();
        	if(mOnCaptureCompleteListener != null)
        		mOnCaptureCompleteListener.onCaptureComplete(temp);
        	captureRequested = false;
        }
        
        
    }
    
    /**
     * 
     * 이미지뷰에서 캡쳐 요청한다.
     * get Capture
     * 
     */
    public void setCapture() {
    	captureRequested = true;
    }
    
	/**
	 * Converts the drawn image area from 2D surface coordinates to window pixels, flipping y to a
	 * bottom-left origin. Example: a 1.5 scale, an image bottom at 300 and a window height of 1920
	 * give dy = 1920 - 450 = 1470. Returns null when the sprite is missing.
	 */
	public XRect getRect() {
		XRect temp = new XRect();
        
		XSprite spr = (XSprite) GetSprite(mSpriteId);
        if (spr == null) return null;
		float xscale = XConfig.WINDOW_WIDTH / XConfig.SURFACE_WIDTH_2D;
		float yscale = XConfig.WINDOW_HEIGHT / XConfig.SURFACE_HEIGHT_2D;
		
		
		float ax = mfx + getWindowX();    		  			
		int dx = (int)(ax*xscale);
		int dy = (int)(XConfig.WINDOW_HEIGHT - (mfy + getWindowY() + (spr.getHeight() * mfScaleY)) * yscale);	
		temp.setRect(dx, dy, dx + (int)(spr.getWidth() * mfScaleX * xscale), 
				dy + (int)(spr.getHeight() * mfScaleY * yscale));
		
		return temp;
	}

	
    protected Bitmap getCapture() {
    	XRect rt = getRect();

        return readBitmap((int)rt.getLeft(), (int)rt.getTop(), (int)rt.getWidth(), (int)rt.getHeight());
    }
	
	// Reads the given GL region into a vertically flipped bitmap, dropping the first row and column.
	private Bitmap readBitmap(int startX, int startY, int width, int height) {
		 int outputWidth = width - 1;
		 int outputHeight = height - 1;
		
		  int offset1, offset2;
		  // Example: a 101x51 read yields a 100x50 bitmap. Source row i lands in output row
		  // outputHeight - i, so the top GL row becomes row 0.
		  int[] srcArray = new int[outputWidth * outputHeight];
		  IntBuffer glBuffer = IntBuffer.allocate(width * height);
		  GLES20.glReadPixels(startX, startY, width, height, GLES20.GL_RGBA,
		    GLES20.GL_UNSIGNED_BYTE, glBuffer);

		  int[] glPixels = (int[]) glBuffer.array();
		  for (int i = 1; i < height; ++i)
		  {
		    for (int j = 1; j < width; ++j)
		    {
		      offset1 = j - 1;
		      offset2 = (outputHeight - i) * outputWidth;
		      srcArray[offset2 + offset1] = glPixels[i * width + j];
		    }
		  }

		  Bitmap bitmap = Bitmap.createBitmap(outputWidth, outputHeight,
		    Bitmap.Config.ARGB_8888);

		  bitmap.copyPixelsFromBuffer(IntBuffer.wrap(srcArray));
		  return bitmap;
		}
	
	/**
	 * createBitmap(int[]) expects ARGB ints, so red and blue are swapped and the rows are flipped.
	 * Example: 0xFF0000FF becomes 0xFFFF0000.
	 */
	public static Bitmap SavePixels(int x, int y, int w, int h){
		  int b[] = new int[(y+h) * w];
		  int bt[] = new int[w * h];
	      IntBuffer ib = IntBuffer.wrap(b);
	      ib.position(0);
	      {
	          GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);
	      }       

	      int i, k;
	      for(i=0; i<h; i++) {//remember, that OpenGL bitmap is incompatible with Android bitmap
	          for(k=0; k<w; k++) {
	              int pix = b[i*w+k];
	              int pb = (pix>>16)&0xff;
	              int pr = (pix<<16)&0x00ff0000;
	              int pix1 = (pix&0xff00ff00) | pr | pb;
	              bt[(h-i-1)*w+k] = pix1;
	          }
	      }
	      
	      Bitmap sb = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
	      return sb;
	  }
}
