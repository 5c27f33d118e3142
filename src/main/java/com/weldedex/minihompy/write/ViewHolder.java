/*
 * Caches, for one row of the write editor's list, the child views of every content kind a row can
 * show: add, text, photo, Aire video, gallery video, link, acticon and file. Most kinds have a
 * content layout, a sub layout, an edit-button bar, a delete button, move-up and move-down
 * buttons, and a top and bottom select marker. The constructor finds all of them once by id on the
 * given item view, so users of the holder can show, hide or fill whichever block a row needs
 * without searching again. The holder's only outgoing signal is onItemClear, from the
 * ItemTouchHelperViewHolder contract, which posts a WriteRefreshEvent on the BusProvider bus.
 */
package com.weldedex.minihompy.write;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.minihompy.write.acticon.bar.ActiconInReplyView;
import com.weldedex.minihompy.write.dragHelper.ItemTouchHelperViewHolder;

/**
 * Any field is null when the inflated item layout has no view with the matching id, because
 * findViewById returns null in that case. Fields without public access can only be reached from
 * classes in this package.
 */
public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
    //Add
    public RelativeLayout mAddContentLayout;
    //Text
    public RelativeLayout mTextContentLayout;
    //Photo
    public RelativeLayout mPhotoContentLayout;
    //AireVideo
    public RelativeLayout mAireContentLyout;
    //Link
    public RelativeLayout mLinkContentLayout;
    //Acticon
    public RelativeLayout mActiconContentLayout;
    //File
    public RelativeLayout mFileContentLayout;
    //Text Edit Btn Layout
    RelativeLayout textEditBtnsLayout;
    //Photo Edit Btn Layout
    RelativeLayout photoEditBtnsLayout;
    /**
     * This field is public like the other Aire and video fields, so code outside this package can
     * show or hide the Aire video edit bar.
     */
    public RelativeLayout mLayoutAireVideoEditBtns;
    //Link Edit Btn Layout
    RelativeLayout linkEditBtnsLayout;
    //Acticon Edit Btn Layout
    RelativeLayout acticonEditBtnsLayout;
    //File Edit Btn Layout
    RelativeLayout fileEditBtnsLayout;

    //Add
    TextView textAddContent;
    //Text
    TextView textBody;
    //Photo
    public ImageView mPhoto;
    //AireVideo
    public ImageView mAireVideoThumnail, playBtnImageView;
    //Acticon
    ActiconInReplyView acticonView;
    /**
     * These are the avatar area, thumbnail, Apng area and icon looked up with the acticon block
     * under react_reply ids. The holder only finds them and leaves filling them to its users.
     */
    RelativeLayout reactReplyAvatarArea;
    ImageView reactReplyAvatarThumb;
    RelativeLayout reactReplyAvatarApng;
    ImageView reactReplyIcon;
    //Text Btn
    TextView textDeleteBtn;
    /**
     * For every content kind, the move buttons are ImageButtons and the delete button is a
     * TextView. Code that sets listeners must use the matching view type.
     */
    ImageButton textMoveUpBtn;
    ImageButton textMoveDownBtn;
    //Acticon Btn
    TextView acticonDeleteBtn;
    ImageButton acticonMoveUpBtn;
    ImageButton acticonMoveDownBtn;

    //Video
    public RelativeLayout mVideoContentLyout, mLayoutVideoEditBtns, mContentVideoSubLayout;
    public RelativeLayout previewLayout;
    public VideoView videoView;
    public ImageView thumbView;
    public ImageView playBtn;
    public TextView mVideoDeleteBtn;
    public ImageButton mVideoMoveUpBtn, mVideoMoveDownBtn;
    public View mVideoSelectTop, mVideoSelectBottom;

    //Photo Btn
    TextView photoDeleteBtn;
    /**
     * The Aire video delete and move buttons are declared among the photo buttons but are looked
     * up by their own airevideo ids.
     */
    public TextView mAireDeleteBtn;
    ImageButton photoMoveUpBtn;
    public ImageButton mAireMoveUpBtn;
    ImageButton photoMoveDownBtn;
    public ImageButton mAireMoveDownBtn;
    /**
     * This edit button belongs to the photo block only; no other content kind has a matching
     * field.
     */
    TextView photoMoveEditBtn;
    //Link Btn
    TextView linkDeleteBtn;
    ImageButton linkMoveUpBtn;
    ImageButton linkMoveDownBtn;
    //File Btn
    TextView fileDeleteBtn;
    ImageButton fileMoveUpBtn;
    ImageButton fileMoveDownBtn;

    //Select View
    View textSelectTop;
    View textSelectBottom;
    View acticonSelectTop;
    View acticonSelectBottom;
    View photoSelectTop;
    View photoSelectBottom;
    public View mAireSelectTop;
    public View mAireSelectBottom;
    View linkSelectTop;
    View linkSelectBottom;
    View fileSelectTop;
    View fileSelectBottom;

    //Link Data
    ImageView linkPhoto;
    TextView linkTextTitle;
    TextView linkTextBody;
    TextView linkTextUrl;

    //File Data
    TextView fileText;
    /**
     * Sub layouts sit inside each content block; in this group only the Aire video one is public.
     */
    RelativeLayout textContentSubLayout, photoContentSubLayout;
    public RelativeLayout mContentAireVideoSubLayout;
    RelativeLayout acticonLayout,linkContentSubLayout, fileContentSubLayout;


    /**
     * The same ids are searched for every row, so a row whose layout lacks a block just gets nulls
     * for those fields. Nothing is dereferenced here, so no exception arises at construction.
     */
    public ViewHolder(View itemView) {
        super(itemView);
        mAddContentLayout = (RelativeLayout) itemView.findViewById(R.id.AddContent);
        mTextContentLayout = (RelativeLayout) itemView.findViewById(R.id.contentText);
        mPhotoContentLayout = (RelativeLayout) itemView.findViewById(R.id.contentPhoto);
        mAireContentLyout = (RelativeLayout) itemView.findViewById(R.id.contentAireVideo);
        mLinkContentLayout = (RelativeLayout) itemView.findViewById(R.id.contentLink);
        mActiconContentLayout = (RelativeLayout) itemView.findViewById(R.id.contentActicon);
        mFileContentLayout = (RelativeLayout) itemView.findViewById(R.id.contentFile);
        textEditBtnsLayout = (RelativeLayout) itemView.findViewById(R.id.layout_text_edit_btns);
        photoEditBtnsLayout = (RelativeLayout) itemView.findViewById(R.id.layout_photo_edit_btns);
        mLayoutAireVideoEditBtns = (RelativeLayout) itemView.findViewById(R.id.layout_airevideo_edit_btns);
        linkEditBtnsLayout = (RelativeLayout) itemView.findViewById(R.id.layout_link_edit_btns);
        acticonEditBtnsLayout = (RelativeLayout) itemView.findViewById(R.id.layout_acticon_edit_btns);
        fileEditBtnsLayout = (RelativeLayout) itemView.findViewById(R.id.layout_file_edit_btns);
        textAddContent = (TextView) itemView.findViewById(R.id.text_addContent);
        textBody = (TextView) itemView.findViewById(R.id.text_body);
        mPhoto = (ImageView) itemView.findViewById(R.id.photo);
        mAireVideoThumnail = (ImageView) itemView.findViewById(R.id.aireVideoThumbnail);
        playBtnImageView = (ImageView) itemView.findViewById(R.id.playBtnImageView);
        acticonView = (ActiconInReplyView) itemView.findViewById(R.id.acticon_view);
        reactReplyAvatarArea = (RelativeLayout) itemView.findViewById(R.id.react_reply_avatar_area);
        reactReplyAvatarThumb = (ImageView) itemView.findViewById(R.id.react_reply_avatar_thumb);
        reactReplyAvatarApng = (RelativeLayout) itemView.findViewById(R.id.react_reply_avatar_apng);
        reactReplyIcon = (ImageView) itemView.findViewById(R.id.react_reply_icon);
        textDeleteBtn = (TextView) itemView.findViewById(R.id.btn_text_delete);
        textMoveUpBtn = (ImageButton) itemView.findViewById(R.id.btn_text_move_up);
        textMoveDownBtn = (ImageButton) itemView.findViewById(R.id.btn_text_move_down);
        acticonDeleteBtn = (TextView) itemView.findViewById(R.id.btn_acticon_delete);
        acticonMoveUpBtn = (ImageButton) itemView.findViewById(R.id.btn_acticon_move_up);
        acticonMoveDownBtn = (ImageButton) itemView.findViewById(R.id.btn_acticon_move_down);

        // The gallery video lookups cover the content, edit-bar and sub layouts, the preview
        // layout with its VideoView, thumbnail and play button, and the delete, move and select
        // views.
        mVideoContentLyout = (RelativeLayout) itemView.findViewById(R.id.contentGalleryVideo);
        mLayoutVideoEditBtns = (RelativeLayout) itemView.findViewById(R.id.layout_video_edit_btns);
        mContentVideoSubLayout = (RelativeLayout) itemView.findViewById(R.id.contentVideoSubLayout);
        previewLayout = (RelativeLayout) itemView.findViewById(R.id.videoupload_preview_layout);
        videoView = (VideoView) itemView.findViewById(R.id.preview_videoview);
        thumbView = (ImageView) itemView.findViewById(R.id.preview_thumbnail);
        playBtn = (ImageView) itemView.findViewById(R.id.preview_playbutton);
        mVideoDeleteBtn = (TextView) itemView.findViewById(R.id.btn_video_delete);
        mVideoMoveUpBtn = (ImageButton) itemView.findViewById(R.id.btn_video_move_up);
        mVideoMoveDownBtn = (ImageButton) itemView.findViewById(R.id.btn_video_move_down);
        mVideoSelectTop = itemView.findViewById(R.id.view_video_select_top);
        mVideoSelectBottom = itemView.findViewById(R.id.view_video_select_bottom);

        photoDeleteBtn = (TextView) itemView.findViewById(R.id.btn_photo_delete);
        mAireDeleteBtn = (TextView) itemView.findViewById(R.id.btn_airevideo_delete);
        photoMoveUpBtn = (ImageButton) itemView.findViewById(R.id.btn_photo_move_up);
        mAireMoveUpBtn = (ImageButton) itemView.findViewById(R.id.btn_airevideo_move_up);
        photoMoveDownBtn = (ImageButton) itemView.findViewById(R.id.btn_photo_move_down);
        mAireMoveDownBtn = (ImageButton) itemView.findViewById(R.id.btn_airevideo_move_down);
        photoMoveEditBtn = (TextView) itemView.findViewById(R.id.btn_photo_move_edit);
        linkDeleteBtn = (TextView) itemView.findViewById(R.id.btn_link_delete);
        linkMoveUpBtn = (ImageButton) itemView.findViewById(R.id.btn_link_move_up);
        linkMoveDownBtn = (ImageButton) itemView.findViewById(R.id.btn_link_move_down);
        fileDeleteBtn = (TextView) itemView.findViewById(R.id.btn_file_delete);
        fileMoveUpBtn = (ImageButton) itemView.findViewById(R.id.btn_file_move_up);
        fileMoveDownBtn = (ImageButton) itemView.findViewById(R.id.btn_file_move_down);
        textSelectTop = itemView.findViewById(R.id.view_text_select_top);
        textSelectBottom = itemView.findViewById(R.id.view_text_select_bottom);
        acticonSelectTop = itemView.findViewById(R.id.view_acticon_select_top);
        acticonSelectBottom = itemView.findViewById(R.id.view_acticon_select_bottom);
        photoSelectTop = itemView.findViewById(R.id.view_photo_select_top);
        photoSelectBottom = itemView.findViewById(R.id.view_photo_select_bottom);
        mAireSelectTop = itemView.findViewById(R.id.view_airevideo_select_top);
        mAireSelectBottom = itemView.findViewById(R.id.view_airevideo_select_bottom);
        linkSelectTop = itemView.findViewById(R.id.view_link_select_top);
        linkSelectBottom = itemView.findViewById(R.id.view_link_select_bottom);
        fileSelectTop = itemView.findViewById(R.id.view_file_select_top);
        fileSelectBottom = itemView.findViewById(R.id.view_file_select_bottom);
        linkPhoto = (ImageView) itemView.findViewById(R.id.link_photo);
        linkTextTitle = (TextView) itemView.findViewById(R.id.link_text_title);
        linkTextBody = (TextView) itemView.findViewById(R.id.link_text_body);
        linkTextUrl = (TextView) itemView.findViewById(R.id.link_text_url);
        fileText = (TextView) itemView.findViewById(R.id.text_file);
        textContentSubLayout = (RelativeLayout) itemView.findViewById(R.id.contentTextSubLayout);
        photoContentSubLayout = (RelativeLayout) itemView.findViewById(R.id.contentPhotoSubLayout);
        mContentAireVideoSubLayout = (RelativeLayout) itemView.findViewById(R.id.contentAireVideoSubLayout);
        acticonLayout = (RelativeLayout) itemView.findViewById(R.id.acticon_layout);
        linkContentSubLayout = (RelativeLayout) itemView.findViewById(R.id.contentLinkSubLayout);
        fileContentSubLayout = (RelativeLayout)itemView.findViewById(R.id.contentFileSubLayout);
    }

    /**
     * The method is empty, so being marked selected through the touch-helper interface changes
     * nothing in this row.
     */
    @Override
    public void onItemSelected() {

    }

    /**
     * Posts WriteRefreshEvent(true) on the shared bus, so whatever subscribes to that event
     * decides how to refresh the list after the item is cleared. The holder itself changes no
     * views here.
     */
    @Override
    public void onItemClear() {
        BusProvider.getInstance().post(new WriteRefreshEvent(true));
    }
}
