/*
 * Binds the three views of a BGM list row into a ViewHolder's fields when constructed, and sets
 * them back to null on unbind.
 */
package com.weldedex.minihompy.todayhistory;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class BGMListAdapter$ViewHolder_ViewBinding<T extends BGMListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public BGMListAdapter$ViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    // Each lookup needs the id to exist in the row view with the given type; the quoted field name
    // labels the error raised otherwise.
    target.contentLayout = Utils.findRequiredViewAsType(view, R.id.contentLayout, "field 'contentLayout'", RelativeLayout.class);
    target.countText = Utils.findRequiredViewAsType(view, R.id.countText, "field 'countText'", TextView.class);
    target.songNameText = Utils.findRequiredViewAsType(view, R.id.songNameText, "field 'songNameText'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.countText = null;
    target.songNameText = null;

    this.target = null;
  }
}
