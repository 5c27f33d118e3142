/*
 * Binds purchase history rows, showing the registration time, the product name, the paid cash, and
 * a term line, and opens the product's detail screen when a row is tapped. A status code of 1
 * shows the amount with the infinite-term label in dark colors. Other codes show a minus-prefixed
 * amount with the cancel label in red. The context is cast to Activity in the click handler, so it
 * must be one.
 */
package com.allerio.apps.popcorn.ui.billing.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.allerio.apps.popcorn.model.billing.PurchaseHistoryModel;
import com.allerio.apps.popcorn.ui.billing.ShopItemDetailActivity;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.DateUtil;

import java.util.Date;

public class PurchaseHistoryAdapter extends BaseHistoryAdapter<PurchaseHistoryModel> {

    Context context;

    public PurchaseHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void createdViewHolder(final HistoryItemViewHolder holder) {
        // Set to visible explicitly so purchase rows show the term column that
        // ChargeHistoryAdapter hides.
        holder.termView.setVisibility(View.VISIBLE);
        // One listener per holder reads the adapter position at click time, so a recycled holder
        // opens the product it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // May be NO_POSITION (-1) while the list is changing; the click is then ignored.
                int position = holder.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                PurchaseHistoryModel model = getItem(position);
                // Throws ClassCastException here if the adapter was built with a non-Activity
                // context.
                ShopItemDetailActivity.startActivityForResult((Activity)context, String.valueOf(model.getServiceId()), String.valueOf(model.getProdId()), "0", 103);
            }
        });
    }

    @Override
    public void onBindViewHolder(HistoryItemViewHolder holder, int position) {
        // The registration date below is parsed as epoch milliseconds, as in the charge list;
        // non-numeric regDate text throws during binding.
        PurchaseHistoryModel item = getItem(position);
        //--- 결제 날짜
        Date date = new Date(Long.parseLong(item.getRegDate()));
        holder.dateView.setText(DateUtil.getDateFormat("yyyy-MM-dd HH:mm:ss", date));
        holder.titleView.setText(item.getProdNm());

        // Colors are set in both branches because recycled holders keep the last colors applied to
        // them.
        if (item.getStatCd() == 1) {
            holder.termView.setTextColor(Color.parseColor("#2c3039"));
            holder.amountView.setTextColor(Color.BLACK);
            holder.amountView.setText(context.getString(R.string.str_billing_text_cash_amount, DataUtils.numToCommaString(item.getPayCash())));
            holder.termView.setText(context.getString(R.string.str_billing_text_purchase_list_term, context.getString(R.string.str_billing_text_purchase_term_infinite)));
        } else {
            holder.termView.setTextColor(Color.RED);
            holder.amountView.setTextColor(Color.RED);
            holder.amountView.setText(context.getString(R.string.str_billing_text_cash_amount, "-" + DataUtils.numToCommaString(item.getPayCash())));
            holder.termView.setText(context.getString(R.string.str_billing_text_purchase_list_term, context.getString(R.string.str_billing_text_purchase_cancel)));
        }
    }
}
