/*
 * Connects a tag list row's view to its ViewHolder: the constructor finds the required
 * tagTitleTxtView, stores it in the holder and sends its clicks through a debouncing listener to
 * the holder's onClick, and unbind undoes all three steps.
 */
package com.weldedex.minihompy.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class DetailTagListAdapter$ViewHolder_ViewBinding<T extends DetailTagListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View tagTitleClickView;

  public DetailTagListAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tagTitleTxtView = Utils.castView(view = Utils.findRequiredView(source, R.id.tagTitleTxtView, "field 'tagTitleTxtView' and method 'onClick'"), R.id.tagTitleTxtView, "field 'tagTitleTxtView'", TextView.class);
    // Kept so unbind can detach the click listener after the holder's field has been nulled.
    tagTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one clears target as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tagTitleTxtView = null;

    tagTitleClickView.setOnClickListener(null);
    tagTitleClickView = null;

    this.target = null;
  }
}
