/*
 * Looks up the fragment's grid, empty-message text and empty layout by id in the inflated view and
 * assigns them to the fragment's fields; unbind clears them again.
 */
package com.weldedex.minihompy.write;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class VideoSelectFragment_ViewBinding<T extends VideoSelectFragment> implements Unbinder {
  protected T target;

  public VideoSelectFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the layout lacks a view with this
    // id or it has another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.emptyTxtView = Utils.findRequiredViewAsType(source, R.id.emptyTxtView, "field 'emptyTxtView'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; the first one nulls target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.emptyTxtView = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
