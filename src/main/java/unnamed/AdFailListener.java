/*
 * Logs the error and message from the SDK under the MinihompyActivity tag, then hides the
 * activity's banner view if it has one; AdLoadListener makes the view visible again after a later
 * successful load.
 */
package unnamed;

import android.view.View;

import com.obtetix.adsdk.publisher.AdError;
import com.obtetix.adsdk.publisher.AdView;
import com.weldedex.lib.util.CommonLog;
import com.weldedex.minihompy.home.MinihompyActivity;

/**
 * A banner ad of MinihompyActivity that failed to load: the ad view is hidden.
 */
public class AdFailListener implements AdView.OnAdFailedListener {
    private final MinihompyActivity activity;

    public AdFailListener(MinihompyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnAdFailed(AdError error, String message) {
        CommonLog.logE("MinihompyActivity", "banner ad failed: " + error + " " + message);
        if (activity.tpmnBannerAdView != null) {
            activity.tpmnBannerAdView.setVisibility(View.GONE);
        }
    }
}
