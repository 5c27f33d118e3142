/*
 * Holds, for one list row, the views of a mobile-number confirmation item: an info text, a confirm
 * button, the layout around the confirmed number, the number text and a reconfirm button. The
 * constructor finds each view by id once, so binding code can use the public fields directly
 * without repeated lookups.
 */
package com.allerio.apps.popcorn.ui.address.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;

public class CommonMobileConfirmViewHolder extends RecyclerView.ViewHolder {
    public TextView infoText;
    public Button confirmBtn;
    public RelativeLayout confirmMobileNumLayout;
    public TextView mobileText;
    public Button reconfirmBtn;
    /**
     * Each cast assumes the view with that id has the stated type; if the id is not in the layout,
     * findViewById returns null and the field stays null.
     */
    public CommonMobileConfirmViewHolder(View itemView) {
        super(itemView);
        infoText = (TextView)itemView.findViewById(R.id.info_text);
        confirmBtn = (Button)itemView.findViewById(R.id.confirm_btn);
        confirmMobileNumLayout = (RelativeLayout)itemView.findViewById(R.id.confirm_mobile_num_layout);
        mobileText = (TextView)itemView.findViewById(R.id.mobile_text);
        reconfirmBtn = (Button)itemView.findViewById(R.id.reconfirm_btn);
    }
}
