/*
 * Builds the editor's bottom menu bar: a full-width dark strip at the bottom of the 2D surface
 * that holds an XEditListView of tool buttons. Taps travel from the list into
 * onEditListViewBtnClick and on to the OnBtnClickListener as a layout id. Showing and hiding slide
 * the bar vertically, using the animation object that setAniVisibility picks and ondraw reads on
 * every frame.
 */
package com.weldedex.minihompy.write.photo_editor.editor.main;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateAnimation;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

public class XBottomMainMenuView extends XLayout implements XEditListView.OnEditListViewEventListener, XView.OnAniVisibleCompleateListener
{
	/**
	 * Copied once when the class is initialised, because XEditListView.HEIGHT is not final, so
	 * later changes to that field do not reach this constant.
	 */
	public static final int HEIGHT = XEditListView.HEIGHT;
	XEditListView	editListView;	
	XMoveBaseAnimation animation;
	
	public interface OnBtnClickListener
	{
		public void onBottomEditMenuBarBtnClick(int layoutId);
	}
	
	private OnBtnClickListener listener = null;
	int spriteIndex = -1;

	
	public XBottomMainMenuView(Context con, XGLSurfaceView glSurface)
	{
		super(con, glSurface);
	}

	public XBottomMainMenuView(Context con, XGLSurfaceView glSurface, float x, float y)
	{
		super(con, glSurface, x, y);
	}
	
	public void setOnBtnClickListener(OnBtnClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onInitScene(XGLSurfaceView glSurface)
	{
		super.onInitScene(glSurface);
		setWidth(XConfig.SURFACE_WIDTH_2D);
		setX(0);
		setY(XConfig.SURFACE_HEIGHT_2D - HEIGHT);
		setHeight(HEIGHT);
		
			
		
		editListView = new XEditListView(getContext(), glSurface);
		editListView.setWidth(getWidth());
		editListView.setHeight(XEditListView.HEIGHT);
		editListView.setX(0);
		editListView.setY(110.0f);	
		editListView.setVisibility(true);
		editListView.setOnAniVisibleCompleateListener(this);
		editListView.setOnEditListViewEventListener(this);
		editListView.onInitScene(glSurface);
		this.AddView(editListView);
		
		
		spriteIndex = this.AddSprite(new XSimpleColorSprite(), 0.1f, 0.1f, 0.1f, 1.0f, getWidth(), HEIGHT);
		setBackgroundIndex(spriteIndex);

		// Runs during init so animation is non-null before ondraw first reads it.
		setAniVisibility(true, true);
		
	}
	
	@Override
	public void onEditListViewBtnClick(int layoutId)
	{
		if(listener  != null)
			listener.onBottomEditMenuBarBtnClick(layoutId);
	}



	@Override
	public void onVisibleAniComplete(boolean bShow)
	{
		super.onVisibleAniComplete(bShow);
	}



	/**
	 * Registered on the list during init, so the list's own show and hide completions arrive here
	 * and are ignored.
	 */
	@Override
	public void onAniVisibleCompleate(boolean bShow, XView view)
	{
	}
	
	@Override
	public void ondraw(XGLSurfaceView glSurface)
	{
		// The slide offset is subtracted from the resting top edge: with HEIGHT 124, an offset of
		// 0 puts the bar at SURFACE_HEIGHT_2D - 124, and an offset of -124 puts its top at
		// SURFACE_HEIGHT_2D.
		this.setY(XConfig.SURFACE_HEIGHT_2D - HEIGHT + -animation.getY(this.getWindowVisibleRate()));

		super.ondraw(glSurface);
	}
	
	@Override
	public void setAniVisibility(boolean bShow, boolean isAnimation)
	{
		// Both branches use the same offset range and duration and differ only in the animation
		// class; the duration scales with height, so a bar 124 high gets 124 * 0.77 = 95.48.
		if(bShow == true)
		{
			animation = new XMoveDeceletrateAnimation();
			animation.setAnimation(0.0f, 0.0f, -this.getHeight(), 0.0f, 0.0f);
			setShowAndHideWindowAniTime(this.getHeight()*0.77f);
		}
		else
		{
			animation = new XMoveAccelerateAnimation();
			animation.setAnimation(0.0f, 0.0f, -this.getHeight(), 0.0f, 0.0f);
			
			setShowAndHideWindowAniTime(this.getHeight()*0.77f);
		}
		
		super.setAniVisibility(bShow, isAnimation);
	}
}
