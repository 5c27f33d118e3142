/*
 * Shows a full-screen dialog that plays one item: a story video, a video avatar, an APNG
 * animation, an animated item, a still PNG or a GIF. Callers first call one setter, which records
 * ids or URLs and the DialogType, and then call show(), which looks up the views and runs the
 * branch for that type. Video kinds work in two stages. A thumbnail is loaded from the fields, a
 * post, a shop item or a story-detail request made by content id. Once its size is known,
 * onBitmapLoaded sizes the video area and creates and starts a player. Players live in shared
 * fields that the dismiss listener stops and releases, and isClosed lets late async callbacks skip
 * their work.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.detail.StoryDetailCommand;
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo;
import com.allerio.apps.popcorn.model.reply.PostContent;
import com.allerio.apps.popcorn.model.shop.ShopResultListItem;
import com.allerio.apps.popcorn.ui.ChocoVodPlayerActivity;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.ImageUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoActiconPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer;
import com.allerio.apps.popcorn.widget.player.factory.ChocoPlayerFactory;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

import tv.danmaku.ijk.media.widget.MediaControllerExo;
import tv.danmaku.ijk.media.widget.MediaControllerFullExo;

/**
 * VOD, APNG, PNG 재생을 담당하는 다이얼로그 클래스
 */
public class ChocoPlayDialog {

    /**
     * Selects the branch in show(): VOD and CHATVOD share the video branch, while APNG, ACTICON,
     * PNG and GIF each have their own.
     */
    public enum DialogType {
        APNG,
        PNG,
        VOD,
        CHATVOD,
        ACTICON,
        GIF,
    }

    protected Context mContext;

    protected Dialog mDialog;

    /**
     * The same layout is inflated in the constructor and set again as content in show(), so the
     * view lookups in show() find the views of that second copy.
     */
    private int layoutRes;
    private ImageView pictureView;
    private RelativeLayout vodArea;
    private RelativeLayout vodAreaForOld;
    private View loadingProgress;

    /**
     * Player used when Utility.supportNewPlayer() is false; it is created in loadThumbnail or
     * show() before the thumbnail loads, and onBitmapLoaded gives it the video.
     */
    private ChocoPlayer oldPlayer;
    /**
     * Factory-built player for the new-player path and for ACTICON; releasePlayers stops and
     * releases it on dismiss.
     */
    private ChocoPlayerInf player;
    private ChocoAPNGPlayer apngPlayer;

    private ShopResultListItem shopItem;
    private PostContent postContent;
    /**
     * Sent together with mediaTypeCode in the story-detail request.
     */
    private int contentId;
    private int mediaKind;
    /**
     * Holds the thumbnail for CHATVOD, PNG and GIF, and the frame URL for APNG.
     */
    private String url = null;
    private String apngFirstUrl;
    private String apngSecondUrl = null;
    private String apngThirdUrl = null;
    private String chatVodUrl = null;

    private DialogType type;

    /**
     * While true, show() uses localUrl and localThumbnailUrl instead of a network fetch;
     * releasePlayers resets it to false.
     */
    private boolean isLocal = false;
    private String localUrl = null;
    private String localThumbnailUrl = null;

    // 스토리 디테일 API 관련
    private String videoUrl = "";
    /**
     * Thumbnail source for the video branch; it is reduced to the 640 variant before loading and
     * is also passed to the full-screen activity.
     */
    private String thumbnailUrl = "";
    /**
     * Derived from mediaKind in show(); "VODE" or "LVOD" select the video player in
     * onBitmapLoaded, "AVAT" selects the avatar player, and any other value plays nothing.
     */
    private String mediaTypeCode = "";


    /**
     * Used when the thumbnail size is unknown: the measured size of the loaded image drives player
     * sizing, and a failed load only hides the spinner, so no playback starts.
     */
    @NotNull
    private final ImageResultListener imageListener = new ImageResultListener() {
        @Override
        public void onLoaded(@NotNull ImageView view, @NotNull Object key, @NotNull LoadedImage loaded) {
            onBitmapLoaded(key, loaded.getWidth(), loaded.getHeight());
        }

        @Override
        public void onFailed(@NotNull ImageView view, @NotNull Object key, @NotNull Exception e) {
            hideLoading();
        }

    };

