/*
 * A plain XView subclass whose ondraw only defers to XView, adding no drawing of its own.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;

import com.mellalio.x.gl.XGLSurfaceView;

public class XLayout extends XView {

	public XLayout(Context context, XGLSurfaceView glView) {
		super(context, glView);
	}

	public XLayout(Context context, XGLSurfaceView glView, float x, float y) {
		super(context, glView, x, y);
	}

	@Override
	public void ondraw(XGLSurfaceView glView) {
		super.ondraw(glView);
	}
}
