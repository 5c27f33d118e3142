/*
 * A list cell that centers one selectable button inside itself and reports the button's clicks to
 * an OnBtnEventListener, passing the cell's id. setIncoSprite must run before onInitScene, because
 * onInitScene reads both sprite ids when it builds the button.
 */
package com.weldedex.minihompy.write.photo_editor.editor.rotate;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;

public class XRotateBottomListItemLayout extends XLayout{
	public interface OnBtnEventListener {
		public abstract void onBtnClick(XLayout layout, int index);
	}
	private	OnBtnEventListener		listener = null;
	public void setOnBtnEventListener( OnBtnEventListener l ) { listener = l; }
	
	XButtonView button;
	public XRotateBottomListItemLayout(Context context, XGLSurfaceView surf) {
		super(context, surf);
	}

	public XRotateBottomListItemLayout(Context context, XGLSurfaceView surf, float width, float height) {
		super(context, surf, width, height);
	}
	
	int normalSpriteId = -1;
	int selectedSpriteId = -1;
	
	public void setIncoSprite(int normalId, int selectId) {
		normalSpriteId = normalId;
		selectedSpriteId = selectId;
	}
	
	public void onInitScene( XGLSurfaceView surf ) {
		super.onInitScene(surf);

		button = new XButtonView(getContext(), surf);
		button.onInitScene(surf);
		button.setSprite(normalSpriteId, selectedSpriteId);
		// Centers the button: a 266-wide cell with a 100-wide button gives x 83.
		button.setX((getWidth()-button.getWidth())/2);
		button.setY((getHeight()-button.getHeight())/2);
		AddView(button);
		
		button.setOnClickListener(new XButtonView.OnClickListener() {
			@Override
			public void onClick(XView view) {
				notifyBtnClick();
			}
		});
	}
	
	private void notifyBtnClick() {
		if (listener != null) {
			// The listener receives the id set on the cell with setId, not a list position.
			listener.onBtnClick(this, getId());
		}
	}
	 
	/**
	 * button only exists after onInitScene, so this method and setSelect need the scene to be
	 * initialised first.
	 */
	public boolean isSelectBtn() {
		return button.isSelect();
	}
	
	public void setSelect(boolean select) {
		button.setSelect(select);
	}
	
	public void ondraw(XGLSurfaceView surf) {
		super.ondraw(surf);
	}
}
