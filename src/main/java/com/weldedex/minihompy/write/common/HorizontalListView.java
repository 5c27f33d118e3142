/*
 * Lays out an adapter's item views in a single horizontal LinearLayout inside a
 * HorizontalScrollView. setAdapter registers a DataSetObserver, so every data change runs rebuild,
 * which reuses existing children as convert views, swaps in replacements, trims extras and rewires
 * click listeners. Visibility is worked out from child bounds against the scrolled window and
 * reported on every scroll and, one message later, after every rebuild.
 */
package com.weldedex.minihompy.write.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling list of the views of a ListAdapter, laid out in a row. The row is
 * rebuilt when the adapter's data changes (recycling the views it had). A tap on an item goes to
 * the item click listener, and every scroll (and every rebuild) tells the scroll callback which
 * items are in view; neither is given a parent list view, as this list is not one.
 */
public class HorizontalListView extends HorizontalScrollView {

    public interface HorizontalScrollCallback {
        void onHorizontalScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private HorizontalScrollCallback scrollCallback;

    /**
     * Registered only on the current adapter; setAdapter unregisters it from the previous one so
     * an old adapter can't trigger rebuilds.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its width so the scroll view has content to scroll across, and fills the
        // height.
        addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Children are cleared first so views made by the previous adapter are never offered to
        // the new one as convert views.
        row.removeAllViews();
        rebuild();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnHorizontalScroll(HorizontalScrollCallback callback) {
        scrollCallback = callback;
    }

    /**
     * Child i always shows position i: the current child at i is offered as the convert view, kept
     * when the adapter returns it, and otherwise replaced in place. With 5 children and a count of
     * 3, positions 0 to 2 are refreshed and the loop below removes children 4 then 3.
     */
    private void rebuild() {
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            View convert = i < row.getChildCount() ? row.getChildAt(i) : null;
            View child = adapter.getView(i, convert, row);
            if (child != convert) {
                if (convert != null) {
                    row.removeViewAt(i);
                }
                row.addView(child, i);
            }
            // Listeners are replaced on each rebuild; the count is checked again at click time
            // because the data can shrink before the next rebuild runs.
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null && adapter != null && position < adapter.getCount()) {
                        itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
        }
        while (row.getChildCount() > count) {
            row.removeViewAt(row.getChildCount() - 1);
        }
        // Deferred to a later message instead of running inside rebuild, when the new children may
        // not have been laid out yet.
        post(new Runnable() {
            @Override
            public void run() {
                notifyScroll();
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyScroll();
    }

    /**
     * An item is visible when any part of it overlaps the window from scrollX to scrollX plus
     * width. With a width of 300 scrolled to 250 and items 100 wide, items 2 to 5 overlap (item 5
     * starts at 500, before 550), so first is 2 and visible is 4.
     */
    private void notifyScroll() {
        if (scrollCallback == null) {
            return;
        }
        int total = row.getChildCount();
        int left = getScrollX();
        int right = left + getWidth();
        int first = -1;
        int visible = 0;
        for (int i = 0; i < total; i++) {
            View child = row.getChildAt(i);
            if (child.getRight() > left && child.getLeft() < right) {
                if (first == -1) {
                    first = i;
                }
                visible++;
            }
        }
        // first stays -1 when nothing overlaps, as in an empty row; it is reported as 0 with a
        // visible count of 0.
        scrollCallback.onHorizontalScroll(null, Math.max(first, 0), visible, total);
    }
}
