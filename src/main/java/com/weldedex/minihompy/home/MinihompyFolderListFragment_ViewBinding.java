/*
 * Binds the fragment's recycler view, empty layout and background layout from the inflated view by
 * ID, and fails if any of them is absent or of the wrong type. unbind clears those references and
 * the target, and it may be called once.
 */
package com.weldedex.minihompy.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class MinihompyFolderListFragment_ViewBinding<T extends MinihompyFolderListFragment> implements Unbinder {
  protected T target;

  public MinihompyFolderListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", NestedScrollView.class);
    target.bgRlayout = Utils.findRequiredViewAsType(source, R.id.bgRlayout, "field 'bgRlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.emptyLayout = null;
    target.bgRlayout = null;

    this.target = null;
  }
}
