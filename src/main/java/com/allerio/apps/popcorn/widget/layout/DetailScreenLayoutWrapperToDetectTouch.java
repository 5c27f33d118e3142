/*
 * Wraps a screen in a RelativeLayout that turns vertical drags into scrolling of a registered
 * RecyclerView, taking the gesture from its children once a move step passes a small slop. A
 * GestureDetector is fed at the top of both touch entry points, and its onDown resets the
 * per-gesture flags on every down. ACTION_DOWN in onInterceptTouchEvent starts velocity tracking.
 * ACTION_UP in onTouchEvent turns the tracked velocity into a decaying fling driven by Handler
 * messages every 15 ms. When vertical swipes are blocked, events go to the parent logic with their
 * Y pinned to the down position. setHeight can force a fixed measured height.
 */
package com.allerio.apps.popcorn.widget.layout;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.utils.DensityUtil;

public class DetailScreenLayoutWrapperToDetectTouch extends RelativeLayout implements GestureDetector.OnGestureListener{
	
	// down을 확인하기 위한 리스너 
	public static interface onDownActionListener{
		public boolean onDownAction(MotionEvent event);
	}
	
	
	
	/**
	 * Static and computed when the class loads from the application instance, so
	 * ChocoApplication.getInstance() must return one before this view is first used.
	 */
	private static int flingDistancePx = DensityUtil.getDpToPix(ChocoApplication.getInstance().getApplicationContext(), 50.0);
	private static int touchSlopPx     = DensityUtil.getDpToPix(ChocoApplication.getInstance().getApplicationContext(), 5.0);
	
	/**
	 * Set by scrollContentBy and cleared by onDown; it decides whether ACTION_UP is consumed, so
	 * children do not see a tap after a drag.
	 */
	private boolean scrolled = false;
	private boolean touchHandled = false;
	
	private SwipeRefreshLayout.OnRefreshListener swipeDownListener;
	private RecyclerView.OnScrollListener scrollListener = null;
	private onDownActionListener downActionListener;
	private RecyclerView recyclerView = null;
	private LinearLayoutManager layoutManager = null;
	private float lastTouchY = 0;	
	private int 	fixedHeight = 0;
	/**
	 * When true, scrollContentBy does not scroll, and touch events are passed on with Y pinned to
	 * the down position.
	 */
	private boolean blockVerticalSwipe = false;

	public DetailScreenLayoutWrapperToDetectTouch(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (Build.VERSION.SDK_INT >= 21) {
			this.setNestedScrollingEnabled(false);
		}
	}
	
	@Override
	public boolean onDown(MotionEvent event) {
		touchHandled = false;
		scrolled = false;
		return false;
	}

	/**
	 * onDownActionListener를 셋팅한다.
	 */
	public void setDownActionListener(onDownActionListener downActionListener){
		this.downActionListener = downActionListener;
	}
	
	
	private View swipeDownView = null;
	
	
	/**
	 * swipeView에 swipeDown리스너를 설정한다.
	 */
	public void setSwipeDownListener(View swipeDownView, SwipeRefreshLayout.OnRefreshListener swipeDownLintener){
		this.swipeDownView = swipeDownView;
		this.swipeDownListener = swipeDownLintener;
	}
	/**
	 * 스크롤할 RecyclerView를 받는다.
	 * @param recyclerView
	 * @param layoutManager
	 */
	public void setRecyclerViewToScroll(RecyclerView recyclerView, LinearLayoutManager layoutManager){
		this.recyclerView = recyclerView;
		this.layoutManager = layoutManager; 
	}

	/**
	 * 고정 높이값 설정
	 * @param fixedHeight
	 */
	public void setHeight(int fixedHeight) {
		this.fixedHeight = fixedHeight;
	}

