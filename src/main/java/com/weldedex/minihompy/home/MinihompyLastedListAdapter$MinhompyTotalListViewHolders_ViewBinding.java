/*
 * Attaches the eleven view fields of a list-card holder to child views of a source view, and
 * detaches them again. The constructor looks up each id inside the source view and casts it to the
 * widget type the field declares. unbind sets every one of those fields to null and then drops the
 * holder reference, so each binding can be unbound only once. The holder calls this through
 * ButterKnife.bind and keeps the returned Unbinder.
 */
package com.weldedex.minihompy.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class MinihompyLastedListAdapter$MinhompyTotalListViewHolders_ViewBinding<T extends MinihompyLastedListAdapter.MinhompyTotalListViewHolders> implements Unbinder {
  /**
   * Holder whose fields are filled in by the constructor; it is set to null by unbind, which marks
   * the binding as cleared.
   */
  protected T target;

  public MinihompyLastedListAdapter$MinhompyTotalListViewHolders_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the source view or has a different widget
    // type, the call throws. The quoted string names the field in that error message.
    target.hompyImageContentImageView = Utils.findRequiredViewAsType(source, R.id.hompyImageContentImageView, "field 'hompyImageContentImageView'", ImageView.class);
    target.avatarImgView = Utils.findRequiredViewAsType(source, R.id.avatarImgView, "field 'avatarImgView'", ImageView.class);
    target.hompyContentTypeImageView = Utils.findRequiredViewAsType(source, R.id.hompyContentTypeImageView, "field 'hompyContentTypeImageView'", ImageView.class);
    target.hompyTextContentTextView = Utils.findRequiredViewAsType(source, R.id.hompyTextContentTextView, "field 'hompyTextContentTextView'", TextView.class);
    target.reservationImageView = Utils.findRequiredViewAsType(source, R.id.reservationImageView, "field 'reservationImageView'", ImageView.class);
    target.hompyTopRelativeLayout = Utils.findRequiredViewAsType(source, R.id.hompyTopRelativeLayout, "field 'hompyTopRelativeLayout'", RelativeLayout.class);
    target.hompyLikeCountTextView = Utils.findRequiredViewAsType(source, R.id.hompyLikeCountTextView, "field 'hompyLikeCountTextView'", TextView.class);
    target.hompyCommentCountTextView = Utils.findRequiredViewAsType(source, R.id.hompyCommentCountTextView, "field 'hompyCommentCountTextView'", TextView.class);
    target.selectedChkBox = Utils.findRequiredViewAsType(source, R.id.selectedChkBox, "field 'selectedChkBox'", CheckBox.class);
    target.videoTypeTxtView = Utils.findRequiredViewAsType(source, R.id.videoTypeTxtView, "field 'videoTypeTxtView'", TextView.class);
    target.playVideoImageView = Utils.findRequiredViewAsType(source, R.id.playVideoImageView, "field 'playVideoImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call arrives here with target already null and throws, rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hompyImageContentImageView = null;
    target.avatarImgView = null;
    target.hompyContentTypeImageView = null;
    target.hompyTextContentTextView = null;
    target.reservationImageView = null;
    target.hompyTopRelativeLayout = null;
    target.hompyLikeCountTextView = null;
    target.hompyCommentCountTextView = null;
    target.selectedChkBox = null;
    target.videoTypeTxtView = null;
    target.playVideoImageView = null;

    // This is cleared last, after all the fields. Its null value is the only state that the check
    // above reads.
    this.target = null;
  }
}
