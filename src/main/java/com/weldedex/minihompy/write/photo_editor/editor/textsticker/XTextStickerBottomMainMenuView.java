/*
 * A bottom panel that stacks the three-cell list strip over a 127px menu bar and sends clicks from
 * both to one listener by id. It stays pinned to the bottom of the surface and slides in and out
 * in stages. On show, the panel rises first, and the list strip starts its own animation once the
 * panel reports it is visible. On hide, the list strip slides away first and then calls
 * setHideWindowAni so the panel follows.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateAnimation;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;

public class XTextStickerBottomMainMenuView extends XView implements XTextStickerBottomListView.OnListViewEventListener, XTextStickerBottomMenuView.OnBottomMenuEventListener {

	public interface OnBottomMenuBtnEventListener {
		public void onBottomMenuBtnClick(int btnid);
	}
	
	private OnBottomMenuBtnEventListener listener = null;
	
	/**
	 * Button ids for the menu bar; clicks on the list and on the menu bar arrive through the same
	 * onBottomMenuBtnClick.
	 */
	public static final int BTN_CANCEL = 0;
	public static final int BTN_SAVE = 1;
	
	/**
	 * The list strip height, 227, plus the menu bar height, 127.
	 */
	public static final int HEIGHT = 354;
	
	int bgSpriteId = -1;
	
	XTextStickerBottomListView listView;
	XTextStickerBottomMenuView bottomMenu;
	
	XMoveBaseAnimation animation;
	
	public XTextStickerBottomMainMenuView(Context context, XGLSurfaceView view) {
		super(context, view);
	}

	public XTextStickerBottomMainMenuView(Context context, XGLSurfaceView view, float fWidth, float fHeight) {
		super(context, view, fWidth, fHeight);
	}
	
	public void setBottomMenuBtnEventListener(OnBottomMenuBtnEventListener listener) {
		this.listener = listener;
	}
	
	public void onDestroy() {
		super.onDestroy();
		
		if(bgSpriteId != -1) {
			DeleteSprite(bgSpriteId);
			bgSpriteId = -1;
		}
	}
	
	public void onInitScene(XGLSurfaceView view) {
		super.onInitScene(view);
		
		listView = new XTextStickerBottomListView(getContext(), view);
		listView.setWidth(getWidth());
		listView.setHeight(XTextStickerBottomListView.HEIGHT);
		
		listView.setX(0f);
		listView.setY(0f);
		
		listView.setOnListViewEventListener(this);
		listView.onInitScene(view);
		
		AddView(listView);
		
		bottomMenu = new XTextStickerBottomMenuView(getContext(), view);
		bottomMenu.setWidth(getWidth());
		bottomMenu.setHeight(127f);
		
		bottomMenu.setX(0f);
		bottomMenu.setY(XTextStickerBottomListView.HEIGHT);
		
		bottomMenu.setOnBottomEventListener(this);
		bottomMenu.onInitScene(view);
		
		AddView(bottomMenu);

		// Sets the animation that ondraw reads, so ondraw must not run before onInitScene.
		setAniVisibility(true, true);
	}

	public float getTopPosition() {

		// Top of the list strip in surface coordinates, following both slide animations.
		return getY() + listView.getY();
	}
	
	@Override
	public void onAniWindowVisible(boolean visible, boolean bAni, float rate) {
		super.onAniWindowVisible(visible, bAni, rate);
		
		if(visible && bAni) {
			listView.setAniVisibility(visible, true);
		}
	}
	
	public void setAniVisibility(boolean visible, boolean bAni) {
		if(visible) {
			animation = new XMoveDeceletrateAnimation();
			animation.setAnimation(0f, 0f, getHeight(), 0f, 0f);
			setShowAndHideWindowAniTime(125f);
			
			// The list strip is parked without animation until onAniWindowVisible starts its own
			// slide.
			listView.initWindowAnimation();
			super.setAniVisibility(visible, bAni);
		}
		else {
			// Hiding starts with the list strip; its completion calls setHideWindowAni.
			listView.setAniVisibility(visible, bAni);
		}
	}
	
	public void setHideWindowAni() {
		animation = new XMoveAccelerateAnimation();
		animation.setAnimation(0f, 0f, getHeight(), 0f, 0f);
		setShowAndHideWindowAniTime(125f);
		super.setAniVisibility(false, true);
	}
	
	@Override
	public void onListViewBtnClick(int layoutId) {
		if(listener != null) listener.onBottomMenuBtnClick(layoutId);
	}

	@Override
	public void onBottomMenuBtnClick(int btnId) {
		if(listener != null) listener.onBottomMenuBtnClick(btnId);
	}
	
	public void ondraw(XGLSurfaceView view) {

		// Keeps the panel bottom at the bottom of the surface and adds the slide offset the
		// animation gives for the visibility rate.
		setY(XConfig.SURFACE_HEIGHT_2D - getHeight() + animation.getY(getWindowVisibleRate()));

		super.ondraw(view);
	}
}
