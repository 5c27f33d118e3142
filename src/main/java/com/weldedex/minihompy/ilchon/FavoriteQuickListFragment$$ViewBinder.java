/*
 * Sets FavoriteQuickListFragment's list and its empty-state layout from views found in the
 * fragment's root. Clicks on one more view, which has no field, go to the fragment's no-argument
 * onClick. unbind clears the two fields and leaves that click listener on its view.
 */
package com.weldedex.minihompy.ilchon;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class FavoriteQuickListFragment$$ViewBinder<T extends FavoriteQuickListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, 2131689650, "field 'recyclerView'"), 2131689650, "field 'recyclerView'"));
        target.noQuickListLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131690084, "field 'noQuickListLayout'"), 2131690084, "field 'noQuickListLayout'"));
        ((View)finder.findRequiredView(source, 2131690085, "method 'onClick'")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.noQuickListLayout = null;
    }
}
