/*
 * Turns a button into a drag handle. A press inside its bounds marks it pressed and stores the
 * touch point. Each later move reports the offset from the previous point, and a release or cancel
 * reports the end and clears the press. One listener receives these three callbacks, while the
 * base button's onClick and onClickUp still run on press and release.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XPoint;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;

public class XCropCustomButtonView extends XButtonView {
    public interface OnBtnEventListener {
        public abstract void onClick(XView btn);
        public abstract void onClickUp(XView btn);
        public abstract void onMove(XView btn, float dx, float dy);
    }

    private OnBtnEventListener listener = null;
    public void setBtnEventListener(final OnBtnEventListener listener) {
        this.listener = listener;
    }

 	public XCropCustomButtonView(Context context, XGLSurfaceView view) {
		super(context, view);
	}
	
	public XCropCustomButtonView(Context context, XGLSurfaceView view, float width, float height) {
		super(context, view, width, height);
	}
	
	public void onDestroy() {
        super.onDestroy();
	}
	
	public void onInitScene(XGLSurfaceView view) {
		super.onInitScene(view);
	}

    /**
     * Holds the position of the previous event within the current press; each DOWN inside the
     * bounds resets it.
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
                    // The offset is previous minus current, so a move from x=100 to x=110 reports
                    // dx = -10.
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
            // Cleared on every UP or CANCEL, so moves after a release are ignored until the next
            // press.
            mbClicked = false;
        }

		// Returns the pressed flag: true for moves during a press, false once the press has been
		// released.
		return mbClicked;
	}

}
