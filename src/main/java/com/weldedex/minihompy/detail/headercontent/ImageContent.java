/*
 * Renders content of type "image" as a middle-size thumbnail with an optional caption. Each image
 * with a URL adds a "width,height,url" entry to the zoom list that mMediaInterface shares. A tap
 * opens the zoom viewer over that whole list at this item's position.
 */
package com.weldedex.minihompy.detail.headercontent;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.pelridor.minihompy.R;
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.detail.data.PostData;
import com.weldedex.minihompy.user.UserManager;

import java.util.Locale;

import timber.log.Timber;

public class ImageContent extends HeaderContent {
    public static final String CONTENT_TYPE = "image";
    private static final String TAG = "ImageContent";
    /**
     * postData supplies the writer, whose identity is compared with the current user's home id.
     * position is the index handed to the zoom viewer, so it should match this image's place in
     * the zoom list.
     */
    private PostData postData;
    private int position = 0;

    public ImageContent(PostData postData, int position) {
        super(R.layout.cyhome_detail_header_image);
        this.postData = postData;
        this.position = position;
    }

    public static boolean checkContentType(ContentModel contentModel) {
        return CONTENT_TYPE.equals(contentModel.type);
    }

    @Override
    protected void build(View rootView) {
        ImageView detailImageView = (ImageView) rootView.findViewById(R.id.detailImageView);
        // With no URL, the image is hidden. No zoom entry or click handler is added, which shifts
        // the indexes of later entries in the zoom list.
        if (TextUtils.isEmpty(mContentModel.url)) {
            detailImageView.setVisibility(View.GONE);
        } else {
            detailImageView.setVisibility(View.VISIBLE);
            final String realuri = mContentModel.url;
            // For example, width "800", height "600" and url U give the entry "800,600,U". The
            // entry is appended on every build, so building the same item twice adds it twice.
            String imageInfo = mContentModel.width + "," + mContentModel.height + "," + mContentModel.url;
            mMediaInterface.getZoomImageList().add(imageInfo);

            String imgUrl = TerminalInfo.DataUtil.getDetailThumbImageUrlMiddle(realuri);

            // The check lowercases the URL with Locale.US, so ".GIF" also matches. A GIF shows the
            // bg_noim_list placeholder first and then loads through loadGifImage. Every other
            // image goes through loadImage.
            if (!imgUrl.toLowerCase(Locale.US).contains(".gif")) {
                Timber.d("loadImage - start - url = " + imgUrl);
                mMediaInterface.loadImage(imgUrl, detailImageView, true);
            } else {
                detailImageView.setImageResource(R.drawable.bg_noim_list);
                mMediaInterface.loadGifImage(imgUrl, detailImageView);
            }
            detailImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets the full zoom list, a flag telling whether the current
                    // user's home id equals the post writer's identity, and this item's position.
                    String mHomeIdx = UserManager.getHomeId(mContext);
                    NavigationUtil.goToImageInfoZoom(
                            mContext,
                            mMediaInterface.getZoomImageList(),
                            mHomeIdx.equals(postData.writer.identity),
                            position);
                }
            });
        }

        TextView detailAddText = (TextView) rootView.findViewById(R.id.detailAddText);
        // The caption is shown only when description is non-empty.
        if (TextUtils.isEmpty(mContentModel.description)) {
            detailAddText.setVisibility(View.GONE);
        } else {
            detailAddText.setVisibility(View.VISIBLE);
            detailAddText.setText(mContentModel.description);
        }
    }
}
