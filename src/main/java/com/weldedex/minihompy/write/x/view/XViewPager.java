/*
 * Runs a horizontal pager on a GL surface: it keeps an ordered list of page views, shows the
 * current page at rest, and during a drag or settle animation draws it beside a neighbour, offset
 * by mfScrollPosition. Touch moves change that offset, and release picks a settle direction. Each
 * ondraw call then advances the animation through onCalculateScroll, which switches pages via
 * moveNext or movePrevious once a full surface width is reached. showPage stores a reload mode
 * that ondraw applies one frame later, and m_list exists only after onInitScene has run.
 */
package com.weldedex.minihompy.write.x.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.util.XLog;

import java.util.ArrayList;

public class XViewPager extends XView{
	/**
	 * Multiplied by elapsed milliseconds, so the settle animation moves 2 units per ms, for
	 * example 32 units over a 16 ms frame.
	 */
	protected static final float SCROLL_SPEED			= 2f;

	/**
	 * These three values are the settle directions stored in mAniScrollSide; setCurrentIndex also
	 * ORs two of them into a reload mode.
	 */
	protected static final int	SIDE_LEFT			= 0;
	protected static final int	SIDE_RIGHT			= 1;
	protected static final int	ROLL_BACK			= 2;

	/**
	 * Forward draws the current page first and the neighbour second; backward draws the neighbour
	 * first, so the current page is drawn last.
	 */
	protected static final int DRAW_ORDER_LIST_FORWORD 	 = 0;
	protected static final int DRAW_ORDER_LIST_BACKWORD 	 = 1;
	
	public interface OnEventListener{
		public void onChangePage(int xIndex);
	}
	
	protected ArrayList<XPageView> 		m_list; 
	/**
	 * Holds 0 when no reload is pending, 1 after moving forward, 2 after moving back, and any
	 * other value to reload all neighbours; ondraw consumes it.
	 */
	private int 						mPendingReloadMode		= 0;
	
	protected boolean 					mbDrawCurrentScrollPage = true;
	protected boolean 					mbDrawAnoherScrollPage  = true;
	
	protected int  	  					mDrawOrder				= DRAW_ORDER_LIST_FORWORD;
	protected int  	  					mCurIndex				= 0; 
	protected float						mLastMotionX			= 0;
	protected float						mLastMotionY			= 0;
	/**
	 * Horizontal drag offset: positive reveals the previous page, negative reveals the next, and 0
	 * means at rest.
	 */
	protected float						mfScrollPosition 		= 0f;
	protected boolean 					mbClicked				= false;
	/**
	 * Timestamp of the last animation step; it is set on release, so the first step measures time
	 * from finger-up.
	 */
	protected long						mUnClickStartTime		= 0;
	protected int						mAniScrollSide 			= SIDE_LEFT;
	/**
	 * Counts draws since a reload became pending, so the reload runs one frame after the page
	 * change.
	 */
	protected int						mReserveReloadAfterDrawCount = 0;

	private OnEventListener				mEventListener			= null;
	
	public XViewPager(Context xContext, XGLSurfaceView xGLSurfaceView) {
		super(xContext, xGLSurfaceView);
	}

	public XViewPager(Context xContext, XGLSurfaceView xGLSurfaceView,
			float x, float y) {
		super(xContext, xGLSurfaceView, x, y);
	}

	public void setOnEventListener(OnEventListener xListener){
		mEventListener = xListener;
	}
	
	protected void setDrawCurrentScrollPage(boolean bDraw){
		mbDrawCurrentScrollPage = bDraw;
	}
	
	protected boolean isDrawCurrentScrollPage(){
		return mbDrawCurrentScrollPage;
	}
	
	protected void setDrawAnoherScrollPage(boolean bDraw){
		mbDrawAnoherScrollPage = bDraw;
	}
	
	protected boolean isDrawAnoherScrollPage(){
		return mbDrawAnoherScrollPage;
	}
	
	@Override
	public void RemoveAllView() {
		super.RemoveAllView();
		// Each page gets onDestroy before the list is cleared, and the index returns to 0.
		int nSize = m_list.size();
		for(int i=0; i<nSize; i++)
			((XPageView)m_list.get(i)).onDestroy();
		
		m_list.clear();
		mCurIndex = 0;
	}
	
