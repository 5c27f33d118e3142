/*
 * Shows a list dialog whose ListView is bound to a caller-supplied adapter and an optional item
 * click listener. Visibility and selection calls made before show() only store their values.
 * show() then finds the list, caps its height for long adapters and reapplies the stored
 * visibility.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelridor.minihompy.R;

/**
 * List dialog backed by a {@link BaseAdapter}.
 */
public final class CustomListDialog extends CustomDialog {

    private Context context;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    private ListView listView;
    private Boolean visible = true;
    private int selection = 0;

    public CustomListDialog(Context context, int menuSize, CustomDialog.Type dialogType, BaseAdapter adapter) {
        super(context, menuSize, dialogType);
        this.context = context;
        this.adapter = adapter;
    }

    public CustomListDialog(Context context, int menuSize, CustomDialog.Type dialogType, BaseAdapter adapter, AdapterView.OnItemClickListener onItemClickListener) {
        super(context, menuSize, dialogType);
        this.context = context;
        this.adapter = adapter;
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Always records the flag, but touches the view only once show() has found the list; showing
     * rebinds the adapter and listener on every call, and hiding uses GONE so the list takes no
     * space.
     */
    public void setVisibleList(Boolean flag) {
        visible = flag;
        if (listView != null) {
            if (visible) {
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(adapter);
                if (itemClickListener != null) {
                    listView.setOnItemClickListener(itemClickListener);
                }
            } else {
                listView.setVisibility(View.GONE);
            }
        }
    }

    public void setSelection(int position) {
        // Negative positions are ignored, and a stored position reaches the list only while the
        // list exists and is visible.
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
        listView = (ListView) mDialog.findViewById(R.id.dialog_list);
        // More than seven rows get a fixed height from the dimension resource, so eight rows
        // scroll inside it while seven keep the layout's own height.
        if (adapter.getCount() > 7) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.common_dialog_height);
            listView.setLayoutParams(layoutParams);
        }
        // Reapplies a setVisibleList call made before the list view existed.
        setVisibleList(visible);
        adapter.notifyDataSetChanged();
    }
}
