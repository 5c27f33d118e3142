/*
 * Builds the header for a "media" item whose media_type is "video/nate": it shows the picture view
 * and passes the small thumbnail URL, the video id and the video background view to the media
 * interface's loadVideo.
 */
package com.weldedex.minihompy.detail.headercontent;

import android.view.View;
import android.widget.ImageView;

import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.detail.data.ContentModel;

public class NateVideoContent extends HeaderContent {
	public static final String MEDIA_TYPE = "video/nate";

	private static final String TAG = "NateVideoContent";

	public static boolean checkContentType(ContentModel data) {
		// Both type "media" and this media type must match, so such a model also passes
		// MediaContent's check.
		return MediaContent.checkContentType(data) && MEDIA_TYPE.equals(data.media_type);
	}

	public NateVideoContent() {
		super(R.layout.cyhome_detail_header_nate_video);
	}

	@Override
	protected void build(View headerContentView) {
		final String imageUrl = TerminalInfo.DataUtil.getDetailThumbImageUrlSmall(mContentModel.image);

		ImageView viewPicture = headerContentView.findViewById(R.id.detail_view_picture);
		viewPicture.setVisibility(View.VISIBLE);

		View viewVideo = headerContentView.findViewById(R.id.videoBackgroudRelativeLayout);

		mMediaInterface.loadVideo(imageUrl, viewPicture, mContentModel.video_id, viewVideo);
	}
}
