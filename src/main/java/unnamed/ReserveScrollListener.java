/*
 * On each downward scroll of a RecyclerView that uses a LinearLayoutManager, compares the last
 * visible position with the item count. When the final row is visible it calls
 * OneDegreeReserveFragment.onListEnd.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.weldedex.minihompy.news.OneDegreeReserveFragment;

/**
 * Scrolling the request list of OneDegreeReserveFragment: when the last row comes into view the next page is
 * asked for.
 */
public class ReserveScrollListener extends RecyclerView.OnScrollListener {
    private final OneDegreeReserveFragment fragment;

    public ReserveScrollListener(OneDegreeReserveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // dy > 0 skips upward scrolls and layout passes with no movement. Other layout managers
        // are ignored.
        if (dy > 0 && manager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            // Example: with 20 items the last index is 19, so showing position 19 reports the end,
            // and again on every further downward step there. An empty list also passes, because
            // NO_POSITION (-1) equals 0 - 1.
            if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                OneDegreeReserveFragment.onListEnd(fragment);
            }
        }
    }
}
