/*
 * Lets the refresh gesture be switched off and lets the "content can scroll up" test come from a
 * registered list, sticky list, RecyclerView or plain view. Each setter stores its target and
 * applies the four-color spinner scheme; canChildScrollUp checks the targets in a fixed order and
 * falls back to the base class when none is set or the layout manager is of another type.
 */
package com.allerio.apps.popcorn.widget.layout;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.pelridor.minihompy.R;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * 세팅된 listView, stickyListView, recyclerView 또는 view의 상태로 child 스크롤 여부를 체크하는 SwipeRefreshLayout.
 */
public class ChocoSwipeRefreshLayout extends SwipeRefreshLayout {

	private View view; //여러 개가 세팅된 경우 listView, stickyListView, recyclerView, view 순으로 처리한다.
	private ListView listView;
	private ExpandableStickyListHeadersListView stickyListView;
	private RecyclerView recyclerView;

	/**
	 * When true, onInterceptTouchEvent returns false, so the layout never takes the gesture from
	 * its children and no pull starts.
	 */
	private boolean disabledScrolling = false;

	/**
	 * On API 11 and above the custom checks below run only after this is set to false.
	 */
	private boolean useSystemDefaultHandler = true;

	public ChocoSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public ChocoSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStickyListHeadersListView(ExpandableStickyListHeadersListView listView)	{
		this.stickyListView = listView;
		applyColorScheme();
	}

	public void setListView(ListView listView)	{
		this.listView = listView;
		applyColorScheme();
	}

	public void setRecyclerView(RecyclerView recyclerView)	{
		this.recyclerView = recyclerView;
		applyColorScheme();
	}

	public void setView(View view)	{
		this.view = view;
		applyColorScheme();
	}

	private void applyColorScheme(){
		// The color array must hold at least four entries or indexing throws; only the first four
		// are used.
		int[] colorScheme = getResources().getIntArray(R.array.swiperefresh_colors);
		setColorSchemeColors(colorScheme[0], colorScheme[1], colorScheme[2], colorScheme[3]);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (disabledScrolling){
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setDisabledScrolling(boolean disabledScrolling) {
		this.disabledScrolling = disabledScrolling;
	}

	public void setUseSystemDefaultHandler(boolean useSystemDefaultHandler) {
		this.useSystemDefaultHandler = useSystemDefaultHandler;
	}

	@Override
	public boolean canChildScrollUp() {
		// The base implementation tests the layout's own target child, not the views registered
		// here.
		if(useSystemDefaultHandler && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			return super.canChildScrollUp();
		if (listView != null) {
			// Reports that the list cannot scroll up when it is empty or its first row is fully visible at the top.
			// getChildAt(0) is only reached when the list has a child.
			if ((listView.getChildCount() <= 0) || listView.getFirstVisiblePosition() <= 0 && listView.getChildAt(0).getTop() >= 0)
				return false;
			else
				return true;
		} else if (stickyListView != null) {
			// Same rule as the list branch: empty, or first row at position 0 with its top not
			// above the list, means it cannot scroll up.
			if ((stickyListView.getListChildCount() <= 0) || stickyListView.getFirstVisiblePosition() <= 0 && stickyListView.getListChildAt(0).getTop() >= 0)
				return false;
			else
				return true;
		} else if (recyclerView != null)	{
			// Which check applies depends on the layout manager type; a RecyclerView with no
			// manager falls through to the base class.
			RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
			if (manager instanceof LinearLayoutManager)	{
				// When the first item is past position 0 or scrolled above the top, this returns
				// true, as in the sticky list branch.
				if((recyclerView.getChildCount() > 0) && (((LinearLayoutManager)manager).findFirstVisibleItemPosition() > 0 || recyclerView.getChildAt(0).getTop() < 0))
					return true;
				else
					return false;
			} else if (manager instanceof GridLayoutManager)	{
				if((recyclerView.getChildCount() > 0) && (((GridLayoutManager)manager).findFirstVisibleItemPosition() > 0 || recyclerView.getChildAt(0).getTop() < 0))
					return false;
				else
					return true;
			}else if (manager instanceof StaggeredGridLayoutManager)	{
				// Passing null lets the manager allocate the array; only the first span's first
				// visible position is checked.
				if((recyclerView.getChildCount() > 0) && (((StaggeredGridLayoutManager)manager).findFirstVisibleItemPositions(null)[0] > 0 || recyclerView.getChildAt(0).getTop() < 0))
					return true;
				else
					return false;
			}else	{
				return super.canChildScrollUp();
			}
		} else if (view != null)	{
			int[] location = new int[2];
			view.getLocationInWindow(location);
			// The view's window y, minus the status bar height and its top margin, is negative
			// once it has moved up; e.g. y 50, status bar 60, margin 0 gives -10, so it reports
			// true. Its layout params must be MarginLayoutParams or the cast throws.
			if ((location[1] - DeviceUtils.getStatusBarHeight(getContext()) - ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin) < 0) {
				return true;
			} else {
				return false;
			}
		}else	{
			return super.canChildScrollUp();
		}
	}
}
