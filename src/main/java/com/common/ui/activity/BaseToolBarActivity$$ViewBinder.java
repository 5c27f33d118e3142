/*
 * Fills the activity's toolbar and app bar fields from the given source, and clears them again on
 * unbind.
 */
package com.common.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelridor.minihompy.R;

/**
 * ButterKnife 7 binder of BaseToolBarActivity's views (the screens bound with ButterKnife 7 extend
 * it): the toolbar and the app bar, both optional.
 */
public class BaseToolBarActivity$$ViewBinder<T extends BaseToolBarActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Optional lookup: a layout without this id leaves the field null instead of failing. The
        // field name string only appears in the error raised when the view has the wrong type.
        view = finder.findOptionalView(source, R.id.toolbar, null);
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findOptionalView(source, R.id.appbar, null);
        target.mAppBarLayout = finder.castView(view, R.id.appbar, "field 'mAppBarLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mAppBarLayout = null;
    }
}
