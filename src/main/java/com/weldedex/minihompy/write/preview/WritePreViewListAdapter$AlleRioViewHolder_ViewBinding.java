/*
 * Looks up the allerio row's three images and three texts in the row view and stores them in the
 * holder's fields. unbind clears the same six fields and then nulls target, so calling it a second
 * time throws IllegalStateException.
 */
package com.weldedex.minihompy.write.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

/**
 * Binds the views of the allerio row; every one is required in its layout.
 */
public class WritePreViewListAdapter$AlleRioViewHolder_ViewBinding<T extends WritePreViewListAdapter.AlleRioViewHolder> implements Unbinder {
  /**
   * Kept until unbind so that the same holder's fields can be cleared later.
   */
  protected T target;

  public WritePreViewListAdapter$AlleRioViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view has another type, naming the field
    // through its description string. A throw leaves the fields after it unset.
    target.detailImageView = Utils.findRequiredViewAsType(source, R.id.detailImageView, "field 'detailImageView'", ImageView.class);
    target.authImageView = Utils.findRequiredViewAsType(source, R.id.authImageView, "field 'authImageView'", ImageView.class);
    target.vodTypeImageView = Utils.findRequiredViewAsType(source, R.id.vodTypeImageView, "field 'vodTypeImageView'", ImageView.class);
    target.detailTitleText = Utils.findRequiredViewAsType(source, R.id.detailTitleText, "field 'detailTitleText'", TextView.class);
    target.detailSourceText = Utils.findRequiredViewAsType(source, R.id.detailSourceText, "field 'detailSourceText'", TextView.class);
    target.detailContentText = Utils.findRequiredViewAsType(source, R.id.detailContentText, "field 'detailContentText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing all six fields drops the holder's references to the row's views.
    target.detailImageView = null;
    target.authImageView = null;
    target.vodTypeImageView = null;
    target.detailTitleText = null;
    target.detailSourceText = null;
    target.detailContentText = null;

    this.target = null;
  }
}