	/**
	 * 수직 방향으로의 스와이프 이벤트 처리 여부 설정
	 * @param blockVerticalSwipe
	 */
	public void setBlockVerticalSwipe(boolean blockVerticalSwipe) {
		this.blockVerticalSwipe = blockVerticalSwipe;
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Fed first so that onDown clears scrolled and touchHandled before this DOWN is handled
		// below.
		gestureDetector.onTouchEvent(ev);
		if (blockVerticalSwipe) {
			// Y is replaced with the down Y, so children see only horizontal movement.
			return super.onInterceptTouchEvent(lockYTouchEvent(ev));
		}
		else {
			// Refresh가 동작을 하지 않게 한다.
			// Touch Event는 스크롤에 사용
			if(ev.getAction() == MotionEvent.ACTION_DOWN){
				if(downActionListener != null){
					downActionListener.onDownAction(ev);
				}
				// A new DOWN recycles the old tracker and cancels any running fling, so touching
				// the screen stops moving content.
				startTracking(ev);
				lastTouchY = ev.getRawY();
			}
			else if(ev.getAction() == MotionEvent.ACTION_UP){
				if(scrolled){
					// Intercepting the UP after a drag makes the framework send children a cancel
					// instead, so no click fires.
					return true;
				}
			}
			else if(ev.getAction() == MotionEvent.ACTION_MOVE){
				// Positive when the finger moves up: going from rawY 400 to 388 gives 12, which
				// becomes scrollBy(0, 12).
				float diff = lastTouchY - ev.getRawY();
				// Updated even when the step is within the slop, so a drag made only of steps no
				// larger than touchSlopPx never scrolls.
				lastTouchY = ev.getRawY();
				if(Math.abs(diff) > touchSlopPx){
					velocityTracker.addMovement(ev);
					// scrollContentBy always returns true, so any step past the slop takes over
					// the gesture from children.
					if(scrollContentBy(diff)){
						return true;
					}
				}
			}
		}
		
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		if (blockVerticalSwipe) {
			return super.onInterceptTouchEvent(lockYTouchEvent(ev));
		}
		else {
			// Refresh가 동작을 하지 않게 한다.
			// Touch Event는 스크롤에 사용
			if(ev.getAction() == MotionEvent.ACTION_DOWN){
				if(downActionListener != null){
					downActionListener.onDownAction(ev);
				}
				lastTouchY = ev.getRawY();
			}
			else if(ev.getAction() == MotionEvent.ACTION_UP){
				// Starts the fling from the velocity tracked since the DOWN that
				// onInterceptTouchEvent saw.
				onTouchReleased(ev);
				if(scrolled){
					return true;
				}
			}
			else if(ev.getAction() == MotionEvent.ACTION_MOVE){
				float diff = lastTouchY - ev.getRawY();
				lastTouchY = ev.getRawY();
				if(Math.abs(diff) > touchSlopPx){
					velocityTracker.addMovement(ev);
					if(scrollContentBy(diff)){
						return true;
					}
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	
	
	
	private VelocityTracker velocityTracker;
	private float downRawX;
	private float downRawY;
	private float flingVelocity = 0.0f;				// 속도
	private long lastFrameTime = 0;					// 애니메이션 진행에 따른 프레임 시간
	private boolean dragging = false;		//드래깅 시작여부
	private boolean flingAnimating = false;	//플링 애니메이션 수행 여부. down 에서 false, up 에서 true
	private boolean flingReverse = false;	//상,하 종류 확인
	
	private void startTracking(MotionEvent ev) {
		releaseVelocityTracker();
		flingVelocity = 0.0f;

		downRawX = ev.getRawX();
		downRawY = ev.getRawY();

		dragging = false;
		velocityTracker 	= VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
	}
	
	private void releaseVelocityTracker() {
		cancelFling();
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
	
	private void onTouchReleased(MotionEvent event){
		VelocityTracker vt = velocityTracker;
		// A unit of 1 gives pixels per millisecond; only the absolute value is kept, and direction
		// comes from flingReverse.
		vt.computeCurrentVelocity(1);
		flingVelocity = Math.abs(velocityTracker.getYVelocity());
		releaseVelocityTracker();

		lastFrameTime = AnimationUtils.currentAnimationTimeMillis();
		
		if(flingVelocity == 0.0f){
			return ;
		}
		flingAnimating = true;	//애니메이션 활성화
		// True when the finger ended lower than where it went down, which makes each fling step
		// negative and continues the downward drag's scroll toward the top.
		flingReverse = downRawY < event.getRawY() ? true : false;
		
		// 0.02 px/ms is the same stop threshold that the fling loop uses.
		if (flingVelocity > 0.02f  || flingVelocity < -0.02f) {
			scheduleFling(0);	//fling 시작
		} else {
			cancelFling();
		}
	}

	private void scheduleFling(long delayMillis) {
		Message msg = flingHandler.obtainMessage();
		msg.what = 0;
		flingHandler.sendMessageDelayed(msg, delayMillis);
	}

	/**
	 * Built with no Looper argument, so it runs on the thread that constructs the view.
	 */
	Handler flingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.what != 0){
				return ;
			}

			if(flingAnimating == true){
				final long curTime = AnimationUtils.currentAnimationTimeMillis();
				final float v = flingVelocity;
				final int reverse = flingReverse ? -1 : 1;
				
				// Example: v of 1.0 px/ms over 15 ms gives 1.0 * 15 * 3.7 = 55.5 px, negated when
				// flingReverse is set.
				float diff = v * (curTime - lastFrameTime) * 3.7f * reverse;
				scrollContentBy( diff);
				// At 0.95 per frame, a start of 1.0 drops below 0.02 after 77 frames, roughly 1.2
				// s at 15 ms each.
				flingVelocity *= 0.95f;
				lastFrameTime = curTime;
				if(flingVelocity > 0.02f || flingVelocity < -0.02f){
					scheduleFling(15);
				}else{
					cancelFling();
				}
			}else{
				cancelFling();
			}
		}
	};

	private void cancelFling(){
		flingAnimating = false;
		// Removing pending what-0 messages stops the loop even when a step is already queued.
		flingHandler.removeMessages(0);
	}
	private synchronized boolean scrollContentBy(float diff){
		if (blockVerticalSwipe) {
			return true;
		}

		if(recyclerView != null){
			// The int cast drops the fractional part of each step.
			recyclerView.scrollBy(0, (int)diff);
		}
		// Set even when no RecyclerView is registered, so the UP is still consumed.
		scrolled = true;
		return true;
	}
	
    /**
     * Only onDown has an effect; the other callbacks return false or do nothing.
     */
    GestureDetector gestureDetector = new GestureDetector(this);

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	private float downY = 0;
	/**
	 * Example: DOWN at y 120 and then MOVE at y 300 yields a new event with y 120, while X,
	 * pressure and timing are copied across.
	 */
	private MotionEvent lockYTouchEvent(MotionEvent ev) {
		if (!blockVerticalSwipe) return ev;

		MotionEvent ev2;

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			ev2 = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), ev.getX(),
					ev.getY(), ev.getPressure(), ev.getSize(), ev.getMetaState(), ev.getXPrecision(), ev.getYPrecision(), ev.getDeviceId(), ev.getEdgeFlags());
		} else {
			ev2 = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), ev.getX(),
					downY, ev.getPressure(), ev.getSize(), ev.getMetaState(), ev.getXPrecision(), ev.getYPrecision(), ev.getDeviceId(), ev.getEdgeFlags());
		}

		return ev2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (fixedHeight > 0) {
			// Width keeps the parent's size but becomes EXACTLY; setHeight(600) makes the view 600
			// px tall whatever the parent allows, and 0 or less falls back to normal measuring.
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
		}
		else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
