/*
 * Draws the collage screen's top bar, with a cancel button on the left and an apply button on the
 * right. Presses are reported as BTN_CANCEL or BTN_COMPLETE to the listener set by
 * setOnBtnClickListener. onInitScene sizes the bar to the full surface width and 112 high, builds
 * both buttons on one shared background sprite, then starts the show animation. setAniVisibility
 * rebuilds the slide animation on every call, and ondraw reads it each frame to place the bar
 * vertically.
 */
package com.weldedex.minihompy.write.photo_editor.collage.main;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

public class XCollageMainTitleBar extends XLayout implements XButtonView.OnClickListener, XView.OnAniVisibleCompleateListener
{
	public static final int HEIGHT = 112;
	
	public static final int BTN_COMPLETE = 55501;
	public static final int BTN_CANCEL = 55502;

	public interface OnBtnClickListener
	{
		public void onTitleBarBtnClick(int id);
	}
	private OnBtnClickListener btnClickListener = null;
	
	XButtonView cancelButton ;
	XButtonView completeButton ;

	public XCollageMainTitleBar(Context context, XGLSurfaceView surface)
	{
		super(context, surface);
	}

	public XCollageMainTitleBar(Context context, XGLSurfaceView surface, float x_points, float y_points)
	{
		super(context, surface, x_points, y_points);
	}
	
	public void setOnBtnClickListener(OnBtnClickListener listener)
	{
		btnClickListener = listener;
	}
	
	int backgroundIndex = -1;
	int buttonSprite = -1;
	
	@Override
	public void onInitScene(XGLSurfaceView surface)
	{
		super.onInitScene(surface);
		this.setWidth(XConfig.SURFACE_WIDTH_2D);
		this.setX(0);
		this.setHeight(112 );
		backgroundIndex = AddSprite(new XSimpleColorSprite(), 0.1f, 0.1f, 0.1f, 0.1f, this.getWidth(), 112);
		this.setBackgroundIndex(backgroundIndex);
		
		// Both buttons use this one 100x112 sprite for both of their states; only their icon
		// indexes differ.
		buttonSprite = AddSprite(new XSimpleColorSprite(), 0.1f, 0.1f, 0.1f, 0.1f, 100, 112);
		
		cancelButton = new XButtonView(this.getContext(), surface);
		cancelButton.onInitScene(surface);
		cancelButton.setSprite(buttonSprite, buttonSprite, XCollageSpriteA.ico_back_filter, XCollageSpriteA.ico_back_filter);
		cancelButton.setX(0);
		cancelButton.setY(0);
		cancelButton.setOnClickListener(this);
		AddView(cancelButton);
		
		completeButton = new XButtonView(this.getContext(), surface);
		completeButton.onInitScene(surface);
		completeButton.setSprite(buttonSprite, buttonSprite, XCollageSpriteA.tet_apply_n, XCollageSpriteA.tet_apply_p);
		// Right-aligns the apply button: its x is the bar width minus the button's own width.
		completeButton.setX(this.getWidth() - completeButton.getWidth());
		completeButton.setY(0);
		completeButton.setOnClickListener(this);
		AddView(completeButton);

		// This call creates the animation that ondraw reads. ondraw depends on it having run
		// first, because animation is assigned nowhere else.
		setAniVisibility(true, true);
	}
	
	@Override
	public void onVisibleAniComplete(boolean bVisibility)
	{
		super.onVisibleAniComplete(bVisibility);
	}
	
	XMoveBaseAnimation animation ;
	
	@Override
	public void ondraw(XGLSurfaceView surface)
	{
		setY(animation.getY(getWindowVisibleRate()));
		super.ondraw(surface);
	}
	
	@Override
	public void setAniVisibility(boolean bVisibility, boolean bAni)
	{
		animation = new XMoveAccelerateAnimation();
		animation.setAnimation(0, 0, -this.getHeight(), 0, 0);
		// The duration scales with the bar height: 112 * 0.77 = 86.24.
		this.setShowAndHideWindowAniTime(getHeight() * 0.77f);
		
		super.setAniVisibility(bVisibility, bAni);
	}

	@Override
	public void onAniVisibleCompleate(boolean bVisibility, XView view) 
	{
		
	}

	@Override
	public void onClick(XView view) 
	{
		// Buttons are matched by identity, and a press is dropped when no listener is set.
		if(view == cancelButton)
		{
			if(btnClickListener != null)
				btnClickListener.onTitleBarBtnClick(BTN_CANCEL);
		}
		else if(view == completeButton)
		{
			if(btnClickListener != null)
				btnClickListener.onTitleBarBtnClick(BTN_COMPLETE);
		}
	}
}
