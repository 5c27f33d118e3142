/*
 * ButterKnife binder for FolderListFragment: the constructor assigns its three view fields from
 * the inflated layout and routes dropdown clicks to onClick. unbind reverses this and may be
 * called only once.
 */
package com.weldedex.minihompy.folder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class FolderListFragment_ViewBinding<T extends FolderListFragment> implements Unbinder {
  protected T target;

  private View dropdown1TxtViewView;

  /**
   * Each findRequired lookup throws if its id is absent from the layout, so binding fails at once
   * instead of leaving a null field.
   */
  public FolderListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dropdown1TxtView, "field 'dropdown1TxtView' and method 'onClick'");
    target.dropdown1TxtView = Utils.castView(view, R.id.dropdown1TxtView, "field 'dropdown1TxtView'", TextView.class);
    // This reference is kept so that unbind can detach the listener after the target's fields are
    // cleared.
    dropdown1TxtViewView = view;
    // The debouncing listener suppresses rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this check, because the first call sets target to null at its
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.dropdown1TxtView = null;
    target.emptyLayout = null;

    dropdown1TxtViewView.setOnClickListener(null);
    dropdown1TxtViewView = null;

    this.target = null;
  }
}
