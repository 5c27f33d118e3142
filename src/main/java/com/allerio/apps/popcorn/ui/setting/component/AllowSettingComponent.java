/*
 * Inflates three identical rows into the given body in a fixed order and exposes each row through
 * its own getter. Callers fill in text and selection through the AllowSettingListComponent tagged
 * on each row.
 */
package com.allerio.apps.popcorn.ui.setting.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelridor.minihompy.R;

/**
 * The three choices of the chat/live invitation setting (everyone, ilchon only, nobody), added as
 * rows to the given body. Each row carries its {@link AllowSettingListComponent} as its
 * R.integer.tag_common tag.
 */
public class AllowSettingComponent {

    private final View allAllowLayout;
    private final View ilchonAllowLayout;
    private final View allDenyLayout;

    public AllowSettingComponent(LinearLayout body) {
        allAllowLayout = addRow(body);
        ilchonAllowLayout = addRow(body);
        allDenyLayout = addRow(body);
    }

    private static View addRow(LinearLayout body) {
        // Inflating with attachToRoot false returns the row itself with the body's layout params;
        // addView then appends it after any children the body already has.
        View row = LayoutInflater.from(body.getContext()).inflate(R.layout.allow_setting_list_item, body, false);
        row.setTag(R.integer.tag_common, new AllowSettingListComponent(row));
        body.addView(row);
        return row;
    }

    public View getAllAllowLayout() {
        return allAllowLayout;
    }

    public View getIlchonAllowLayout() {
        return ilchonAllowLayout;
    }

    public View getAllDenyLayout() {
        return allDenyLayout;
    }
}
