/*
 * Builds the header for a "media" item whose media_type is "video/youtube": it loads the small
 * thumbnail with bounds resolution and makes the whole header open the item's url in a web view
 * titled with the item's title.
 */
package com.weldedex.minihompy.detail.headercontent;

import android.view.View;
import android.widget.ImageView;

import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.pelridor.minihompy.R;
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.detail.data.ContentModel;

public class YoutubeVideoContent extends HeaderContent {
	public static final String MEDIA_TYPE = "video/youtube";

	public static boolean checkContentType(ContentModel data) {
		return MediaContent.checkContentType(data) && MEDIA_TYPE.equals(data.media_type);
	}

	public YoutubeVideoContent() {
		super(R.layout.cyhome_detail_header_video);
	}

	@Override
	protected void build(View headerContentView) {
		final String imageUrl = TerminalInfo.DataUtil.getDetailThumbImageUrlSmall(mContentModel.image);

		ImageView ivThumbnail = headerContentView.findViewById(R.id.videoThumbnailView);
		mMediaInterface.loadImage(imageUrl, ivThumbnail, true);

		headerContentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// url and title are read from the model at click time, not when build runs.
				NavigationUtil.startWebView(mContext, mContentModel.url, true, mContentModel.title, -1, false);
			}
		});
	}
}
