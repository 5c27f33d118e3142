/*
 * Connects each ReplyItemViewHolder field to its view in a reply row, and later disconnects them.
 * The constructor looks up every id in source, checks its type, and writes the result straight
 * into the holder's fields. It also keeps the holder in target, so unbind can later null the same
 * fields. A new field in the holder therefore needs one line in the constructor and one line in
 * unbind.
 */
package com.weldedex.minihompy.detail.reply;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.acticon.bar.ActiconInReplyView;

/**
 * Declared generic in T, so a subclass of the holder can be bound here while target keeps its
 * exact type.
 */
public class ReplyItemViewHolder_ViewBinding<T extends ReplyItemViewHolder> implements Unbinder {
  /**
   * target is non-null from construction until unbind; null afterwards means the bindings have
   * already been cleared.
   */
  protected T target;

  /**
   * Each lookup fails at once if its id is absent or its view can't be cast, and the quoted field
   * description names the field in the exception message. When one lookup throws, the fields
   * assigned before it stay set on the holder, and those after it keep their old values.
   */
  public ReplyItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.replyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'replyLayout'", RelativeLayout.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", RelativeLayout.class);
    target.replyWriterView = Utils.findRequiredViewAsType(source, R.id.reply_writer_view, "field 'replyWriterView'", TextView.class);
    // The two text layouts use findRequiredView with no class argument because their fields are
    // plain View, so only presence is checked, not type.
    target.replyTextLayout = Utils.findRequiredView(source, R.id.reply_text_layout, "field 'replyTextLayout'");
    target.replyTextView = Utils.findRequiredViewAsType(source, R.id.reply_text_view, "field 'replyTextView'", TextView.class);
    target.replyDateView = Utils.findRequiredViewAsType(source, R.id.reply_date_view, "field 'replyDateView'", TextView.class);
    target.replyInputButton = Utils.findRequiredViewAsType(source, R.id.reply_input_button, "field 'replyInputButton'", RelativeLayout.class);
    target.replyIconView = Utils.findRequiredViewAsType(source, R.id.reply_icon_view, "field 'replyIconView'", ImageView.class);
    target.commentIconView = Utils.findRequiredViewAsType(source, R.id.comment_icon_view, "field 'commentIconView'", ImageView.class);
    target.replyModifyButton = Utils.findRequiredViewAsType(source, R.id.reply_modify_button, "field 'replyModifyButton'", RelativeLayout.class);
    target.replyRemoveButton = Utils.findRequiredViewAsType(source, R.id.reply_remove_button, "field 'replyRemoveButton'", RelativeLayout.class);
    target.commentWriterView = Utils.findRequiredViewAsType(source, R.id.comment_writer_view, "field 'commentWriterView'", TextView.class);
    target.commentTextLayout = Utils.findRequiredView(source, R.id.comment_text_layout, "field 'commentTextLayout'");
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.comment_text_view, "field 'commentTextView'", TextView.class);
    // The layout must provide ActiconInReplyView at both acticon ids, otherwise the cast check
    // throws here.
    target.acticonView = Utils.findRequiredViewAsType(source, R.id.acticon_view, "field 'acticonView'", ActiconInReplyView.class);
    target.commentActiconView = Utils.findRequiredViewAsType(source, R.id.comment_acticon_view, "field 'commentActiconView'", ActiconInReplyView.class);
    target.commentDateView = Utils.findRequiredViewAsType(source, R.id.comment_date_view, "field 'commentDateView'", TextView.class);
    target.commentInputButton = Utils.findRequiredViewAsType(source, R.id.comment_input_button, "field 'commentInputButton'", RelativeLayout.class);
    target.commentRemoveButton = Utils.findRequiredViewAsType(source, R.id.comment_remove_button, "field 'commentRemoveButton'", RelativeLayout.class);
    target.commentModifyButton = Utils.findRequiredViewAsType(source, R.id.comment_modify_button, "field 'commentModifyButton'", RelativeLayout.class);
    target.replyProfileView = Utils.findRequiredViewAsType(source, R.id.reply_profile_view, "field 'replyProfileView'", ImageView.class);
    target.commentProfileView = Utils.findRequiredViewAsType(source, R.id.comment_profile_view, "field 'commentProfileView'", ImageView.class);
    target.replyLockView = Utils.findRequiredViewAsType(source, R.id.reply_lock_view, "field 'replyLockView'", ImageView.class);
    target.commentLockView = Utils.findRequiredViewAsType(source, R.id.comment_lock_view, "field 'commentLockView'", ImageView.class);
    // The reply reaction views come next and then the comment reaction views, in the same order as
    // the holder declares them.
    target.reactReplyAvatarThumb = Utils.findRequiredViewAsType(source, R.id.react_reply_avatar_thumb, "field 'reactReplyAvatarThumb'", ImageView.class);
    target.reactReplyAvatarApng = Utils.findRequiredViewAsType(source, R.id.react_reply_avatar_apng, "field 'reactReplyAvatarApng'", RelativeLayout.class);
    target.reactReplyIcon = Utils.findRequiredViewAsType(source, R.id.react_reply_icon, "field 'reactReplyIcon'", ImageView.class);
    target.reactReplyAvatarArea = Utils.findRequiredViewAsType(source, R.id.react_reply_avatar_area, "field 'reactReplyAvatarArea'", RelativeLayout.class);
    target.commentReactReplyAvatarThumb = Utils.findRequiredViewAsType(source, R.id.comment_react_reply_avatar_thumb, "field 'commentReactReplyAvatarThumb'", ImageView.class);
    target.commentReactReplyAvatarApng = Utils.findRequiredViewAsType(source, R.id.comment_react_reply_avatar_apng, "field 'commentReactReplyAvatarApng'", RelativeLayout.class);
    target.commentReactReplyIcon = Utils.findRequiredViewAsType(source, R.id.comment_react_reply_icon, "field 'commentReactReplyIcon'", ImageView.class);
    target.commentReactReplyAvatarArea = Utils.findRequiredViewAsType(source, R.id.comment_react_reply_avatar_area, "field 'commentReactReplyAvatarArea'", RelativeLayout.class);
  }

  /**
   * Clears every reference the constructor set, so the holder stops keeping the row's views, and
   * the Context they hold, reachable through itself.
   */
  @Override
  public void unbind() {
    // The local copy is used for every null assignment below, so the field can be cleared as a
    // single last step.
    T target = this.target;
    // A second call to unbind throws instead of passing silently: the first call ends by setting
    // target to null, and the next call finds that null here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These assignments mirror the constructor one for one; a field left out here would keep its
    // view reachable after unbind.
    target.replyLayout = null;
    target.commentLayout = null;
    target.replyWriterView = null;
    target.replyTextLayout = null;
    target.replyTextView = null;
    target.replyDateView = null;
    target.replyInputButton = null;
    target.replyIconView = null;
    target.commentIconView = null;
    target.replyModifyButton = null;
    target.replyRemoveButton = null;
    target.commentWriterView = null;
    target.commentTextLayout = null;
    target.commentTextView = null;
    target.acticonView = null;
    target.commentActiconView = null;
    target.commentDateView = null;
    target.commentInputButton = null;
    target.commentRemoveButton = null;
    target.commentModifyButton = null;
    target.replyProfileView = null;
    target.commentProfileView = null;
    target.replyLockView = null;
    target.commentLockView = null;
    target.reactReplyAvatarThumb = null;
    target.reactReplyAvatarApng = null;
    target.reactReplyIcon = null;
    target.reactReplyAvatarArea = null;
    target.commentReactReplyAvatarThumb = null;
    target.commentReactReplyAvatarApng = null;
    target.commentReactReplyIcon = null;
    target.commentReactReplyAvatarArea = null;

    // target is cleared only after all the fields are nulled, so this binding instance can't be
    // unbound again or reused.
    this.target = null;
  }
}
