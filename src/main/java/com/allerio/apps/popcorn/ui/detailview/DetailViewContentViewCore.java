/*
 * Shows one story's content area and plays its video or animated avatar. cmdDetailViewData fetches
 * the story detail; setDetailViewData stores one given by the caller. Either way resultData is
 * filled before initImageLoading reads it. initImageLoading picks a background and a thumbnail URL
 * from the content type code and loads the image. onImageLoaded then sizes the picture and builds
 * a player for video and video-avatar content. The single player field is started and stopped by
 * window visibility, by scrolling of an attached list, and by callers. Its events go to
 * cbContentView and RecommendPlaybackListener, and release frees the player and the audio
 * receiver.
 */
package com.allerio.apps.popcorn.ui.detailview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.detail.StoryDetailCommand;
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo;
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultData;
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultDataPlayData;
import com.allerio.apps.popcorn.model.more.MoreMovieItem;
import com.allerio.apps.popcorn.ui.timeline.RecommendPlaybackListener;
import com.allerio.apps.popcorn.ui.timeline.TimelineHeightImageView;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.ContentTypeUtil;
import com.allerio.apps.popcorn.utils.ImageUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.allerio.apps.popcorn.widget.photoview.blocker.photo.ChocoPhotoViewerFActivity;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer;
import com.allerio.apps.popcorn.widget.player.factory.ChocoPlayerFactory;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaControllerFullExo;

/**
 * Implements the audio capabilities listener so the current player is re-prepared when the audio
 * output changes; the receiver is only registered when Utility.supportNewPlayer() is true.
 */
public class DetailViewContentViewCore extends RelativeLayout implements AudioCapabilitiesReceiver.Listener {
    private static final String TAG = "DetailViewContentViewCore";

    /**
     * Fallback size used only by onImageLoadFailed, where it is passed through the same
     * height-limit resize as a loaded image.
     */
    public static final int DETAIL_VIEW_DEFAULT_IMAGE_WIDTH = 640;
    public static final int DETAIL_VIEW_DEFAULT_IMAGE_HEIGHT = 480;
    Context context;
    private StoryDetailCommand detailCommand;
    private ViewGroup rootLayout;
    private RelativeLayout screenContainer;
    private TimelineHeightImageView pictureView;
    private RelativeLayout apngContainer;
    private ImageView pngView;
    private ImageView avatarIconView;
    private StoryDetailInfo detailInfo;
    private StoryDetailResultData resultData;
    private ViewGroup videoFrame;
    /**
     * The one active player. It is replaced each time onImageLoaded or updateAvatarView2 builds
     * one, and is null before that and after release.
     */
    ChocoPlayerInf player;
    /**
     * Last size recorded by onImageLoaded; onAudioCapabilitiesChanged reuses it when re-preparing
     * the player.
     */
    private BitmapInfo bitmapInfo = null;
    /**
     * Set by stopPlayerInternal to the Exo player's playWhenReady, so that onResume restarts only
     * a player that was playing.
     */
    private boolean resumePending = false;
    /**
     * Gates every automatic start and stop: in onImageLoaded, onWindowVisibilityChanged and
     * updatePlaybackByVisibility. A one-shot auto start clears it.
     */
    private boolean autoStartStopEnabled = true;
    private boolean resizeThumbnailHeight = true;
    private boolean useController = true;
    private boolean muteSound = false;
    /**
     * Both stay -1 until setScreenSize; the pair is handed to the Exo player as params[1].
     */
    private int screenWidth;
    private int screenHeight;
    private cbContentView callback;
    private String thumbnailUrl;
    /**
     * URL last handed to the loader. initImageLoading and updateAvatarView2 compare against it to
     * skip reloading the same thumbnail; release and releaseForRecommend clear it.
     */
    private String loadedThumbnailUrl;
    private boolean oneShotAutoStart = false;
    /**
     * Scrolling container used for visibility checks. When it is null the view counts as always
     * visible and playback follows window visibility.
     */
    private View autoStartView = null;
    /**
     * When positive, onMeasure forces this exact height.
     */
    private int viewHeight = 0;
    /**
     * Saved playback position. When positive for video content, initImageLoading skips the image
     * fetch and the player is prepared to resume from here.
     */
    private long playerPosition = 0;
    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;
    private RecommendPlaybackListener playbackListener;

    public DetailViewContentViewCore(Context context) {
        super(context);

        this.context = context;
        initViews();
    }

    public DetailViewContentViewCore(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
    }

