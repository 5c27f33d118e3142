/*
 * Wraps an XEditMainView in a GL surface. onInitScene creates it, sized to XConfig's 2D surface
 * dimensions. Draw, key, touch and the activity's idle ticks are forwarded to it, with key and
 * touch reaching it before the base class.
 */
package com.weldedex.minihompy.write.photo_editor;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.photo_editor.editor.main.XEditMainView;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;

public class XGLView extends XGLSurfaceView {
	XEditMainView editView;

	public XGLView(Context context, float s) {
		super(context, s);
	}

	public void onInitScene() {
		super.onInitScene();

		editView = new XEditMainView(getContext(), this);
		editView.setWidth(XConfig.SURFACE_WIDTH_2D);
		editView.setHeight(XConfig.SURFACE_HEIGHT_2D);
		editView.onInitScene(this);
	}

	@Override
	public void onChangeScreenSize(int w, int h) {
		super.onChangeScreenSize(w, h);
	}

	public void onSurfaceCreated() {
		super.onSurfaceCreated();
		// The edit view appears only once onInitScene has run, so an earlier surface creation
		// skips the resume.
		if (editView != null) {
			editView.onResume();
		}
	}

	public void ondraw() {
		super.ondraw();
		// There is no null guard, so onInitScene must precede the first draw.
		editView.ondraw(this);
	}
	
	public boolean onGlKeyEvent(int keyCode, KeyEvent event) {
		if(editView != null) {
			// The edit view's return value is dropped, and the base class's result is returned.
			editView._onKeyEvent(keyCode, event);
		}
		return super.onGlKeyEvent(keyCode, event);
	}

	public boolean onGlTouchEvent(MotionEvent event) {
		if(editView != null) {
			editView._onTouchEvent(event);
		}
		return super.onGlTouchEvent(event);
	}
	
	/**
	 * Driven by the activity's 250 ms timer through its handler. It does nothing until onInitScene
	 * has built the edit view.
	 */
	public void onIdle() {
		if (editView != null) {
			editView.onIdle();
		}
	}
}
