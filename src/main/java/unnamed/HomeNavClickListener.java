/*
 * Scrolls the host's ViewPager when the toolbar's navigation button is pressed.
 */
package unnamed;

import android.view.View;

import com.weldedex.minihompy.home.Minihompy2ndFragment;

/**
 * Navigation button of Minihompy2ndFragment's toolbar in browse mode: back to the home's first
 * page.
 */
public class HomeNavClickListener implements View.OnClickListener {
    /**
     * Only the fragment is kept; the host activity is looked up again on each click.
     */
    private final Minihompy2ndFragment fragment;

    public HomeNavClickListener(Minihompy2ndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // true animates the page change instead of jumping straight to the page.
        Minihompy2ndFragment.getHostActivity(fragment).viewPager.setCurrentItem(0, true);
    }
}
