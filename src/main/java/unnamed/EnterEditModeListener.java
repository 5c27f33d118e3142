/*
 * Handles the navigation click shown during a list's edit mode by sending a visibility event back
 * into Minihompy2ndFragment.
 */
package unnamed;

import android.view.View;

import com.weldedex.minihompy.home.Minihompy2ndFragment;
import com.weldedex.minihompy.home.event.TabLayoutVisiviltyEvent;

/**
 * The (x) navigation button while a list is in edit mode: leaves the edit mode of that tab and
 * shows the tabs again.
 */
public class EnterEditModeListener implements View.OnClickListener {
    private final Minihompy2ndFragment fragment;
    /**
     * The tab this button belongs to, fixed at construction and passed along in the event.
     */
    private final int mode;

    public EnterEditModeListener(Minihompy2ndFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        fragment.setTabVisivility(new TabLayoutVisiviltyEvent(true, mode));
    }
}
