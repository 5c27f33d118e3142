/*
 * Draws a rotatable image sticker with a nine-patch shadow around its main sprite. The shadow
 * bitmap is built on a LoadBitmapThread, handed over through pendingBitmap under bitmapLock, and
 * turned into a sprite in the next ondraw, so sprites are only added on the draw path.
 * updateShadow decides from the scaled sprite size whether a new shadow is needed, while
 * visibility changes and setShadow cancel pending loads and drop the shadow sprite. A non-null
 * loadThread marks a load in progress and is what ondraw checks before taking the lock.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.x.view.XRotateImageView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;
import com.mellalio.x.gl.util.XBitmapUtil;

public class XCustomTextStickerImageView extends XRotateImageView {

	/**
	 * -1 means no shadow sprite exists.
	 */
	int shadowSpriteId = -1;
	Bitmap pendingBitmap;
	/**
	 * Shadow size last requested; an unchanged size skips a reload.
	 */
	float stickerWidth = 0.0f;
	float stickerHeight = 0.0f;
	/**
	 * Remembered preference, reapplied when the view becomes visible again.
	 */
	boolean shadowEnabled = true;
	
	public XCustomTextStickerImageView(Context context, XGLSurfaceView surfaceView) {
		super(context, surfaceView);
	}
	
	public XCustomTextStickerImageView(Context context, XGLSurfaceView surfaceView, float width, float height) {
		super(context, surfaceView, width, height);
	}
	
	public void setWidth(float width)
	{
		super.setWidth(width);
	}
	
	public void setHeight(float height)
	{		 		
		super.setHeight(height);
	}
	
	public void onVisibility(boolean visible)
	{
		super.onVisibility(visible);
		
		if(visible)
		{
			updateShadow(shadowEnabled);
		}else
		{
			// Clearing pendingBitmap under the lock after cancelling keeps a bitmap delivered just
			// before cancellation from becoming a sprite later.
			cancelLoadThread();
			updateShadow(false);
			
			synchronized (bitmapLock) {
				pendingBitmap = null;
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
		// Cancelling first means only the latest request can deliver a bitmap.
		cancelLoadThread();

		loadThread = new LoadBitmapThread();
		loadThread.setInfo(width, height);
		loadThread.start();
	}

	private void updateShadow(boolean enable) {
		if (enable) {
			if (mSpriteId == -1) {
				removeShadowSprite();
				return;
			}
			
			XSprite sphchild = (XSprite)GetSprite(mSpriteId);		
			// The shadow adds 146 units of padding to the scaled sprite; a sprite 200 wide at
			// scale 1.5 gives 300 + 146 = 446.
			float shadowWidth = (sphchild.getWidth() * mfScaleX) + 132 + 14;
			float shadowHeight = (sphchild.getHeight() * mfScaleX) + 132 + 14;
			
			// A load starts only when no shadow sprite exists or the size changed; calling again
			// at 446 by 446 starts nothing.
			boolean needCreate = (shadowSpriteId == -1 ? true : (shadowWidth != stickerWidth || shadowHeight != stickerHeight));
			if(needCreate){
				startLoadThread(shadowWidth, shadowHeight);
				// The size is stored when the load starts, not when it finishes, so repeated calls
				// during a load do not spawn more threads.
				stickerWidth = shadowWidth;
				stickerHeight = shadowHeight;
			}
		} else {
			cancelLoadThread();
			removeShadowSprite();
		}
	}
	
	public void setShadow(boolean enabled) {
		shadowEnabled = enabled;
		if (!enabled) {
			cancelLoadThread();
			removeShadowSprite();
		}
	}
	
	@Override
	public void ondraw(XGLSurfaceView m_GL) {
		// Checking loadThread first avoids taking the lock on frames with no load running.
		if (loadThread != null) {
			synchronized(bitmapLock) {
				if (pendingBitmap != null) {
					// The old shadow is deleted before the new one is added, so at most one shadow
					// sprite exists; clearing loadThread marks the load finished.
					removeShadowSprite();
					shadowSpriteId = AddSprite(new XSprite(), pendingBitmap);
					
					pendingBitmap = null;
					loadThread = null;
				}
			}
		}
		
		drawSticker(m_GL);
	}
	
	private void drawSticker(XGLSurfaceView m_GL) {
		
		if(mfAngleX != 0 && mfAngleY != 0 && mfAngleZ != 0)
		{
			super.ondraw(m_GL);
			return;
		}
		else
		{
			if (mSpriteId == -1)
				return;

			XSprite sphchild = (XSprite)GetSprite(mSpriteId);
			if (sphchild == null)
				return;

			// The sprite is shrunk by getScale around its center: with finalWidth 400 and getScale
			// 0.5 the x offset is (400 - 200) / 2 = 100.
			float finalWidth = sphchild.getWidth() * mfScaleX;
			float finalHeight = sphchild.getHeight() * mfScaleY;
			float defaultWidth = (finalWidth - (finalWidth * getScale()))/2;
			float defaultHeight = (finalHeight - (finalHeight * getScale()))/2;
			float scaleX = mfScaleX * getScale();
			float scaleY = mfScaleY * getScale();
			float width = sphchild.getWidth()*scaleX;
			float height = sphchild.getHeight()*scaleY;

			drawRotateXYZ(sphchild, mfx + getWindowX() + defaultWidth, mfy + getWindowY() + defaultHeight,
					mfAngleX,  mfAngleY,  mfAngleZ,
					width/2, height/2, 0,
					scaleX, scaleY,
					getAlpha() * getAniAlpha());


			// The shadow is drawn after the sticker using only getScale, since its bitmap was
			// built at the scaled size; shifting by 73, half of the 146 padding, centres it on the
			// sticker.
			if (shadowSpriteId != -1) {
				XSprite shadowSprite = (XSprite)GetSprite(shadowSpriteId);
				defaultWidth = (shadowSprite.getWidth() - (shadowSprite.getWidth() * getScale()))/2;
				defaultHeight = (shadowSprite.getHeight() - (shadowSprite.getHeight() * getScale()))/2;
				scaleX = getScale();
				scaleY = getScale();
				width = shadowSprite.getWidth()*scaleX;
				height = shadowSprite.getHeight()*scaleY;

				drawRotateXYZ(shadowSprite, mfx + getWindowX() + defaultWidth - 73, mfy + getWindowY() + defaultHeight - 73,
						mfAngleX,  mfAngleY,  mfAngleZ,
						width/2, height/2, 0,
						scaleX, scaleY,
						getAlpha() * getAniAlpha());
			}
		}
	}
	
	Object bitmapLock = new Object();
	/**
	 * Called from the loader thread; ondraw picks the bitmap up under the same lock.
	 */
	public void onLoadBitmap(Bitmap bmp) {
		synchronized (bitmapLock) {
			pendingBitmap = bmp;
		}
	}
	
	LoadBitmapThread loadThread;
	/**
	 * cancel and delivery share lock, so once cancel returns a running thread either has already
	 * delivered or will recycle its bitmap.
	 */
	public class LoadBitmapThread extends Thread {
		float width, height;
		Object lock = new Object();
		boolean cancelled = false;
		
		public void cancel() {
			synchronized (lock) {
				cancelled = true;
			}
		}
		
		public void setInfo(float width, float height) {
			this.width = width;
			this.height = height;
		}
		
		public void run() {
			try {
				// The float sizes are truncated to int for the nine-patch bitmap.
				Bitmap bitmap = XBitmapUtil.get_ninepatch(R.drawable.shadow_out, (int)width, (int)height, mContext);
				synchronized (lock) {
					if (cancelled)
						bitmap.recycle();
					else
						onLoadBitmap(bitmap);
				}
			}
			catch (Exception e) {
			}
		}
	}
}
