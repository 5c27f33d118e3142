/*
 * Base for RecyclerView adapters that hold a list of T and a row layout id for subclasses to
 * inflate with the prepared LayoutInflater; setData swaps the list and redraws, and a null list
 * counts as empty.
 */
package com.allerio.apps.popcorn.ui.chat.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

public abstract class ListAdapter4Recycler<T> extends RecyclerView.Adapter {

    protected Context mContext;
    protected int mListLayout;
    protected List<T> mData;
    protected LayoutInflater mLinflater;


    public ListAdapter4Recycler(Context context, int listLayout) {
            mContext = context;
            mListLayout = listLayout;
            mLinflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        }

    public void setData(List<T> list) {
            mData = list;
            notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when the data changes.
        return position;
    }
}
