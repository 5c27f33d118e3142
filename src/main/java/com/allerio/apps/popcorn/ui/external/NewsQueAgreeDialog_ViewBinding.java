/*
 * Binds the three annotated views of a NewsQueAgreeDialog from its inflated layout and clears them
 * again on unbind. findRequiredView and findRequiredViewAsType fail if an id is missing from the
 * layout or has the wrong type.
 */
package com.allerio.apps.popcorn.ui.external;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class NewsQueAgreeDialog_ViewBinding<T extends NewsQueAgreeDialog> implements Unbinder {
  protected T target;

  public NewsQueAgreeDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.newsque_agree_layout = Utils.findRequiredViewAsType(source, R.id.newsque_agree_layout, "field 'newsque_agree_layout'", ViewGroup.class);
    target.newsque_agree_terms = Utils.findRequiredViewAsType(source, R.id.newsque_agree_terms, "field 'newsque_agree_terms'", TextView.class);
    target.newsque_agree_continue = Utils.findRequiredView(source, R.id.newsque_agree_continue, "field 'newsque_agree_continue'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is set to null after the first unbind, calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newsque_agree_layout = null;
    target.newsque_agree_terms = null;
    target.newsque_agree_continue = null;

    this.target = null;
  }
}
