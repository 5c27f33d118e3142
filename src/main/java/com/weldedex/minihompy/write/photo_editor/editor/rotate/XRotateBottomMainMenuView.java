/*
 * Bottom panel that stacks the rotate option list (227 high, at y 0) over the cancel/save bar (127
 * high, at y 227), together filling its 354 height. Clicks from both children go to one
 * OnBottomMenuBtnEventListener. The list sends ids 100 to 102 and the bar sends BTN_CANCEL 0 or
 * BTN_SAVE 1, so the listener can tell them apart by value. Showing animates this panel first and
 * starts the list's show when notified; hiding starts with the list, which later calls
 * setHideWindowAni here.
 */
package com.weldedex.minihompy.write.photo_editor.editor.rotate;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateAnimation;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;

public class XRotateBottomMainMenuView extends XView implements XRotateBottomListView.OnListViewEventListener 
															   , XRotateBottomMenuView.OnBottomMenuEventListener {
	public interface OnBottomMenuBtnEventListener {
		public abstract void onBottomMenuBtnClick(int index);
	}
	
	public static final int BTN_CANCEL = 0;
	public static final int BTN_SAVE = 1;
	
	public static final int HEIGHT = 354;
	
	XRotateBottomListView listView;
	XRotateBottomMenuView menuView;
	
	int backgroundSpriteId = -1;
	
	private OnBottomMenuBtnEventListener listener = null;
	
	public void setBottomMenuBtnEventListener( OnBottomMenuBtnEventListener l ) { listener = l; }

	public void onDestroy()
	{
		super.onDestroy();
		
		if( backgroundSpriteId != -1 )
		{
			DeleteSprite(backgroundSpriteId);
			backgroundSpriteId = -1;
		}
	}
	
	public XRotateBottomMainMenuView(Context context, XGLSurfaceView surf) {
		super(context, surf);
	}
	
	public XRotateBottomMainMenuView(Context context, XGLSurfaceView surf, float width, float height) {
        super(context, surf, width, height);
	}
	
	public void onInitScene(XGLSurfaceView surf) {
		super.onInitScene(surf);
		
		listView = new XRotateBottomListView(getContext(), surf);
		listView.setWidth(getWidth());
		listView.setHeight(XRotateBottomListView.HEIGHT);
		listView.setX(0);
		listView.setY(0);
		listView.setOnListViewEventListener(this);
		listView.onInitScene(surf);
		AddView(listView);
		
		menuView = new XRotateBottomMenuView(getContext(), surf);
		menuView.setWidth(getWidth());
		menuView.setHeight(XRotateBottomMenuView.HEIGHT);
		menuView.setX(0);
		menuView.setY(XRotateBottomListView.HEIGHT);
		menuView.setOnBottomEventListener(this);
		menuView.onInitScene(surf);
		AddView(menuView);
		
		// This call creates the animation that ondraw reads, so ondraw must not run before
		// onInitScene.
		setAniVisibility(true, true);
	}
	
	/**
	 * Y of the list's top edge, found by adding the list's offset inside this panel to the panel's
	 * own y.
	 */
	public float getTopPosition() {
		return getY()+listView.getY();
	}
	
	public void onAniWindowVisible( boolean bVisibility, boolean bShow, float rate )
	{
		super.onAniWindowVisible(bVisibility, bShow, rate);
		
		// Only a show notification is passed on; the list then starts its own slide once the panel
		// is shown.
		if( bVisibility == true )
			if( bShow == true )
				listView.setAniVisibility(bVisibility, true);	
	}
	
    XMoveBaseAnimation animation;
    public void setAniVisibility( boolean bVisibility, boolean bRealShowAni )
    {
    	if( bVisibility == true )
		{
			animation = new XMoveDeceletrateAnimation();
			animation.setAnimation(0, 0, getHeight(), 0.0f,0.0f);
			setShowAndHideWindowAniTime(125.0f);
			// With its animation cleared, the list's ondraw places it by its height until its own
			// show begins.
			listView.initWindowAnimation();
			super.setAniVisibility(bVisibility, bRealShowAni);		
		}
		else
		{
			// Hiding starts with the list, whose onAniWindowVisible then calls setHideWindowAni on
			// this panel.
			listView.setAniVisibility(bVisibility, bRealShowAni);
		}
    }
    
    public void setHideWindowAni() {
    	animation = new XMoveAccelerateAnimation();
		animation.setAnimation(0, 0, getHeight(), 0.0f,0.0f);
		setShowAndHideWindowAniTime(125.0f);
		super.setAniVisibility(false, true);
    }
	
	public void onListViewBtnClick(int index) {
		if (listener != null) {
			listener.onBottomMenuBtnClick(index);
		}
	}

	public void onBottomMenuBtnClick(int index) {
		if (listener != null) {
			listener.onBottomMenuBtnClick(index);
		}
	}
	
	public void ondraw(XGLSurfaceView glView) {
		// Anchors the panel to the bottom of the 2D surface and adds the animation's offset: with
		// a surface height of 1280 and an offset of 0, y is 926.
		setY(XConfig.SURFACE_HEIGHT_2D-getHeight()+animation.getY(getWindowVisibleRate()));
		super.ondraw(glView);
	}
}
