/*
 * Holds an AdapterEndListener set through setOnAdapterEndListener, while its own list reports zero
 * items, creates null holders and binds nothing.
 */
package com.allerio.apps.popcorn.ui.address.common;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.allerio.apps.popcorn.ui.address.ilchon.AdapterEndListener;

public class CommonFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AdapterEndListener endListener;

    public void setOnAdapterEndListener(AdapterEndListener listener) {
        endListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
