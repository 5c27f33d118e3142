/*
 * A vertical list view that lets the user drag one layout up or down to reorder it. Every move,
 * insertion and deletion is reported to an optional listener before the base list performs it.
 * onClickMoveBtn picks the layout and enters shift mode. While in that mode, touch moves build up
 * a vertical moveOffset, and ondraw draws the neighbours shifted by that offset, swaps them once
 * it passes the dragged layout's height, and auto-scrolls near the top or bottom. Lifting or
 * cancelling the touch drops the layout and resets the drag state.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;
import android.view.MotionEvent;

import com.mellalio.x.gl.XGLSurfaceView;

public class XVerticalMoveListView extends XVerticalListView {
	public XVerticalMoveListView(Context context, XGLSurfaceView surfaceView) {
		super(context, surfaceView);
	}

	public XVerticalMoveListView(Context context, XGLSurfaceView surfaceView, float w, float h) {
		super(context, surfaceView, w, h);
	}

	public interface OnListListener {
		public void onMove(int sourceLayoutIndex, int destLayoutIndex);
		public void onAdd(int layoutIndex, XLayout layout);
		public void onDelete(int layoutIndex);
	};

	private OnListListener listener = null;
	public void setOnListListener(OnListListener listener) {
		this.listener = listener;
	}

	private final int NONE = 0;
	private final int SHIFT = 1;
	int moveState = NONE;

	float touchDownX = -1;
	float touchDownY2 = -1;
	
	/**
	 * Going back to NONE clears the offset, the dragged layout and the auto-scroll timer, so the
	 * next drag starts from zero.
	 */
	private void setMoveState(int state) {
		if(state == NONE) {
			moveOffset = 0;
			movingLayout = null;
			lastMoveTime = -1;
		}
		moveState = state;
	}
	
	private float getMoveOffset() {
		return moveOffset;
	}

	public void onClickMoveBtn(XLayout layout) {
		movingLayout = layout;
		moveState = SHIFT;
	}
	
	/**
	 * The listener hears about the change before the base list applies it, so it still sees the
	 * old order.
	 */
	public void move(int sourceLayoutIndex, int destLayoutIndex) {
		if(listener != null)
			listener.onMove(sourceLayoutIndex, destLayoutIndex);
		
		super.move(sourceLayoutIndex, destLayoutIndex);
	}
	
	public void addLayout(int layoutIndex, XLayout layout) {
		if(listener != null)
			listener.onAdd(layoutIndex, layout);
		
		super.addLayout(layoutIndex, layout);
	}
	
	public void deleteLayout(XLayout layout) {
		if(listener != null) {
			// The index is looked up before the base class removes the layout, and only when a
			// listener exists.
			int index = getIndex(layout);
			listener.onDelete(index);
		}
		super.deleteLayout(layout);
	}

	public void ondraw(XGLSurfaceView surfaceView) {
		cal_visible_animation();
		if(backgroundIndex != -1) draw(GetSprite(backgroundIndex), getWindowX(), getWindowY()+getAniY(), getAlpha() * getAniAlpha());
		
		_calautoscroll();
		ShowIndex range = _calShowIndex();

		// The first pass places each visible layout except the dragged one at the running height
		// total, plus its shift and its delete-animation offset.
		float scroll = range.offset + getAniY();
		if(range.last != -1) {
			XLayout beforeLayout = null;
			for (int i = range.first; i <= range.last; i++) {
				XLayout layout = items.get(i).getLayout();
				if(items.get(i).getAnimY(getDeleteAniRate()) == 0) {
					items.get(i).clearAnimation();
				}
				if(movingLayout != layout) {
					layout.setPosition(0, scroll + getShiftOffset(layout, beforeLayout, (i != range.last) ? items.get(i+1).getLayout() : null, i) + items.get(i).getAnimY(getDeleteAniRate()));
					layout.setAlpha(1.0f);
					layout.ondraw(surfaceView);
				}
				scroll += layout.getHeight();
				beforeLayout = layout;
			}

			// The dragged layout is drawn in a second pass so it sits on top of its neighbours,
			// half transparent.
			if(movingLayout != null) {
				float Y = range.offset + getY();
				for(int i=range.first;i<=range.last;i++) {
					XLayout layout = items.get(i).getLayout();
					
					if(movingLayout == layout) {
						layout.setPosition(0, Y + moveOffset - getWindowY() + items.get(i).getAnimY(getDeleteAniRate()));
						layout.setAlpha(0.5f);
						layout.ondraw(surfaceView);
						break;
					}
					
					Y += layout.getHeight();
				}

				// The auto-scroll decision uses the vertical centre of the dragged layout.
				autoScrollWhileDragging(Y + moveOffset - getWindowY() + movingLayout.getHeight() / 2);
			}
		}
		
		_reduceExtraMoveMarginAni();
	}

	/**
	 * The nearer to an edge, the smaller df and the faster the scroll. With height 800, rate is
	 * 400; at moveY 100, df is 12.5 × 0.25 = 3.125, so 50 ms gives a scroll of -16. Within 35 of
	 * the middle, only the timestamp is reset.
	 */
	private void autoScrollWhileDragging(float moveY) {
		boolean up = (moveY > (float)getHeight() / 2) ? false : true;
		float rate = getHeight() / 2f;
		float df = 1;
		
		if(up) {
			df = moveY / rate;
		}
		else {
			float t = rate - (moveY - rate);
			df = t / rate;
		}
		
		df = 25f * 0.5f * df; 
		if(df < 1) df = 1;
		
		if(moveY < rate - 35) {
			if(lastMoveTime == -1) lastMoveTime = System.currentTimeMillis();
			float distance = -(System.currentTimeMillis() - lastMoveTime) / df;
			lastMoveTime = System.currentTimeMillis();
			
			// _scroll returns minus the applied distance, so it is negated here, and moveOffset
			// follows the clamped scroll.
			distance = -_scroll(0, distance);
			adjustMoveOffset(-distance);
		}
		else if(moveY > rate + 35) {
			if(lastMoveTime == -1) lastMoveTime = System.currentTimeMillis();
			float distance = (System.currentTimeMillis() - lastMoveTime) / df;
			lastMoveTime = System.currentTimeMillis();
			
			distance = -_scroll(0, distance);
			adjustMoveOffset(-distance);
		}
		else {
			lastMoveTime = System.currentTimeMillis();
		}
	}
	
	float moveOffset = 0;
	XLayout movingLayout;
	
	long lastMoveTime = -1;
	
	/*
	 * Offset of a layout beside the dragged one; once the drag passes the
	 * dragged layout's height the two are swapped.
	 */
	private float getShiftOffset(XLayout layout, XLayout beforeLayout, XLayout nextLayout, int index) {
		// Called from ondraw, so a swap here reorders items during drawing. With height 100, an
		// offset of 60 lifts the neighbour by 60; an offset of 120 swaps the two and resets the
		// offset.
		if(movingLayout == null || getMoveOffset() == 0) return 0;

		if(movingLayout == beforeLayout && getMoveOffset() > 0) {
			if(getMoveOffset() > movingLayout.getHeight()) {
				move(index, index-1);
				moveOffset = 0;
				return -movingLayout.getHeight();
			}
			
			return -getMoveOffset();
		}
		if(movingLayout == nextLayout && getMoveOffset() < 0) {
			if(-getMoveOffset() > movingLayout.getHeight()) {
				move(index, index+1);
				moveOffset = 0;
				return movingLayout.getHeight();
			}
			
			return -getMoveOffset();
		}
		
		return 0;
	}
	
	/**
	 * Clamps scrollOffset to between 0 and the maximum. From 10 with distance -30, it becomes 0
	 * and returns 10.
	 */
	protected float _scroll(float alpha, float distance) {
		float befor = scrollOffset;
		scrollOffset += distance;
		float maxScrol = _calculateMaxScroll();

		if(scrollOffset < 0) {
			scrollOffset = 0;
			return befor - scrollOffset;
		}
		else if(maxScrol < scrollOffset) {
			scrollOffset = maxScrol;
			return befor - scrollOffset;
		}

		return befor - scrollOffset;
	}
	/**
	 * touch그룹이후 이동 될 때 스크롤 offset을 계산해 준다.
	 * @param offset : 이동량
	 * */
	private void adjustMoveOffset(float offset) {
		// Example: touch goes from y 200 to 230, so offset is -30 and moveOffset grows by 30.
		moveOffset -= offset;
	}

	private void dropMovingLayout() {
		if(movingLayout != null) {
			int index = getIndex(movingLayout);
			// The drop moves the layout at most one slot, only if the drag passed half its height,
			// and only within the list bounds.
			if(getMoveOffset() > 0) {
				if(getMoveOffset() > movingLayout.getHeight() / 2) {
					int nextIndex = index + 1;
					if(nextIndex < items.size()) {
						move(index, nextIndex);
					}
				}
			} else {
				if(-getMoveOffset() > movingLayout.getHeight() / 2) {
					int beforeIndex = index - 1;
					if(beforeIndex >= 0) {
						move(index, beforeIndex);
					}
				}
			}
		}
		setMoveState(NONE);
		touchDownX = -1;
		touchDownY2 = -1;
	}
	
	public boolean _onTouchEvent(MotionEvent event) {
		// Shift mode takes every event; each MOVE adds only the change since the last event.
		if(moveState == SHIFT) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getX();
				touchDownY2 = event.getY();
				isTouching = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if(touchDownY2 != -1) {
					adjustMoveOffset(touchDownY2 - event.getY());
				}
				touchDownX = event.getX();
				touchDownY2 = event.getY();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// The drop happens before the base class ends its touch handling and before
				// auto-scroll stops.
				dropMovingLayout();
				super._onTouchEvent(event);
				stopAutoScrollSpeed();
				isTouching = false;
				break;
			}
			return true;
		}
		else {
			return super._onTouchEvent(event);
		}
	}
}
