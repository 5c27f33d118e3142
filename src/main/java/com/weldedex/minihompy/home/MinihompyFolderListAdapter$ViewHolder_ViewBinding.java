/*
 * Links the five view fields of a folder-list ViewHolder to views looked up by id in the row's
 * view, and clears them again in unbind. findRequiredViewAsType throws if a view is absent or has
 * another type, so a layout change shows up as soon as a holder is created.
 */
package com.weldedex.minihompy.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.expandablelayout.ExpandableLayout;

public class MinihompyFolderListAdapter$ViewHolder_ViewBinding<T extends MinihompyFolderListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each field is assigned directly on the holder, so the fields must not be private.
   */
  public MinihompyFolderListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.expand_header_item_layout = Utils.findRequiredViewAsType(source, R.id.expand_header_item_layout, "field 'expand_header_item_layout'", RelativeLayout.class);
    target.dropdown1TxtView = Utils.findRequiredViewAsType(source, R.id.dropdown1TxtView, "field 'dropdown1TxtView'", TextView.class);
    target.btn_expand_toggle = Utils.findRequiredViewAsType(source, R.id.btn_expand_toggle, "field 'btn_expand_toggle'", ImageView.class);
    target.expandable_layout = Utils.findRequiredViewAsType(source, R.id.expandable_layout, "field 'expandable_layout'", ExpandableLayout.class);
    target.expand_content_layout = Utils.findRequiredViewAsType(source, R.id.expand_content_layout, "field 'expand_content_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields releases the views, and any later use of them by the holder fails with a
    // null reference.
    target.expand_header_item_layout = null;
    target.dropdown1TxtView = null;
    target.btn_expand_toggle = null;
    target.expandable_layout = null;
    target.expand_content_layout = null;

    this.target = null;
  }
}
