/*
 * Keeps the home ViewPager's paging in step with the drawer by calling setEnabled from each drawer
 * callback.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.weldedex.minihompy.home.MinihompyActivity;

/**
 * While MinihompyActivity's drawer is open its home pager does not page; it pages again once the
 * drawer is closed.
 */
public class DrawerStateListener implements DrawerLayout.DrawerListener {
    private final MinihompyActivity activity;

    public DrawerStateListener(MinihompyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Any nonzero offset, for example 0.3 while dragging, disables paging; exactly 0, meaning
        // fully closed, enables it.
        activity.viewPager.setEnabled(slideOffset == 0f);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.viewPager.setEnabled(false);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.viewPager.setEnabled(true);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (newState == DrawerLayout.STATE_IDLE) {
            // When the motion settles, paging is set from whether the START drawer is actually
            // open, which gives a final value after any drag.
            activity.viewPager.setEnabled(!activity.drawerLayout.isDrawerOpen(android.support.v4.view.GravityCompat.START));
        }
    }
}
