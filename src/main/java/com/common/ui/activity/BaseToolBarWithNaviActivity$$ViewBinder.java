/*
 * Fills the activity's toolbar field from the given source, and sets it back to null on unbind so
 * the view isn't held afterwards.
 */
package com.common.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelridor.minihompy.R;

/**
 * ButterKnife 7 binder of BaseToolBarWithNaviActivity's views (the screens bound with ButterKnife
 * 7 extend it): the optional toolbar.
 */
public class BaseToolBarWithNaviActivity$$ViewBinder<T extends BaseToolBarWithNaviActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A layout without a toolbar leaves the field null rather than throwing.
        View view = finder.findOptionalView(source, R.id.toolbar, null);
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
    }
}
