/*
 * Connects the SwipeRefreshLayout pull gesture to GladsNewsFragment's static refresh entry point.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.weldedex.minihompy.news.GladsNewsFragment;

/**
 * Pull to refresh on GladsNewsFragment: the news is loaded again from the first page.
 */
public class GladsNewsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final GladsNewsFragment fragment;

    public GladsNewsRefreshListener(GladsNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout calls this on the UI thread each time the user pulls.
        GladsNewsFragment.refresh(fragment);
    }
}
