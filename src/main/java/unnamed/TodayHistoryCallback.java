/*
 * Keeps the date string given at construction. Unless the callback is cancelled, it passes the
 * activity, the list (empty when the body is null) and that date to
 * TodayHistoryActivity.bindTodayHistory.
 */
package unnamed;

import android.content.Context;

import com.common.network.RestCallback;
import com.weldedex.minihompy.todayhistory.TodayHistoryActivity;
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData;

import java.util.ArrayList;

/**
 * The history of the chosen date ("MMdd") for TodayHistoryActivity: replaces the pages and shows
 * that date.
 */
public class TodayHistoryCallback extends RestCallback<ArrayList<TodayHistoryData>> {
    private final TodayHistoryActivity activity;
    /**
     * The date this request was made for, not read back from the activity, so the shown date
     * matches the returned data.
     */
    private final String date;

    public TodayHistoryCallback(TodayHistoryActivity activity, Context context, String date) {
        super(context);
        this.activity = activity;
        this.date = date;
    }

    @Override
    public void onSuccess(ArrayList<TodayHistoryData> result) {
        // A cancelled callback binds nothing. Substituting an empty list means the binder never
        // receives null.
        if (!isCanceled()) {
            TodayHistoryActivity.bindTodayHistory(activity,
                    result != null ? result : new ArrayList<TodayHistoryData>(), date);
        }
    }
}
