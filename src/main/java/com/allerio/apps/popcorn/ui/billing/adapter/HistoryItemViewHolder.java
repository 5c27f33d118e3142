/*
 * Caches the four text views of a billing history row so adapters can bind without repeated
 * lookups. The fields are package-private, so the adapters in this package read and change them
 * directly.
 */
package com.allerio.apps.popcorn.ui.billing.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelridor.minihompy.R;

public class HistoryItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * termView is shown or hidden per adapter in createdViewHolder, before any bind.
     */
    TextView dateView, titleView, amountView, termView;

    public HistoryItemViewHolder(View view) {
        super(view);
        this.dateView = (TextView)view.findViewById(R.id.textDate);
        this.titleView = (TextView)view.findViewById(R.id.textTitle);
        this.amountView = (TextView)view.findViewById(R.id.textAmount);
        this.termView = (TextView)view.findViewById(R.id.textTerm);
    }
}
