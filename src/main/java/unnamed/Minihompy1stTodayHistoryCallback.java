/*
 * Keeps the date chosen when the request was built. On success it hands the fragment, the returned
 * list and that date to Minihompy1stFragment.bindTodayHistoryFor.
 */
package unnamed;

import android.content.Context;

import com.common.network.RestCallback;
import com.weldedex.minihompy.home.Minihompy1stFragment;
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData;

import java.util.ArrayList;

/**
 * The today's history of the date chosen in Minihompy1stFragment: replaces the pages and shows
 * that date.
 */
public class Minihompy1stTodayHistoryCallback extends RestCallback<ArrayList<TodayHistoryData>> {
    private final Minihompy1stFragment fragment;
    /**
     * Fixed at construction, so the date passed on is the one the request was made for, not one
     * read back from the fragment.
     */
    private final String date;

    public Minihompy1stTodayHistoryCallback(Minihompy1stFragment fragment, Context context, String date) {
        super(context);
        this.fragment = fragment;
        this.date = date;
    }

    @Override
    public void onSuccess(ArrayList<TodayHistoryData> result) {
        // A cancelled callback binds nothing. A null list is replaced by an empty one, so the
        // binder always receives a list.
        if (!isCanceled()) {
            Minihompy1stFragment.bindTodayHistoryFor(fragment,
                    result != null ? result : new ArrayList<TodayHistoryData>(), date);
        }
    }
}
