/*
 * Wraps an XEditMainHompyMainView in a GL surface. onInitScene creates it, sized to XConfig's 2D
 * surface dimensions. Draw, key, touch and the activity's periodic onIdle calls are forwarded to
 * it; for key and touch it runs before the base class.
 */
package com.weldedex.minihompy.write.photo_editor;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.photo_editor.editor.main.XEditMainHompyMainView;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;

public class XGLHompyMainView extends XGLSurfaceView {
	XEditMainHompyMainView hompyMainView;

	public XGLHompyMainView(Context context, float s) {
		super(context, s);
	}

	public void onInitScene() {
		super.onInitScene();

		hompyMainView = new XEditMainHompyMainView(getContext(), this);
		hompyMainView.setWidth(XConfig.SURFACE_WIDTH_2D);
		hompyMainView.setHeight(XConfig.SURFACE_HEIGHT_2D);
		hompyMainView.onInitScene(this);
	}

	@Override
	public void onChangeScreenSize(int w, int h) {
		super.onChangeScreenSize(w, h);
	}

	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		// The inner view is only built in onInitScene, so this resume is skipped if the surface is
		// created before that.
		if (hompyMainView != null) {
			hompyMainView.onResume();
		}
	}

	public void ondraw() {
		super.ondraw();
		// Unguarded, unlike the other forwards, so onInitScene must have run before the first
		// draw.
		hompyMainView.ondraw(this);
	}
	
	public boolean onGlKeyEvent(int keyCode, KeyEvent event) {
		if(hompyMainView != null) {
			// Its return value is discarded, and the base class decides the result.
			hompyMainView._onKeyEvent(keyCode, event);
		}
		return super.onGlKeyEvent(keyCode, event);
	}

	public boolean onGlTouchEvent(MotionEvent event) {
		if(hompyMainView != null) {
			hompyMainView._onTouchEvent(event);
		}
		return super.onGlTouchEvent(event);
	}
	
	/**
	 * Called by the activity's handler every 250 ms. Calls that arrive before onInitScene are
	 * ignored.
	 */
	public void onIdle() {
		if (hompyMainView != null) {
			hompyMainView.onIdle();
		}
	}
}
