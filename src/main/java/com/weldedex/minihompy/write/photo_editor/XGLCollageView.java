/*
 * Wraps an XCollageMainView in a GL surface. onInitScene creates it, sized to XConfig's 2D surface
 * width and height. The surface's draw, key and touch callbacks are then forwarded to it before
 * the base class handles them.
 */
package com.weldedex.minihompy.write.photo_editor;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.photo_editor.collage.main.XCollageMainView;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;

public class XGLCollageView extends XGLSurfaceView {
	XCollageMainView collageView;

	public XGLCollageView(Context context, float s) {
		super(context, s);
	}

	public void onInitScene() {
		super.onInitScene();

		collageView = new XCollageMainView(getContext(), this);
		collageView.setWidth(XConfig.SURFACE_WIDTH_2D);
		collageView.setHeight(XConfig.SURFACE_HEIGHT_2D);
		collageView.onInitScene(this);
	}

	@Override
	public void onChangeScreenSize(int w, int h) {
		super.onChangeScreenSize(w, h);
	}

	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		// The collage view exists only after onInitScene has run, so an earlier surface creation
		// skips the resume.
		if (collageView != null) {
			collageView.onResume();
		}
	}

	public void ondraw() {
		super.ondraw();
		// There is no null check here, so drawing requires onInitScene to have run first.
		collageView.ondraw(this);
	}
	
	public boolean onGlKeyEvent(int keyCode, KeyEvent event) {
		if(collageView != null) {
			// The collage view's return value is ignored, and the result comes from the base
			// class.
			collageView._onKeyEvent(keyCode, event);
		}
		return super.onGlKeyEvent(keyCode, event);
	}

	public boolean onGlTouchEvent(MotionEvent event) {
		if(collageView != null) {
			collageView._onTouchEvent(event);
		}
		return super.onGlTouchEvent(event);
	}
}
