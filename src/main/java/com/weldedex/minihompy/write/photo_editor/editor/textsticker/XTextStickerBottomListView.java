/*
 * A horizontal strip of three cells (add text, text colour, delete), each 266x227, that passes a
 * click on a cell to its listener as that cell's id. It slides vertically: ondraw sets Y from the
 * current animation and the window visibility rate. When the hide finishes, it asks its parent,
 * which must be an XTextStickerBottomMainMenuView, to hide itself in turn.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XHorizontalListView;
import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

public class XTextStickerBottomListView extends XHorizontalListView implements XTextStickerBottomListItemLayout.OnBtnEventListener{

	public interface OnListViewEventListener {
		public void onListViewBtnClick(int layoutId);	
	}
	
	public static final int HEIGHT = 227;
	
	/**
	 * Cell ids passed on through OnListViewEventListener.
	 */
	public static final int LAYOUT_ADD_TEXT = 100;
	public static final int LAYOUT_TEXT_COLOR = 101;
	public static final int LAYOUT_TEXT_DELETE = 102;
	
	private OnListViewEventListener listener = null;
	XMoveBaseAnimation windowAnimation;
	
	int bgSpriteId = -1;
	int itemBgSpriteId = -1;
	
	public XTextStickerBottomListView(Context context, XGLSurfaceView view) {
		super(context, view);
	}

	public XTextStickerBottomListView(Context context, XGLSurfaceView view, float fWidth, float fHeight) {
		super(context, view, fWidth, fHeight);
	}
	
	public void setOnListViewEventListener(OnListViewEventListener listener) {
		this.listener = listener;
	}
	
	public void onDestroy() {
		super.onDestroy();
		
		if(bgSpriteId != -1) {
			DeleteSprite(bgSpriteId);
			bgSpriteId = -1;
		}
		if(itemBgSpriteId != -1) {
			DeleteSprite(itemBgSpriteId);
			itemBgSpriteId = -1;
		}
	}
	
	public void onInitScene(XGLSurfaceView view) {
		super.onInitScene(view);

		// Created before the cells because createItemLayout gives each one this id as its
		// background.
		itemBgSpriteId = AddSprite(new XSimpleColorSprite(), 0.0f, 0.0f, 0.0f, 0.0f, 266f, 227f);
		
		addLayout(createItemLayout(LAYOUT_ADD_TEXT, 57, 58));
		addLayout(createItemLayout(LAYOUT_TEXT_COLOR, 53, 54));
		addLayout(createItemLayout(LAYOUT_TEXT_DELETE, 55, 56));
		
		// A full-size background added after the cells.
		bgSpriteId = AddSprite(new XSimpleColorSprite(), 0.0f, 0.0f, 0.0f, 1.0f, getWidth(), getHeight());
		setBackgroundIndex(bgSpriteId);
	}
	
	/**
	 * The listener and background are set before onInitScene, so the button the cell builds there
	 * already has its icons.
	 */
	private XTextStickerBottomListItemLayout createItemLayout(int id, int iconNormalId, int iconSelectId) {

		XTextStickerBottomListItemLayout layout = new XTextStickerBottomListItemLayout(getContext(), getSurfaceView());
		layout.setId(id);
		layout.setWidth(266f);
		layout.setHeight(227f);
		layout.setIncoSprite(iconNormalId, iconSelectId);
		layout.setBackgroundIndex(itemBgSpriteId);
		layout.setY(0f);
		layout.setOnBtnEventListener(this);
		
		layout.onInitScene(getSurfaceView());
		
		return layout;
	}
	
	@Override
	public void onBtnClick(XLayout layout, int layoutId) {
		if(listener != null) listener.onListViewBtnClick(layoutId);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void ondraw(XGLSurfaceView view) {
		super.ondraw(view);
		
		if(windowAnimation != null) {
			setY(windowAnimation.getY(getWindowVisibleRate()));
		}
		else setY(getHeight());
	}
	
	/**
	 * Clearing the animation sends ondraw to its fallback branch until setAniVisibility sets a new
	 * one.
	 */
	public void initWindowAnimation() {
		windowAnimation = null;
	}
	
	@Override
	public void onAniWindowVisible(boolean visible, boolean bAni, float rate) {
		super.onAniWindowVisible(visible, bAni, rate);
		
		// Chains the hide: the parent starts its own hide animation only after this one.
		if(!visible && bAni) {
			
			((XTextStickerBottomMainMenuView)getParent()).setHideWindowAni();
		}
	}
	
	@Override
	public void setAniVisibility(boolean visible, boolean bAni) {
		// A fresh accelerate animation on each call, set up with the strip's height, for showing
		// and for hiding.
		windowAnimation = new XMoveAccelerateAnimation();
    	windowAnimation.setAnimation(0f, 0f, getHeight(), 0f, 0f);
    	setShowAndHideWindowAniTime(125f);
		super.setAniVisibility(visible, bAni);
	}

	public void setSelect(int state) {
		
	}
}
