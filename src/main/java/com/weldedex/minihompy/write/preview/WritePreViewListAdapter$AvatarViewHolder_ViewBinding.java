/*
 * Looks up the five views of an avatar row in the inflated row view and stores them in the
 * holder's fields, and unbind sets those fields back to null. findRequiredViewAsType throws as
 * soon as an id is absent or its view has another class. The message names the field, so a layout
 * change surfaces when the row is created rather than later.
 */
package com.weldedex.minihompy.write.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.acticon.bar.ActiconInReplyView;

/**
 * Binds the views of the avatar row; every one is required in its layout.
 */
public class WritePreViewListAdapter$AvatarViewHolder_ViewBinding<T extends WritePreViewListAdapter.AvatarViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  public WritePreViewListAdapter$AvatarViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatarIcon = Utils.findRequiredViewAsType(source, R.id.react_reply_icon, "field 'avatarIcon'", ImageView.class);
    target.mActiconView = Utils.findRequiredViewAsType(source, R.id.mActiconView, "field 'mActiconView'", ActiconInReplyView.class);
    target.avatarThumb = Utils.findRequiredViewAsType(source, R.id.react_reply_avatar_thumb, "field 'avatarThumb'", ImageView.class);
    target.avatarApng = Utils.findRequiredViewAsType(source, R.id.react_reply_avatar_apng, "field 'avatarApng'", RelativeLayout.class);
    target.avatarArea = Utils.findRequiredViewAsType(source, R.id.react_reply_avatar_area, "field 'avatarArea'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarIcon = null;
    target.mActiconView = null;
    target.avatarThumb = null;
    target.avatarApng = null;
    target.avatarArea = null;

    this.target = null;
  }
}
