/*
 * A single list cell holding one button, centred and built from a normal and a selected icon, that
 * reports clicks to its listener together with this cell's id. setIncoSprite must run before
 * onInitScene, which reads the icon ids to build the button, and isSelectBtn and setSelect need
 * the button that onInitScene creates.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;

public class XTextStickerBottomListItemLayout extends XLayout {
	
	public interface OnBtnEventListener {
		public void onBtnClick(XLayout view, int layoutId);	
	}
	
	private OnBtnEventListener listener = null;
	
	/**
	 * Sprite ids for the two button states; -1 until setIncoSprite is called.
	 */
	int iconNormalId = -1;
	int iconSelectedId = -1;
	
	XButtonView button;
	
	public XTextStickerBottomListItemLayout(Context context, XGLSurfaceView view) {
		super(context, view);
	}

	public XTextStickerBottomListItemLayout(Context context, XGLSurfaceView view, float fWidth, float fHeight) {
		super(context, view, fWidth, fHeight);
	}
	
	public void setOnBtnEventListener(OnBtnEventListener listener) {
		this.listener = listener;
	}
	
	public void setIncoSprite(int icoNormalId, int icoSelectId) {
		iconNormalId = icoNormalId;
		iconSelectedId = icoSelectId;
	}
	
	public void onInitScene(XGLSurfaceView view) {
		super.onInitScene(view);
		
		button = new XButtonView(getContext(), view);
		button.onInitScene(view);
		button.setSprite(iconNormalId, iconSelectedId);
		// Centred using the button's size, which is only available after its setSprite.
		button.setX((getWidth() - button.getWidth())/2.0f);
		button.setY((getHeight() - button.getHeight())/2.0f);
		AddView(button);
		
		button.setOnClickListener(new XButtonView.OnClickListener() {
			public void onClick(XView view) {
				notifyBtnClick();
			}
		});
	}
	
	private void notifyBtnClick() {
		// getId is the value the owner passed to setId, so the listener can tell cells apart.
		if(listener != null) listener.onBtnClick(this, getId());
	}
	
	public boolean isSelectBtn() {
		return button.isSelect();
	}
	
	public void setSelect(boolean b) {
		button.setSelect(b);
	}
	
	public void ondraw(XGLSurfaceView view) {
		super.ondraw(view);
	}

}
