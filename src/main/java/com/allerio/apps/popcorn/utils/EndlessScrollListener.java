package com.allerio.apps.popcorn.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls reachsEnd once each time the user scrolls near the end of the list, then waits until the
 * item count grows before it can fire again.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;

    //layoutManager의 전체 item count
    private int totalItemCount = 0;

    private LinearLayoutManager layoutManager = null;


    public interface endlessLoadingListener {
        void reachsEnd();    // 리스트 끝에 도달했을 때 호출
    }

    private endlessLoadingListener listener;

    /**
     * pageSize is accepted but not stored.
     */
    public EndlessScrollListener(final int pageSize, int visibleThreshold, endlessLoadingListener listener, LinearLayoutManager lm) {
        this.visibleThreshold = visibleThreshold;
        this.listener = listener;
        this.layoutManager = lm;
    }

    @Override
    synchronized public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        if (layoutManager == null)
            return;

        totalItemCount = layoutManager.getItemCount();

        // If the total item count shrank, reset the previous total;
        // if it is zero, wait for the next load
        if(totalItemCount < previousTotal){
            previousTotal = totalItemCount;
            if(totalItemCount == 0) this.loading = true;
        }

        // Growth past the last known total means the previous load finished, so loading is
        // cleared.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we notify the listener via reachsEnd().
        int pastVisiblesItems = layoutManager.getChildCount();
        int firstVisiblesPosition = layoutManager.findFirstVisibleItemPosition();

        // Fires when the first visible position plus the visible count plus the threshold reaches
        // the total, e.g. 10 + 8 + 5 >= 23 with 23 items.
        if (!loading && (firstVisiblesPosition + pastVisiblesItems + visibleThreshold) >= totalItemCount) {
            if (listener != null)
                listener.reachsEnd();
            // Set right away so further scroll events do not fire again before new items arrive.
            loading = true;
        }

    }


}
