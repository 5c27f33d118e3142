/*
 * Renders the header for content whose type is "aire" as a media card. The thumbnail, title,
 * description and source name each show only when their model field is non-empty. The auth and
 * vodType fields choose a badge and a play icon. Tapping the card opens AireDetailActivity.
 * HeaderContent.build sets mContext, mContentModel and mMediaInterface before calling build(View),
 * so every read here depends on that call order.
 */
package com.weldedex.minihompy.detail.headercontent;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy9.ui.detail.aire.AireDetailActivity;

public class AlleRioContent extends HeaderContent {
    public static final String CONTENT_TYPE = "aire";

    public static boolean checkContentType(ContentModel contentModel) {
        return CONTENT_TYPE.equals(contentModel.type);
    }

    public AlleRioContent() {
        super(R.layout.cyhome_detail_header_allerio);
    }

    @Override
    protected void build(View rootView) {
        ImageView detailImageView = (ImageView) rootView.findViewById(R.id.detailImageView);
        TextView detailTitleText = (TextView) rootView.findViewById(R.id.detailTitleText);
        TextView detailContentText = (TextView) rootView.findViewById(R.id.detailContentText);
        TextView detailSourceText = (TextView) rootView.findViewById(R.id.detailSourceText);
        ImageView vodTypeImageView = (ImageView) rootView.findViewById(R.id.vodTypeImageView);
        ImageView authImageView = (ImageView) rootView.findViewById(R.id.authImageView);

        // A non-empty thumbnailUrl is turned into its 400-size variant and loaded through the
        // media interface. Without a thumbnail the image view collapses with GONE, so it takes no
        // space.
        if (!TextUtils.isEmpty(mContentModel.thumbnailUrl)) {
            detailImageView.setVisibility(View.VISIBLE);
            String url = ThumbnailUtil.getMediaThumbnail(mContentModel.thumbnailUrl, ThumbnailUtil.MediaThumbnailType._400);
            mMediaInterface.loadImage(url, detailImageView, true);
        } else {
            detailImageView.setVisibility(View.GONE);
        }

        // Title, description and site_name follow one rule: set the text and show the view when
        // the field is non-empty, otherwise collapse the view. Each view ends in a known state
        // even when a layout is reused.
        if (!TextUtils.isEmpty(mContentModel.title)) {
            detailTitleText.setVisibility(View.VISIBLE);
            detailTitleText.setText(mContentModel.title);
        } else {
            detailTitleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mContentModel.description)) {
            detailContentText.setVisibility(View.VISIBLE);
            detailContentText.setText(mContentModel.description);
        } else {
            detailContentText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mContentModel.site_name)) {
            detailSourceText.setVisibility(View.VISIBLE);
            detailSourceText.setText(mContentModel.site_name);
        } else {
            detailSourceText.setVisibility(View.GONE);
        }

        // The auth badge is visible only when auth is exactly "0", and hidden for any other
        // non-empty value. When auth is empty, neither branch runs and the badge keeps the
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(mContentModel.auth)) {
            if ("0".equals(mContentModel.auth)) {
                authImageView.setVisibility(View.VISIBLE);
            } else {
                authImageView.setVisibility(View.GONE);
            }
        }

        // "LVOD" selects the live play icon and "VODE" the video play icon. An empty or any other
        // vodType leaves the icon the layout provides.
        if (!TextUtils.isEmpty(mContentModel.vodType)) {
            if ("LVOD".equals(mContentModel.vodType)) {
                vodTypeImageView.setImageResource(R.drawable.icon_live_play_n);

            } else if ("VODE".equals(mContentModel.vodType)) {
                vodTypeImageView.setImageResource(R.drawable.icon_video_play_n);
            }
        }

        // The listener reads mContext and mContentModel when tapped. FLAG_ACTIVITY_SINGLE_TOP
        // makes Android reuse an AireDetailActivity already on top of the stack instead of
        // stacking a second one.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AireDetailActivity.start(mContext, mContentModel.movieSeq, mContentModel.vodType, Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        });
    }
}
