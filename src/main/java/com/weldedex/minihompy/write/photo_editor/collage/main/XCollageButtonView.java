/*
 * Turns raw touch events into step-by-step drag deltas for a collage border handle, remembering
 * the last touch position between events.
 */
package com.weldedex.minihompy.write.photo_editor.collage.main;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.mellalio.x.gl.XGLSurfaceView;

/**
 * Drag handle on a collage border. A press reports onTouchDown, every move reports the finger's
 * movement since the last event (surface units) through onDrag, and the release onTouchUp. The
 * listener may change the point it gets, to clamp the move.
 */
public class XCollageButtonView extends XButtonView
{
    public interface OnEventListener
    {
        void onTouchDown(XCollageButtonView view);
        void onTouchUp(XCollageButtonView view);
        void onDrag(XCollageButtonView view, PointF point);
    }

    private OnEventListener listener = null;
    /**
     * Last touch position, set on down and after each move; every delta is measured from it.
     */
    private float lastX;
    private float lastY;

    public XCollageButtonView(Context context, XGLSurfaceView glSurface) {
        super(context, glSurface);
    }

    public void setOnEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index, so secondary-pointer downs and ups match no case and
        // are ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null)
                    listener.onTouchDown(this);
                break;
            case MotionEvent.ACTION_MOVE: {
                // The delta is measured from the previous event, not from the press, so the
                // listener applies it step by step. A press at (100, 50) followed by moves to
                // (104, 50) and (110, 47) gives (4, 0) and then (6, -3).
                PointF point = new PointF(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                // Moves of zero length are not reported.
                if (listener != null && (point.x != 0 || point.y != 0))
                    listener.onDrag(this, point);
            }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel counts as a release, so every press gets an end.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null)
                    listener.onTouchUp(this);
                break;
        }
        // Every action, handled or not, is reported as consumed.
        return true;
    }
}
