/*
 * Binds the profile image and nickname views of SearchActivity on top of the toolbar bindings that
 * the base binding sets up, and clears both fields on unbind.
 */
package com.weldedex.minihompy.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

public class SearchActivity_ViewBinding<T extends SearchActivity> extends BaseToolBarActivity_ViewBinding<T> {
  public SearchActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
    target.nickNameTxtView = Utils.findRequiredViewAsType(source, R.id.nickNameTxtView, "field 'nickNameTxtView'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local reference is kept so the two fields can still be nulled after the base class
    // finishes its own unbinding.
    T target = this.target;

    super.unbind();

    target.profileImageView = null;
    target.nickNameTxtView = null;
  }
}
