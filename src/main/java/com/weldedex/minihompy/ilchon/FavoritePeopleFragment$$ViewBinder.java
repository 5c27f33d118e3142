/*
 * Sets FavoritePeopleFragment's two lists and its empty-state layout from views found in the
 * fragment's root. Clicks on one more view, which has no field, go to the fragment's no-argument
 * onClick. It implements ButterKnife.ViewBinder directly, with no parent binding to run first.
 */
package com.weldedex.minihompy.ilchon;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class FavoritePeopleFragment$$ViewBinder<T extends FavoritePeopleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, 2131689650, "field 'recyclerView'"), 2131689650, "field 'recyclerView'"));
        target.noPeopleLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131690077, "field 'noPeopleLayout'"), 2131690077, "field 'noPeopleLayout'"));
        target.celebListView = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, 2131690079, "field 'celebListView'"), 2131690079, "field 'celebListView'"));
        ((View)finder.findRequiredView(source, 2131690078, "method 'onClick'")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the three field references are released; the click listener set in bind stays on
        // its view.
        target.recyclerView = null;
        target.noPeopleLayout = null;
        target.celebListView = null;
    }
}
