/*
 * Binds a new-style like-list row holder to its layout. The constructor looks up the avatar, name
 * and date views by id and stores them in the holder's fields. unbind sets those fields and the
 * kept target back to null. Each view must exist with the stated type, or the lookup fails.
 */
package com.weldedex.minihompy.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class NewLikeListAdapter$PeopleViewHolder_ViewBinding<T extends NewLikeListAdapter.PeopleViewHolder> implements Unbinder {
  protected T target;

  public NewLikeListAdapter$PeopleViewHolder_ViewBinding(T target, View view) {
    this.target = target;

    target.profileImageView = Utils.findRequiredViewAsType(view, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(view, R.id.nameView, "field 'nameView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(view, R.id.dateView, "field 'dateView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profileImageView = null;
    target.nameView = null;
    target.dateView = null;

    this.target = null;
  }
}
