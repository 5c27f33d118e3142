/*
 * Wraps a FragmentPagerAdapter and repeats its fragments so a pager with one to three items
 * reports extra pages. setAdapter must run before getCount or getItem, which both read the wrapped
 * adapter's count.
 */
package com.veldefen.infiniteviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

public class MinFragmentPagerAdapter extends FragmentPagerAdapter {

	private FragmentPagerAdapter adapter;

	public MinFragmentPagerAdapter(final FragmentManager fm) {
		super(fm);
	}

	public void setAdapter(final FragmentPagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Return the number of views available.
	 */
	@Override
	public int getCount() {
		final int rawCount = adapter.getCount();
		// Counts 1, 2 and 3 become 4, 4 and 6; larger counts pass through.
		switch (rawCount) {
			case 1:
				return 4;
			case 2:
				return 2 * rawCount;
			case 3:
				return 2 * rawCount;
			default:
				return rawCount;
		}
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public Fragment getItem(final int position) {
		final int rawCount = adapter.getCount();
		// Position 5 with three items gives item 5 % 3 = 2.
		switch (rawCount) {
			case 1:
				return adapter.getItem(0);
			case 2:
				return adapter.getItem(position % rawCount);
			case 3:
				return adapter.getItem(position % rawCount);
			default:
				return adapter.getItem(position);
		}
	}

}