    /**
     * Builds the dialog once, using a dialog theme with no action bar; the window is stretched to
     * full screen with dimming behind and no background drawable, and nothing plays until a setter
     * and show() are called.
     */
    public ChocoPlayDialog(Context context) {
        this.mContext = context;
        layoutRes = R.layout.vod_play_layout;

        View view = View.inflate(mContext, layoutRes, null);

        mDialog = new Dialog(mContext, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        mDialog.setContentView(view);

        final Window window = mDialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(lp);
            window.setBackgroundDrawable(null);
        }
    }

    /**
     * Plays a story video or avatar by content id; its URLs come later from the story-detail
     * request, whose media type show() derives from mediaKind.
     */
    public void setData(int contentId, int mediaKind)
    {
        this.contentId = contentId;
        this.mediaKind = mediaKind;
        this.type = DialogType.VOD;
    }
    /**
     * The content number must parse as an int, or Integer.valueOf throws NumberFormatException;
     * mediaKind 7 is paired with ACTICON here, as in setActiconData.
     */
    public void setData(PostContent postContent)
    {
        this.postContent = postContent;
        this.contentId = Integer.valueOf(postContent.getContentNo());
        this.mediaKind = 7;
        this.type = DialogType.ACTICON;
    }
    /**
     * Shop-item form of the ACTICON data; show() reads images from shopItem only when postContent
     * is null.
     */
    public void setActiconData(ShopResultListItem shopItem, int itemid) {
        this.shopItem = shopItem;
        this.contentId = itemid;
        this.mediaKind = 7;
        this.type = DialogType.ACTICON;
    }
    /**
     * The thumbnail goes into url and the video into chatVodUrl; show() turns chatVodUrl into a
     * playable URL with ThumbnailUtil.getVODUrl.
     */
    public void setChatVodData(String thumbanil, String vodUrl, int mediaKind){
        this.mediaKind = mediaKind;
        this.url = thumbanil;
        this.chatVodUrl = vodUrl;
        this.type = DialogType.CHATVOD;
    }
    /**
     * Uses Integer.parseInt, so a non-numeric string throws NumberFormatException before any field
     * changes.
     */
    public void setData(String contentId, int mediaKind)
    {
        setData(Integer.parseInt(contentId), mediaKind);
    }
    /**
     * Calls setData first, which sets type VOD, then records the local paths; show() reads them
     * only while isLocal is true.
     */
    public void setLocalData(String contentId, int mediaKind, boolean isLocal, String localUrl, String localThumbnailUrl)
    {
        setData(Integer.parseInt(contentId), mediaKind);
        this.isLocal = isLocal;
        this.localUrl = localUrl;
        this.localThumbnailUrl = localThumbnailUrl;
    }
    /**
     * Stores the four URLs in the order ChocoAPNGPlayer takes them in show(): thumbnail, frame,
     * segment, map data.
     */
    public void setApngData(String thumbnailUrl, String frameUrl, String segmentUrl, String mapdataUrl) {

        this.apngFirstUrl = thumbnailUrl;
        this.url = frameUrl;
        this.apngSecondUrl = segmentUrl;
        this.apngThirdUrl = mapdataUrl;
        this.type = DialogType.APNG;
    }

    public void setPngData(String thumbnailUrl) {

        this.url = thumbnailUrl;
        this.type = DialogType.PNG;
    }

    public void setGifData(String thumbnailUrl) {

        this.url = thumbnailUrl;
        this.type = DialogType.GIF;
    }

    public void setCancelable(Boolean isCancelable) {
        mDialog.setCancelable(isCancelable);
    }

    public void setCanceledInTouchOutside(Boolean isCancelable) {
        mDialog.setCanceledOnTouchOutside(isCancelable);
    }

    /**
     * Null-checked so that callers may ask at any time.
     */
    public Boolean isShowing() {
        return null != mDialog && mDialog.isShowing();
    }

    /**
     * A setter must run first, because type, mediaKind and the URLs are read here; views are
     * looked up only after the dialog is shown.
     */
    public void show() {

        Timber.d("show()");
        final Window window = mDialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Turns dimming off; these attributes are applied only after mDialog.show(), replacing
            // the window attributes in effect at show time.
            lp.dimAmount = 0.0f;
            mDialog.show();
            window.setAttributes(lp);
        } else {
            mDialog.show();
        }