	public int getSize() { return m_list.size(); }
	public int getCurrentIndex() { return mCurIndex; }
	/**
	 * Throws IndexOutOfBoundsException on an empty list, since index 0 does not exist.
	 */
	public XPageView getCurrentView() { return (XPageView)m_list.get(mCurIndex); }
	
	// nDirection: 1 = moved to the next page, 2 = moved to the previous page, anything else reloads all neighbours
	private void reloadPageResources(XGLSurfaceView xGLSurfaceView, int nDirection){
		int i, nSize;
		nSize = m_list.size();
		// With no pages there is nothing to release or reload.
		if(nSize == 0) return;
		
		ArrayList 	releaseList = new ArrayList<XPageView>();
		ArrayList 	reloadList  = new ArrayList<XPageView>();
		
		// With one or two pages nothing happens here, because addPage already loaded both pages
		// when they were added.
		if(nSize > 2){
			// With three pages every page is a neighbour, so nothing is released and only the
			// newly adjacent page reloads; moving forward onto index 2 reloads index 0 because of
			// the wrap.
			if(nSize == 3){
				for(i=0; i<nSize; i++){
					if(nDirection == 1){
						if(mCurIndex == 0){
							if( (i==1)) reloadList.add(m_list.get(i));
						}
						else if(mCurIndex == 1){
							if(i==2) reloadList.add(m_list.get(i));
						}
						else {
							if(i==0) reloadList.add(m_list.get(i));
						}
					}
					else if(nDirection == 2){
						if(mCurIndex == 0){
							if( i==2 ) reloadList.add(m_list.get(i));
						}
						else if(mCurIndex == 1){
							if(i==0) reloadList.add(m_list.get(i));
						}
						else {
							if(i==1) reloadList.add(m_list.get(i));
						}
					}
					else 
						reloadList.add(m_list.get(i));
				}
			}
			else{
				// With four or more pages, only the current page and its wrap-around neighbours
				// are kept; for 5 pages at index 0, pages 1 and 4 are kept, pages 2 and 3 are
				// released, and direction 1 reloads page 1.
				if(mCurIndex == 0){
					for(i=0; i<nSize; i++){
						if( !( (i==0) || (i==1) || (i==nSize-1) ) )
							releaseList.add(m_list.get(i));
						else{
							if(nDirection == 1){
								if(i==1) reloadList.add(m_list.get(i));
							}
							else if(nDirection == 2){
								if(i==nSize-1) reloadList.add(m_list.get(i));
							}
							else 
								reloadList.add(m_list.get(i));
						}
					}
				}
				else{
					if(mCurIndex == nSize-1){
						for(i=0; i<nSize; i++){
							if(!( (i==0) || (i==nSize-1) || (i==nSize-2) ) )
								releaseList.add(m_list.get(i));
							else{
								if(nDirection == 1){
									if(i==0) reloadList.add(m_list.get(i));
								}
								else if(nDirection == 2){
									if(i==nSize-2) reloadList.add(m_list.get(i));
								}
								else 
									reloadList.add(m_list.get(i));
							}
						}
					}
					else{
						for(i=0; i<nSize; i++){
							if(!( (i==mCurIndex) || (i==mCurIndex-1) || (i==mCurIndex+1) ) )
								releaseList.add(m_list.get(i));
							else{
								if(nDirection == 1){
									if(i==mCurIndex+1) reloadList.add(m_list.get(i));
								}
								else if(nDirection == 2){
									if(i==mCurIndex-1) reloadList.add(m_list.get(i));
								}
								else 
									reloadList.add(m_list.get(i));
							}
						}
					}
				}
			}
		}
		
		int nReleaseListSize = releaseList.size();
		for(i=0; i<nReleaseListSize; i++)
			((XPageView)releaseList.get(i)).onScrollReleaseResource();
		
		int nReloadListSize = reloadList.size();
		for(i=0; i<nReloadListSize; i++)
			((XPageView)reloadList.get(i)).onScrollReloadResource(xGLSurfaceView);
	}
	
	/**
	 * Wraps from the last page to the first; with two pages the next and previous views are the
	 * same page, and with fewer than two both are null.
	 */
	private XView getNextView(int nCurIndex){
		if(m_list.size() <= 1 ) return null;

		if(nCurIndex >= m_list.size()-1) return (XView)m_list.get(0);
		return (XView)m_list.get(nCurIndex+1);
	}
	
