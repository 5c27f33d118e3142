/*
 * A SurfaceView that registers itself as its holder's callback and fills the surface with solid
 * black when it is created and again whenever its format or size changes; nothing happens when it
 * is destroyed.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GonSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
	private boolean initialized = false;
	
	public GonSurfaceView(Context context) {
		super(context);
		init();
	}
	
	public GonSurfaceView(Context context, AttributeSet attr){
		super(context, attr);
		init();
	}

	public GonSurfaceView(Context context, AttributeSet attr, int defstyle){
		super(context, attr, defstyle);
		init();
	}
	
	
	
	public void init(){
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		drawBG();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		drawBG();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	/**
	 * Locks the whole surface, paints it black and posts it.
	 */
	public void drawBG(){
		Canvas canvas = null;
		try{
			canvas =  getHolder().lockCanvas(null);
			
			// lockCanvas returns null while the surface is unavailable; in that case drawing is
			// skipped.
			if(canvas == null) return;
			synchronized(getHolder()){
				canvas.drawRGB(0, 0, 0);
			}
		}finally{
			// Every successful lock must be paired with an unlock, so this sits in finally and
			// runs even if drawing throws.
			if(canvas != null){
				getHolder().unlockCanvasAndPost(canvas);
			}
		}
	}
}
