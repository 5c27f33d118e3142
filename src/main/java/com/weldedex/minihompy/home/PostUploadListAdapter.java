/*
 * Shows the in-progress background uploads in a ListView, one text row per upload with its
 * percent. A Runnable polls PostUploadingDelegator, copies its current items, toggles the list's
 * visibility and redraws, then reschedules itself. onResume starts that loop and onPause stops it,
 * so the caller must forward both lifecycle calls for the rows to update.
 */
package com.weldedex.minihompy.home;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.registration.PostUploadingDelegator;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts still being uploaded in the background (PostUploadingDelegator), shown above the
 * home's post list with their progress. While the screen is resumed the rows are refreshed every second, and the list is hidden when nothing
 * is uploading.
 */
public class PostUploadListAdapter extends BaseAdapter {

    private static final long REFRESH_MS = 1000;

    private final ListView listView;
    /**
     * The handler uses the main looper, so the refresh runs on the UI thread where it may touch
     * the ListView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<PostUploadingDelegator.UploadingItem> items = new ArrayList<>();
    private boolean resumed = false;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // The map's values are copied into a new list each time, so getView reads a snapshot
            // that stays stable between refreshes.
            items = new ArrayList<>(PostUploadingDelegator.getUploadingItems().values());
            listView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            notifyDataSetChanged();
            // The next refresh is scheduled only while resumed. After onPause the loop ends with
            // the current run.
            if (resumed) {
                handler.postDelayed(this, REFRESH_MS);
            }
        }
    };

    public PostUploadListAdapter(ListView listView) {
        this.listView = listView;
    }

    public void onResume() {
        resumed = true;
        // Pending callbacks are removed first, so calling onResume twice does not start two loops.
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }

    public void onPause() {
        resumed = false;
        // Clearing the flag alone would not cancel a refresh that is already queued, so the
        // callback is removed as well.
        handler.removeCallbacks(refresh);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PostUploadingDelegator.UploadingItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain TextViews. Any other recycled view is replaced with a new one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // Padding is set only when a view is created, since a recycled one already has it. For
        // example, 12 at density 2.0 gives 24 px.
        if (convertView == null) {
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
        }
        PostUploadingDelegator.UploadingItem item = getItem(position);
        // A missing video info or title shows only the percent.
        String title = item.vodInfo != null && item.vodInfo.getTitle() != null ? item.vodInfo.getTitle() : "";
        row.setText(title + "  " + item.getPercent() + "%");
        return row;
    }
}