	private XView getPreviousView(int nCurIndex){
		if(m_list.size() <= 1 ) return null;
		
		if(nCurIndex==0) return (XView)m_list.get(m_list.size()-1);
		return (XView)m_list.get(nCurIndex-1);
	}
	
	public void setCurrentIndex(int nIndex){
		// Mode 3 is neither 1 nor 2, so the deferred reload refreshes the current page and both
		// neighbours; nIndex is used unchecked and must be a valid index.
		showPage(nIndex, SIDE_RIGHT|ROLL_BACK);
	}
	
	/**
	 * Hides every page, then shows only the target and its two wrap-around neighbours, notifies
	 * the listener, and leaves resource loading to the next draws.
	 */
	private void  showPage(int nToIndex, int nMode){
		mCurIndex = nToIndex;
		mPendingReloadMode = nMode;
		int i;
		int nSize = m_list.size();
		for(i=0; i<nSize; i++)
			((XView)m_list.get(i)).setVisibility(false);
		
		XPageView xView = (XPageView)m_list.get(mCurIndex);

		xView.setVisibility(true);
		xView.onCenterPage();
		XView nextView = getNextView(mCurIndex);
		if(nextView!=null)
			nextView.setVisibility(true);
		
		XView preView = getPreviousView(mCurIndex);
		if(preView!=null)
			preView.setVisibility(true);
		
		onChangePage(mCurIndex);
	}
	
	private void moveNext(XGLSurfaceView xGLSurfaceView){
		mCurIndex++;
		// Wraps past the last page to index 0; movePrevious wraps the other way.
		if(mCurIndex >= m_list.size()) mCurIndex = 0;
		showPage(mCurIndex, 1);
	}
	
	private void movePrevious(XGLSurfaceView xGLSurfaceView){
		mCurIndex--; 
		if(mCurIndex < 0) mCurIndex = m_list.size() - 1;
		showPage(mCurIndex, 2);
	}
	
	public void addPage(XGLSurfaceView xGLSurfaceView, XPageView xPageView){
		if(m_list == null) return;
		
		m_list.add(xPageView);
		AddView((XView)xPageView);
		
		// Only the first two pages added load resources at once; later pages load when they become
		// adjacent during a page change.
		if(m_list.size() < 3)
			xPageView.onScrollReloadResource(xGLSurfaceView);
	}

	public XView getView(int xIndex){
		return m_list.get(xIndex);
	}
	
	public void onChangePage(int xIndex){
		if(mEventListener != null)
			mEventListener.onChangePage(xIndex);
	}
	
	protected float getScrollPostion() {
		return mfScrollPosition;
	}

