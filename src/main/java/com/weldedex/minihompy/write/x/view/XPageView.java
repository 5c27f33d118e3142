/*
 * XView subclass holding a page index and a center rate, with hooks for page drawing, centering
 * and resource release or reload during scrolling. onDrawPageView ignores rate, margin and offset
 * and draws as a plain XView, and the other hooks do nothing here.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;

import com.mellalio.x.gl.XGLSurfaceView;

public class XPageView extends XView {

	protected int mIndex = 0;
	protected float mCenterRate;
	
	public XPageView(Context context, XGLSurfaceView glView) {
		super(context, glView);
	}
	
	public XPageView(Context context, XGLSurfaceView glView, float x, float y) {
		super(context, glView, x, y);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setIndex(int index)
	{
		mIndex = index;
	}
	
	protected int getIndex() {
		return mIndex;
	}
	
	/**
	 * Only stored here; nothing in this class reads it back except getCenterRate.
	 */
	protected void setCenterRate(float f) {
		mCenterRate = f;
	}
	
	protected float getCenterRate() {
		return mCenterRate;
	}
	
	@Override
	public void onInitScene(XGLSurfaceView glView) {
		super.onInitScene(glView);
	}
	
	public void onDrawPageView(XGLSurfaceView glview, float rate, float margin, float offset) {
		super.ondraw(glview);
	}

	public void onCenterPage() {
		
	}
	
	public void onScrollReleaseResource(){
		
	};
	
	public void onScrollReloadResource(XGLSurfaceView glview){
		
	};
	
}
