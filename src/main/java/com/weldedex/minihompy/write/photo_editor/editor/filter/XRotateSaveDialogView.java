/*
 * Dialog holding a 0 to 100 progress bar. After the base dialog draws, each draw reads a 700 by
 * 500 pixel block from the current GL framebuffer, flips its rows into a new ARGB bitmap and
 * dismisses the dialog. EditThread exposes a percentage read under a lock and marks the dialog
 * finished when run. setAngle stores the two angles.
 */
package com.weldedex.minihompy.write.photo_editor.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.weldedex.minihompy.write.x.view.XDialogView;
import com.weldedex.minihompy.write.x.view.XProgressBar;
import com.mellalio.x.gl.XGLSurfaceView;

import java.nio.IntBuffer;

public class XRotateSaveDialogView extends XDialogView
{
	public XRotateSaveDialogView(Context context, XGLSurfaceView surface) {
		super(context, surface);
	}

	public XRotateSaveDialogView(Context context, XGLSurfaceView surface, float w, float h) {
		super(context, surface, w, h);
	}

	/**
	 * run sets percent to 100 and calls setFinished; getPercent reads percent while holding lock.
	 */
	public class EditThread extends Thread
	{
	    Object lock = new Object();
	    int percent = 0;

	    public float getPercent() {
	        float rate = 0f;
	        synchronized (lock) {
	            rate = percent;
	        }

	        return rate;
	    }

	    @Override
	    public void run() {
	        try {
	            percent = 100;
	            setFinished(true);
	        } catch (Exception e) {
	            setFinished(false);
	        }
	    }
	}
	
	
    private boolean finished = false;
    private void setFinished(boolean finished)  {
        this.finished = true;
    }

    XProgressBar progressBar;
    
    float angleX;
    float angleY;
    public void setAngle(float x, float y)
    {
    	angleX = x;
    	angleY = y;
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();

		// The null check lets destroy run before onInitScene has created the bar; the reference is
		// cleared afterwards.
		if (progressBar != null)
			progressBar.onDestroy();
		progressBar = null;
	}

	@Override
	public void onInitScene(XGLSurfaceView surface) {
		super.onInitScene(surface);

		progressBar = new XProgressBar(getContext(), surface);
		// Leaves a 25-unit margin on each side: the width is reduced by 50 and the bar starts at x
		// 25.
		progressBar.setWidth(getWidth() - 50);
		progressBar.setHeight(50);
		progressBar.setBarHeight(15);
		progressBar.setBarColor(0xffffff, 0xff0000);
		progressBar.onInitScene(surface);
		progressBar.setCountSprite(35, 45);
		progressBar.setX(25);
		// For a 300-high dialog this gives y = 150 - 10 = 140.
		progressBar.setY(getHeight() / 2 - 10);
		progressBar.setScrollPosition(0);
		progressBar.setShowPercentText(false);
		progressBar.setMax(100);
		AddView(progressBar);
	}
	
	@Override
	public void ondraw(XGLSurfaceView surface) {
		super.ondraw(surface);

        int[] buffers = new int[700*500];
		IntBuffer ib = IntBuffer.allocate(700*500);
		// Reads from the GL context current on the calling thread; 700 × 500 = 350000 pixels, each
		// made of four RGBA bytes packed into one int.
		GLES20.glReadPixels(0, 0, 700, 500, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);
		int[] pixels = ib.array();
		// flip rows vertically: GL reads bottom-up
		for(int i = 0 ; i < 500; i ++)
			for(int j=0;j< 700;j++)
			{
				// Source row 0, the bottom row, goes to output row 499, starting at index 700 ×
				// 499.
				buffers[(700*(500-i-1)) + j] =  pixels[i*700+j];
			}
		
		Bitmap newBitmap = Bitmap.createBitmap(700,500, Bitmap.Config.ARGB_8888);
		IntBuffer b = IntBuffer.wrap(buffers);
		// copyPixelsFromBuffer copies the bytes unchanged, so the RGBA byte order that GL produced
		// is kept in the bitmap.
		newBitmap.copyPixelsFromBuffer(b);
	
		// The dialog closes after the first frame it draws.
		dismiss();
	}

}
