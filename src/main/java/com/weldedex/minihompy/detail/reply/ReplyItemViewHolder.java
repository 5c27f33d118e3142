/*
 * Keeps direct references to every view in one reply row. The row has a reply section and a nested
 * comment section, and each has a writer, text, date, profile image, lock icon, acticon view,
 * action buttons and a reaction avatar area. The constructor passes the row to ButterKnife, which
 * sets each annotated field by its resource id. Once the constructor returns, callers read and
 * change these fields directly.
 */
package com.weldedex.minihompy.detail.reply;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.acticon.bar.ActiconInReplyView;

/**
 * The fields are package-private on purpose: the binding class in this package assigns them
 * directly, so making any field private would break that assignment.
 */
public class ReplyItemViewHolder {

    @BindView(R.id.reply_layout) RelativeLayout replyLayout;
    @BindView(R.id.comment_layout) RelativeLayout commentLayout;
    @BindView(R.id.reply_writer_view) TextView replyWriterView;
    /**
     * The text layouts are plain View rather than a layout subclass, so the XML may use any
     * container type at these ids.
     */
    @BindView(R.id.reply_text_layout) View replyTextLayout;
    @BindView(R.id.reply_text_view) TextView replyTextView;
    @BindView(R.id.reply_date_view) TextView replyDateView;
    @BindView(R.id.reply_input_button) RelativeLayout replyInputButton;
    @BindView(R.id.reply_icon_view) ImageView replyIconView;
    @BindView(R.id.comment_icon_view) ImageView commentIconView;
    @BindView(R.id.reply_modify_button) RelativeLayout replyModifyButton;
    @BindView(R.id.reply_remove_button) RelativeLayout replyRemoveButton;
    @BindView(R.id.comment_writer_view) TextView commentWriterView;
    @BindView(R.id.comment_text_layout) View commentTextLayout;
    @BindView(R.id.comment_text_view) TextView commentTextView;
    /**
     * Both acticon fields use the custom ActiconInReplyView, so the row layout must declare that
     * type, or a subclass, at these ids or binding fails.
     */
    @BindView(R.id.acticon_view) ActiconInReplyView acticonView;
    @BindView(R.id.comment_acticon_view) ActiconInReplyView commentActiconView;
    @BindView(R.id.comment_date_view) TextView commentDateView;
    @BindView(R.id.comment_input_button) RelativeLayout commentInputButton;
    @BindView(R.id.comment_remove_button) RelativeLayout commentRemoveButton;
    @BindView(R.id.comment_modify_button) RelativeLayout commentModifyButton;
    @BindView(R.id.reply_profile_view) ImageView replyProfileView;
    @BindView(R.id.comment_profile_view) ImageView commentProfileView;

    @BindView(R.id.reply_lock_view) ImageView replyLockView;
    @BindView(R.id.comment_lock_view) ImageView commentLockView;

    // Reply Reaction
    @BindView(R.id.react_reply_avatar_thumb) ImageView reactReplyAvatarThumb;
    @BindView(R.id.react_reply_avatar_apng) RelativeLayout reactReplyAvatarApng;
    @BindView(R.id.react_reply_icon) ImageView reactReplyIcon;
    @BindView(R.id.react_reply_avatar_area) RelativeLayout reactReplyAvatarArea;

    // Comment Reaction
    @BindView(R.id.comment_react_reply_avatar_thumb) ImageView commentReactReplyAvatarThumb;
    @BindView(R.id.comment_react_reply_avatar_apng) RelativeLayout commentReactReplyAvatarApng;
    @BindView(R.id.comment_react_reply_icon) ImageView commentReactReplyIcon;
    @BindView(R.id.comment_react_reply_avatar_area) RelativeLayout commentReactReplyAvatarArea;

    /**
     * Binding runs inside the constructor, so the holder is fully populated or not created at all:
     * a missing id or a view of the wrong type throws here rather than later.
     */
    public ReplyItemViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
