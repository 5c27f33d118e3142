/*
 * Horizontal strip of filter cells that slides in and out. onInitScene creates a shared sprite for
 * the cell backgrounds, then one cell per filter from XFilterTools, then the strip's own
 * background. A cell click selects only that cell and hands the listener the cell's id and a new
 * GPUImageFilter of the same type. setAniVisibility picks an easing animation, and ondraw moves
 * the strip to the Y that animation gives for the current visible rate. When the hide animation
 * ends, the parent menu is told.
 */
package com.weldedex.minihompy.write.photo_editor.editor.filter;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XHorizontalListView;
import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateAnimation;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;
import com.mellalio.x.gl.newshader.GPUImageFilter;

import java.util.ArrayList;

public class XFilterBottomListView extends XHorizontalListView implements
		XFilterBottomListItemLayout.OnBtnEventListener {
	private OnListViewEventListener listener = null;
	public static final int HEIGHT = 135;
	XMoveBaseAnimation animation;
	int backgroundSpriteId = -1;
	/**
	 * Shared as the background sprite by every cell; onDestroy deletes it once for all of them.
	 */
	int leftSpriteId = -1;

	public XFilterBottomListView(Context context, XGLSurfaceView surfaceView) {
		super(context, surfaceView);
	}

	public XFilterBottomListView(Context context, XGLSurfaceView surfaceView,
			float w, float h) {
		super(context, surfaceView, w, h);
	}

	public void setOnListViewEventListener(OnListViewEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (backgroundSpriteId != -1) {
			DeleteSprite(backgroundSpriteId);
			backgroundSpriteId = -1;
		}

		if (leftSpriteId != -1) {
			DeleteSprite(leftSpriteId);
			leftSpriteId = -1;
		}
	}

	@Override
	public void onInitScene(XGLSurfaceView surfaceView) {
		super.onInitScene(surfaceView);
		// Must be created before the cells, because createItemLayout hands this id to each one.
		leftSpriteId = AddSprite(new XSimpleColorSprite(), 0.08203125f,0.0625f,0.0703125f,1.0f,
				110, getHeight());

		ArrayList<XFilterTools.Filter> filterList = XFilterTools.getInstance().getFilterList();
		int count = filterList.size();
		for (int i = 0; i < count; i++) {
			// Ids start at 100, so the third filter's cell gets id 102, and that is the id the
			// listener later receives.
			XFilterBottomListItemLayout layout = createItemLayout(filterList.get(i), 100 + i, filterList.get(i).name);
			addLayout(layout);
		}

		// Added after the cells and installed as the strip's own background.
		backgroundSpriteId = AddSprite(new XSimpleColorSprite(), 0.08203125f,0.0625f,0.0703125f,1.0f,
				getWidth(), getHeight());
		setBackgroundIndex(backgroundSpriteId);
	}
	
	private XFilterBottomListItemLayout createItemLayout(XFilterTools.Filter filter, int id, String str) {
		XFilterBottomListItemLayout layout = new XFilterBottomListItemLayout(getContext(), getSurfaceView());

		// The tag carries the Filter that onBtnClick reads back to build a new filter instance.
		layout.setTag(filter);
		layout.setId(id);
		// Every cell is 128 wide and as tall as the strip, regardless of the filter name.
		layout.setWidth(128);
		layout.setHeight(getHeight());
		layout.setBackgroundIndex(leftSpriteId);
		layout.setY(0);
		layout.setOnBtnEventListener(this);
		
		layout.setFilter(filter);

		// Runs after setFilter, because the cell's scene setup reads the filter.
		layout.onInitScene(getSurfaceView());
		layout.setOnBtnEventListener(this);
		
		return layout;
	}

	@Override
	public void onBtnClick(XLayout view, int id) {
	
		// Works only for views built by createItemLayout, whose tag is a Filter.
		XFilterTools.Filter filter = (XFilterTools.Filter) view.getTag();

		selectOnly((XFilterBottomListItemLayout)view);	
		if (listener != null) {
			// A new filter instance per click, so the listener never shares the one used for the
			// button preview.
			listener.onListViewBtnClick(id, XFilterTools.createFilterForType(getContext(), filter.type));
		}
	}

	/**
	 * index is the position in the list, not the 100-based id: clear every cell, then select that
	 * one.
	 */
	public void setSelect(int index) {
		XFilterBottomListItemLayout itemLayout;

		itemLayout = (XFilterBottomListItemLayout)getLayout(index);
		int size = getSize();
		for(int i = 0; i < size; ++i) {
			itemLayout = (XFilterBottomListItemLayout)getLayout(i);
			itemLayout.setSelect(false);
		}

		itemLayout = (XFilterBottomListItemLayout)getLayout(index);
		itemLayout.setSelect(true);		
	}
	/**
	 * Same clear-then-select rule as setSelect, but keyed by the clicked layout instead of a
	 * position.
	 */
	private void selectOnly(XFilterBottomListItemLayout layout) 
	{
		XFilterBottomListItemLayout itemLayout;
		int size = getSize();
		for(int i = 0; i < size; ++i) 
		{
			itemLayout = (XFilterBottomListItemLayout)getLayout(i);
			itemLayout.setSelect(false);
		}		
		layout.setSelect(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void ondraw(XGLSurfaceView surfaceView) {
		super.ondraw(surfaceView);

		// With no animation, as after initWindowAnimation, the strip sits at its own height
		// instead of following a visible rate.
		if (animation != null)
			setY(animation.getY(getWindowVisibleRate()));
		else
			setY(getHeight());
	}

	public interface OnListViewEventListener {
		void onListViewBtnClick(int id, GPUImageFilter filter);
	}

	public void initWindowAnimation() {
		animation = null;
	}

	@Override
	public void onAniWindowVisible(boolean animation, boolean endMove,
			float rate) {
		super.onAniWindowVisible(animation, endMove, rate);
		// Here animation is the boolean parameter, which hides the field; false with endMove true
		// marks the end of a hide. The parent must be an XFilterBottomMainMenuView or the cast
		// fails.
		if (animation == false && endMove == true) {
			((XFilterBottomMainMenuView) getParent()).setHideWindowAni();
		}
	}

	@Override
	public void setAniVisibility(boolean visible, boolean notAni) {
		// Showing uses a decelerating move and hiding an accelerating one, over the same path and
		// the same 125.0 time.
		if (visible == true) {
			animation = new XMoveDeceletrateAnimation();
			animation.setAnimation(0, 0, getHeight(), 0, 0);
			setShowAndHideWindowAniTime(125.0f);
		} else {
			animation = new XMoveAccelerateAnimation();
			animation.setAnimation(0, 0, getHeight(), 0, 0);
			setShowAndHideWindowAniTime(125.0f);
		}

		// The animation is assigned before the base call, so ondraw already has it when the base
		// class starts the transition.
		super.setAniVisibility(visible, notAni);
	}
}
