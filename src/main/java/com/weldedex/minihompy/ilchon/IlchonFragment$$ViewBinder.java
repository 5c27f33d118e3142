/*
 * Looks up the list fragment's RecyclerView and empty-state LinearLayout in its inflated root view
 * and stores them in recyclerView and emptyLayout; unbind sets both back to null, so they must not
 * be touched after the fragment's view is destroyed.
 */
package com.weldedex.minihompy.ilchon;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class IlchonFragment$$ViewBinder<T extends com.weldedex.minihompy.ilchon.IlchonFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, 2131689650, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, 2131689650, "field 'recyclerView'");
        view = finder.findRequiredView(source, 2131689872, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, 2131689872, "field 'emptyLayout'");
    }

    @Override public void unbind(T target) {

        target.recyclerView = null;
        target.emptyLayout = null;
    }
}
