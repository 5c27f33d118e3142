/*
 * Reacts only to page selection; the scroll-progress and scroll-state callbacks are left empty.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.weldedex.minihompy.home.MinihompyActivity;

/**
 * Page changes of MinihompyActivity's home pager: the page is remembered, and the write button
 * shows on every page but the first.
 */
public class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    private final MinihompyActivity activity;

    public HomePageChangeListener(MinihompyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page is stored first, so the activity's state is current before the button changes.
        MinihompyActivity.setCurrentPage(activity, position);
        // Page 0 hides the write button; for example, selecting page 2 stores 2 and shows the
        // button.
        if (position == 0) {
            activity.hideFab();
        } else {
            activity.showFab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
