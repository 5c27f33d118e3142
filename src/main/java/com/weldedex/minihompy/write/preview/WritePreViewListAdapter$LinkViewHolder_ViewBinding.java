/*
 * Looks up the four views of a link row (its picture, title, body and URL text) and stores them in
 * the holder, and unbind sets them all back to null. A missing id or a view of the wrong class
 * makes findRequiredViewAsType throw with the field name. The constructor therefore fails before
 * the holder is ever used.
 */
package com.weldedex.minihompy.write.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

/**
 * Binds the views of the link row; every one is required in its layout.
 */
public class WritePreViewListAdapter$LinkViewHolder_ViewBinding<T extends WritePreViewListAdapter.LinkViewHolder> implements Unbinder {
  protected T target;

  public WritePreViewListAdapter$LinkViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mContent_Link_Photo = Utils.findRequiredViewAsType(source, R.id.mContent_Link_Photo, "field 'mContent_Link_Photo'", ImageView.class);
    target.mContent_Link_Title = Utils.findRequiredViewAsType(source, R.id.mContent_Link_Title, "field 'mContent_Link_Title'", TextView.class);
    target.mContent_Link_Body = Utils.findRequiredViewAsType(source, R.id.mContent_Link_Body, "field 'mContent_Link_Body'", TextView.class);
    target.mContent_Link_Url = Utils.findRequiredViewAsType(source, R.id.mContent_Link_Url, "field 'mContent_Link_Url'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContent_Link_Photo = null;
    target.mContent_Link_Title = null;
    target.mContent_Link_Body = null;
    target.mContent_Link_Url = null;

    this.target = null;
  }
}
