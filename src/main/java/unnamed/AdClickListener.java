/*
 * Reads activity.homeId when the click happens, not when the listener is made, so the log names
 * whichever home the activity shows at that moment.
 */
package unnamed;

import com.obtetix.adsdk.publisher.AdView;
import com.weldedex.lib.util.CommonLog;
import com.weldedex.minihompy.home.MinihompyActivity;

/**
 * Click on MinihompyActivity's banner ad; the ad SDK opens the ad itself, the click is logged.
 */
public class AdClickListener implements AdView.OnAdClickedListener {
    private final MinihompyActivity activity;

    public AdClickListener(MinihompyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnAdClicked() {
        CommonLog.logI("MinihompyActivity", "banner ad clicked on home " + activity.homeId);
    }
}
