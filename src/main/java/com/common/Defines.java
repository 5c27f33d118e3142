/*
 * Turns a folder icon number into one of twelve drawables and puts it on an ImageView, untinted
 * for list rows or tinted white for the home bar. Both setters go through the same bounds check,
 * so a bad number shows the first icon instead of throwing.
 */
package com.common;

import android.graphics.Color;
import android.widget.ImageView;

import com.pelridor.minihompy.R;

/**
 * Shared constants of the home screens: the folder icons a member can pick (icon number n is
 * imageRids[n - 1]).
 */
public class Defines {

    /**
     * The position in the array is the number: entry 0 is icon 1, so reordering entries changes
     * the picture each number shows.
     */
    public static final int[] imageRids = {
            R.drawable.folder_icon_01, R.drawable.folder_icon_02, R.drawable.folder_icon_03,
            R.drawable.folder_icon_04, R.drawable.folder_icon_05, R.drawable.folder_icon_06,
            R.drawable.folder_icon_07, R.drawable.folder_icon_08, R.drawable.folder_icon_09,
            R.drawable.folder_icon_10, R.drawable.folder_icon_11, R.drawable.folder_icon_12
    };

    private Defines() {
    }

    /**
     * The drawable of folder icon number icon; numbers outside 1..imageRids.length give the first.
     */
    private static int getFolderIconRid(int icon) {
        // For example, 0, -3 or 13 all give folder_icon_01, and 12 gives imageRids[11], which is
        // folder_icon_12.
        if (icon < 1 || icon > imageRids.length) {
            return imageRids[0];
        }
        return imageRids[icon - 1];
    }

    /**
     * Shows folder icon number icon in a list row.
     */
    public static void setFolderIcon(ImageView imageView, int icon) {
        // Clears any white tint that setFolderHomeIcon may have left on this same view.
        imageView.clearColorFilter();
        imageView.setImageResource(getFolderIconRid(icon));
    }

    /**
     * Shows folder icon number icon on the home screen's dark folder bar, drawn in white.
     */
    public static void setFolderHomeIcon(ImageView imageView, int icon) {
        imageView.setImageResource(getFolderIconRid(icon));
        // The filter stays on the view until something clears it.
        imageView.setColorFilter(Color.WHITE);
    }
}
