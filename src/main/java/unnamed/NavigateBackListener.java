/*
 * Click listener that fetches the fragment's host activity through
 * Minihompy2ndFragment.getHostActivity and calls its onBackPressed. The toolbar arrow therefore
 * follows the same path as the system back key.
 */
package unnamed;

import android.view.View;

import com.weldedex.minihompy.home.Minihompy2ndFragment;

/**
 * Back arrow of Minihompy2ndFragment's toolbar after edit mode was left: acts as the back key of
 * the host activity.
 */
public class NavigateBackListener implements View.OnClickListener {
    private final Minihompy2ndFragment fragment;

    public NavigateBackListener(Minihompy2ndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Minihompy2ndFragment.getHostActivity(fragment).onBackPressed();
    }
}
