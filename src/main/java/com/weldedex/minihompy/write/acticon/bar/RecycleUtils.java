/*
 * Walks a view tree depth first: it clears each view's background and each image view's drawable,
 * and empties each group that is not an adapter view once its children are done.
 */
package com.weldedex.minihompy.write.acticon.bar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Lets go of what a view tree holds before it is thrown away: the images of its image views,
 * its backgrounds, and (outside adapter views) its children. The bitmaps themselves are not
 * recycled, as an image loader's cache may still hold them.
 */
public class RecycleUtils {

    public static void recursiveRecycle(View root) {
        if (root == null) {
            return;
        }
        root.setBackgroundDrawable(null);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                recursiveRecycle(group.getChildAt(i));
            }
            // AdapterView throws UnsupportedOperationException from removeAllViews, so its
            // children are cleared but stay attached.
            if (!(root instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
        if (root instanceof ImageView) {
            ImageView imageView = (ImageView) root;
            imageView.setImageDrawable(null);
        }
    }
}
