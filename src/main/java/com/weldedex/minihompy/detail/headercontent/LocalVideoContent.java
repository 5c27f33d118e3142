/*
 * Renders a local video (type "VODE") by building a StoryDetailInfo from the ContentModel and
 * handing it to the DetailViewContentViewCore inside the my-home item layout. Owner data comes
 * from detailData and the widget sequence from postData. The VOD and thumbnail URLs are also
 * reported to the media interface. Autoplay is off and the control bar is hidden. The player
 * container is shown and image loading starts only when a thumbnail URL exists.
 */
package com.weldedex.minihompy.detail.headercontent;

import android.text.TextUtils;
import android.view.View;

import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo;
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultContentUser;
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultData;
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultDataPlayData;
import com.allerio.apps.popcorn.ui.detailview.DetailViewContentViewCore;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.detail.data.DetailData;
import com.weldedex.minihompy.detail.data.PostData;

import timber.log.Timber;

public class LocalVideoContent extends HeaderContent {
    public static final String CONTENT_TYPE = "VODE";
    private static final String TAG = "LocalVideoContent";
    /**
     * postData provides folderId as the widget sequence, and detailData provides the owner shown
     * as the content user. Both must be non-null when build runs.
     */
    private PostData postData;
    private DetailData detailData;

    public static boolean checkContentType(ContentModel contentModel) {
        return CONTENT_TYPE.equals(contentModel.type);
    }

    public LocalVideoContent(PostData postData, DetailData detailData) {
        super(R.layout.fragment_my_home_item);
        this.postData = postData;
        this.detailData = detailData;
    }

    @Override
    protected void build(View rootView) {
        // The item layout's plain image view is hidden, because the video core view draws this
        // content.
        rootView.findViewById(R.id.imageView).setVisibility(View.GONE);

        DetailViewContentViewCore detailViewContentViewCore = (DetailViewContentViewCore) rootView.findViewById(R.id.detail_view_content_view_core);
        View containerLayout = detailViewContentViewCore.getScreenViewContainer();
        detailViewContentViewCore.setVisibility(View.VISIBLE);

        StoryDetailInfo storyDetailInfo = buildStoryDetailInfo(mContentModel);
        if (storyDetailInfo == null) {
            containerLayout.setVisibility(View.INVISIBLE);
            return;
        }

        StoryDetailResultData resultData = storyDetailInfo.getResultData();

        String videoUrl = null, videoThumbUrl = null;
        // If extracting the VOD URL throws, the exception is logged and videoUrl stays null.
        // updateContentUri is still called with a null video URL and the thumbnail URL.
        try {
            videoUrl = ThumbnailUtil.getVODUrlFromStoryDetail(resultData.getPlayData());
        } catch (Exception e) {
            Timber.d("build()", e);
        }
        videoThumbUrl = resultData.getThumbnailUrl();
        mMediaInterface.updateContentUri(videoUrl, videoThumbUrl);

        detailViewContentViewCore.setDetailViewData(storyDetailInfo);
        // Autoplay is disabled with no callback, and the control bar is hidden, so the item opens
        // as a still preview.
        detailViewContentViewCore.setAutoStartStop(false, null);
        detailViewContentViewCore.hidePlayerControlBar();

        int videoPlayerHeight = resultData.getHeight();
        Timber.d("build(): videoPlayerHeight=" + videoPlayerHeight);
        // The height comes from the model's height, or 480 when that is null, so the view is sized
        // before the image loads.
        detailViewContentViewCore.setHeight(storyDetailInfo.getResultData().getHeight());
        detailViewContentViewCore.requestLayout();
        Timber.d("build(): videoThumbUrl = " + videoThumbUrl);
        // An empty thumbnail makes the container INVISIBLE, which keeps its layout space.
        // Otherwise the container is shown and the core starts loading the thumbnail.
        if (TextUtils.isEmpty(videoThumbUrl)) {
            containerLayout.setVisibility(View.INVISIBLE);
        } else {
            containerLayout.setVisibility(View.VISIBLE);
            detailViewContentViewCore.initImageLoading();
        }
    }

