/*
 * Draws a sprite rotated on three axes and adds a shadow sprite. The shadow is a nine-patch bitmap
 * built on a background thread, sized to the scaled sprite. updateShadow starts a LoadBitmapThread
 * when the needed size changes, and the thread passes the finished bitmap through onLoadBitmap
 * under bitmapLock. The next ondraw turns that bitmap into a sprite before drawing. Hiding the
 * view or turning the shadow off cancels the thread and deletes the shadow sprite, while showing
 * it rebuilds the shadow only when shadowEnabled is set.
 */
package com.weldedex.minihompy.write.photo_editor.editor.rotate;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.x.view.XRotateImageView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;
import com.mellalio.x.gl.util.XBitmapUtil;

public class XCustomRotateImageView extends XRotateImageView{
	/**
	 * Guards loadedBitmap, which the loader thread writes and the draw pass reads and clears.
	 */
	Object bitmapLock = new Object();
	/**
	 * Id of the shadow sprite, or -1 when none exists; removeShadowSprite restores -1 after
	 * deleting.
	 */
	int shadowSpriteId = -1;
	/**
	 * Size used for the last started load, compared in updateShadow so an unchanged shadow is not
	 * rebuilt.
	 */
	float lastShadowWidth = 0;
	float lastShadowHeight = 0;
	boolean shadowEnabled = true;

	public XCustomRotateImageView(Context context, XGLSurfaceView surf) {
		super(context, surf);
	}

	public XCustomRotateImageView(Context context, XGLSurfaceView surf, float width, float height) {
		super(context, surf, width, height);
	}
	
	public void setWidth( float fWidth )
	{
		super.setWidth(fWidth);
	}
	
	public void setHeight( float fHeight )
	{
		super.setHeight(fHeight);
	}
	
	public void onVisibility(boolean visibility) {
		super.onVisibility(visibility);
		
		if (visibility == true) {
			updateShadow(shadowEnabled);
		} else {
			// Hiding also drops any pending bitmap, so a load that finished just before hiding is
			// not turned into a sprite later.
			cancelLoadThread();
			updateShadow(false);
			synchronized(bitmapLock) {
				loadedBitmap = null;
			}
		}
	}
	
	private void removeShadowSprite() {
		if (shadowSpriteId != -1) {
			deleteSprite(shadowSpriteId);
			shadowSpriteId = -1;
		}
	}
	
	private void cancelLoadThread() {
		if (loadThread != null) {
			loadThread.cancel();
			loadThread = null;
		}
	}
	
	private void startLoadThread(float width, float height) {
		cancelLoadThread();
		loadThread = new LoadBitmapThread();
		loadThread.setInfo(width, height);
		loadThread.start();
	}
	
	private void updateShadow(boolean enabled) {
		if (enabled == true) {
			// With no image sprite there is nothing to shadow, so any old shadow is removed.
			if (mSpriteId == -1) {
				removeShadowSprite();
				return;
			}
			
			XSprite sprite = (XSprite)GetSprite(mSpriteId);
			// Example: a 200x100 sprite at mfScaleX 2 gives a 546x346 shadow size.
			float shadowWid = mfScaleX * sprite.getWidth() + 132 + 14;
			float shadowHei = mfScaleX * sprite.getHeight() + 132 + 14;
			
			boolean isChanged = true;
			// The size comparison only applies once a shadow sprite exists; without one a load
			// always starts.
			if (shadowSpriteId != -1) {
				if (shadowWid == lastShadowWidth && shadowHei == lastShadowHeight ) {
					isChanged = false;
				}
			}
			
			if (isChanged) {
				startLoadThread(shadowWid, shadowHei);
				lastShadowWidth = shadowWid;
				lastShadowHeight = shadowHei;
			}
		} else {
			cancelLoadThread();
			removeShadowSprite();
		}
	}
	