    public DetailViewContentViewCore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initViews();
    }

    public void setCallback(cbContentView callback) {
        this.callback = callback;
    }

    /**
     * Inflates the layout and adds it as the only child, then caches the child views and hides the
     * video frame, APNG container and PNG view until content is known. Uses match-parent height in
     * the new full-screen mode, otherwise wrap-content, centered either way.
     */
    private void initViews() {
        rootLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.detail_view_content_screen_layout_weldedex,
                null);
        if(MediaControllerFullExo.isNewFullScreenMode) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            addView(rootLayout, layoutParams);
        } else {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            addView(rootLayout, layoutParams);
        }

        screenContainer = rootLayout.findViewById(R.id.detail_content_screen_container);
        videoFrame = rootLayout.findViewById(R.id.video_frame);
        // Stays invisible until onImageLoaded takes the video or video-avatar branch.
        videoFrame.setVisibility(View.INVISIBLE);
        apngContainer = rootLayout.findViewById(R.id.detail_view_box_apng);
        apngContainer.setVisibility(View.GONE);
        pngView = rootLayout.findViewById(R.id.detail_view_box_png);
        pngView.setVisibility(View.GONE);
        avatarIconView = rootLayout.findViewById(R.id.detail_view_box_avatar_icon);
        pictureView = rootLayout.findViewById(R.id.detail_view_picture);
        if(!Utility.supportNewPlayer()) {
            // Without the new player the play-button layout is hidden; the trailing note says it
            // is only for the media decoder.
            screenContainer.findViewById(R.id.item_content_play_button_layout).setVisibility(View.GONE); // 미디어디코더용만
        }

        // Start listening for audio capabilities changes.
        if(Utility.supportNewPlayer()) {
            audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(context, this);
            // Registered only here and unregistered in release, so each instance holds a
            // registration until release is called.
            audioCapabilitiesReceiver.register();
        }

        // -1 means no screen size has been supplied yet.
        screenWidth = -1;
        screenHeight = -1;
    }

    /**
     * Requests the detail for the movie's sequence number. Any request still in flight is canceled
     * first and the picture is cleared, so stale content is not shown while the new request runs.
     * On success, the result replaces detailInfo and resultData and either starts image loading or
     * reports that there is no thumbnail.
     */
    public void cmdDetailViewData(final MoreMovieItem movie, final String deviceType) {
        final int contentNo = movie.getMovieseq();
        Timber.d("cmdDetailViewData(): contentNo=" + contentNo);

        // Canceling sets that request's own canceled flag, so its onResult is dropped even if it
        // arrives after this call.
        if(detailCommand != null) {
            detailCommand.cancel();
        }

        clearPicture();

        detailCommand = new StoryDetailCommand(new DefaultResultListener<StoryDetailInfo>() {
            // Belongs to this request only. It is set in onCancel and checked in onResult and
            // onFinish.
            private boolean canceled = false;

            @Override
            public void onStart() {
                super.onStart();

                Timber.d("cmdDetailViewData$onStart(): requestedContentNo=" + contentNo);
            }

            @Override
            public void onResult(final StoryDetailInfo detailInfo) {
                Timber.d("cmdDetailViewData$onResult(): requestedContentNo=" + contentNo);

                if(canceled) {
                    Timber.d("cmdDetailViewData$onResult(): canceled");

                    return;
                }

                // Any result code other than 100 counts as failure: a toast shows the server
                // message, and detailInfo and resultData keep their previous values.
                if(detailInfo.getResultCodeInt() != 100) {
                    Timber.d("cmdDetailViewData$onResult(): failed, resultCode=" + detailInfo.getResultCodeInt() + ", resultMessage="
                        + detailInfo.getResultMessage());

                    ToastManager.showToast(context, detailInfo.getResultMessage());
                    return;
                }

                // Stored on the outer instance because initImageLoading and onImageLoaded read
                // resultData rather than taking it as an argument.
                DetailViewContentViewCore.this.detailInfo = detailInfo;
                resultData = DetailViewContentViewCore.this.detailInfo.getResultData();
                Timber.d(
                    "cmdDetailViewData$onResult(): contentNo=" + resultData.getContentNo()
                        + ", title=" + resultData.getContentTitle() + ", thumb=" + resultData.getThumbnailUrl()
                );
                // For any origin status other than "A", nothing is loaded. Only the recommend
                // listener is told, with the original movie, so it can drop the item, as the
                // trailing note says.
                if(!"A".equals(resultData.getOriginStatus())) {
                    if(playbackListener != null) {
                        playbackListener.onDetailViewFailed(movie);
                    } // 추천영상의 경우 추천영상에서 지워야하는 case 처리
                } else {

                    String thumbUrl = resultData.getThumbnailUrl();
                    if(StringUtils.isNotEmpty(thumbUrl)) {
                        // Passing true makes the image load send a recommend-video impression
                        // analytics event.
                        initImageLoading(true);
                    } else {
                        // No thumbnail: the container is hidden and the callback gets false
                        // instead of the true sent after a normal load.
                        getScreenViewContainer().setVisibility(View.INVISIBLE);
                        if(callback != null) {
                            callback.onSetContentAreaHeight(false);
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                Timber.d("cmdDetailViewData$onFail(): requestedContentNo=" + contentNo
                    + ", canceled=" + canceled);
            }

            @Override
            public void onCancel() {
                canceled = true;
                Timber.d("cmdDetailViewData$onCancel(): requestedContentNo=" + contentNo);
            }

            @Override
            public void onFinish() {
                Timber.d("cmdDetailViewData$onFinish(): requestedContentNo=" + contentNo
                    + ", canceled=" + canceled);

                // A canceled request is not cleared here, so a late onFinish from it cannot null a
                // newer command that has already replaced it.
                if(!canceled) {
                    detailCommand = null;
                }
            }
        }, context, StoryDetailInfo.class, false, contentNo, deviceType);

        detailCommand.execute();
    }

    /**
     * Live variant: loads the given URL directly and never touches resultData, so none of the
     * content-type logic runs.
     */
    public void cmdDetailViewLiveData(final String url) {

        clearPicture();

        initImageLoading(url);

    }

    /**
     * Stores the detail without loading anything; initImageLoading must be called afterward, and
     * it requires resultData to be set as done here.
     */
    public void setDetailViewData(StoryDetailInfo info) {
        clearPicture();
        detailInfo = info;
        resultData = detailInfo.getResultData();
    }

    private void clearPicture() {
        pictureView.setImageDrawable(null);
    }

    /**
     * Same as the flagged version with no impression event.
     */
    public void initImageLoading() {

        initImageLoading(false);
    }
    /**
     * Shows the container, chooses a background and a thumbnail URL from the content type code,
     * then loads the picture or reuses what is already loaded. Video and sized content reach
     * onImageLoaded synchronously; unsized content reaches it later through imageResultListener.
     */
    public void initImageLoading(boolean bRecommend) {
        getScreenViewContainer().setVisibility(View.VISIBLE);
        avatarIconView.setVisibility(View.GONE);

        final String contentType = resultData.getContentTypeCode();
        Timber.d("initImageLoading(): contentType=" + contentType);

        // Photos get white, VODE/LVOD video get black, every other code gets the tiled avatar
        // background. The switch reads contentType directly, so that code must not be null.
        switch(contentType) {
            case "PHOT":
                setBackgroundColorForThumbnail(Color.WHITE);
                break;

            case "VODE":
            case "LVOD":
                setBackgroundColorForThumbnail(Color.BLACK);
                break;

            default:
                screenContainer.setBackgroundResource(R.drawable.avatar_bg_repeat);
                break;
        }

        String userNo = resultData.getContentUser().getUserNo();
        String contentNo = resultData.getContentNo();
        String rawThumbnailUrl = resultData.getThumbnailUrl();
        if (contentType.equals("PHOT")) {
            // Photo URLs are built from the user and content numbers rather than the raw thumbnail
            // URL; tapping opens the photo viewer for this content number.
            thumbnailUrl = ThumbnailUtil.getStoryImgUrl(userNo, contentNo, ThumbnailUtil.StoryImgType._640);
            pictureView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChocoPhotoViewerFActivity.start(context, resultData.getContentNo());
                }
            });

        } else {
            // Non-photo content derives the 640 thumbnail from the server's raw URL.
            thumbnailUrl = ThumbnailUtil.getMediaThumbnail(rawThumbnailUrl, ThumbnailUtil.MediaThumbnailType._640);
            // 아바타는 따로 처리
            if (contentType.equals("AVAT")) {
                // May build an APNG player and set loadedThumbnailUrl. The check below then sees a
                // matching URL and only notifies the callback, so the picture view is not loaded
                // for APNG or PNG avatars.
                updateAvatarView2(resultData);
            }
        }

        // With no URL nothing loads and the callback is not called.
        if(StringUtils.isEmpty(thumbnailUrl)) {
            Timber.d("initImageLoading(): thumbnail url is null");
            return;
        }

        int width = resultData.getWidth();
        int height = resultData.getHeight();


        pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Three cases. Video with a saved position goes straight to onImageLoaded without fetching
        // the image. The same URL as last time only re-notifies the callback. Anything else
        // records the URL and loads.
        if(playerPosition > 0 && (contentType.equals("VODE") || contentType.equals("LVOD"))) {
            onImageLoaded(thumbnailUrl, width, height);
        } else if(StringUtils.isNotEmpty(loadedThumbnailUrl) && loadedThumbnailUrl.equals(thumbnailUrl)) {
            if(callback != null) {
                callback.onSetContentAreaHeight(true);
            }
        } else {
            loadedThumbnailUrl = thumbnailUrl;

            // If the server gave no size, the loaded image supplies it via imageResultListener.
            // Otherwise onImageLoaded runs at once with the server size and the image loads
            // alongside it, so player setup does not wait on the download.
            if(width <= 0 || height <= 0) {
                ImageViewKt.loadScaledView(pictureView, thumbnailUrl, imageResultListener);
            } else {
                onImageLoaded(thumbnailUrl, width, height);
                ImageResultListener listener = null;
                if(bRecommend) {
                    // Only the recommend path gets a listener; otherwise null is passed and the
                    // load reports nothing back.
                    listener = new ImageResultListener() {
                        @Override
                        public void onLoaded(@NotNull ImageView view, @NotNull Object anObject, @NotNull LoadedImage loadedImage) {
                            String contentNo = resultData.getContentNo();
                            if(!TextUtils.isEmpty(contentNo)) {
                                ChocoApplication.getInstance().sendAnalyticsEvent("RecommendVideo", "Impression", contentNo);
                            }
                        }

                        @Override
                        public void onFailed(@NotNull ImageView view, @NotNull Object anObject, @NotNull Exception exception) {

                        }
                    };
                }
                //비율 사이즈 3배 이상일때 처리(fit_center일 경우 화면을 넘어섬)
                if(height/width >= 3) {
                    // Reached when height/width in integer division is at least 3. For example
                    // 300x1000 gives 3 and loads without FIT_CENTER, which the note above says
                    // would overflow the screen. 300x800 gives 2 and takes the FIT_CENTER call
                    // below.
                    ImageViewKt.loadNoRound(pictureView, thumbnailUrl, listener);
                } else {
                    ImageViewKt.loadNoRound(pictureView, thumbnailUrl, ImageView.ScaleType.FIT_CENTER, listener);
                }
            }
        }
    }

    /**
     * Chooses how an avatar is shown. APNG gets the APNG container plus a player; PNG or sticker
     * gets the PNG view loaded by URL; anything else keeps only the picture view and is played as
     * video later in onImageLoaded. It returns at once when the thumbnail is already loaded, so a
     * repeated call does not rebuild the player.
     */
    private void updateAvatarView2(StoryDetailResultData resultData) {

        if (StringUtils.isNotEmpty(loadedThumbnailUrl) && loadedThumbnailUrl.equals(thumbnailUrl)) {
            return;
        }

        final String avatarType = resultData.getAvtType();
        final String animatedImg = resultData.getAvtType1();
        Timber.d("updateAvatarView(): avtType=" + avatarType + ", avtType1=" + animatedImg);
        if (AvatarUtil.getIsAPNG(avatarType, animatedImg)) {
            // 아바타 > APNG
            avatarIconView.setImageResource(R.drawable.ico_timeline_apng_avata);
            // Shows the APNG container only, with the avatar icon hidden while the player is set
            // up.
            setViewVisibility(apngContainer, false);
            loadedThumbnailUrl = thumbnailUrl;

            StoryDetailResultDataPlayData playData = resultData.getPlayData();
            String animatedImg1 = ThumbnailUtil.getMediaThumbnail(playData.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._640);
            String media = ThumbnailUtil.getSoundUrl(playData.getSoundPath());
            // Positional arguments read by the player factory: container at 2, content number at
            // 3, still thumbnail at 4, animated image at 5, sound at 6. Their order must match
            // what the factory expects.
            Object[] params = new Object[9];
            params[0] = null;
            params[1] = null;
            params[2] = apngContainer;
            params[3] = resultData.getContentNo();
            params[4] = thumbnailUrl;
            params[5] = animatedImg1;
            params[6] = media;
            params[7] = true;
            params[8] = true;

            player = ChocoPlayerFactory.createPlayer(
                    context,
                    0,
                    -1,
                    null, null, "40", params, isMuteSound());
            player.setMuteSound(isMuteSound());

            // The avatar icon and profile bar swap with playback: hidden while playing, shown
            // again when playback stops.
            player.setOnPlayListener(new ChocoPlayerInf.OnPlayListener() {
                @Override
                public void onStopped(ChocoPlayerInf player) {
                    avatarIconView.setImageResource(R.drawable.ico_timeline_apng_avata);
                    avatarIconView.setVisibility(View.VISIBLE);

                    if (callback != null )
                        callback.onShowProfileBar(true);
                }

                @Override
                public void onPlayed(ChocoPlayerInf player) {
                    avatarIconView.setVisibility(View.GONE);
                    if (callback != null )
                        callback.onShowProfileBar(false);
                }
            });

            // The callback is told now because the APNG path does not go through onImageLoaded.
            if (callback != null )
                callback.onSetContentAreaHeight(true);


        } else if (AvatarUtil.getIsAPNG(avatarType, animatedImg) || AvatarUtil.getIsPNG(avatarType)) {
            // 아바타 > PNG, Sticker
            avatarIconView.setImageResource(R.drawable.ico_timeline_avata);
            // PNG or sticker: only the PNG view and the avatar icon are shown.
            setViewVisibility(pngView, true);
            loadedThumbnailUrl = thumbnailUrl;

            String avatarImgUrl = resultData.getThumbnailUrl();
            if (StringUtils.isNotEmpty(avatarImgUrl)) {
                String thumbUrl = ThumbnailUtil.getMediaThumbnail(avatarImgUrl, ThumbnailUtil.MediaThumbnailType._640);
                // Routes through imageResultListener, so onImageLoaded later runs with the loaded
                // PNG's size.
                ImageViewKt.loadScaledView(pngView, thumbUrl, imageResultListener);
            } else {
                // With no image URL no listener will fire, so the callback is notified directly.
                if (callback != null )
                    callback.onSetContentAreaHeight(true);
            }

        } else {
            // Neither APNG nor PNG: only the picture view is shown, with no icon; onImageLoaded
            // handles such avatars as video.
            setViewVisibility(pictureView, false);
        }
    }

    /**
     * Makes exactly one of the three content views visible and hides the others; the avatar icon
     * follows the flag separately. For example, setViewVisibility(pngView, true) shows the PNG
     * view and the icon.
     */
    private void setViewVisibility(View candidate, boolean isAvatar) {
        pictureView.setVisibility(pictureView == candidate ? View.VISIBLE : View.GONE);
        apngContainer.setVisibility(apngContainer == candidate ? View.VISIBLE : View.GONE);
        pngView.setVisibility(pngView == candidate ? View.VISIBLE : View.GONE);
        avatarIconView.setVisibility(isAvatar ? View.VISIBLE : View.GONE);
    }


    /**
     * Live path: black background, a center-cropped image, and no player. loadedThumbnailUrl and
     * the callback are left untouched.
     */
    public void initImageLoading(String url) {
        getScreenViewContainer().setVisibility(View.VISIBLE);
        avatarIconView.setVisibility(View.GONE);

        if(StringUtils.isNotEmpty(url)) {
            thumbnailUrl = ThumbnailUtil.getMediaThumbnail(url, ThumbnailUtil.MediaThumbnailType._640);
            pictureView.setVisibility(View.VISIBLE);
            setBackgroundColorForThumbnail(Color.BLACK);
            if(StringUtils.isNotEmpty(thumbnailUrl))
                ImageViewKt.loadNoRound(pictureView, thumbnailUrl, ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Called once the content size is known, from the loader or directly from initImageLoading. It
     * replaces any previous player, sizes the picture view, builds a player for video or
     * video-avatar content, and finally reports the content height.
     */
    private void onImageLoaded(@NotNull Object anObject, int width, int height) {
        // The old player is stopped and released before the field is overwritten below, so only
        // one player per view stays alive.
        if(player != null) {
            player.stopPlayer();
            player.releasePlayer();
        }

        pictureView.setVisibility(View.VISIBLE);

        // Kept in the field so onAudioCapabilitiesChanged can reuse the size.
        bitmapInfo = new BitmapInfo(anObject.toString(), width, height);
        final String contentType = resultData.getContentTypeCode();
        // The resize helper receives bitmapInfo; the width and height read from it afterward
        // become the picture's max height and layout width.
        if(resizeThumbnailHeight) {
            ImageUtil.resizeImageSizeByHeightLimit(context, bitmapInfo, contentType);
            ContentTypeUtil.resetHeightImageView(pictureView, bitmapInfo.bitmapWidth, bitmapInfo.bitmapHeight);
            pictureView.mMaxHeight = bitmapInfo.bitmapHeight;
            RelativeLayout.LayoutParams screenContainerLayoutParams = (RelativeLayout.LayoutParams) pictureView.getLayoutParams();
            screenContainerLayoutParams.width = bitmapInfo.bitmapWidth;
            pictureView.setLayoutParams(screenContainerLayoutParams);
        }

        final String avatarType = resultData.getAvtType();
        final String animatedImg = resultData.getAvtType1();

        // VODE and LVOD content plays as video inside the video frame.
        if (contentType.equals("VODE") || contentType.equals("LVOD")) {
            // VOD
            videoFrame.setVisibility(View.VISIBLE);

            String vodUrl = null;
            // A null URL or an exception shows a toast and stops here.
            try {
                vodUrl = ThumbnailUtil.getVODUrlFromStoryDetail(resultData.getPlayData());
                if(vodUrl == null) {
                    ToastManager.showCardToast(context, R.string.str_common_loading_fail);
                    return;
                }
            } catch(Exception e) {
                e.printStackTrace();
                ToastManager.showCardToast(context, R.string.str_common_loading_fail);
                return;
            }

            // With the new player, the Exo-based player is built from the parsed URL. Otherwise a
            // stream-server player takes its inputs through a nine-entry params array.
            if(Utility.supportNewPlayer()) {
                // EXO Player
                Uri uri = Uri.parse(vodUrl);
                int playerType;
                // 1 with the on-screen controller, 10 without; the same value goes into params[4].
                if(useController) {
                    playerType = 1;
                } else {
                    playerType = 10;
                }

                player = ChocoPlayerFactory.createPlayer(
                        context,
                        playerType,
                        3,
                        uri, null, null, null, isMuteSound());
                player.setMuteSound(isMuteSound());

                String thumbUrl = null;
                if(playbackListener == null) { // 일반 상세보기 (추천영상이 아닌 경우)
                    // Upload type goes into params[7] only for a normal detail view, meaning no
                    // recommend listener is set; recommend playback passes null.
                    thumbUrl = resultData.getUploadType();
                }
                Object[] params = new Object[8];
                params[0] = screenContainer;
                params[1] = new int[]{
                        screenWidth, screenHeight
                };
                params[2] = true;
                params[3] = new BitmapInfo(anObject.toString(), width, height);
                if(useController) {
                    params[4] = 1;
                } else {
                    params[4] = 10;
                }
                params[5] = resultData.getContentTypeCode();
                params[6] = resultData.getContentNo();
                params[7] = thumbUrl;



                // A positive saved position uses the Exo-specific prepare that takes a start
                // position; the cast requires the factory to return a ChocoExoPlayer here.
                if (playerPosition > 0) {
                    ((ChocoExoPlayer) player).preparePlayer(context, params, playerPosition);
                } else {
                    player.preparePlayer(context, params);
                }
                ((ChocoExoPlayer) player).addListener(new ChocoExoPlayer.Listener() {
                    @Override
                    public void onStateChanged(boolean playWhenReady, int playbackState) {
                        onPlayerStateChanged(playWhenReady, playbackState);
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

                    }
                });

                // Auto start needs the switch on and the view fully inside the scroll container.
                // With oneShotAutoStart the switch turns off here, so later visibility changes and
                // scrolls no longer start or stop playback.
                if (autoStartStopEnabled && isViewVisibleOnScreen() && resultData != null) {
                    if (oneShotAutoStart) {
                        autoStartStopEnabled = false;
                    }
                    if (player != null) {
                        player.startPlayer();
                    }
                }

            } else {
                // stream server
                Object[] params = new Object[9];
                // Positional arguments read by the factory: container, thumbnail, video URL,
                // picture view, size, type, full detail, resize flag, and an unused last slot.
                params[0] = screenContainer;
                params[1] = thumbnailUrl;
                params[2] = vodUrl;
                params[3] = pictureView;
                params[4] = new BitmapInfo(anObject.toString(), width, height);
                params[5] = contentType;
                params[6] = resultData;
                params[7] = resizeThumbnailHeight;
                params[8] = null;

                if(useController) {
                    player = ChocoPlayerFactory.createPlayer(context, 1,
                            -1, null, null, null, params, isMuteSound());
                } else {
                    player = ChocoPlayerFactory.createPlayer(context,
                            10, -1,
                            null, null, null, params, isMuteSound());
                }

                ((ChocoPlayer) player).setPlayerPosition(playerPosition);
                player.preparePlayer(context, params);
                ((ChocoPlayer) player).setReturnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        // Completion and pause show the profile bar and start hides it; each event
                        // is also forwarded to the recommend listener when one is set.
                        if(callback != null) {
                            callback.onShowProfileBar(true);
                        }

                        if(playbackListener != null) {
                            playbackListener.onPlayEnded();
                        }
                    }
                });

                ((ChocoPlayer) player).setReturnPauseListener(new IMediaPlayer.OnPauseListener() {
                    @Override
                    public void onPause() {
                        if(callback != null) {
                            callback.onShowProfileBar(true);
                        }

                        if(playbackListener != null) {
                            playbackListener.onPlayPause();
                        }
                    }
                });

                ((ChocoPlayer) player).setReturnStartListener(new IMediaPlayer.OnStartListener() {
                    @Override
                    public void onStart() {
                        if(callback != null) {
                            callback.onShowProfileBar(false);
                        }

                        if(playbackListener != null) {
                            playbackListener.onPlayStart();
                        }
                    }
                });
            }
        } else if (!AvatarUtil.getIsAPNG(avatarType, animatedImg) &&
                !AvatarUtil.getIsPNG(avatarType) &&
                contentType.equals("AVAT")) {
            // icon 외 아바타
            videoFrame.setVisibility(View.VISIBLE);

            // Avatars that are neither APNG nor PNG play their video URL on a black background.
            setBackgroundColorForThumbnail(Color.BLACK);
            if(Utility.supportNewPlayer()) {

                // EXO Player
                Object[] params = new Object[7];
                params[0] = screenContainer;
                params[1] = new int[]{
                        -1, -1
                };
                params[2] = true;
                params[3] = new BitmapInfo(anObject.toString(), width, height);
                // Unlike the VOD branch, there is no controller type here and no position or
                // upload-type slot.
                params[4] = 0;
                params[5] = resultData.getContentTypeCode();
                params[6] = resultData.getContentNo();

                // The playback URL comes from the play data's high-quality field rather than the
                // thumbnail.
                Uri uri = Uri.parse(ThumbnailUtil.getVODUrl(resultData.getPlayData().getHURL()));

                player = ChocoPlayerFactory.createPlayer(context,
                        0,
                        3,
                        uri, null, "20", params, isMuteSound());

                // No start call follows, unlike the VOD branch; playback begins through visibility
                // changes or callers.
                player.preparePlayer(context, params);

                ((ChocoExoPlayer) player).addListener(new ChocoExoPlayer.Listener() {
                    @Override
                    public void onStateChanged(boolean playWhenReady, int playbackState) {
                        onPlayerStateChanged(playWhenReady, playbackState);
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

                    }
                });
            } else {
                // local encoding
                player = new ChocoPlayer(
                        context, screenContainer, 0,
                        true, isMuteSound());
                // Local-decoding player. setData draws into the PNG view for PNG avatars and into
                // the picture view otherwise.
                player.setMuteSound(isMuteSound());
                if (AvatarUtil.getIsPNG(resultData.getAvtType())) {
                    ((ChocoPlayer) player).setData(
                            resultData.getPlayData().getHURL(),
                            pngView, false);

                } else {
                    ((ChocoPlayer) player).setData(
                            resultData.getPlayData().getHURL(),
                            pictureView, false);
                }
                ((ChocoPlayer) player).setSize(new BitmapInfo(anObject.toString(), width, height));
                ((ChocoPlayer) player).setContentInfo(
                        resultData.getContentTypeCode(),
                        resultData.getContentNo());

                ((ChocoPlayer) player).setReturnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        if (callback != null)
                            callback.onShowProfileBar(true);
                    }
                });

                ((ChocoPlayer) player).setReturnPauseListener(new IMediaPlayer.OnPauseListener() {
                    @Override
                    public void onPause() {
                        if (callback != null)
                            callback.onShowProfileBar(true);
                    }
                });

                ((ChocoPlayer) player).setReturnStartListener(new IMediaPlayer.OnStartListener() {
                    @Override
                    public void onStart() {
                        if (callback != null)
                            callback.onShowProfileBar(false);
                    }
                });
            }
        }

        // Reached on every path except the early returns when the video URL cannot be resolved.
        if (callback != null ) {
            callback.onSetContentAreaHeight(true);
        }
    }

    /**
     * Sizes the picture as a 640x480 image after the same height-limit resize used on success,
     * then reports the height so layout can continue. The exception is not inspected.
     */
    private void onImageLoadFailed(Throwable e) {
        BitmapInfo info = new BitmapInfo();
        info.bitmapWidth = DETAIL_VIEW_DEFAULT_IMAGE_WIDTH;
        info.bitmapHeight = DETAIL_VIEW_DEFAULT_IMAGE_HEIGHT;
        info.url = thumbnailUrl;

        pictureView.setVisibility(View.VISIBLE);
        String contentType = resultData.getContentTypeCode();
        ImageUtil.resizeImageSizeByHeightLimit(context, info, contentType);
        ContentTypeUtil.resetHeightImageView(pictureView, info.bitmapWidth, info.bitmapHeight);
        pictureView.mMaxHeight = info.bitmapHeight;
        RelativeLayout.LayoutParams screenContainerLayoutParams = (RelativeLayout.LayoutParams) pictureView.getLayoutParams();
        screenContainerLayoutParams.width = info.bitmapWidth;
        pictureView.setLayoutParams(screenContainerLayoutParams);

        if (callback != null) {
            callback.onSetContentAreaHeight(true);
        }
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // Re-prepare the player when the audio output capabilities change
        if (player == null) {
            return;
        }
        // Backgrounded and play-when-ready state are captured before release so the re-prepared
        // player comes back in the same state.
        boolean isBackgrounded = player.getBackgrounded();
        boolean playWhenReady = player.getPlayWhenReady();
        player.releasePlayer();
        // Shorter params than in onImageLoaded: no screen-size array, and playWhenReady in slot 2
        // decides whether playback resumes.
        Object[] params = new Object[4];
        params[0] = screenContainer;
        params[1] = null;
        params[2] = playWhenReady;
        params[3] = bitmapInfo;
        player.preparePlayer(context, params);
        player.setBackgrounded(isBackgrounded);
    }

    /**
     * Only a player that is currently set to play is stopped; a paused or missing player is left
     * as is.
     */
    public void stopPlayer() {
        if(player != null && player.getPlayWhenReady()) {
            player.stopPlayer();
        }
    }

    public RelativeLayout getScreenViewContainer() {
        return screenContainer;
    }

    /**
     * Host hooks. onSetContentAreaHeight gets true after content is sized and false when there is
     * no thumbnail. onShowProfileBar is hidden during playback and shown when it stops.
     * onRequestStopExternalPlayer fires on player state 4.
     */
    public interface cbContentView {
        public void onSetContentAreaHeight(boolean isHighOffsetOnFail);

        public void onShowProfileBar(boolean show);

        public void onRequestStopExternalPlayer();
    }

    /**
     * Takes effect on the next measure pass; zero or a negative value restores normal measuring.
     */
    public void setHeight(int height) {
        viewHeight = height;
    }

    /**
     * ChocoPlayer and APNG players always stop. An Exo player stops only when no resume is already
     * pending, recording whether it was playing so onResume can continue it, as the note says.
     */
    public void stopPlayerInternal() {
        if (player instanceof ChocoPlayer) {
            player.stopPlayer();
        }
        
        if (player instanceof ChocoAPNGPlayer) {
            player.stopPlayer();
        }

        // 상세보기 화면에서 돌아오면 바로 Continue
        if (resumePending == false) {
            if (player instanceof ChocoExoPlayer) {
                resumePending = player.getPlayWhenReady();
                player.stopPlayer();
            }
        }
    }

    /**
     * Full teardown: clears the picture and the loaded-URL guard, unregisters the audio receiver
     * and nulls the player. Later calls that use resultData still work, but no audio changes are
     * received afterward.
     */
    public void release() {
        clearPicture();
        loadedThumbnailUrl = null;

        // Unregister the receiver.
        if (audioCapabilitiesReceiver != null) {
            audioCapabilitiesReceiver.unregister();
            audioCapabilitiesReceiver = null;
        }

        if (player != null) {
            player.stopPlayer();
            player.releasePlayer();
            player = null;
        }
    }

    /**
     * Returns the measured height of whichever view shows this content type; video falls back to
     * getHeight() when the measured height is 0. The value is 0 before the first layout.
     */
    public int getScreenHeight() {
        int screenHeight = 0;
        final String contentType = resultData.getContentTypeCode();

        if (contentType.equals("PHOT")) {

            screenHeight = pictureView.getMeasuredHeight();
        } else if (contentType.equals("VODE")
                || contentType.equals("LVOD")) {

            screenHeight = pictureView.getMeasuredHeight() > 0 ? pictureView.getMeasuredHeight() : pictureView.getHeight();
        } else {
            if (contentType.equals("AVAT")) {
                final String avatarType = resultData.getAvtType();
                final String animatedImg = resultData.getAvtType1();
                if (AvatarUtil.getIsAPNG(avatarType, animatedImg)) {
                    screenHeight = apngContainer.getMeasuredHeight();
                } else if (AvatarUtil.getIsPNG(avatarType)) {
                    screenHeight = pngView.getMeasuredHeight();
                } else {
                    // video avatar
                    screenHeight = pictureView.getMeasuredHeight();
                }
            } else {
                screenHeight = pictureView.getMeasuredHeight();
            }
        }

        return screenHeight;
    }

    /**
     * Hides the Exo controller only if it is showing; the returned value stays false.
     */
    public boolean hidePlayerControlBar() {
        boolean result = false;
        if (player != null) {
            if (player instanceof ChocoExoPlayer) {
                if (player.getMediaController() != null && player.getMediaController().isShowing()) {
                    player.getMediaController().hide();
                }
            }
        }
        return result;
    }

    public ChocoPlayerInf getChocoPlayer(){
        return player;
    }

    /**
     * Restarts only if stopPlayerInternal recorded a playing Exo player; the flag is then
     * refreshed from the player's own play-when-ready state.
     */
    public void onResume() {
        if(resumePending) {
            resumePending = getChocoPlayer().getPlayWhenReady();
            getChocoPlayer().startPlayer();
        }
    }

    /**
     * Maps Exo state numbers to UI updates. State 4 stops other players, toggles the profile bar
     * by playWhenReady and reports a start. State 1 reports a pause, showing the bar when not set
     * to play. State 5 shows the bar and reports the end. Other states do nothing.
     */
    private void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch(playbackState) {
            case 4:
                if(callback != null) {
                    callback.onRequestStopExternalPlayer();
                }

                if (playWhenReady) {
                    if (callback != null ) // profile bar 가릴때
                        callback.onShowProfileBar(false);

                } else {
                    if (callback != null ) {
                        callback.onShowProfileBar(true);
                    }
                }

                if(playbackListener != null) {
                    playbackListener.onPlayStart();
                }
                break;

            case 1:
                if(playWhenReady == false) { // 일시정지
                    if(callback != null) {
                        callback.onShowProfileBar(true);
                    }
                }

                if(playbackListener != null) {
                    playbackListener.onPlayPause();
                }
                break;

            case 5:
                if(callback != null) {
                    callback.onShowProfileBar(true);
                }

                if(playbackListener != null) {
                    playbackListener.onPlayEnded();
                }
                break;
        }
    }

    /**
     * The root layout is the only child added in initViews; it is stretched over this view's full
     * measured size regardless of its own layout rules.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rootLayout.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a fixed viewHeight the incoming width is kept and both dimensions become EXACTLY;
        // otherwise the parent's specs pass through unchanged.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if(viewHeight > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Inside a scroll container, playback depends on on-screen position. As a plain activity
        // view it follows window visibility: start when visible, stop otherwise.
        if(autoStartStopEnabled) {
            if (autoStartView != null) {
                // ListView
                updatePlaybackByVisibility();
            } else {
                // Activity
                if (player != null) {
                    if (visibility == View.VISIBLE)
                        player.startPlayer();
                    else
                        player.stopPlayer();
                }
            }
        }
    }

    //
    // ListView의 Scroll 이벤트 및 LifeCycleEvent에 따른 재생/정지 처리
    //
    private void updatePlaybackByVisibility() {
        // Only video content (VODE/LVOD) is started or stopped here; avatar and APNG players are
        // not touched by scrolling.
        if (autoStartStopEnabled && resultData != null && isVideoContentType(resultData.getContentTypeCode())) {
            if (isViewVisibleOnScreen()) {
                if (player != null) {
                    player.startPlayer();
                }
            } else {
                if (player != null) {
                    player.stopPlayer();
                }
            }
        }
    }

    /**
     * True only when this view lies strictly inside the container's drawing rect, both relative to
     * the container's screen position. For example, container at y=100 with rect 0..1000 and this
     * view at y=300, 400 tall gives 200..600, which is inside, so true. At y=50 the top is -50, so
     * false.
     */
    private boolean isViewVisibleOnScreen() {
        if (autoStartView == null) {
            return true;
        }

        final Rect listVisibleRegion = new Rect();
        autoStartView.getDrawingRect(listVisibleRegion);

        final int[] locationListView = new int[2];
        final int[] locationVideoView = new int[2];
        autoStartView.getLocationOnScreen(locationListView);
        this.getLocationOnScreen(locationVideoView);

        final float visibleRegionListTop = locationVideoView[1] - locationListView[1];
        final float visibleRegionListBottom = visibleRegionListTop + this.getMeasuredHeight();

        if (listVisibleRegion.top < visibleRegionListTop && listVisibleRegion.bottom > visibleRegionListBottom) {
            return true;
        }

        return false;
    }

    /**
     * Requires a non-null code; only VODE and LVOD count as video.
     */
    private boolean isVideoContentType(String contentType) {
        if (contentType.equals("VODE") || contentType.equals("LVOD")) {
            return true;
        }

        return false;
    }

    /**
     * Whether the thumbnail size is resized to the height limit when an image is loaded.
     */
    public void setIsResizeThumnailHeight(boolean isTrue) {
        resizeThumbnailHeight = isTrue;
    }

    /**
     * With onlyFirstStart, the first automatic start in onImageLoaded turns automatic start and
     * stop off.
     */
    public void setAutoStartStop(boolean autoStartStop, View view, boolean onlyFirstStart) {
        oneShotAutoStart = onlyFirstStart;
        setAutoStartStop(autoStartStop, view);
    }

    /**
     * A ListView gets its single scroll listener replaced; a RecyclerView gets one more listener
     * added on each call. Any other view type is still used for visibility checks but triggers no
     * scroll updates.
     */
    public void setAutoStartStop(boolean autoStartStop, View view) {
        autoStartStopEnabled = autoStartStop;
        autoStartView = view;

        if (autoStartView != null) {
            if (autoStartView instanceof ListView) {
                ((ListView) autoStartView).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        updatePlaybackByVisibility();
                    }
                });
            } else if (autoStartView instanceof RecyclerView) {
                ((RecyclerView) autoStartView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        updatePlaybackByVisibility();
                    }
                });
            }
        }

    }

    public void setUseController(boolean hasController) {
        useController = hasController;
    }

    /**
     * Colors both the container and this view so no other background shows around a letterboxed
     * thumbnail.
     */
    private void setBackgroundColorForThumbnail(int color) {
        screenContainer.setBackgroundColor(color);
        setBackgroundColor(color);
    }

    /**
     * Shared loader callback: success passes the loaded image's own size to onImageLoaded, and
     * failure falls back to the default size.
     */
    private final ImageResultListener imageResultListener = new ImageResultListener() {
        @Override
        public void onLoaded(@NotNull ImageView view, @NotNull Object anObject, @NotNull LoadedImage loadedImage) {
            onImageLoaded(anObject, loadedImage.getWidth(), loadedImage.getHeight());
        }

        @Override
        public void onFailed(@NotNull ImageView view, @NotNull Object anObject, @NotNull Exception exception) {
            onImageLoadFailed(exception);
        }
    };

    public void setRecommendPlaybackListener(RecommendPlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * Must be called before onImageLoaded for the size to reach the Exo player's params.
     */
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Resumes only a player that is set to play and whose Exo player has not finished releasing.
     */
    public void playContinue() {
        if(player != null && !isReleaseEndPlayer() && player.getPlayWhenReady()) {
            player.startPlayer();
        }
    }

    public void pause() {
        if(player != null) {
            player.stopPlayer();
        }
    }

    /**
     * Lighter than release: it keeps the audio receiver registered and the player reference, which
     * remains released until onImageLoaded replaces it.
     */
    public void releaseForRecommend() {
        clearPicture();
        loadedThumbnailUrl = null;

        if(player != null) {
            player.stopPlayer();
            player.releasePlayer();
        }
    }

    /**
     * Only an Exo player can report this; every other case answers false.
     */
    public boolean isReleaseEndPlayer() {
        if(player != null) {
            if(player instanceof ChocoExoPlayer) {
                return ((ChocoExoPlayer) player).isReleaseEnd();
            }
        }

        return false;
    }

    public boolean isMuteSound() {
        return muteSound;
    }

    public void setMuteSound(boolean muteSound) {
        this.muteSound = muteSound;
    }

    public void setPlayerPosition(long position) {
        playerPosition = position;
    }

    /**
     * Returns 0 when there is no player, or when within one second of the end so that playback
     * restarts from the start, as the note says. For example, duration 60000 and position 59500
     * leave 500 ms, so 0 is returned. A player of neither known type also yields 0.
     */
    public long getCurrentPosition() {
        long currentPos = 0;
        long duration = 0;

        if (player != null) {
            if (player instanceof ChocoExoPlayer) {
                duration = ((ChocoExoPlayer) player).getDuration();
                currentPos = ((ChocoExoPlayer) player).getCurrentPosition();
            } else if (player instanceof ChocoPlayer) {
                duration = ((ChocoPlayer) player).getDuration();
                currentPos = ((ChocoPlayer) player).getCurrentPosition();
            }

            // 1초 남은 경우 초기화하여 영상을 처음부터 재생하도록 처리
            final long LAST_ONE_SECOND = 1000;
            if ((duration - currentPos) <= LAST_ONE_SECOND) {
                currentPos = 0;
            }
        }

        return currentPos;
    }

    /**
     * Only an Exo player can be in full-screen mode; every other case answers false.
     */
    public boolean isFullScreenMode() {
        if(player != null) {
            if(player instanceof ChocoExoPlayer) {
                return ((ChocoExoPlayer) player).isFullScreenMode();
            }
        }

        return false;
    }

    /**
     * Returns this view instead of the window's root, so callers of getRootView get this content
     * view.
     */
    @Override
    public ViewGroup getRootView() {
        return this;
    }

    /**
     * Accepts the flag and does nothing with it.
     */
    public void setBlockVerticalSwipe(boolean blockVerticalSwipe) {
    }
}
