/*
 * Maps between adapter positions and the subclass's basic items. getItemCount adds one slot for
 * each extra row that is switched on. getItemViewType gives the header and footer reserved types
 * and shifts every basic type up by two. The create and bind callbacks undo that shift and the
 * header offset before calling the subclass. useHeader and useFooter are read on every call rather
 * than cached.
 */
package com.common.ui.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * RecyclerView adapter with an optional header row (position 0) and footer row (last position)
 * around the basic items. Subclasses give the basic items; getBasicItemType receives the adapter
 * position (counting the header), onBindBasicItemView the item index (header not counted).
 * Basic item types must stay below Integer.MAX_VALUE - 2.
 */
public abstract class HeaderRecyclerViewAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two lowest int values are reserved for the header and footer. A basic type shifted
     * upwards by two can only land on them through overflow, and getItemViewType blocks that.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_ADAPTEE_OFFSET = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        // Undoes the shift from getItemViewType, so a basic type 0 arrives here as 2 and is handed
        // on as 0.
        return onCreateBasicItemViewHolder(parent, viewType - TYPE_ADAPTEE_OFFSET);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // Matching the type as well as the position means position 0 is only bound as a header
        // when useHeader is on.
        if (position == 0 && viewType == TYPE_HEADER) {
            onBindHeaderView(holder, position);
        } else if (position == getItemCount() - 1 && viewType == TYPE_FOOTER) {
            onBindFooterView(holder, position);
        } else {
            // Removes the header offset: with a header, adapter position 3 binds item index 2;
            // without one, it binds index 3.
            onBindBasicItemView(holder, position - (useHeader() ? 1 : 0));
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 basic items with both rows on give 7, with the header at 0 and the footer at
        // 6.
        int itemCount = getBasicItemCount();
        if (useHeader()) {
            itemCount += 1;
        }
        if (useFooter()) {
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && useHeader()) {
            return TYPE_HEADER;
        }
        // With no header, a footer and zero basic items the count is 1, so position 0 is the
        // footer.
        if (position == getItemCount() - 1 && useFooter()) {
            return TYPE_FOOTER;
        }
        int basicType = getBasicItemType(position);
        // Types from Integer.MAX_VALUE - 2 upwards are rejected. Shifting the top two would wrap
        // past MAX_VALUE onto the header and footer types.
        if (basicType >= Integer.MAX_VALUE - TYPE_ADAPTEE_OFFSET) {
            throw new IllegalStateException("HeaderRecyclerViewAdapter offsets your BasicItemType by "
                    + TYPE_ADAPTEE_OFFSET + ".");
        }
        return basicType + TYPE_ADAPTEE_OFFSET;
    }

    public abstract boolean useHeader();

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderView(RecyclerView.ViewHolder holder, int position);

    public abstract boolean useFooter();

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindFooterView(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

    public abstract int getBasicItemCount();

    /**
     * @param position adapter position (the header, when used, is position 0)
     */
    public abstract int getBasicItemType(int position);
}
