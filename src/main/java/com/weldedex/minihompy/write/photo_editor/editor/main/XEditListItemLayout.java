/*
 * Wraps one XButtonView in a layout so that a list can hold it as an item and learn which item was
 * tapped. The icon, pressed and background sprite indices are stored first and only applied when
 * onInitScene builds the button, so setIncoSprite must be called before onInitScene. A tap reaches
 * the OnBtnEventListener with this layout and button id 1, and resetButton changes the icons by
 * rebuilding the button from scratch.
 */
package com.weldedex.minihompy.write.photo_editor.editor.main;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;

public class XEditListItemLayout extends XLayout
{
	public interface OnBtnEventListener
	{
		void onBtnClick(XLayout layout, int buttonId);
	}
	
	private OnBtnEventListener listener = null;
	int iconSpriteIndex = -1;
	int pressedSpriteIndex = -1;
	int backgroundSpriteIndex = -1;
	
	XButtonView button;
	
	public XEditListItemLayout(Context con, XGLSurfaceView glSurface)
	{
		super(con, glSurface);
	}

	public XEditListItemLayout(Context con, XGLSurfaceView glSurface, float x, float y)
	{
		super(con, glSurface, x, y);
	}

	public void setOnBtnEventListener(OnBtnEventListener listener)
	{
		this.listener = listener;
	}
	
	public void setIncoSprite(int normalIconIndex, int pressedIconIndex, int backgroundIconIndex)
	{
		this.iconSpriteIndex = normalIconIndex;
		this.pressedSpriteIndex = pressedIconIndex;
		this.backgroundSpriteIndex = backgroundIconIndex; 
	}
	
	public XButtonView getButton()
	{
		return button;
	}
	
	@Override
	public void onInitScene(XGLSurfaceView glSurface)
	{
		super.onInitScene(glSurface);
	
		button = new XButtonView(getContext(), glSurface);
		button.onInitScene(glSurface);
		button.setSprite(backgroundSpriteIndex, backgroundSpriteIndex, iconSpriteIndex, pressedSpriteIndex);
		button.setX(0);
		button.setY(0);
		
		this.AddView(button);		

		button.setOnClickListener(new XButtonView.OnClickListener() {
			@Override
			public void onClick(XView view)
			{
				// Every tap reports id 1, so listeners tell items apart by the layout passed with
				// it.
				notifyBtnClick(1);
			}
		});
	}
	
	public void resetButton(int normalIconIndex, int pressedIconIndex, int backgroundIconIndex)
	{
		this.iconSpriteIndex = normalIconIndex;
		this.pressedSpriteIndex = pressedIconIndex;
		this.backgroundSpriteIndex = backgroundIconIndex; 
		
		// All children are removed so the old button does not stay behind the new one; the new
		// button is wired exactly as in onInitScene, including its click listener.
		RemoveAllView();
		button = new XButtonView(getContext(), getSurfaceView());
		button.onInitScene(getSurfaceView());
		button.setSprite(backgroundSpriteIndex, backgroundSpriteIndex, iconSpriteIndex, pressedSpriteIndex);
		button.setX(0);
		button.setY(0);
		
		this.AddView(button);		

		button.setOnClickListener(new XButtonView.OnClickListener() {
			@Override
			public void onClick(XView view)
			{
				notifyBtnClick(1);
			}
		});		
	}
	
	
	private void notifyBtnClick(int buttonId)
	{
		if(listener != null)
			listener.onBtnClick(this, buttonId);
	}
	
	

	@Override
	public void ondraw(XGLSurfaceView glSurface)
	{
		super.ondraw(glSurface);
	}
}
