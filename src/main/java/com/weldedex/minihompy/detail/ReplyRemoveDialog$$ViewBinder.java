/*
 * Wires the reply-removal dialog's views for the ButterKnife binding library. bind looks up two
 * views by resource id and casts them into the dialog's password field and body text. It also
 * attaches cancel and confirm click listeners to two more views, and unbind nulls the two fields
 * again.
 */
package com.weldedex.minihompy.detail;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import unnamed.CancelClickListener;
import unnamed.ConfirmClickListener;

public class ReplyRemoveDialog$$ViewBinder<T extends ReplyRemoveDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Required lookups throw when a view with that id is absent from the source layout.
    view = finder.findRequiredView(source, 2131690033, "field 'mEditText'");
    target.mEditText = finder.castView(view, 2131690033, "field 'mEditText'");
    view = finder.findRequiredView(source, 2131690032, "field 'text_body'");
    target.text_body = finder.castView(view, 2131690032, "field 'text_body'");
    view = finder.findRequiredView(source, 2131689949, "method 'onClick'");
    view.setOnClickListener(new CancelClickListener(this, target));
    view = finder.findRequiredView(source, 2131689951, "method 'onClick'");
    view.setOnClickListener(new ConfirmClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mEditText = null;
    target.text_body = null;
  }
}