	/**
	 * Rises from 0 at rest to 1 at half width and falls back after that; with width 800, a
	 * position of -200 gives 200/400 = 0.5, and 600 gives (800-600)/400 = 0.5.
	 */
	public float getScrollMiddleRate() {
		if(mfScrollPosition == 0) return 0;
		
		float fAbs = (float)Math.abs(mfScrollPosition);
		float fMid = (float)getWidth() / 2.0f;
		if(fMid > fAbs)
			return fAbs/fMid;

		return (getWidth() - fAbs)/fMid;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onInitScene(XGLSurfaceView xGLSurfaceView){
		m_list =  new ArrayList<XPageView>();
		
		super.onInitScene(xGLSurfaceView);
	}
	
	public void onCalculateScroll(XGLSurfaceView xGLSurfaceView){
		float fAmount; 
		
		// Runs only after release while the pager is still offset; fAmount is the milliseconds
		// since the previous step.
		if(mbClicked == false && mfScrollPosition !=0){
			long lCurTime = System.currentTimeMillis(); 
			fAmount = lCurTime - mUnClickStartTime;
			mUnClickStartTime = lCurTime;
		
			switch(mAniScrollSide){
				case SIDE_LEFT:
					mfScrollPosition+=(fAmount * SCROLL_SPEED);
					// The end test uses XConfig.SURFACE_WIDTH_2D, while ondraw scales by
					// getWidth(); reaching it resets the offset to 0 before changing page.
					if(mfScrollPosition >= XConfig.SURFACE_WIDTH_2D ){
						mfScrollPosition = 0;
						movePrevious(xGLSurfaceView);
					}
					break;
				case SIDE_RIGHT:
					mfScrollPosition-=(fAmount * SCROLL_SPEED);
					if(mfScrollPosition <= -XConfig.SURFACE_WIDTH_2D){
						mfScrollPosition = 0;
						moveNext(xGLSurfaceView);
					}
					break;
				case ROLL_BACK:
					// Roll-back moves toward 0 from either side and clamps there, so it never
					// overshoots into the other neighbour.
					if(mfScrollPosition < 0){
						mfScrollPosition+=fAmount * SCROLL_SPEED;
						if(mfScrollPosition >= 0) mfScrollPosition = 0;
					}
					else{
						mfScrollPosition-=fAmount * SCROLL_SPEED;
						if(mfScrollPosition <= 0) mfScrollPosition = 0;
					}
					break;
			}
		}
	}
	
	protected void 		SetDrawOrder(int nOrder) 				 	   { this.mDrawOrder = nOrder;  			}
	protected int  		getDrawOrder(){ return mDrawOrder; } 
	
	/**
	 * Forwards idle only to the current page and its wrap-around neighbours, the same set that
	 * reloadPageResources keeps loaded; exceptions are logged, not thrown.
	 */
	@Override
	public void onIdle(){
		try{
			int nSize = m_list.size();
			if(nSize<=3){
				for(int i=0; i<nSize; i++)
					((XPageView)m_list.get(i)).onIdle();
			}
			
			else{
				if(mCurIndex==0){
					((XPageView)m_list.get(0)).onIdle();
					((XPageView)m_list.get(1)).onIdle();
					((XPageView)m_list.get(nSize-1)).onIdle();
				}
				else{
					if(mCurIndex==nSize-1){
						((XPageView)m_list.get(mCurIndex)).onIdle();
						((XPageView)m_list.get(mCurIndex-1)).onIdle();
						((XPageView)m_list.get(0)).onIdle();
					}
					else{
						((XPageView)m_list.get(mCurIndex)).onIdle();
						((XPageView)m_list.get(mCurIndex+1)).onIdle();
						((XPageView)m_list.get(mCurIndex-1)).onIdle();
					}
				}
			}
		}
		catch(Exception e){ XLog.e(e.toString());}
	}

	@Override
	@SuppressLint("WrongCall")
	public void ondraw(XGLSurfaceView xGLSurfaceView){
		cal_visible_animation();
		XView xPageView;
		int nSize = getSize();
		if(nSize == 0) return;
		
		// The animation is advanced before drawing, so a page change made here shows in this same
		// frame.
		onCalculateScroll(xGLSurfaceView);
		if(mfScrollPosition == 0){
			xPageView = (XView)m_list.get(mCurIndex);
			if(xPageView != null){
				((XPageView)xPageView).setCenterRate(0f);
				xPageView.ondraw(xGLSurfaceView);
			}
		}
		else if(mfScrollPosition>0){
			// Offset as a fraction of width; with position 200 and width 800, the current page
			// gets 0.25 and the previous page gets -0.75.
			float fMoveX = mfScrollPosition / (float)getWidth();
			if(getDrawOrder() == DRAW_ORDER_LIST_FORWORD){
				xPageView = (XView)m_list.get(mCurIndex);
					
				if(isDrawCurrentScrollPage() && xPageView != null){
					((XPageView)xPageView).setCenterRate(fMoveX);
					xPageView.ondraw(xGLSurfaceView);
				}
				
				if(isDrawAnoherScrollPage()){
					if(mCurIndex == 0)
						xPageView = (XView)m_list.get(m_list.size()-1);
					else	
						xPageView = (XView)m_list.get(mCurIndex-1);
						
					if(xPageView!=null){
						((XPageView)xPageView).setCenterRate((fMoveX-1));
						xPageView.ondraw(xGLSurfaceView);
					}
				}
			}
			else{
				if(isDrawAnoherScrollPage()){
					if(mCurIndex == 0)
						xPageView = (XView)m_list.get(m_list.size()-1);
					else	
						xPageView = (XView)m_list.get(mCurIndex-1);
						
					if(xPageView!=null){
						((XPageView)xPageView).setCenterRate((fMoveX-1));
						xPageView.ondraw(xGLSurfaceView);
					}
				}
				
				if(isDrawCurrentScrollPage()){
					xPageView = (XView)m_list.get(mCurIndex);
					if(xPageView != null){
						((XPageView)xPageView).setCenterRate(fMoveX);
						xPageView.ondraw(xGLSurfaceView);
					}
				}
			}
		}
		else{
			// With position -200 and width 800, the current page gets -0.25 and the next page
			// (wrapping to 0) gets 0.75.
			float fMoveX = Math.abs(mfScrollPosition / (float)getWidth());
			if(getDrawOrder() == DRAW_ORDER_LIST_FORWORD){
				if(isDrawCurrentScrollPage()){
					xPageView = (XView)m_list.get(mCurIndex);
					if(xPageView != null){
						((XPageView)xPageView).setCenterRate(-fMoveX);
						xPageView.ondraw(xGLSurfaceView);
					}
				}
						
				if(isDrawAnoherScrollPage()){
					if(mCurIndex + 1 >= m_list.size())
						xPageView = (XView)m_list.get(0);
					else
						xPageView = (XView)m_list.get(mCurIndex + 1);
					
					if(xPageView != null){
						((XPageView)xPageView).setCenterRate((1-fMoveX));
						xPageView.ondraw(xGLSurfaceView);
					}
				}
			}
			else{
				if(isDrawAnoherScrollPage()){
					if(mCurIndex + 1 >= m_list.size())
						xPageView = (XView)m_list.get(0);
					else
						xPageView = (XView)m_list.get(mCurIndex + 1);
					
					if(xPageView != null){
						((XPageView)xPageView).setCenterRate((1-fMoveX));
						xPageView.ondraw(xGLSurfaceView);
					}
				}
				
				if(isDrawCurrentScrollPage()){
					xPageView = (XView)m_list.get(mCurIndex);
					if(xPageView != null){
						((XPageView)xPageView).setCenterRate(-fMoveX);
						xPageView.ondraw(xGLSurfaceView);
					}
				}
			}
		}
		
		// The first draw after a page change only counts; the second draw runs the reload and
		// clears both fields.
		if(mPendingReloadMode!=0){
			if(mReserveReloadAfterDrawCount > 0){
				reloadPageResources(xGLSurfaceView, mPendingReloadMode);
				mPendingReloadMode = 0;
				mReserveReloadAfterDrawCount = 0;
			}
			else
				mReserveReloadAfterDrawCount++;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = event.getX();
			mLastMotionY = event.getY();
			mbClicked = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// An up or cancel without a prior down is consumed without choosing a settle
			// direction.
			if(!mbClicked) return true;
			if(m_list.size() < 2) break;
			
			// Passing a quarter of the surface width commits to a page change; smaller drags roll
			// back to the current page.
			if(mfScrollPosition > XConfig.SURFACE_WIDTH_2D/ 4f)
				mAniScrollSide = SIDE_LEFT;
			else if(mfScrollPosition <  -(XConfig.SURFACE_WIDTH_2D / 4f))
				mAniScrollSide = SIDE_RIGHT;
			else 
				mAniScrollSide = ROLL_BACK;

			mLastMotionX = 0;
			mLastMotionY = 0;
			mbClicked = false;
			mUnClickStartTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			if(!mbClicked) return true;
			if(m_list.size() < 2) break;

			// Adds the finger's horizontal movement since the last event, so dragging right makes
			// the offset positive.
			mfScrollPosition -= mLastMotionX - event.getX(); 
			
			// At the first page the pager cannot be dragged toward the previous page, and at the
			// last it cannot be dragged toward the next, so dragging never wraps even though
			// neighbour lookup does.
			if(mCurIndex == 0){
				if(mfScrollPosition > 0) mfScrollPosition = 0 ;
			}
			else if(mCurIndex == m_list.size()-1){
				if(mfScrollPosition < 0) mfScrollPosition = 0 ;
			}	
			
			mLastMotionX = event.getX();
			mLastMotionY = event.getY();

			break;
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean _onTouchEvent(MotionEvent event) {
		
		// The current page sees the event first; the pager then updates its own drag state.
		if(m_list.size() < 1) return false;
		
		((XPageView)m_list.get(mCurIndex))._onTouchEvent(event);
		
		return onTouchEvent(event);
	}
	
}
