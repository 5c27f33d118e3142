/*
 * Shows cash products in a RecyclerView that has one header row and no footer, with each product
 * row showing the title and display price of its CashInfoModel. The product list and the selection
 * listener are set once through the constructor. A tap on a row looks up the model at the position
 * stored in that row's holder and hands it to ItemSelectedListener. The header is inflated from
 * its layout, and onBindHeaderView adds nothing to it.
 */
package com.allerio.apps.popcorn.ui.billing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.apps.popcorn.billing.util.SkuDetails;
import com.allerio.apps.popcorn.model.billing.CashInfoModel;
import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.Map;

public class BillingCashListAdapter extends HeaderFooterRecyclerViewAdapter {

    /**
     * Receives the tapped product, or null when the stored position is at or past the end of
     * cashInfos.
     */
    public interface ItemSelectedListener {
        void onItemSelected(CashInfoModel selItem);
    }

    private Context context;
    private ArrayList<CashInfoModel> cashInfos;
    private Map<String, SkuDetails> skuDetailsMap;
    private ItemSelectedListener listener;

    public BillingCashListAdapter(Context context,
                                  ArrayList<CashInfoModel> cashInfos,
                                  Map<String, SkuDetails> skuDetailsMap,
                                  ItemSelectedListener listener) {
        this.context = context;
        this.cashInfos = cashInfos;
        this.skuDetailsMap = skuDetailsMap;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, and onBindHeaderView leaves it unchanged, so the header shows
        // only what its layout defines.
        View headerView = View.inflate(context, R.layout.layout_billing_charge_albam_header_row, null);

        HeaderViewHolder headerViewHolder = new HeaderViewHolder(headerView);


        return headerViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Returns null; useFooter returns false for this adapter.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.layout_billing_charge_albam_list_row, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
        return itemViewHolder;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The position from the base class is used directly as an index into cashInfos.
        final CashInfoModel item = getItem(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        // Stored so that the click listener created in the constructor, which outlives any single
        // bind, can resolve the item this recycled holder currently shows.
        viewHolder.setItemPosition(position);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.priceView.setText(item.getDisplayPrice());
    }

    @Override
    public int getBasicItemCount() {
        return cashInfos.size();
    }

    /**
     * Returns null instead of throwing when position is at or past the end. For example, position
     * 3 on a three-item list gives null, while a negative position still reaches ArrayList.get and
     * throws.
     */
    public CashInfoModel getItem(int position) {
        if (cashInfos.size() > position) {
            return cashInfos.get(position);
        }
        return null;
    }

    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    /**
     * Every product row uses view type 0, so onCreateBasicItemViewHolder does not branch on
     * viewType.
     */
    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the title and price views once and keeps the last bound position for the click
     * handler.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, priceView;
        int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView)itemView.findViewById(R.id.textAlbamAmount);
            this.priceView = (TextView)itemView.findViewById(R.id.textPrice);

            // Attached once, when the holder is created. Because the item is looked up at click
            // time from the stored position, a reused holder reports the product it is showing
            // now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(getItem(getItemPosition()));
                    }
                }
            });
        }

        public int getItemPosition() {
            return position;
        }

        public void setItemPosition(int position) {
            this.position = position;
        }
    }
}
