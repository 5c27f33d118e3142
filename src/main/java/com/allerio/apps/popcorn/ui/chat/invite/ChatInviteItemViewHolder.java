/*
 * Keeps the five views of one chat invite row, looked up once by id, so that rebinding a recycled
 * row does not search the view tree again.
 */
package com.allerio.apps.popcorn.ui.chat.invite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;

public class ChatInviteItemViewHolder extends RecyclerView.ViewHolder {
    public Button selectBtn;
    public ImageView memberImg;
    public TextView memberNameText;
    public RelativeLayout mDimLayout;
    public ImageView dumyBtn;

    public ChatInviteItemViewHolder(View itemView) {
        super(itemView);
        selectBtn = (Button) itemView.findViewById(R.id.select_btn);
        memberImg = (ImageView) itemView.findViewById(R.id.member_img);
        memberNameText = (TextView) itemView.findViewById(R.id.member_name_text);
        // ChatInviteFollowingAdapter hides mDimLayout and dumyBtn on every bind.
        mDimLayout = (RelativeLayout) itemView.findViewById(R.id.dim_layout);
        dumyBtn = (ImageView) itemView.findViewById(R.id.dummy_btn);
    }
}
