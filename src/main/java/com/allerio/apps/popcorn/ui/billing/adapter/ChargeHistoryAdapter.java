/*
 * Binds charge history rows. The term column is hidden once per holder, and each row then shows
 * the registration time, a title naming the payment channel, and the cash amount. A status code of
 * 1 is rendered in black as a charge. Any other code is rendered in red as a cancellation, with a
 * minus sign before the formatted amount.
 */
package com.allerio.apps.popcorn.ui.billing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.allerio.apps.popcorn.model.billing.ChargeHistoryModel;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.DateUtil;

import java.util.Date;

public class ChargeHistoryAdapter extends BaseHistoryAdapter<ChargeHistoryModel> {

    private Context context;

    public ChargeHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void createdViewHolder(HistoryItemViewHolder holder) {
        // Charge rows never use the term column, so it is hidden once here rather than on every
        // bind.
        holder.termView.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(HistoryItemViewHolder holder, int position) {
        ChargeHistoryModel item = getItem(position);

        String pgStr;
        // Codes are matched exactly and are case-sensitive; any unmatched code falls back to the
        // unknown-channel string.
        if (item.getPgCode().equals("GPS0001")) {
            pgStr = context.getString(R.string.str_billing_text_pg_name_google);
        } else if (item.getPgCode().equals("APS0020")) {
            pgStr = context.getString(R.string.str_billing_text_pg_name_apple);
        } else if (item.getPgCode().equals("ADMIN")) {
            pgStr = context.getString(R.string.str_billing_text_pg_name_weldedex);
        } else {
            pgStr = context.getString(R.string.str_billing_text_pg_name_unknown);
        }

        //--- 결제 날짜
        Date date = new Date(Long.parseLong(item.getRegDate()));
        // regDate is parsed above as epoch milliseconds, so text that is not a decimal long throws
        // NumberFormatException during binding.
        holder.dateView.setText(DateUtil.getDateFormat("yyyy-MM-dd HH:mm:ss", date));

        // Both branches set the text colors because holders are recycled, and a row that was red
        // for a cancel must return to black when reused for a charge.
        if (item.getStatCd() == 1) {
            holder.titleView.setTextColor(Color.BLACK);
            holder.amountView.setTextColor(Color.BLACK);
            holder.titleView.setText(context.getString(R.string.str_billing_text_charge_history_stat_charge, pgStr));
            holder.amountView.setText(context.getString(R.string.str_billing_text_cash_amount, DataUtils.numToCommaString(item.getCashAmt())));
        } else {
            holder.titleView.setTextColor(Color.RED);
            holder.amountView.setTextColor(Color.RED);
            holder.titleView.setText(context.getString(R.string.str_billing_text_charge_history_stat_cancel, pgStr));
            holder.amountView.setText(context.getString(R.string.str_billing_text_cash_amount, "-" + DataUtils.numToCommaString(item.getCashAmt())));
        }
    }
}
