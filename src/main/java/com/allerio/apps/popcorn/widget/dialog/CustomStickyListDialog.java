/*
 * Shows a full-screen dialog whose sticky-header list is bound to the given adapter and an
 * optional click listener. The adapter is held as a BaseAdapter but cast to
 * StickyListHeadersAdapter when bound, so it has to implement both. Calls made before show() only
 * store visibility and selection.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.pelridor.minihompy.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Full-screen list dialog with sticky section headers.
 */
public final class CustomStickyListDialog extends CustomDialog {

    private Context context;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    private StickyListHeadersListView listView;
    private Boolean visible = true;
    private int selection = 0;

    public CustomStickyListDialog(Context context, int menuSizeType, Type dialogType, BaseAdapter adapter) {
        super(context, menuSizeType, dialogType);
        this.context = context;
        this.adapter = adapter;
    }

    public CustomStickyListDialog(Context context, int menuSizeType, Type dialogType, BaseAdapter adapter, AdapterView.OnItemClickListener itemClickListener) {
        super(context, menuSizeType, dialogType);
        this.context = context;
        this.adapter = adapter;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Always records the flag; once the list is found, showing rebinds the adapter and listener,
     * and hiding uses GONE so the list takes no space.
     */
    public void setVisibleList(Boolean flag) {
        visible = flag;
        if (listView != null) {
            if (visible) {
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter((StickyListHeadersAdapter) adapter);
                if (itemClickListener != null) {
                    listView.setOnItemClickListener(itemClickListener);
                }
            } else {
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ignores negative positions and applies a stored one only when the list exists and is
     * visible.
     */
    public void setSelection(int position) {
        if (position > -1) {
            selection = position;
            if (listView != null && visible) {
                listView.setSelection(selection);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Copies the current window attributes and widens both dimensions to MATCH_PARENT, so only
        // the size changes; this runs after super.show(), which provides the mDialog window that
        // is read here.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog.getWindow().setAttributes(lp);

        listView = (StickyListHeadersListView) mDialog.findViewById(R.id.dialog_list);
        // Reapplies a visibility set before show() now that the list view exists.
        setVisibleList(visible);
        adapter.notifyDataSetChanged();
    }
}
