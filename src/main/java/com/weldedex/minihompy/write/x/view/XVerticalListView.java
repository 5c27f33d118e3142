/*
 * Scrolls a vertical stack of XLayout children. items holds the children in display order, and
 * scrollOffset is how far the content is scrolled up, normally between 0 and maxScroll. Dragging
 * changes the offset, with resistance beyond either end. On release, the tracked velocity starts
 * an auto-scroll that slows each frame, and any overshoot is eased back by a bounce animation.
 * Each ondraw advances the auto-scroll, finds the children in view, then positions and draws them;
 * deleting a child starts a short slide of its neighbours.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateBounceAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveLinearAnimation;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;

import java.util.ArrayList;

public class XVerticalListView extends XView {
	/**
	 * Visible range: first and last are item indices (both -1 when the list is empty), and offset
	 * is the first item's top relative to the view's top.
	 */
	class ShowIndex{
		public int first;
		public int last;
		public float offset; 
	}
	
	/**
	 * Pairs a child with an optional vertical offset animation, used while the list closes the gap
	 * left by a deletion.
	 */
	class LayoutItem {
		XLayout layout;
		XMoveLinearAnimation animation;
		
		LayoutItem(XLayout layout) {
			this.layout = layout;
		}
		
		public XLayout getLayout() {
			return layout;
		}
		
		public void clearAnimation() {
			animation = null;
		}
		
		public void startAnimation(float start, float end, float ani) {
			animation = new XMoveLinearAnimation();
			animation.setAnimation(start, 0, end, 0, ani);
		}
		
		/**
		 * Returns 0 when no animation is set; ondraw drops the animation as soon as this returns
		 * 0.
		 */
		public float getAnimY(float rate) {
			if(animation != null)
				return animation.getY(rate);							
			
			return 0;
		}
	}

	ArrayList<LayoutItem> items = new  ArrayList<LayoutItem>();
	
	private VelocityTracker velocityTracker = null;
	
	int anchorIndex = 0;
	/**
	 * Pixels of content scrolled past the top; it goes below 0 or above maxScroll only during a
	 * drag overshoot or a bounce.
	 */
	float scrollOffset = 0;
	
	float maxScroll = 0;
	
	float lastY = 0;
	float currentY = 0;
	
	float autoScrollSpeed;
	long autoScrollTime;
	
	boolean isTouching = false;
		 
	 long deleteAniStartTime = -1;
	
    public XVerticalListView(Context context, XGLSurfaceView surfaceView) {
    	super(context, surfaceView);
    }

    public XVerticalListView(Context context, XGLSurfaceView surfaceView, float x, float y) {
    	super(context, surfaceView, x, y);
    }
    
	public void onDestroy(){
		super.onDestroy();
		destroyAllLayouts();
	}
	
	private void destroyAllLayouts(){
		int len = items.size();
		
		for(int i = 0; i < len; i++) {
			XLayout layout = items.get(i).getLayout();
			layout.onDestroy();
		}
	}
	
	public void onVisibility(boolean visibility){		
		super.onVisibility(visibility);
		
		int len = items.size();
		for(int i = 0; i < len; i++) {
			XLayout layout = items.get(i).getLayout();
			layout.onVisibility(visibility);
		}
	}
	
	float getMaxScroll(){
		return this.maxScroll;
	}
		
	protected int getIndex(XLayout child) {
		int len = items.size();
		
		for(int i = 0; i < len; i++) {
			if(items.get(i).getLayout() == child)
				return i;
		}
		
		return -1;
	}
	
	public int getSize(){
		return items.size();
	}	
	
	public XLayout getLayout(int index) {
		return items.get(index).layout;
	}

	public void addLayout(XLayout child) {
		LayoutItem i = new LayoutItem(child);
		child.setParent(this);
		items.add(i);
		maxScroll = _calculateMaxScroll();
	}
	
	public void addLayout(int index, XLayout child) {
		LayoutItem i = new LayoutItem(child);
		child.setParent(this);
		items.add(index, i);
		maxScroll = _calculateMaxScroll();
	}
	
	public void setUnclickAllChild(){
		super.setUnclickAllChild();
		
		int len = items.size();
		for(int i = 0; i < len; i++) {
			LayoutItem item = items.get(i);
			item.getLayout().setUnclickAllChild();
		}
	}
	
	/**
	 * Only reorders the items; the total height is unchanged, so maxScroll needs no update.
	 */
	public void move(int from, int to){
		LayoutItem layout = items.get(from);
		items.remove(from);
		items.add(to, layout);
	}
	
	/**
	 * Removes only the first matching entry and does not destroy the removed layout. scrollOffset
	 * is clamped to the new limit before adjustAfterDelete because that step computes the visible
	 * range from it. maxScroll still holds the old limit until the last line.
	 */
	public void deleteLayout(XLayout child) {
		int len = items.size();
		
		for(int i = 0; i < len; i++) {
			LayoutItem item = items.get(i);
			XLayout layout = item.getLayout();
			
			if(layout == child) {
				items.remove(i);
				
				float max = _calculateMaxScroll();
				if(scrollOffset > max)
					scrollOffset = max;
				
				adjustAfterDelete(i);
				
				break;
			}
		}
		
		maxScroll = _calculateMaxScroll();
	}
	

	public void deleteAllLayout() {
		int len = items.size();
		
		for(int i = 0; i < len; i++) {
			LayoutItem layout = items.get(i);
			layout.getLayout().onDestroy();
		}
		
		items.clear();
		scrollOffset = 0;
		maxScroll = _calculateMaxScroll();
	}
	
	protected void stopAutoScrollSpeed(){
		autoScrollTime = -1;
		autoScrollSpeed = 0;
	}
	
	/**
	 * Slides items below the deleted index, up to one past the last visible item, when the list is
	 * unscrolled or the remaining room (old limit minus offset) exceeds the last item's height.
	 * Otherwise it slides the visible items above the index, using their negative heights.
	 * Example: five 100-high items in a 250-high view at offset 250, deleting index 4: the offset
	 * clamps to 150 and the room is 100, which is not over 100, so items 1 to 3 slide.
	 */
	private void adjustAfterDelete(int startIndex) {
		int len = items.size();
		
		if(startIndex > len || len == 0)
			return;
		
		deleteAniStartTime = System.currentTimeMillis();
		boolean moveUp = false;
		ShowIndex index = _calShowIndex();
		
		int endIndex = index.last + 1;
		if(endIndex > len)
			endIndex = len;
		
		float max = getMaxScroll();
		float offset = max - scrollOffset;
		
		LayoutItem item = items.get(len - 1);
		XLayout last = item.getLayout();
						
		if(max == 0 || scrollOffset == 0) {
			moveUp = true;
		}
		else if(offset > last.getHeight()) {
			 moveUp = true; 
		}
		
		if(moveUp) {
			for(int i = startIndex; i < endIndex; i++) {
				item = items.get(i);
				
				XLayout layout = item.getLayout();
				item.startAnimation(0, layout.getHeight(), 0);				
			}			
		}
		else {
			for(int i = index.first; i < startIndex; i++) {
				item = items.get(i);
				
				XLayout layout = item.getLayout();
				item.startAnimation(0, -layout.getHeight(), 0);
			}
		}
	}
		
	/**
	 * Progress of the 125 ms delete slide, e.g. 0.4 after 50 ms; reaching 1 clears the start time,
	 * so later calls return 1 at once.
	 */
	protected float getDeleteAniRate() {
		if(deleteAniStartTime == -1)
			return 1.0f;
		
		float rate = (System.currentTimeMillis() - deleteAniStartTime) / 125.0f;
		
		if(rate >= 1){
			deleteAniStartTime = -1;
			rate = 1.0f;
		}
		
		return rate;
	}
	
	/**
	 * Total child height minus the view height, floored at 0; three 100-high items in a 250-high
	 * view give 50.
	 */
	protected float _calculateMaxScroll() {
		int size = items.size();
		float y = 0;
		
		for(int i = 0; i < size; i++) {
			XLayout layout = items.get(i).getLayout();
			y += layout.getHeight();
		}
		
		y = y - getHeight();
		
		if(y < 0)
			return 0;
		else
			return y;
	}
	
	/**
	 * Auto-scroll runs before the visible range is computed, so this frame draws the new offset.
	 * The bounce step runs last, so it shows on the next frame.
	 */
	public void ondraw(XGLSurfaceView surfaceView) {
		cal_visible_animation();
		
		if(backgroundIndex != -1){
			XSprite back = (XSprite)GetSprite(backgroundIndex);
			draw(back, getWindowX(), getWindowY(), getAlpha() * getAniAlpha());			
		}		
		
		_calautoscroll();
		ShowIndex index = _calShowIndex();
		
		float y = getAniY() + index.offset;
		
		if(index.last != -1) {
			for(int i = index.first; i <= index.last; i++) {
				LayoutItem item = items.get(i);
								
				XLayout layout = item.getLayout();
				if(item.getAnimY(getDeleteAniRate()) == 0)
					item.clearAnimation();
				
				layout.setPosition(0, y + item.getAnimY(getDeleteAniRate()));
				layout.setAniAlpha(1);
				layout.ondraw(surfaceView);
				y += layout.getHeight();
			}
		}
		
		_reduceExtraMoveMarginAni();
	}
	
	long bounceStartTime = -1;
	XMoveDeceletrateBounceAnimation bounceAnimation = new XMoveDeceletrateBounceAnimation();
	
	protected void _reduceExtraMoveMarginAni(){
		if(isTouching) return;
		
		if(bounceStartTime != -1){
			float totalTime = 120f;
			
			float percent = (System.currentTimeMillis() - bounceStartTime) / totalTime;
			
			if(percent > 1){
				percent = 1;
				bounceStartTime = -1;
			}
			
			scrollOffset = bounceAnimation.getY(percent);
		}
	}
	
	/**
	 * Returns true when the full step stays in range. Beyond an end, the step is divided by max(1,
	 * overshoot / 10): at offset -20, a step of -10 overshoots by 30, so only -3.33 is applied.
	 * The upper check applies only to positive steps.
	 */
	protected boolean _move(float y) {
		float max = getMaxScroll();
		
		if(scrollOffset + y < 0){
			float cur_y = y;
			float delta = Math.max(1, Math.abs(scrollOffset + cur_y) / 10);
			cur_y = cur_y / delta;			
			scrollOffset = scrollOffset + cur_y;
			
			return false;
		}
		else if(y > 0 && max < scrollOffset + y){
			float cur_y = y;
			float delta = Math.max(1, Math.abs(scrollOffset - max + cur_y) / 10);
			cur_y = cur_y / delta;			
			scrollOffset = scrollOffset + cur_y;
			
			return false;
		}
		else{
			scrollOffset = scrollOffset + y;
			
			return true;
		}
	}
	
	/**
	 * first is the earliest item whose bottom lies below scrollOffset, and last is the first item
	 * whose bottom reaches the view height, or else the final item. Example: 100-high items at
	 * offset 150 in a 250-high view give first 1, offset -50, last 3. If the offset is past all
	 * content, first stays len, so nothing is drawn. Items outside the range are hidden and those
	 * inside shown.
	 */
	protected ShowIndex _calShowIndex() {
		ShowIndex index = new ShowIndex();
		
		int len = items.size();
		
		if(len == 0){
			index.first = -1;
			index.last = -1;
			return index;
		}
		
		index.first = len;
		index.offset = -scrollOffset;
		
		float y = 0;
		
		for(int i = 0; i < len; i++) {
			XLayout layout = items.get(i).getLayout();			
			if(y + layout.getHeight() > scrollOffset) {
				index.first = i;
				index.offset = y - scrollOffset;
				break;
			}
			y+= items.get(i).getLayout().getHeight();
		}
		
		y = index.offset;
		
		boolean seek = false;
		for(int i = index.first; i < len; i++) {
			XLayout layout = items.get(i).getLayout();
			y += layout.getHeight();
			
			if(y >= getHeight()) {
				index.last = i;
				seek = true;
				break;
			}
		}
		
		if(!seek)
			index.last = len - 1;
		
		for(int i = 0; i < len; i++) {
			if(i < index.first) {
				if(items.get(i).getLayout().isVisibility())
					items.get(i).getLayout().setVisibility(false);
			}
			else if(i > index.last) {
				if(items.get(i).getLayout().isVisibility())
					items.get(i).getLayout().setVisibility(false);
			}
			else {
				if(!items.get(i).getLayout().isVisibility())
					items.get(i).getLayout().setVisibility(true);
			}
		}
		
		return index;
	}
	
	/**
	 * Moves by speed times elapsed ms divided by 220, negated, so 750 over 16 ms moves about
	 * -54.5. Leaving the range starts a bounce toward 0 or maxScroll and stops the scroll.
	 * Otherwise the speed decays toward 0 by elapsed / 0.7 (about 22.9 per 16 ms) and stops once
	 * it crosses 0.
	 */
	protected void _calautoscroll() {
		if(autoScrollSpeed != 0){
			long time = System.currentTimeMillis() - this.autoScrollTime;
						
			this.autoScrollTime = System.currentTimeMillis();
			
			float y = this.autoScrollSpeed * time;
			y = -(y / 220);
			
			if(!_move(y)){
				_move(y);
				 
				if(scrollOffset < 0){
					bounceStartTime = System.currentTimeMillis();
					bounceAnimation.setAnimation(0, scrollOffset, 0, 0);
				}
				else if(scrollOffset > getMaxScroll()){
					bounceStartTime = System.currentTimeMillis();
					bounceAnimation.setAnimation(0, scrollOffset, 0, getMaxScroll());
				}
				
				autoScrollTime = 0;
				autoScrollSpeed = 0;
			}
			else {
				if(autoScrollSpeed > 0){
					autoScrollSpeed = autoScrollSpeed - (time / 0.7f);
					if(autoScrollSpeed < 0){
						autoScrollTime = 0;
						autoScrollSpeed = 0;
					}
				}
				else{
					autoScrollSpeed = autoScrollSpeed + (time / 0.7f);
					if(autoScrollSpeed > 0){
						autoScrollTime = 0;
						autoScrollSpeed = 0;
					}
				}
			}
		}
	}
		
	boolean isDragging = false;
	
	/**
	 * Velocity, measured per 270 ms during moves, is clamped to ±750 and starts auto-scroll only
	 * above 100 in size. An overshoot at release also starts the bounce.
	 */
	private void releaseDrag(){
		if(this.velocityTracker != null){
			float accY = this.velocityTracker.getYVelocity();			
			if(accY > 750)
				accY = 750;
			else if(accY < -750)
				accY = -750;
			
			if(Math.abs(accY) > 100)
				setAutoScroll(accY);

			if (scrollOffset < 0){
				bounceStartTime = System.currentTimeMillis();
				bounceAnimation.setAnimation(0, scrollOffset, 0, 0);
			}
			else if(scrollOffset > getMaxScroll()){
				bounceStartTime = System.currentTimeMillis();
				bounceAnimation.setAnimation(0, scrollOffset, 0, getMaxScroll());
			}
		}
	}	
				
	protected void setAutoScroll(float speed){
		this.autoScrollSpeed = speed;
		this.autoScrollTime = System.currentTimeMillis();
	}
	
	/**
	 * Returns isTouching, so this view claims the event stream only while a press that began
	 * inside it is tracked.
	 */
	public boolean onTouchEvent(final MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 0
			if(isInside(event.getX(), event.getY())){
				if(this.velocityTracker == null)
					velocityTracker = VelocityTracker.obtain();
				else
					this.velocityTracker.clear();
				
				this.velocityTracker.addMovement(event);
				autoScrollSpeed = 0;
				autoScrollTime = 0;
				
				isTouching = true;	
				lastY  = event.getY();
				
				currentY = lastY;
				isDragging = false;
				
			}			
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(this.velocityTracker != null){
				releaseDrag();
								
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
				}

				velocityTracker = null;
				isTouching = false;
				isDragging = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
		{
			if(isTouching){
				if(!isDragging){
					float dy = Math.abs(currentY - event.getY());
					// Dragging starts only after the finger moves more than 35 px from the press
					// point; child clicks are then cancelled so the drag is not taken as a tap.
					if(dy > 35){
						isDragging = true;
						setUnclickAllChild();
					}	
				}
				
				if(isDragging){
					if(velocityTracker != null){
						velocityTracker.addMovement(event);
						velocityTracker.computeCurrentVelocity(270);
					}
					
					currentY = event.getY();					

					float s = currentY - lastY;
					_move(-s);
	
					lastY = currentY;
				}
			}
			else{
	 			releaseDrag();
								
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
				}

				velocityTracker = null;
				isTouching = false;
				isDragging = false;
			}
		}
			break;
			
		}
		
		return isTouching;
	}
	
	/**
	 * Visible children get the event first; the size is re-read on each pass in case a child's
	 * handler changes the list.
	 */
	public boolean _onTouchEvent(MotionEvent event) {
		ShowIndex index = _calShowIndex();
		
		int len = items.size();
		
		for(int i = 0; i < len; i++) {
			if(i >= index.first && i <= index.last){
				len = items.size();
				
				if(i < len)
					items.get(i).getLayout()._onTouchEvent(event);
			}
		}
		
		return onTouchEvent(event);
	}
}
