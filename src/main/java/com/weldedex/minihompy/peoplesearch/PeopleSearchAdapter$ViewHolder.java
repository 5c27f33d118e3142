/*
 * Holds one people-search row's views; the constructor binds them from the row view with
 * ButterKnife, so PeopleSearchAdapter can set the name, image and add-button visibility directly
 * on the fields.
 */
package com.weldedex.minihompy.peoplesearch;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldedex.minihompy.R;

class PeopleSearchAdapter$ViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.ilchon_profile_iv)
    ImageView ilchonProfileImgView;
    @Bind(R.id.ilchon_profile_rl)
    RelativeLayout ilchonProfileRLayout;
    @Bind(R.id.ilchon_name_tv)
    TextView ilchonNameTxtView;
    @Bind(R.id.plus_ilchon_iv)
    ImageView plusIlchonimgeView;

    PeopleSearchAdapter$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
