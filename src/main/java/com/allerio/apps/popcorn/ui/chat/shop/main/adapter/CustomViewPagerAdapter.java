/*
 * Makes a wrapped PagerAdapter look many times longer. getCount multiplies the real count, and
 * every call that carries a position is forwarded with that position reduced by toReal, so the
 * wrapped adapter only ever sees indices 0 to count-1. Calls with no position pass through as they
 * are.
 */
package com.allerio.apps.popcorn.ui.chat.shop.main.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a pager adapter so its pages repeat over a large virtual range; with
 * {@link com.allerio.apps.popcorn.ui.chat.shop.main.view.CustomFreeItemViewPager} the pager can be
 * swiped round in both directions. Virtual position p shows real page p % {@link #getRealCount()}.
 */
public class CustomViewPagerAdapter extends PagerAdapter {

    /** How many times the real pages are repeated. */
    private static final int LOOPS = 200;

    /**
     * Owns the pages and their views; this class keeps no page state of its own.
     */
    private final PagerAdapter adapter;

    public CustomViewPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    private int toReal(int position) {
        int count = getRealCount();
        // With 3 real pages, virtual 7 becomes 7 % 3 = 1; with none, every position gives 0, so
        // the modulo never divides by zero.
        return count == 0 ? 0 : position % count;
    }

    @Override
    public int getCount() {
        int count = getRealCount();
        // A single page is not repeated, so it cannot be swiped.
        return count <= 1 ? count : count * LOOPS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, toReal(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, toReal(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return adapter.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(toReal(position));
    }

    @Override
    public float getPageWidth(int position) {
        return adapter.getPageWidth(toReal(position));
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, toReal(position), object);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    @Override
    public void notifyDataSetChanged() {
        // The wrapped adapter is told first; super then makes the pager read getCount again, which
        // reads the wrapped adapter's count afresh.
        adapter.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }
}