	public void setShadow(boolean enabled) {
		shadowEnabled = enabled;
		
		if (enabled == false) {
			cancelLoadThread();
			removeShadowSprite();
		}
	}
	
	public void ondraw( XGLSurfaceView surf )
	{
		// A non-null loadThread means a load is pending; once its bitmap has arrived it replaces
		// the old shadow sprite and the pending state is cleared.
		if (loadThread != null) {
			synchronized (bitmapLock) {
				if (loadedBitmap != null) {
					removeShadowSprite();
					shadowSpriteId = AddSprite(new XSprite(), loadedBitmap);
					loadedBitmap = null;
					loadThread = null;
				}
			}
		}
		
		drawRotated(surf);
	}
	
	private void drawRotated(XGLSurfaceView surf) {
		if (mfAngleX == 0 || mfAngleY == 0 || mfAngleZ == 0) {
			if (mSpriteId == -1) return;
			XSprite sprite = (XSprite)GetSprite(mSpriteId);
			if (sprite != null) {
				float w = sprite.getWidth()*mfScaleX;
				float h = sprite.getHeight()*mfScaleY;
				// These offsets keep the scaled sprite centered in its unscaled box: w 400 at
				// scale 0.5 gives ofx 100.
				float ofx = (w - w*getScale())/2;
				float ofy = (h - h*getScale())/2;
				float scalex = mfScaleX*getScale();
				float scaley = mfScaleY*getScale();
				w = sprite.getWidth()*scalex;
				h = sprite.getHeight()*scaley;
				
				drawRotateXYZ(sprite, mfx+getWindowX()+ofx,mfy+getWindowY()+ofy,mfAngleX,mfAngleY, mfAngleZ,w/2,h/2, 0, scalex, scaley, getAlpha()*getAniAlpha());
				
				if(shadowSpriteId != -1) {
				XSprite shadowSprite = (XSprite)GetSprite(shadowSpriteId);
				float shadow_w = shadowSprite.getWidth();
				float shadow_h = shadowSprite.getHeight();
				ofx = (shadow_w - shadow_w*getScale())/2;
				ofy = (shadow_h - shadow_h*getScale())/2;
				scalex = getScale();
				scaley = getScale();
				shadow_w = shadowSprite.getWidth()*scalex;
				shadow_h = shadowSprite.getHeight()*scaley;
				
				// The shadow bitmap was already built at the scaled size, so only getScale applies
				// here; it is drawn after the image, shifted 73 units up and left, with the same
				// angles and alpha.
				drawRotateXYZ(shadowSprite, mfx+getWindowX()+ofx-(12*6)-1,mfy+getWindowY()+ofy-(12*6)-1,mfAngleX,mfAngleY, mfAngleZ, shadow_w/2,shadow_h/2, 0, scalex, scaley, getAlpha()*getAniAlpha());
				}
			}
		} else {
			super.ondraw(surf);
		}
	}
	
	public class LoadBitmapThread extends Thread {
		Object cancelLock = new Object();
		boolean cancelled = false;
		float w = 0, h = 0;
		
		public void cancel() {
			synchronized (cancelLock) {
				cancelled = true;
			}
		}
		
		public void setInfo(float width, float height) {
			w = width;
			h = height;
		}
		
		public void run() {
			Bitmap bitmap = null;
			try {
				bitmap = XBitmapUtil.get_ninepatch(R.drawable.shadow_out, (int)w, (int)h, mContext);
				
				// Checking the flag and publishing both happen under cancelLock, so a cancel
				// either lands before the check and the bitmap is recycled, or lands after the
				// bitmap has been handed over.
				synchronized (cancelLock) {
					if (cancelled == true) {
						bitmap.recycle();
						return;
					}
					onLoadBitmap(bitmap);
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	public void onLoadBitmap(Bitmap bitmap) {
		synchronized(bitmapLock) {
			loadedBitmap = bitmap;
		}
	}
	
	Bitmap loadedBitmap;
	LoadBitmapThread loadThread;
}
