package com.allerio.apps.popcorn.ui.detailview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** 스크롤을 막을 수 있는 LinearLayoutManager */
public class LinearLayoutManagerScrollControl extends LinearLayoutManager {

	/** 스크를을 막을지 설정해 주는 변수 */
	private boolean blockScroll = false;
	
	public LinearLayoutManagerScrollControl(Context context) {
		super(context);
	}
	
	public LinearLayoutManagerScrollControl(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	/** 스크를을 막을지 설정한다.
	 * @param blockScroll
	 * 		true 면 스크롤이 막힌다.		 */
	public void setBlockScroll( final boolean blockScroll ) {
		this.blockScroll = blockScroll;
	}
	
	/**
	 * Blocking stops vertical scrolling only; horizontal scrolling keeps the default behaviour.
	 */
	@Override
	public boolean canScrollVertically() {
		return !blockScroll;
	}
	
}
