/*
 * Binds GateTextFragment's edit field and its delete-button click to views found under source;
 * unbind clears the field reference.
 */
package com.weldedex.minihompy.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class GateTextFragment$$ViewBinder<T extends com.weldedex.minihompy.setting.GateTextFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when no view has that id.
    view = finder.findRequiredView(source, 2131690099, "field 'gateTextEditTxt'");
    target.gateTextEditTxt = finder.castView(view, 2131690099, "field 'gateTextEditTxt'");
    view = finder.findRequiredView(source, 2131690100, "method 'onClick'");
    // The debouncing listener ignores clicks that come in right after an accepted click.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.gateTextEditTxt = null;
  }
}
