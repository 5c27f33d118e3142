/*
 * Makes the activity's banner view visible after each successful load, undoing AdFailListener's
 * hiding; when the activity has no banner view, the callback does nothing.
 */
package unnamed;

import android.view.View;

import com.obtetix.adsdk.publisher.AdView;
import com.weldedex.minihompy.home.MinihompyActivity;

/**
 * A banner ad of MinihompyActivity has loaded: the ad view is shown.
 */
public class AdLoadListener implements AdView.OnAdLoadedListener {
    private final MinihompyActivity activity;

    public AdLoadListener(MinihompyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnAdLoaded() {
        if (activity.tpmnBannerAdView != null) {
            activity.tpmnBannerAdView.setVisibility(View.VISIBLE);
        }
    }
}