    /**
     * Builds the result data the core view expects. Identifiers, title, thumbnail and size come
     * from the model, the user comes from detailData.owner, and the play URLs come from the
     * model's HURL, LURL and IURL. Every other field is a fixed constant.
     */
    private StoryDetailInfo buildStoryDetailInfo(ContentModel contentModel) {
        StoryDetailResultData storyDetailResultData = new StoryDetailResultData();
        storyDetailResultData.setContentNo(contentModel.contentNo);
        storyDetailResultData.setContentTitle(contentModel.TITLE);
        storyDetailResultData.setContentTypeCode(contentModel.type);
        storyDetailResultData.setThumbnailUrl(contentModel.thumbnailUrl);
        storyDetailResultData.setSubContentId(contentModel.contentNo);
        storyDetailResultData.setThumbnailUrl(contentModel.thumbnailUrl);
        storyDetailResultData.setWidgetSeq(postData.folderId);

        // A null width or height falls back to 640 or 480. For example, width "1280" with height
        // null gives 1280 by 480. A non-numeric string makes Integer.parseInt throw
        // NumberFormatException out of build.
        int defaultVideoWidth = 640;
        int defaultVideoHeight = 480;
        storyDetailResultData.setWidth((contentModel.width == null) ? defaultVideoWidth : Integer.parseInt(contentModel.width));
        storyDetailResultData.setHeight((contentModel.height == null) ? defaultVideoHeight : Integer.parseInt(contentModel.height));
        Timber.d("vod w x h = " + contentModel.width + " x " + contentModel.height + " (" + contentModel.originStatus + "), thumbnail = " + contentModel.thumbnailUrl);

        // The content user copies name, nickname, image and identity from detailData.owner. The
        // result code and counts are fixed values, not data from the model.
        StoryDetailResultContentUser contentUser = new StoryDetailResultContentUser(null);
        contentUser.setInputUserName(detailData.owner.name);
        contentUser.setNickName(detailData.owner.nickname);
        contentUser.setProfileImageUrl(detailData.owner.image);
        contentUser.setUserNo(detailData.owner.identity);
        contentUser.setResultCode("000");
        contentUser.setResultDataCount(0);
        contentUser.setResultMessage(null);
        storyDetailResultData.setContentUser(contentUser);

        // These play fields are what ThumbnailUtil.getVODUrlFromStoryDetail reads back in build.
        // Animated image and sound path are explicitly null for video.
        StoryDetailResultDataPlayData playData = new StoryDetailResultDataPlayData(null);
        playData.setHURL(contentModel.HURL);
        playData.setLURL(contentModel.LURL);
        playData.setIURL(contentModel.IURL);
        playData.setTITLE(contentModel.TITLE);
        playData.setTYPE(contentModel.TYPE);
        playData.setThumbOriImage2d(contentModel.thumbOriImage2d);
        playData.setResultCode("000");
        playData.setResultDataCount(0);
        playData.setResultMessage(null);
        playData.setAnimatedImg(null);
        playData.setSoundPath(null);
        storyDetailResultData.setPlayData(playData);

        // From here on, the fields are constants that do not depend on the model, so every local
        // video shows the same relation, counters, like state and registration values.
        storyDetailResultData.setAvtType1("1");
        storyDetailResultData.setContentBody("");
        storyDetailResultData.setCopyCount(0L);
        storyDetailResultData.setCopyYn("Y");
        storyDetailResultData.setFriendRelation("F006");
        storyDetailResultData.setJjang2yaCount(1);
        storyDetailResultData.setLikeYn("N");
        storyDetailResultData.setOriginHompyId("");
        storyDetailResultData.setOriginNickName("");
        storyDetailResultData.setOriginThumbnail("");
        storyDetailResultData.setOriginUserNo("");
        storyDetailResultData.setPostCount(0);
        storyDetailResultData.setReactionYn("Y");
        storyDetailResultData.setRegDt("20160826073932.000");
        storyDetailResultData.setRegDtByDate(1472197172000L);
        storyDetailResultData.setShareCount(0);
        storyDetailResultData.setTag(null);
        storyDetailResultData.setResultCode("000");
        storyDetailResultData.setTotalViewCount(3);
        storyDetailResultData.setResultDataCount(0);

        // The result data is wrapped in a StoryDetailInfo, the type setDetailViewData accepts.
        StoryDetailInfo storyDetailInfo = new StoryDetailInfo(null);
        storyDetailInfo.setResultData(storyDetailResultData);

        return storyDetailInfo;
    }
}
