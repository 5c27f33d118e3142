package com.weldedex.minihompy.bgm;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces a grid evenly: each item's left and right insets add up so every gap between columns is
 * the same width.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    private boolean includeEdge;

    public SpacesItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Add left/right padding for item view
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With edges, e.g. spacing 30 and 3 columns, the insets are 30/10, 20/20 and 10/30, so
            // every gap and both outer edges are 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }

            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, the same numbers give 0/20, 10/10 and 20/0, so only inner gaps are 30
            // and the outer edges are flush.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)

            // Only rows after the first get a top gap, so the first row sits flush against the
            // top.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
