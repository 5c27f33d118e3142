/*
 * Cancel and save bar with a dark full-size background, a cancel button at the left edge and a
 * save button at the right edge, both centered vertically. A further sprite is drawn in the middle
 * after the children. Both buttons share one zero-alpha sprite 107 wide, and each click reports
 * BTN_CANCEL or BTN_SAVE to the OnBottomMenuEventListener.
 */
package com.weldedex.minihompy.write.photo_editor.editor.rotate;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;
import com.mellalio.x.gl.materials.XSprite;

public class XRotateBottomMenuView extends XView {
	
	public interface OnBottomMenuEventListener {
		public abstract void onBottomMenuBtnClick(int index);
	}
	
	public static final int BTN_CANCEL = 0;
	public static final int BTN_SAVE = 1;
	
	public static final int HEIGHT = 127;

	int backgroundSpriteId = -1;
	int buttonSpriteId = -1;
	
	XButtonView cancelButton;
	XButtonView saveButton;
	
	private OnBottomMenuEventListener listener = null;
	
	public XRotateBottomMenuView(Context context, XGLSurfaceView surf) {
		super(context, surf);
	}
	
	public XRotateBottomMenuView(Context context, XGLSurfaceView surf, float width, float height) {
        super(context, surf, width, height);
	}
	
	public void setOnBottomEventListener( OnBottomMenuEventListener l ) { listener = l; }
	
	public void onDestroy()
	{
		super.onDestroy();
		
		// Both ids return to -1 so a repeated onDestroy does not delete the same sprite twice.
		if( backgroundSpriteId != -1 )
		{
			DeleteSprite(backgroundSpriteId);
			backgroundSpriteId = -1;
		}
		
		if( buttonSpriteId != -1 )
		{
			DeleteSprite(buttonSpriteId);
			buttonSpriteId = -1;
		}
	}
	
	public void onVisibility( boolean bVisibility )
	{
		super.onVisibility(bVisibility);
	}
	
	public void onInitScene(XGLSurfaceView surf) {
		super.onInitScene(surf);
		
		backgroundSpriteId = AddSprite(new XSimpleColorSprite(), 0.09019608f, 0.09411765f, 0.101960786f, 1.0f, getWidth(), getHeight());  
		setBackgroundIndex(backgroundSpriteId);
		
		// One sprite backs both buttons, so onDestroy deletes it once rather than once per button.
		buttonSpriteId = AddSprite(new XSimpleColorSprite(), 0.0f, 0.0f, 0.0f, 0.0f, 107, getHeight()); 
		
		cancelButton = new XButtonView(getContext(), surf);
		cancelButton.onInitScene(surf);
		cancelButton.setSprite(buttonSpriteId, buttonSpriteId, 22, 22);
		cancelButton.setX(0);
		cancelButton.setY((getHeight()-cancelButton.getHeight())/2);
		AddView(cancelButton);
		
		cancelButton.setOnClickListener(new XButtonView.OnClickListener() {
			
			@Override
			public void onClick(XView view) {
				if (listener != null)
					listener.onBottomMenuBtnClick(BTN_CANCEL);
			}
		});
		
		saveButton = new XButtonView(getContext(), surf);
		saveButton.onInitScene(surf);
		saveButton.setSprite(buttonSpriteId, buttonSpriteId, 23, 23);
		// Right-aligns save: in a 720-wide bar, a 107-wide button gets x 613.
		saveButton.setX(getWidth()-saveButton.getWidth());
		saveButton.setY((getHeight()-saveButton.getHeight())/2);
		AddView(saveButton);
		
		saveButton.setOnClickListener(new XButtonView.OnClickListener() {
			
			@Override
			public void onClick(XView view) {
				if (listener != null)
					listener.onBottomMenuBtnClick(BTN_SAVE);
			}
		});
	}
	
	public void setAniVisibility( boolean bVisibility, boolean bRealShowAni )
    {
    	super.setAniVisibility(bVisibility, bRealShowAni);
    }
	
	public void ondraw(XGLSurfaceView glView) {
		super.ondraw(glView);
		
		// Looked up on every draw; when no sprite has this id, nothing extra is drawn.
		XSprite sprite = (XSprite)GetSprite(34);
		if (sprite != null) {
			// Centers the sprite in the bar: a 720x127 bar with a 200x61 sprite places it at 260,
			// 33 before the window offset is added.
			float x = (getWidth()-sprite.getWidth())/2;
			float y = (getHeight()-sprite.getHeight())/2;
			draw(sprite,  x + getWindowX(), y+getWindowY(), 1.0f);
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	public boolean _onTouchEvent(MotionEvent event) {
		return super._onTouchEvent(event);
	}
}
