/*
 * Extends the base renderer so outside code can hook into its lifecycle without subclassing. Each
 * override runs the base behaviour first and then calls the listener registered for that event, if
 * there is one. A later setter call replaces the earlier listener. The scene-init and screen-size
 * listeners fire from inside the base onSurfaceChanged; the surface-created and draw listeners
 * fire from the matching Renderer callbacks.
 */
package com.mellalio.x.gl;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class XCustomRender extends XGLRenderer {
	
	private OnInitSceneListener mOnInitSceneListener = null;
	/**
	 * The registered listener runs once, on the first onSurfaceChanged, because the base class
	 * guards onInitScene with its mSceneInitialized flag.
	 */
	public void setOnEditCaptionListener(OnInitSceneListener listener) {
		mOnInitSceneListener = listener;
	}
	
	private OnChangeScreenSizeListener mOnChangeScreenSizeListener = null;
	public void setOnChangeScreenSizeListener(OnChangeScreenSizeListener listener) {
		mOnChangeScreenSizeListener = listener;
	}
	
	private OnSurfaceCreatedListener mOnSurfaceCreatedListener = null;
	public void setOnSurfaceCreatedListener(OnSurfaceCreatedListener listener) {
		mOnSurfaceCreatedListener = listener;
	}
	
	
	private onDrawListener monDrawListener = null;
	public void setonDrawListener(onDrawListener listener) {
		monDrawListener = listener;
	}
	
	public XCustomRender(Context context, float editWidth) 
	{
	    super(context, editWidth);
	}
	
	@Override
	protected void onInitScene()
	{
		super.onInitScene();
		
		if(mOnInitSceneListener != null)
		{
			mOnInitSceneListener.onInitScene();
		}
	}
	
	@Override
	protected void onChangeScreenSize(int width, int height) {
		// Called on every surface change with the logical 2D size truncated to int, not the pixel
		// size.
		super.onChangeScreenSize(width, height);
		if(mOnChangeScreenSizeListener != null)
		{
			mOnChangeScreenSizeListener.onChangeScreenSize(width, height);
		}
	}
	
    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
    	super.onSurfaceChanged(unused, width, height);
    }
    
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
    	// The base sets the clear colour and, on a recreated surface, reloads all sprite textures
    	// before the listener runs.
    	super.onSurfaceCreated(unused, config);
    	
    	if(mOnSurfaceCreatedListener != null)
		{
			mOnSurfaceCreatedListener.onSurfaceCreated();
		}
    }
    

    @Override
    public void onDrawFrame(GL10 unused) {
    	// The base clears colour and depth and enables premultiplied-alpha blending, so whatever
    	// the listener draws lands on a fresh frame.
    	super.onDrawFrame(unused);
    	
    	if(monDrawListener != null)
		{
			monDrawListener.ondraw();
		}
    }
    
    /**
     * The callbacks take no GL arguments; they run inside the renderer callbacks, on the
     * GLSurfaceView rendering thread.
     */
    public interface OnInitSceneListener
    {
        public void onInitScene();
    }
    
    public interface OnChangeScreenSizeListener
    {
        public void onChangeScreenSize(int width, int height);
    }
    
    public interface OnSurfaceCreatedListener
    {
        public void onSurfaceCreated();
    }
    
    public interface onDrawListener
    {
        public void ondraw();
    }
}