        mDialog.setContentView(layoutRes);
        // Every close, whether by the close button, dismissDelayed, an error or a cancel, passes
        // through dismissal and so runs releasePlayers.
        mDialog.setOnDismissListener(this::releasePlayers);
        mDialog.findViewById(R.id.dialog_btn_close).setOnClickListener(this::onCloseClicked);

        pictureView = (ImageView) mDialog.findViewById(R.id.dialog_view_picture);

        vodArea = (RelativeLayout) mDialog.findViewById(R.id.dialog_vod_area);
        vodAreaForOld = (RelativeLayout) mDialog.findViewById(R.id.dialog_vod_area_for_old);
        RelativeLayout apngArea = (RelativeLayout) mDialog.findViewById(R.id.dialog_apng_area);
        ImageView pngView = (ImageView) mDialog.findViewById(R.id.dialog_view_png);

        loadingProgress = mDialog.findViewById(R.id.dialog_loading_progress);
        // Each non-video branch hides the spinner itself; for video, onBitmapLoaded or the image
        // listener's onFailed hides it.
        loadingProgress.setVisibility(View.VISIBLE);

        if(type == DialogType.APNG) {
            vodArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.VISIBLE);
            pngView.setVisibility(View.GONE);

            // The instance is kept so that stopApng, dismiss and releasePlayers can stop it; the
            // spinner is hidden at once, without waiting for frames.
            apngPlayer = new ChocoAPNGPlayer(  mContext, apngArea, apngFirstUrl, url,
                    apngSecondUrl, apngThirdUrl,
                    true, 0, 0,
                    true, false);
            loadingProgress.setVisibility(View.GONE);
        }
        else if(type == DialogType.ACTICON){
            vodArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.VISIBLE);
            pngView.setVisibility(View.GONE);

            String thumbnail = "";
            String animatedImg = "";
            if(null != postContent) {
                // Uses the animated image when it is non-empty and otherwise the original 2D
                // thumbnail, both reduced to the 640 variant.
                thumbnail = ThumbnailUtil.getMediaThumbnail(StringUtils.isEmpty(postContent.getPlayData().getAnimatedImg()) ? postContent.getPlayData().getThumbOriImage2d() : postContent.getPlayData().getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._640);
                animatedImg = ThumbnailUtil.getMediaThumbnail(postContent.getThumbnailUrl(), ThumbnailUtil.MediaThumbnailType._640);
            }
            else {
                thumbnail = ThumbnailUtil.getMediaThumbnail(StringUtils.isEmpty(shopItem.getAnimatedImg()) ? shopItem.getThumbOriImage2d() : shopItem.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._640);
                animatedImg = ThumbnailUtil.getMediaThumbnail(shopItem.getThumb(), ThumbnailUtil.MediaThumbnailType._640);
            }

            // Positional array read by the factory; the area, the two image URLs and the flags
            // must stay in these slots.
            Object[] playerParams = {null, null, apngArea, 0, animatedImg, thumbnail, "", true, true, null, 0};

            player = ChocoPlayerFactory.createPlayer(mContext, 11, -1, null, null, "60", playerParams);
            // Kept in the field so that releasePlayers stops it.
            player.startPlayer();

            if(null != shopItem){
                // Shop items get a 4:3 area based on screen width, with the division done first,
                // e.g. 1080 px gives 1080 / 4 * 3 = 810 px.
                apngArea.getLayoutParams().height = mContext.getResources().getDisplayMetrics().widthPixels / 4 * 3;
            }

            loadingProgress.setVisibility(View.GONE);
        }
        else if(type == DialogType.PNG){
            vodArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.GONE);
            pngView.setVisibility(View.VISIBLE);

            ImageViewKt.loadNoRound(pngView, url, ImageView.ScaleType.FIT_CENTER);

            loadingProgress.setVisibility(View.GONE);

        }
        else if(type == DialogType.GIF){
            vodArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.GONE);
            pngView.setVisibility(View.VISIBLE);

            ImageViewKt.loadGifImage(pngView, url, 4);

            loadingProgress.setVisibility(View.GONE);
        }
        else {
            vodArea.setVisibility(View.VISIBLE);
            apngArea.setVisibility(View.GONE);
            pngView.setVisibility(View.GONE);

            // Kinds 0 and 6 both map to "AVAT"; an unlisted kind such as 7 leaves mediaTypeCode
            // unchanged, which is "" on a fresh dialog.
            switch (mediaKind) {
                case 0:
                    mediaTypeCode = "AVAT";
                    break;
                case 1:
                    mediaTypeCode = "VODE";
                    break;
                case 2:
                    mediaTypeCode = "LIVE";
                    break;
                case 3:
                    mediaTypeCode = "LVOD";
                    break;
                case 6:
                    mediaTypeCode = "AVAT";
                    break;
                default: break;
            }

            // Chat videos skip the story-detail request, since both URLs are already known; only
            // the thumbnail load stands between show() and playback.
            if (type == DialogType.CHATVOD) {
                videoUrl = ThumbnailUtil.getVODUrl(chatVodUrl);
                thumbnailUrl = url;

                if (Utility.supportNewPlayer()) {
                    String tmbUrl = ThumbnailUtil.getMediaThumbnail(thumbnailUrl, ThumbnailUtil.MediaThumbnailType._640);
                    ImageViewKt.loadScaledView(pictureView, tmbUrl, imageListener);
                } else {
                    // Created before its thumbnail loads so that onBitmapLoaded finds it ready for
                    // setData.
                    oldPlayer = new ChocoPlayer(mContext, vodAreaForOld, mediaKind, true);

                    ImageView playerThumbnail = (ImageView) mDialog.findViewById(R.id.playerThumbnail);
                    playerThumbnail.setVisibility(View.VISIBLE);
                    String tmbUrl = ThumbnailUtil.getMediaThumbnail(thumbnailUrl, ThumbnailUtil.MediaThumbnailType._640);
                    ImageViewKt.loadScaledView(playerThumbnail, tmbUrl, imageListener);
                }
            } else {
                if (!isLocal) {
                    // Kind 7 takes its video from the post's play data; a read failure is logged
                    // and leaves videoUrl null.
                    if (mediaKind == 7) {
                        try {
                            videoUrl = postContent.getPlayData().getAnimatedImg();
                        } catch (Exception e) {
                            Timber.w("show(): %s", e);
                            videoUrl = null;
                        }

                        if (postContent.getThumbnailUrl() != null) {
                            thumbnailUrl = postContent.getThumbnailUrl();

                            // With a known size, resizeThumbnail starts player setup at once, and
                            // loadThumbnail gets no listener, so onBitmapLoaded is not reached a
                            // second time.
                            if (postContent.getWidth() > 0 && postContent.getHeight() > 0) {
                                resizeThumbnail(postContent.getWidth(), postContent.getHeight(), postContent.getContentTypeCode());
                                loadThumbnail(null);
                            } else {
                                // With an unknown size, setup waits for the image listener to
                                // report the measured size.
                                loadThumbnail(imageListener);
                            }
                        } else if (shopItem.getThumb() != null) {
                            thumbnailUrl = shopItem.getThumb();
                            // Shop items pass 0 x 0, which gives the MATCH_PARENT layout in
                            // onBitmapLoaded because the height is not greater than the width.
                            resizeThumbnail(0, 0, "AVAT");
                            loadThumbnail(null);
                        }
                    } else {
                        // Other kinds need the story-detail request to learn their video and
                        // thumbnail URLs.
                        loadStoryDetail();
                    }
                } else {

                    // Local files supply their own video path, which the AVAT branch of
                    // onBitmapLoaded parses as it is, without getVODUrl.
                    videoUrl = localUrl;

                    if(Utility.supportNewPlayer()) {
                        ImageViewKt.loadScaledView(pictureView, localThumbnailUrl, imageListener);
                    } else {
                        oldPlayer = new ChocoPlayer(mContext, vodAreaForOld, mediaKind, false);

                        ImageView playerThumbnail = (ImageView) mDialog.findViewById(R.id.playerThumbnail);
                        playerThumbnail.setVisibility(View.VISIBLE);
                        ImageViewKt.loadScaledView(playerThumbnail, localThumbnailUrl, imageListener);
                    }
                }
            }
        }
    }

    /**
     * Runs from the dismiss listener; each player is stopped, then released, then nulled, so a
     * later show() starts fresh. The old player is stopped only while it is still playing.
     */
    private void releasePlayers(DialogInterface dialogInterface) {

        if (apngPlayer != null) {
            apngPlayer.stop();
            apngPlayer.releasePlayer();
            apngPlayer = null;
        }
        if (player != null) {
            player.stopPlayer();
            player.releasePlayer();
            player = null;
        }
        if (oldPlayer != null) {
            if (oldPlayer.isPlaying()) {
                oldPlayer.stopPlayer();
            }
            oldPlayer.removePlayer();
            oldPlayer = null;
        }

        // Returns to network mode, so the next show() fetches remotely unless setLocalData is
        // called again.
        isLocal = false;
    }

    private void onCloseClicked(View view)
    {
        mDialog.dismiss();
    }

    /**
     * The command reports to resultHandler asynchronously, possibly after the dialog has closed,
     * so handleStoryDetail checks isClosed first.
     */
    private void loadStoryDetail() {

        final DefaultResultListener resultHandler = new DefaultResultListener() {

            @Override
            public void onResult(Object obj) {
                handleStoryDetail((StoryDetailInfo) obj);
            }
            @Override
            public void onFail() {
                ToastManager.showCardToast(mContext, mContext.getString(R.string.str_common_loading_fail));
                // Leaves the toast visible for two seconds before the dialog closes.
                dismissDelayed();
            }

            private void handleStoryDetail(StoryDetailInfo storyDetailInfo) {

                if (isClosed()) {
                    return;
                }

                // Result code 100 counts as success; any other code shows the server's message,
                // and a null result shows the generic failure text.
                if (storyDetailInfo != null && storyDetailInfo.getResultCodeInt() == 100) {

                    String vodUrl = null;

                    try {
                        // An exception while extracting the URL leaves vodUrl null, which the
                        // check below treats like an empty URL.
                        vodUrl = ThumbnailUtil.getVODUrlFromStoryDetail(storyDetailInfo.getResultData().getPlayData());
                    } catch (Exception e) {
                        // do nothing
                    }
                    if(StringUtils.isNotEmpty(vodUrl)) {
                        videoUrl = vodUrl;
                        if (storyDetailInfo.getResultData().getThumbnailUrl() != null) {
                            thumbnailUrl = storyDetailInfo.getResultData().getThumbnailUrl();
                            if (storyDetailInfo.getResultData().getWidth() > 0 && storyDetailInfo.getResultData().getHeight() > 0){
                                resizeFromStory(storyDetailInfo);
                                loadThumbnail(null);
                            }
                            else {
                                loadThumbnail(imageListener);
                            }
                        }
                    }
                    else{
                        // An empty URL is reported as a video that is still uploading, and the
                        // dialog closes two seconds later.
                        ToastManager.showCardToast(mContext, mContext.getString(R.string.str_play_failed_vod_uploading));
                        dismissDelayed();
                    }

                } else {
                    if (storyDetailInfo != null) {
                        ToastManager.showToast(mContext, storyDetailInfo.getResultMessage());
                    } else {
                        ToastManager.showCardToast(mContext, mContext.getString(R.string.str_common_loading_fail));
                    }
                    dismissDelayed();
                }
            }
        };

        // show() must already have set mediaTypeCode before this request is built.
        StoryDetailCommand storyDetailCommand = new StoryDetailCommand(resultHandler, mContext, StoryDetailInfo.class, false, contentId, mediaTypeCode);
        storyDetailCommand.execute();
    }

    /**
     * A null listener means the caller has already run onBitmapLoaded with a known size; on the
     * old-player path this also creates oldPlayer before loading its thumbnail view.
     */
    private void loadThumbnail(ImageResultListener listener) {

        if (Utility.supportNewPlayer()) {
            String url = ThumbnailUtil.getMediaThumbnail(thumbnailUrl, ThumbnailUtil.MediaThumbnailType._640);
            ImageViewKt.loadScaledView(pictureView, url, listener);
        } else {
            oldPlayer = new ChocoPlayer(mContext, vodAreaForOld, mediaKind, false);

            ImageView playerThumbnail = (ImageView) mDialog.findViewById(R.id.playerThumbnail);
            playerThumbnail.setVisibility(View.VISIBLE);
            String tmbUrl = ThumbnailUtil.getMediaThumbnail(thumbnailUrl, ThumbnailUtil.MediaThumbnailType._640);
            ImageViewKt.loadScaledView(playerThumbnail, tmbUrl, listener);
        }
    }

    private void resizeFromStory(StoryDetailInfo storyDetailInfo) {
        resizeThumbnail(storyDetailInfo.getResultData().getWidth(), storyDetailInfo.getResultData().getHeight(), storyDetailInfo.getResultData().getContentTypeCode());
    }

    /**
     * Fills a BitmapInfo for ImageUtil to adjust by content type, then starts player setup
     * directly with the width and height passed in.
     */
    private void resizeThumbnail(int width, int height, String type){
        BitmapInfo info = new BitmapInfo();
        info.bitmapWidth = width;
        info.bitmapHeight = height;
        info.url = thumbnailUrl;
        ImageUtil.resizeImageSizeByHeightLimit(mContext, info, type);

        onBitmapLoaded(thumbnailUrl, width, height);
    }

    /**
     * Acts only while showing and only when an APNG player exists; it stops the player but keeps
     * it, unlike releasePlayers.
     */
    public void stopApng() {

        if (isShowing()) {
            if (null != apngPlayer) {
                apngPlayer.stop();
            }
        }
    }

    /**
     * Each call creates a new handler bound to the calling thread's looper and posts one message
     * 2000 ms later.
     */
    private void dismissDelayed() {

        DismissHandler handler = new DismissHandler(mDialog);
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Static, so the pending message holds only the dialog and not the enclosing ChocoPlayDialog.
     */
    static final class DismissHandler extends Handler {

        private final Dialog dialog;

        DismissHandler(final Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Shared by the image listener and resizeThumbnail; the isClosed check drops results that
     * arrive after dismissal. For portrait sources the area is the screen width wide and scaled
     * tall, e.g. 720 x 1280 on a 1080 px screen gives 1080 x 1920; otherwise it fills the parent.
     */
    private void onBitmapLoaded(@NonNull Object url, int width, int height) {

        BitmapInfo bitmapInfo = new BitmapInfo(url.toString(), width, height);

        if (isClosed()) {
            return;
        }

        loadingProgress.setVisibility(View.GONE);

        // Live and unmapped media types stop here, with only the spinner hidden.
        if (mediaTypeCode.equals("VODE") || mediaTypeCode.equals("LVOD")) {
            if (Utility.supportNewPlayer()) {

                if (isClosed()) {
                    return;
                }

                // The screen width below is read through an Activity cast, so mContext must be an
                // Activity on this path.
                final Uri videoUri = Uri.parse(videoUrl);
                ChocoExoPlayer.Listener listener = new ChocoExoPlayer.Listener() {
                    @Override
                    public void onStateChanged(boolean playWhenReady, int playbackState) {/*no op*/}
                    @Override
                    public void onError(Exception e) {
                        // A playback error closes the dialog with the same message used for an
                        // empty story URL.
                        ToastManager.showCardToast(mContext, mContext.getString(R.string.str_play_failed_vod_uploading));
                        if (null != mDialog && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {/*no op*/}
                };

                player = ChocoPlayerFactory.createPlayer(mContext, 1, 3, videoUri, null, null, null, false, listener);
                Object[] obj = {vodArea,
                        (bitmapInfo.bitmapHeight > bitmapInfo.bitmapWidth) ? new int[]{DensityUtil.getScreenWidth((Activity) mContext), (int) ((float) bitmapInfo.bitmapHeight / (float) bitmapInfo.bitmapWidth * DensityUtil.getScreenWidth((Activity) mContext))} : new int[]{ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT},
                        true,
                        bitmapInfo,
                        1,
                        null,
                        null
                };

                player.preparePlayer(mContext, obj);

                // Playback starts only when the player exposes a media controller; the
                // controller's total-time text is made white, and its full-screen button hands
                // over to the activity.
                MediaControllerExo mediaController = player.getMediaController();
                if (mediaController != null) {
                    View durationview = mediaController.findViewById(R.id.mediacontroller_time_total);
                    if (durationview != null) {
                        ((TextView)durationview).setTextColor(Color.WHITE);
                    }
                    if (mediaController instanceof MediaControllerFullExo) {
                        ((MediaControllerFullExo) mediaController).fullScreen.setOnClickListener((view) -> openVodActivityFromNewPlayer(videoUri, bitmapInfo, view));
                    }
                    player.startPlayer();
                }

            } else {
                // The old player draws in its own area, so the new-player area is hidden.
                mDialog.findViewById(R.id.dialog_vod_area).setVisibility(View.GONE);
                mDialog.findViewById(R.id.dialog_vod_area_for_old).setVisibility(View.VISIBLE);

                oldPlayer.setData(videoUrl, pictureView);
                oldPlayer.setSize(bitmapInfo);

                View view = oldPlayer.findViewById(R.id.mediacontroller_full_screen);
                if (view != null) {
                    view.setOnClickListener((v) -> openVodActivityFromOldPlayer(bitmapInfo, v));
                }

                oldPlayer.startPlayer();
            }
        } else if (mediaTypeCode.equals("AVAT")) {

            if (Utility.supportNewPlayer()) {

                Object[] obj = {vodArea,
                        (bitmapInfo.bitmapHeight > bitmapInfo.bitmapWidth) ?
                                new int[]{DensityUtil.getScreenWidth((Activity) mContext), (int) ((float) bitmapInfo.bitmapHeight / (float) bitmapInfo.bitmapWidth * DensityUtil.getScreenWidth((Activity) mContext))} :
                                new int[]{ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT},
                        false,
                        bitmapInfo,
                        0,
                        null,
                        null
                };

                Uri videoAvatarUri = null;
                // Remote avatar URLs go through ThumbnailUtil.getVODUrl, while local paths are
                // parsed as they are.
                if(!isLocal) videoAvatarUri = Uri.parse(ThumbnailUtil.getVODUrl(videoUrl));
                else videoAvatarUri = Uri.parse(videoUrl);

                Timber.d("videoAvatarUri=" + videoAvatarUri.toString() + ", videoUrl=" + videoUrl);

                player = ChocoPlayerFactory.createPlayer(mContext, 0, 3, videoAvatarUri, null, "20", obj);
                player.preparePlayer(mContext, obj);

                ((ChocoExoPlayer) player).addListener(new ChocoExoPlayer.Listener() {
                    @Override
                    public void onStateChanged(boolean playWhenReady, int playbackState) {
                        switch (playbackState) {
                            // When the reported state is 3, the still thumbnail is hidden so the
                            // video shows through.
                            case 3:
                                //재생 시작.
                                Timber.i("STATE_BUFFERING...");
                                pictureView.setVisibility(View.GONE);
                                break;
                        }
                    }

                    @Override
                    public void onError(Exception e) {}
                    @Override
                    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}
                });

                player.startPlayer();
            } else {
                mDialog.findViewById(R.id.dialog_vod_area).setVisibility(View.GONE);
                mDialog.findViewById(R.id.dialog_vod_area_for_old).setVisibility(View.VISIBLE);

                oldPlayer.setData(videoUrl, pictureView);
                oldPlayer.setSize(bitmapInfo);
                oldPlayer.startPlayer();
            }
        }
    }

    private void openVodActivityFromNewPlayer(Uri videoUri, BitmapInfo bitmapInfo, View view) {
        // The position is read before release, and the full URI is handed to the activity.
        long vodCurrentTime = ((ChocoExoPlayer) player).getCurrentPosition();
        player.releasePlayer();
        ChocoVodPlayerActivity.startActivity(mContext, videoUri.toString(), thumbnailUrl, 1, vodCurrentTime, bitmapInfo.bitmapWidth, bitmapInfo.bitmapHeight, true);
        dismiss();

    }

    private void openVodActivityFromOldPlayer(BitmapInfo bitmapInfo, View view) {
        // Pauses first so that the position read matches the point where the full-screen player
        // resumes.
        oldPlayer.pause();
        long vodCurrentTime = oldPlayer.getCurrentPosition();
        ChocoVodPlayerActivity.startActivity(mContext, videoUrl, thumbnailUrl, 1, vodCurrentTime, bitmapInfo.bitmapWidth, bitmapInfo.bitmapHeight, true);
        dismiss();
    }

    private void hideLoading()
    {
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Stops a playing APNG, then dismisses, which runs releasePlayers through the dismiss
     * listener; a dialog that is not showing is left untouched.
     */
    public void dismiss() {
        if (null != mDialog && mDialog.isShowing()) {
            if (null != apngPlayer && apngPlayer.isPlay()) {
                apngPlayer.stop();
            }

            mDialog.dismiss();
        }
    }

    /**
     * True when the dialog is gone or not showing; async callbacks use it to skip work after
     * close.
     */
    private boolean isClosed() {
        return mDialog == null || !mDialog.isShowing();
    }
}
