/*
 * Looks up a row's layout, title and check image once, at construction, and hands them out through
 * getters so callers do not repeat the lookups.
 */
package com.allerio.apps.popcorn.ui.setting.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;

/**
 * One choice row of the allow setting: the row, its title and its check image.
 */
public class AllowSettingListComponent {

    private final RelativeLayout itemLayout;
    private final TextView itemTitleText;
    private final ImageView itemSelectImg;

    public AllowSettingListComponent(View row) {
        // findViewById searches the row and its descendants, including the row itself. A missing
        // id leaves the field null, and a view of another type throws ClassCastException here.
        itemLayout = (RelativeLayout) row.findViewById(R.id.allow_setting_item_layout);
        itemTitleText = (TextView) row.findViewById(R.id.allow_setting_item_title);
        itemSelectImg = (ImageView) row.findViewById(R.id.allow_setting_item_select);
    }

    public RelativeLayout getItemLayout() {
        return itemLayout;
    }

    public TextView getItemTitleText() {
        return itemTitleText;
    }

    public ImageView getItemSelectImg() {
        return itemSelectImg;
    }
}
