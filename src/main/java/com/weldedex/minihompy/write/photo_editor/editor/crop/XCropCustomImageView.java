/*
 * Shows an image just as XImageView does, passing drawing straight through, but declines every
 * touch: onTouchEvent always returns false and never hands the event to the base class.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XImageView;
import com.mellalio.x.gl.XGLSurfaceView;

public class XCropCustomImageView extends XImageView {
    public XCropCustomImageView(Context context, XGLSurfaceView view) {
        super(context, view);
    }

    public XCropCustomImageView(Context context, XGLSurfaceView view, float width, float height) {
        super(context, view, width, height);
    }

    @Override
    public void ondraw(XGLSurfaceView view) {
        super.ondraw(view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
