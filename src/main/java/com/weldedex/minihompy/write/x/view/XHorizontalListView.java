/*
 * Lays child layouts side by side in a horizontally scrolling strip drawn each frame on the GL
 * surface. While a finger drags, touch events change scrollOffset directly. On release, the
 * tracked velocity starts an auto-scroll that decays every frame. Moves past either end are damped
 * by _move and then eased back by a bounce animation. Each draw advances the auto-scroll, computes
 * which children overlap the view, toggles their visibility to match, and then positions and draws
 * only those children.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateBounceAnimation;
import com.mellalio.x.gl.XGLSurfaceView;

import java.util.ArrayList;

public class XHorizontalListView extends XView {
    
	/**
	 * Children in left-to-right order; a child's index here is both its draw order and the index
	 * used by _calShowIndex.
	 */
	ArrayList<LayoutHolder> holders = new ArrayList<LayoutHolder>();
    private VelocityTracker velocityTracker;
    int reserved;
    /**
     * How far the strip is scrolled to the left: 0 puts the first child at the left edge and
     * maxScroll shows the right end. A value outside [0, maxScroll] is an overscroll that the
     * bounce animation pulls back.
     */
    float scrollOffset;
    /**
     * Cached result of _calculateMaxScroll, recomputed by every add and delete.
     */
    float maxScroll;
    
    /**
     * Auto-scroll speed, where 0 means none. _calautoscroll negates it, so a positive value moves
     * the offset toward 0.
     */
    float scrollVelocity;
    long lastScrollTime;
    /**
     * Holds the x of the previous applied drag step, not only the down point, because ACTION_MOVE
     * overwrites it after each step.
     */
    float touchDownX;
    float lastTouchX;
    /**
     * True from an ACTION_DOWN inside the view until the next UP or CANCEL; it is returned by
     * onTouchEvent and pauses the bounce animation.
     */
    boolean touching;
    boolean dragging;
    
    XMoveDeceletrateBounceAnimation bounceAnimation;
    /**
     * -1 when no bounce is running; otherwise the time in ms from which _reduceExtraMoveMarginAni
     * measures the bounce.
     */
    long animationStartTime;
    
    public XHorizontalListView(Context context, XGLSurfaceView glView) {
        super(context, glView);
        velocityTracker = null;
        reserved = 0;
        scrollOffset = 0.0f;
        maxScroll = 0;
        touchDownX = 0;
        lastTouchX = 0;
        touching = false;
        dragging = false;
        bounceAnimation = new XMoveDeceletrateBounceAnimation();
        animationStartTime = -1L;
    }

    public XHorizontalListView(Context context, XGLSurfaceView glView, float x, float y) {
        super(context, glView, x, y);
        velocityTracker = null;
        reserved = 0;
        scrollOffset = 0.0f;
        maxScroll = 0;
        touchDownX = 0;
        lastTouchX = 0;
        touching = false;
        dragging = false;
        bounceAnimation = new XMoveDeceletrateBounceAnimation();
        animationStartTime = -1L;
        
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		// The layouts held in holders are destroyed along with this view.
		destroyChildren();
	}
    
	private void destroyChildren() {
		int size = holders.size();
		for (int i=0;i<size;++i)
			holders.get(i).getLayout().onDestroy();
	}
    
	@Override
	public void onVisibility(boolean b) {
		// Visibility set here can be changed again by _calShowIndex on the next draw, which shows
		// only children inside the visible range.
		super.onVisibility(b);
		
		int size = holders.size();
		for (int i=0;i<size;++i)
		{
			holders.get(i).getLayout().onVisibility(b);
		}		
	}
	
	@Override
	public void setUnclickAllChild() {
		// Called from onTouchEvent once a drag starts, so children drop their click state.
		super.setUnclickAllChild();
		int size = holders.size();
		for (int i=0;i<size;++i)
			holders.get(i).getLayout().setUnclickAllChild();
	}
    
    float getMaxScroll()
    {
    	return maxScroll;
    }

    class LayoutHolder {

        LayoutHolder(XLayout layout) {
            this.layout = layout;
        }
        XLayout layout;
        
        public XLayout getLayout() {
            return this.layout;
        }
    }

    /**
     * Matches by object identity and returns -1 when the layout is absent.
     */
    protected int getIndex(XLayout layout) {
        int size = this.holders.size();
        for (int i=0;i<size;++i)
        {
        	LayoutHolder holder = this.holders.get(i);
        	if (holder.getLayout() == layout)
        	{
        		return i;
        	}
        }
        
        return -1;
    }
    
    public int getSize() {
        return holders.size();
    }
    
    public XLayout getLayout(int pos)
    {
    	LayoutHolder holder = holders.get(pos);
    	return holder.layout;
    }

    /**
     * New children start hidden; the next _calShowIndex shows them if they fall inside the view.
     */
    public void addLayout(XLayout layout) {
        LayoutHolder holder = new LayoutHolder(layout);    
        layout.setParent(this);
        layout.setVisibility(false);
		holders.add(holder);
        
        maxScroll = _calculateMaxScroll();
    }
    
    /**
     * pos may range from 0 to the current size; ArrayList throws for anything else.
     */
    public void addLayout(int pos, XLayout layout) {
        LayoutHolder holder = new LayoutHolder(layout);    
        layout.setParent(this);
        layout.setVisibility(false);
		holders.add(pos, holder);
        
        maxScroll = _calculateMaxScroll();
    }
    
    /**
     * maxScroll is not recomputed because the total width is unchanged. dest_pos is an index in
     * the list after removal: moving 0 to 2 in [A,B,C] gives [B,C,A].
     */
    public void move(int src_pos, int dest_pos)
    {
    	LayoutHolder holder = holders.get(src_pos);
    	holders.remove(src_pos);
    	holders.add(dest_pos, holder);
    }
    
    /**
     * Removes only the first holder whose layout is this exact object; if none matches, only
     * maxScroll is recomputed.
     */
    public void deleteLayout(XLayout layout) {
        int size = this.holders.size();
        for (int i=0;i<size;++i)
        {
        	LayoutHolder holder = this.holders.get(i);
        	if (holder.getLayout() != layout)
        		continue;
        	
        	holders.remove(i);
        	float max = this._calculateMaxScroll();
        	// Clamped so the strip doesn't stay scrolled past its new end. Example: widths 300 and
        	// 300 in a 400-wide view give max 200; removing one makes max 0, so an offset of 150
        	// becomes 0.
        	if (this.scrollOffset > max) this.scrollOffset = max;
        	break;
        }
        
        maxScroll = _calculateMaxScroll();
    }
    
    
    /**
     * Destroys every child and resets maxScroll and scrollOffset.
     */
    public void deleteAllLayout() {
        int size = this.holders.size();
        for (int i=0;i<size;++i)
        {
        	LayoutHolder holder = this.holders.get(i);
        	holder.getLayout().onDestroy();
        }
        
        holders.clear();
        maxScroll = _calculateMaxScroll();
        scrollOffset = 0.0f;
        // Cancelling the bounce keeps it from writing an old offset back after the reset.
        animationStartTime = -1L;
    }
    

    protected void stopAutoScrollSpeed() {
        this.lastScrollTime = -1L;
        this.scrollVelocity = 0.0f;
    }

    /**
     * Total child width minus the view width. Example: three 300-wide children in a 400-wide view
     * give 900 - 400 = 500. When the children fit inside the view, the result clamps to 0, so no
     * scrolling is possible.
     */
    protected float _calculateMaxScroll() {
    	int size = this.holders.size();
        float output = 0.0f;
        
        for (int i=0;i<size;++i)
        {
        	LayoutHolder holder = this.holders.get(i);
        	output += holder.getLayout().getWidth();
        }
        
    	output -= getWidth();
        
        if (output < 0.0f) return 0.0f;
        return output;
    }
    
    
	@Override
	public void ondraw(XGLSurfaceView glview) {
		// Auto-scroll runs before the visible range is computed, so the layout uses this frame's
		// offset.
		cal_visible_animation();
		if (backgroundIndex != -1)
		{
			draw(GetSprite(backgroundIndex), getWindowX(), getWindowY(), getAlpha() * getAniAlpha());
		}
		
		_calautoscroll();
        VisibleRange range = _calShowIndex();
        
        // range.offset is the first visible child's left edge relative to the view, usually 0 or
        // negative.
        float x = range.offset + getAniX();
        // lastIndex is -1 only when there are no children.
        if (range.lastIndex != -1)
        for (int i=range.firstIndex;i<=range.lastIndex;++i) 
        {
        	XLayout layout = holders.get(i).getLayout();
            layout.setPosition(x, 0);
            layout.setAniAlpha(1.0f);
            layout.ondraw(glview);   
            x += layout.getWidth();
        }
       
        // The bounce is updated after drawing, so its new offset takes effect on the next frame.
        _reduceExtraMoveMarginAni();
	}
	
	/**
	 * dt is the fraction of a 100 ms bounce; 50 ms elapsed gives 0.5. Past 100 ms it clamps to 1
	 * and the bounce ends.
	 */
	protected void _reduceExtraMoveMarginAni()
	{
		if (touching == true) return;
		
		if (animationStartTime != -1L)
		{
	        long elapsed = System.currentTimeMillis() - animationStartTime;
	        float dt = (float)elapsed / 100.0f;
	        if (dt > 1.0f)
	        {
	        	animationStartTime = -1L;
	        	dt = 1.0f;
	        }
	        
	        scrollOffset = bounceAnimation.getX(dt);
		}
	}
	
	
	// Beyond either end the move is damped; returns false when out of range.
	protected boolean _move(float num)
	{
	    // The damping divides num by a tenth of the overshoot, but never by less than 1, so each further move adds less the
	    // further out the strip is. Example: at offset 0, a move of -20 overshoots by 20, so the
	    // offset changes by -20/2 = -10.
	    float max = getMaxScroll();
    	
    	if (scrollOffset + num < 0.0f)
    	{
    		float move = Math.abs(scrollOffset + num);
    		move = num / Math.max(move / 10.0f, 1.0f);
       		scrollOffset += move;
       		return false;
    	}
    	else if (num > 0 && max < scrollOffset + num)
    	{
    		float move = Math.abs(scrollOffset - max + num);
    		move = num / Math.max(move / 10.0f, 1.0f);
    		scrollOffset += move;
    		return false;
    	}
    	else
    	{
            scrollOffset += num;
            return true;
    	}
	}
    
    /**
     * Result of _calShowIndex: the inclusive index span of children overlapping the view, plus the
     * x of the first one relative to the view's left edge. Both indexes are -1 when there are no
     * children.
     */
    class VisibleRange {

        
        public int firstIndex;
        public int lastIndex;
        public float offset;
    }
    
    
    /**
     * Finds the first child whose right edge passes scrollOffset, then adds widths until the right
     * edge reaches the view width. Example: widths 300, 300, 300, view 400, offset 350. The first
     * index is 1 with offset -50; then -50+300 = 250 and 250+300 = 550 ≥ 400, so lastIndex is 2.
     */
    protected VisibleRange _calShowIndex()
    {
    	VisibleRange output = new VisibleRange();
    	
    	int holder_size = holders.size();
        if (holder_size == 0) {
        	output.firstIndex = -1;
            output.lastIndex = -1;
            return output;
        }
        
        float pos = 0.0f;
        boolean visible = false;
        
        // If the offset lies past every child, firstIndex stays at the size and lastIndex becomes
        // size-1, an empty range that draws nothing.
        output.firstIndex = holder_size;
        output.offset = -this.scrollOffset;
        
        for (int i=0;i<holder_size;++i)
        {
        	LayoutHolder holder = holders.get(i);
        	if (holder.getLayout().getWidth() + pos > this.scrollOffset)
        	{
        		output.firstIndex = i;
        		output.offset = pos - this.scrollOffset;
        		break;
        	}
        	
        	pos += holders.get(i).getLayout().getWidth();
        }
        
        pos = output.offset;
        for (int i=output.firstIndex;i<holder_size;++i)
        {
        	pos += holders.get(i).getLayout().getWidth();
        	if (pos >= getWidth())
        	{
        		output.lastIndex = i;
        		visible = true;
        		break;
        	}
        }
        
        // The children end before the right edge, so the last child closes the range.
        if (visible == false)
        {
        	output.lastIndex = holder_size - 1;
        }
        
        
        // Visibility is set only when it changes, hiding children outside the range and showing
        // those inside.
        for (int i=0;i<holder_size;++i)
        {
        	if (i < output.firstIndex)
        	{
        		if (holders.get(i).getLayout().isVisibility())
        		{
        			holders.get(i).getLayout().setVisibility(false);
        		}
        	}
        	else if (i > output.lastIndex)
        	{
        		if (holders.get(i).getLayout().isVisibility())
        		{
        			holders.get(i).getLayout().setVisibility(false);
        		}
        	}
        	else
        	{
        		if (holders.get(i).getLayout().isVisibility() == false)
        		{
        			holders.get(i).getLayout().setVisibility(true);
        		}
        	}
        }
        
       
        return output;
    }
    
    /**
     * Each frame moves the strip by -(velocity × elapsed / 220) and pulls the velocity toward 0 by
     * elapsed / 0.7. Example: velocity 700 with 16 ms elapsed moves -50.9 and leaves about 677.1.
     */
    protected void _calautoscroll() {
        if (this.scrollVelocity != 0.0f)
        {
        	
            long elapsed =  System.currentTimeMillis() - this.lastScrollTime;
            this.lastScrollTime = System.currentTimeMillis();
            float move = -(this.scrollVelocity * (float)elapsed / 220.0f);
            // Once a step leaves the range, auto-scroll stops. If the offset ended outside [0,
            // maxScroll], a bounce toward the nearest end starts.
            if (_move(move) == false)
            {
            	_move(move);
                
            	if (scrollOffset < 0)
            	{
            		this.animationStartTime = System.currentTimeMillis();
            		bounceAnimation.setAnimation(scrollOffset, 0.0f, 0,0f);
            	}
            	else if (scrollOffset > this.getMaxScroll())
            	{
            		this.animationStartTime = System.currentTimeMillis();
            		bounceAnimation.setAnimation(scrollOffset, 0.0f, this.getMaxScroll(),0f);
            	}
            	
                this.lastScrollTime = 0L;
                this.scrollVelocity = 0.0f;
                return;
            }
            
            if (this.scrollVelocity > 0.0f) {
                this.scrollVelocity -= (float) elapsed / 0.7f; 
                // The velocity is clamped at 0 so the decay never reverses the direction.
                if (this.scrollVelocity < 0.0f) {
                	this.lastScrollTime = 0L;
                    this.scrollVelocity = 0.0f;
                }
            } else {
            	this.scrollVelocity += (float) elapsed / 0.7f;
                if (this.scrollVelocity > 0.0f) {
                	this.lastScrollTime = 0L;
                    this.scrollVelocity = 0.0f;
                }
            }
        }
    }
    
    /**
     * Uses the velocity computed on the last drag move, clamped to ±750, and starts auto-scroll
     * only above 100 in magnitude, so a slow release just stops. If the drag already left the
     * range, a bounce back to the nearest end starts.
     */
    private void finishFling() {

        if (this.velocityTracker != null) {
            float velocity = this.velocityTracker.getXVelocity();
            if (velocity > 750.0f) velocity = 750.0f;
            else if (velocity < -750.0f) velocity = -750.0f;
            
            if (Math.abs(velocity) > 100.0f)
            	setAutoScroll(velocity);
            
        	if (scrollOffset < 0)
        	{
        		this.animationStartTime = System.currentTimeMillis();
        		bounceAnimation.setAnimation(scrollOffset, 0.0f, 0.0f, 0.0f);
        	}
        	else if (scrollOffset > this.getMaxScroll())
        	{
        		this.animationStartTime = System.currentTimeMillis();
        		bounceAnimation.setAnimation(scrollOffset, 0.0f, this.getMaxScroll(), 0.0f);
        	}
        }
    }
    
    protected void setAutoScroll(float velocity) {
    	this.scrollVelocity = velocity;

    	this.lastScrollTime = System.currentTimeMillis();
    }
    
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
            // A touch that starts outside the view is ignored, and no tracker is created for it.
            if (isInside(e.getX(), e.getY()) == true) {
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                } else {
                    this.velocityTracker.clear();
                }
                
                this.velocityTracker.addMovement(e);
                
                // A new touch stops any running fling at once.
                scrollVelocity = 0.0f;
                lastScrollTime = 0L;
                
                touching = true;
                this.touchDownX = e.getX();
                this.lastTouchX = this.touchDownX;
                this.dragging = false;
            }	
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Only touches that began inside have a tracker, so this ends exactly those.
			if (this.velocityTracker != null) 
			{
				this.finishFling();
				
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                }
                this.velocityTracker = null;

                touching = false;
                this.dragging = false;
            }
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.touching)
			{
                // Movement up to 35 px from the down point is left to the children as a possible
                // click. Beyond it, the strip takes over as a drag.
                if ((this.dragging == false) && (Math.abs(this.lastTouchX - e.getX()) > 35.0f)) {
                	
                	this.dragging = true;
                	setUnclickAllChild();
                }
                
                if (this.dragging == true)
                {
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(e);
                        // Velocity is recomputed on each drag move, in pixels per 270 ms, so
                        // finishFling reads a current value.
                        this.velocityTracker.computeCurrentVelocity(270);
                    }
                    this.lastTouchX = e.getX();
                    // Moving the finger right gives a negative delta, which scrolls toward offset
                    // 0 so the content follows the finger.
                    _move(this.touchDownX - this.lastTouchX);
                    
                    // Storing this point means the next move applies only the new increment.
                    this.touchDownX = this.lastTouchX;
                }
			}
			else
			{
				// A move with no active touch releases any leftover tracker the same way UP does.
				finishFling();
				
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                }
                this.velocityTracker = null;

                touching = false;
                this.dragging = false;
			}
			break;
		}
		
		// The event counts as consumed only while a touch that began inside is active.
		return touching;
	}
	
	@Override
	public boolean _onTouchEvent(MotionEvent e) {
		// Children in the visible range get the event first, then the strip handles scrolling. The
		// size is re-read each pass in case a child's handler shrinks holders.
		VisibleRange range = _calShowIndex();
		int size = holders.size();
		for (int i=0;i<size;++i)
		{
			if (i < range.firstIndex || i > range.lastIndex) continue;
			size = holders.size();
			if (size > i)
			{
				holders.get(i).getLayout()._onTouchEvent(e);
			}
		}	
	
		
		return onTouchEvent(e);
	}
}
