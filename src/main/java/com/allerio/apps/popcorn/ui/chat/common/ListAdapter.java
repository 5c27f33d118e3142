/*
 * Gives list-style adapters shared storage and BaseAdapter bookkeeping. The context, row layout id
 * and inflater are fixed at construction, and count, item and id lookups read whatever list was
 * last set.
 */
package com.allerio.apps.popcorn.ui.chat.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base for ListView/GridView adapters that keep a list of items and a row layout id; subclasses
 * inflate {@link #mListLayout} and bind the rows in getView.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected int mListLayout;
    protected List<T> mData;
    protected LayoutInflater mLinflater;

    public ListAdapter(Context context, int listLayout) {
        mContext = context;
        mListLayout = listLayout;
        // The inflater is fetched once here, so subclasses inflate rows without looking it up per
        // row.
        mLinflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws everything.
     */
    public void setData(List<T> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    /**
     * The id is the position, so an item's id changes whenever items before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
