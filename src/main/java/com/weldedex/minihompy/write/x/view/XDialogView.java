/*
 * Presents a modal box centered inside a parent view, with a border outline drawn by a child rect
 * view. Call create to set the parent, then set the size, then run onInitScene. This order matters
 * because onInitScene sizes the border and computes the centered position from both sizes. show
 * dims the parent and registers this dialog with it. dismiss undims the parent, tears the dialog
 * down and then notifies the listener.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;

import com.mellalio.x.gl.XGLSurfaceView;

public class XDialogView extends XView {
    XView parentView;
    XRectView rectView;

    public interface OnDialogEventListener
    {
        void onDismiss();
    }

    private OnDialogEventListener listener = null;

    public void setOnDialogEventListener(OnDialogEventListener l) {
        listener = l;
    }

    public XDialogView(Context context, XGLSurfaceView surfaceView) {
        super(context, surfaceView);
    }

    public XDialogView(Context context, XGLSurfaceView surfaceView, float x, float y) {
        super(context, surfaceView, x, y);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The rect view is destroyed explicitly before all children are removed, and the field is
        // cleared.
        if (rectView != null) {
            rectView.onDestroy();
        }
        rectView = null;
        RemoveAllView();
    }

    public void create(XView parent) {
        parentView = parent;
    }

    @Override
    public void onInitScene(XGLSurfaceView mSurfaceView) {
        super.onInitScene(mSurfaceView);

        float x = 0, y = 0;

        rectView = new XRectView(getContext(), getSurfaceView());
        rectView.setLineColor(0x00FFFFFF);
        rectView.setColor(0);
        rectView.setStyle(1);
        rectView.setLineSize(3);
        rectView.onInitScene(getSurfaceView());
        rectView.setEnableTouchEvent(false) ;
        // The border takes the size at init time, so later setWidth or setHeight calls do not
        // resize it.
        rectView.setRect(new XRect(0, 0, getWidth(), getHeight()));
        AddView(rectView);

        if (parentView != null) {
            // Centering, e.g. parent 720x1280 and dialog 600x400 give x = 60 and y = 440; without
            // a parent the dialog sits at 0,0.
            x = (parentView.getWidth() - getWidth()) / 2.0f;
            y = (parentView.getHeight() - getHeight()) / 2.0f;
        }

        setX(x);
        setY(y);
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
    }

    public void show() {
        if (parentView != null) {
            parentView.setDim(true);
            parentView.setDialog(this);
        }
    }

    public void dismiss() {
        if (parentView != null) {
            parentView.setDim(false);
        }
        // The listener is told only after the dialog has been destroyed.
        onDestroy();

        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void ondraw(XGLSurfaceView mSurfaceView) {
        super.ondraw(mSurfaceView);
    }

}
