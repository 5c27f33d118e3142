/*
 * Delivers loaded MinihompyViewData to TodayHistoryActivity through its static bindHomeView
 * method.
 */
package unnamed;

import android.content.Context;

import com.common.network.RestCallback;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.todayhistory.TodayHistoryActivity;

/**
 * The home view for TodayHistoryActivity: kept, then the history of the asked date (or today's)
 * is shown.
 */
public class HomeViewCallback extends RestCallback<MinihompyViewData> {
    private final TodayHistoryActivity activity;

    public HomeViewCallback(TodayHistoryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(MinihompyViewData result) {
        // A null body and a canceled request both end silently: nothing is bound, and this
        // override shows no error.
        if (result != null && !isCanceled()) {
            TodayHistoryActivity.bindHomeView(activity, result);
        }
    }
}
