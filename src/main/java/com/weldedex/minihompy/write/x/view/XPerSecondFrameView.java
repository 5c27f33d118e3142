/*
 * Counts the frames drawn each second and shows the result in a child XCountView near the
 * top-right. onInitScene creates that counter, so setSprite must be called before it.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;

import com.mellalio.x.gl.XGLSurfaceView;

public class XPerSecondFrameView extends XView {

	XCountView fpsCounter;
	int frameCount;
	int fps;
	int spriteId = -1;
	
	public XPerSecondFrameView(Context context, XGLSurfaceView glView, float x, float y) {
		super(context, glView, x, y);
	}
	
	public XPerSecondFrameView(Context context, XGLSurfaceView glView) {
		super(context, glView);
	}

	@Override
	public void onInitScene(XGLSurfaceView glView) {
		super.onInitScene(glView);
        fpsCounter = new XCountView(getContext(), glView);
        fpsCounter.setSprite(spriteId);
        fpsCounter.setX(getWidth() - 70.0f);
        fpsCounter.setY(30.0f);
        // Shows 30 until the first full second has passed.
        fpsCounter.setCount(30);
        AddView(fpsCounter);
        
        
	}
	
	public void setSprite(int spriteId)
	{
		this.spriteId = spriteId;
	}
	
	
	long last_second_time = 0;
	@Override
	public void ondraw(XGLSurfaceView glView) {
		super.ondraw(glView);
		
		if (last_second_time == 0) last_second_time = System.currentTimeMillis();
		
		// The count is shown and reset every 1000 ms; a frame adds to the count only when no
		// rollover happens on that frame.
		if (System.currentTimeMillis() - last_second_time >= 1000.0f)
		{
			fps = frameCount;
			fpsCounter.setCount(fps);
			frameCount = 0;
			last_second_time = System.currentTimeMillis();
		}
		else
		{
			frameCount++;
		}
	}

}
