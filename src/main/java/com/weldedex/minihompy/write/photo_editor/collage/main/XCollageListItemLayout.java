/*
 * Builds one tappable item of the collage layout strip on the GL surface. setIncoSprite stores
 * three sprite indices, and onInitScene must run after it, because that is when the button is
 * created from them at the item's origin. The button's click is passed to the listener together
 * with getId() of this item, so each item's id has to be set for the listener to tell items apart.
 */
package com.weldedex.minihompy.write.photo_editor.collage.main;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;

/**
 * One item of the collage layout strip: a button with the layout icon over the shared backing
 * sprite. A tap reports the button and this item's id (the layout id).
 */
public class XCollageListItemLayout extends XLayout
{
	public interface OnBtnEventListener
	{
		void onBtnClick(XButtonView btn, int id);
	}

	/**
	 * Stays null until setOnBtnEventListener is called; clicks made before then are dropped.
	 */
	private OnBtnEventListener listener = null;
	/**
	 * All three indices stay -1 until setIncoSprite runs, and onInitScene passes them on as they
	 * are.
	 */
	int iconSpriteIndex = -1;
	int pressedSpriteIndex = -1;
	int backgroundSpriteIndex = -1;

	XButtonView button;

	public XCollageListItemLayout(Context con, XGLSurfaceView glSurface)
	{
		super(con, glSurface);
	}

	public void setOnBtnEventListener(OnBtnEventListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Only stores the indices; onInitScene builds the button from them.
	 */
	public void setIncoSprite(int normalIconIndex, int pressedIconIndex, int backgroundIconIndex)
	{
		this.iconSpriteIndex = normalIconIndex;
		this.pressedSpriteIndex = pressedIconIndex;
		this.backgroundSpriteIndex = backgroundIconIndex;
	}

	@Override
	public void onInitScene(XGLSurfaceView glSurface)
	{
		super.onInitScene(glSurface);

		button = new XButtonView(getContext(), glSurface);
		button.onInitScene(glSurface);
		// The background index goes into both of the first two slots, and the normal and pressed
		// icons fill the last two.
		button.setSprite(backgroundSpriteIndex, backgroundSpriteIndex, iconSpriteIndex, pressedSpriteIndex);
		button.setX(0);
		button.setY(0);
		AddView(button);

		button.setOnClickListener(new XButtonView.OnClickListener() {
			@Override
			public void onClick(XView view)
			{
				// The listener is read when the click happens, so one set after onInitScene still
				// hears taps.
				if(listener != null)
					listener.onBtnClick(button, getId());
			}
		});
	}
}
