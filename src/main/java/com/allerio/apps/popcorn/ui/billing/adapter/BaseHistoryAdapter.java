/*
 * Holds the history items shown in a RecyclerView and inflates one shared row layout for every
 * subclass, passing each new holder to createdViewHolder before any binding happens. Callers
 * replace the contents with changeList or append to them with addList, and each of these notifies
 * the view of a full data change.
 */
package com.allerio.apps.popcorn.ui.billing.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelridor.minihompy.R;

import java.util.ArrayList;

public abstract class BaseHistoryAdapter<T> extends RecyclerView.Adapter<HistoryItemViewHolder> {

    private ArrayList<T> items = new ArrayList<>();

    public BaseHistoryAdapter() {
    }

    @Override
    public HistoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.layout_billing_history_list_row, null);
        HistoryItemViewHolder holder = new HistoryItemViewHolder(itemView);
        createdViewHolder(holder);

        return holder;
    }

    /**
     * Called once per new holder, so subclasses set per-holder state here, such as term visibility
     * or click listeners, rather than on every bind.
     */
    protected abstract void createdViewHolder(HistoryItemViewHolder holder);

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected T getItem(int position) {
        // Returns null only when the list is empty; otherwise an out-of-range position still
        // throws from ArrayList.get.
        if (items != null && items.size() > 0) {
            return items.get(position);
        }
        return null;
    }

    public void changeList(ArrayList<T> items) {
        this.items.clear();
        notifyDataSetChanged();
        addList(items);
    }

    public void addList(ArrayList<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

}
