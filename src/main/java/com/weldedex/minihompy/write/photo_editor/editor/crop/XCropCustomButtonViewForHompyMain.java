/*
 * Makes a button act as a drag handle that sends press, move and release callbacks to one
 * listener. A press inside the bounds sets mbClicked, runs the base onClick and stores the point.
 * Moves while pressed report how far the finger went since the last event. UP or CANCEL runs
 * onClickUp and notifies the listener only if a press was active, then clears the flag.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XPoint;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;

public class XCropCustomButtonViewForHompyMain extends XButtonView {
    public interface OnBtnEventListener {
        public abstract void onClick(XView btn);
        public abstract void onClickUp(XView btn);
        public abstract void onMove(XView btn, float dx, float dy);
    }
    
    private OnBtnEventListener listener = null;
    /**
     * A later call replaces the listener; with null the button still tracks presses but reports
     * nothing.
     */
    public void setBtnEventListener(OnBtnEventListener listener) {
        this.listener = listener;
    }

    public XCropCustomButtonViewForHompyMain(Context context, XGLSurfaceView view) {
		super(context, view);
	}
	
	public XCropCustomButtonViewForHompyMain(Context context, XGLSurfaceView view, float width, float height) {
		super(context, view, width, height);
	}
	
	public void onDestroy() {
        super.onDestroy();
	}

	public void onInitScene(XGLSurfaceView view) {
		super.onInitScene(view);
	}

    /**
     * Updated after each move so that offsets are measured per event, not from the start of the
     * press.
     */
    XPoint lastTouch = new XPoint(0, 0);
	@Override
	public boolean _onTouchEvent(MotionEvent ev) {
		return super._onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN && isInside(ev.getX(), ev.getY())) {
            onClick();
            mbClicked = true;
            lastTouch.setX(ev.getX());
            lastTouch.setY(ev.getY());

            if (listener != null)
                listener.onClick(this);
            return true;
        }
        else if(ev.getAction() == MotionEvent.ACTION_MOVE) {
            if(mbClicked) {
                if (listener != null) {
                    // dx and dy are previous minus current: moving up from y=300 to y=280 gives dy
                    // = 20.
                    listener.onMove(this, lastTouch.getX() - ev.getX(), lastTouch.getY() - ev.getY());
                }
                lastTouch.setX(ev.getX());
                lastTouch.setY(ev.getY());
            }
        }
        else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if(mbClicked) {
                onClickUp();
                if (listener != null)
                    listener.onClickUp(this);
            }
            mbClicked = false;
        }
		return mbClicked;
	}

}
