/*
 * Assigns the fragment's three layout views by id from the given root view, and unbind clears them
 * again. unbind also drops the target, so a second call throws IllegalStateException.
 */
package com.weldedex.minihompy.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class MinihompyAireVideoFolderListFragment_ViewBinding<T extends MinihompyAireVideoFolderListFragment> implements Unbinder {
  protected T target;

  public MinihompyAireVideoFolderListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each id has to resolve to a view of the stated type in the source layout; the quoted field
    // name is used in the error raised otherwise.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", NestedScrollView.class);
    target.emptyTxtView = Utils.findRequiredViewAsType(source, R.id.emptyTxtView, "field 'emptyTxtView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.emptyLayout = null;
    target.emptyTxtView = null;

    this.target = null;
  }
}
