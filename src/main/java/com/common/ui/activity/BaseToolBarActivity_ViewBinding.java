/*
 * Binds and unbinds the optional toolbar and app bar views of a BaseToolBarActivity, assigning
 * them directly to the target's fields.
 */
package com.common.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class BaseToolBarActivity_ViewBinding<T extends BaseToolBarActivity> implements Unbinder {
  protected T target;

  public BaseToolBarActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id leaves the field null, which matches the @Nullable fields.
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findOptionalViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mAppBarLayout = null;

    this.target = null;
  }
}
