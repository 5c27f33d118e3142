/*
 * Remembers the RecyclerView it is attached to, so onDestory can take itself off that view later.
 */
package com.common.ui.adpter;

import android.support.v7.widget.RecyclerView;

/**
 * HeaderRecyclerViewAdapterV2 for screens that end the list themselves: onDestory (called when
 * the screen is destroyed) takes the adapter off the RecyclerView it is shown in, so the rows are
 * recycled and their views let go.
 */
public abstract class HeaderRecyclerViewAdapterV3 extends HeaderRecyclerViewAdapterV2 {
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Only forgets the view it holds, so detaching from another RecyclerView that shares this
        // adapter keeps the reference.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    public void onDestory() {
        RecyclerView attached = recyclerView;
        // Cleared first, so the detach callback fired by setAdapter(null) finds nothing left to
        // clear, and a second call does nothing. The adapter check leaves alone a view that has
        // since been given another adapter.
        recyclerView = null;
        if (attached != null && attached.getAdapter() == this) {
            attached.setAdapter(null);
        }
    }
}
