/*
 * A LinearLayoutManager whose layout pass catches IndexOutOfBoundsException from the normal
 * layout. On that exception every child view is removed and the pass ends with nothing laid out,
 * leaving the next pass to fill the list again. It also reports that it supports no predictive
 * item animations.
 */
package com.weldedex.minihompy.ilchon;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Linear layout of the favorite people list. The list's data is replaced while it scrolls, so a
 * layout pass that finds the adapter changed under it is dropped instead of crashing, and
 * predictive animations (which need stable positions) are off.
 */
public class PeopleLayoutManager extends LinearLayoutManager {

    public PeopleLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            removeAllViews();
        }
    }
}
