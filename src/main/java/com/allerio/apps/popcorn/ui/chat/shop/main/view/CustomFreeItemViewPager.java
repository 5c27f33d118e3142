/*
 * Turns a ViewPager into a looping pager: when the adapter is a CustomViewPagerAdapter, each index
 * set from outside is shifted a hundred real-counts in, and each index read back is folded down by
 * the real count. Callers work with real indexes while the pager sits far from either end. Touch
 * interception can also be switched off.
 */
package com.allerio.apps.popcorn.ui.chat.shop.main.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.allerio.apps.popcorn.ui.chat.shop.main.adapter.CustomViewPagerAdapter;

public class CustomFreeItemViewPager extends ViewPager
{
	private boolean	scrollEnable	= true;

	public CustomFreeItemViewPager(Context context)
	{
		super(context);
	}

	public CustomFreeItemViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setAdapter(PagerAdapter adapter)
	{
		super.setAdapter(adapter);
		// This goes through the overridden setCurrentItem, so a new adapter starts at the offset
		// position instead of raw index 0.
		this.setCurrentItem(0);
	}

	@Override
	public void setCurrentItem(int item)
	{
		setCurrentItem(item, false);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll)
	{
		if(getAdapter().getCount() == 0)
		{
			super.setCurrentItem(item, smoothScroll);
			return;
		}

		// With a real count of 5 the offset is 500, so item 2 (below getCount()) becomes 502, and
		// getCurrentItem later returns 502 % 5 = 2.
		item = getOffsetAmount() + (item % getAdapter().getCount());
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public int getCurrentItem()
	{
		if(getAdapter().getCount() == 0)
		{
			return super.getCurrentItem();
		}

		int position = super.getCurrentItem();

		if(this.getAdapter() instanceof CustomViewPagerAdapter)
		{
			return position % ((CustomViewPagerAdapter) getAdapter()).getRealCount();
		}

		return super.getCurrentItem();
	}

	private int getOffsetAmount()
	{
		if(getAdapter().getCount() == 0)
		{
			return 0;
		}

		if(this.getAdapter() instanceof CustomViewPagerAdapter)
		{
			return ((CustomViewPagerAdapter) getAdapter()).getRealCount() * 100;
		}

		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// When disabled, the pager never takes touches away from its children; onTouchEvent is not
		// overridden, so touches the pager itself receives still go to ViewPager.
		if(!scrollEnable)
		{
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setScrollEnable(boolean scrollEnable)
	{
		this.scrollEnable = scrollEnable;
	}
}
