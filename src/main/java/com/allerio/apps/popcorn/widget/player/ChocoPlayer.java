package com.allerio.apps.popcorn.widget.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.common.CommonCommand;
import com.allerio.apps.popcorn.command.detail.StoryDetailCommand;
import com.allerio.apps.popcorn.command.search.SearchVodUrlCommand;
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo;
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultData;
import com.allerio.apps.popcorn.model.search.SearchVodUrlContents;
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.NumberUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaController;
import tv.danmaku.ijk.media.widget.MediaControllerExo;
import tv.danmaku.ijk.media.widget.MediaControllerFull;
import tv.danmaku.ijk.media.widget.VideoView;
import tv.danmaku.ijk.media.widget.VideoViewFull;

/**
 * Is itself a VideoView, yet plays through the VideoView found in the inflated layout
 * (mediaPlayer). Most state lives in fields shared by the anonymous listeners below, so each
 * listener reads whatever the setters last stored. playerType selects behaviour: 2 starts at once
 * without a play button, 4 sizes from the screen height, and 9 hides the controls and keeps the
 * thumbnail until playback has advanced.
 */
@SuppressLint("NewApi")
public class ChocoPlayer extends VideoView implements ChocoPlayerInf {
    public static final String TAG = "ChocoPlayer";

    /**
     * Used for system services, inflation, toasts and commands; the ringer receiver is registered
     * and unregistered through this same context.
     */
    private Context context;
    /**
     * The player layout is inflated directly into this group, so removePlayer, which clears all of
     * its children, takes the thumbnail and controls away too; setLayoutParams2 also rewrites its
     * padding to centre full-screen video vertically.
     */
    private ViewGroup parentView;
    // 재생뷰를 붙이고자 하는 부모
    private View rootView;

    private ImageView thumbnailView;
    private ImageView playButton;
    /**
     * The VideoView from the inflated layout that actually plays; in full-screen mode it is the
     * same object as mVideoViewFull. PlaybackHandler captures this reference at construction.
     */
    private VideoView mediaPlayer;
    /**
     * Created in code rather than inflated; setVideo attaches it to mediaPlayer and anchors it to
     * parentView, and its shown and hidden callbacks drive the play button and info strip.
     */
    private MediaController mediaController;
    /**
     * Rebuilt by every sizing pass and given to both the video view and the thumbnail so they
     * cover the same area; applyCenteringMargins mutates this shared instance, so it runs before
     * the params are set on a view.
     */
    private RelativeLayout.LayoutParams layoutParams;

    private View bufferingIndicator;
    // 비디오 로딩 뷰

    private int playerType = 0;
    // 플레이어 사용처 타입
    private boolean playingState = false;
    // 현재 동영상 정지 상태
    private StoryDetailInfo storyDetailInfo;
    // 스토리 상세보기 데이터
    private String videoUrl;
    // 비디오 재생경로 URL
    private String thumbnailUrl;
    // 섬네일 경로 URL
    private String contentNo;

    private String contentTypeCode;
    private double bitmapWidth, bitmapHeight;
    /**
     * -1 until setSize or setLayoutParams2 computes a height in pixels.
     */
    private int computedHeight = -1;
    /**
     * Stays true until the first start, so the buffering indicator and the play-count report
     * happen once per player; live players (type 2) clear it at construction and so never send the
     * count.
     */
    private boolean firstPlay = true;
    // 최초 재생 확인

    private View playInfoArea;
    private ImageView userThumbnailView;
    private TextView titleView;

    private String userImageUrl;
    private String playInfoTitle;
    private boolean playInfoEnabled = false;
    /**
     * 1 is the default mode handed to mediaPlayer.setVideoLayout; setLayoutCenter switches it to
     * 4, for which setLayoutParams2 also passes centerOffsetX and centerOffsetY to setViewSize.
     */
    private int videoLayoutMode = 1;
    private boolean centerLayout = false;
    private int centerOffsetX = 0;
    private int centerOffsetY = 0;

    /**
     * When true, imageListener starts playback as soon as the thumbnail has loaded and the views
     * are sized, so it has to be set before the thumbnail load finishes.
     */
    private boolean autoPlay = false;
    private boolean showPlayButton = true;
    private boolean mediaControllerEnabled = true;
    private boolean bufferingIndicatorEnabled = true;

    /**
     * Mirrors the last buffering callback so onMediaControllerShown keeps the play button hidden
     * while buffering.
     */
    private boolean buffering = false;
    // 버퍼링 상태
    public MediaControllerFull mMediaControllerFull;
    public VideoViewFull mVideoViewFull;
    /**
     * Runs after loadScaledView finishes: the loaded image's pixel size becomes the input for
     * setSize, which also binds the video via setVideo, so the URL stored before this point is the
     * one that gets played. A failed load only reaches the empty onFailed, leaving this path
     * without sizing or binding.
     */
    ImageResultListener imageListener = new ImageResultListener() {
        @Override
        public void onLoaded(@NotNull ImageView imageView, @NotNull Object o, @NotNull LoadedImage loadedImage) {
            setSize(new BitmapInfo(o.toString(), loadedImage.getWidth(), loadedImage.getHeight()));
            if (autoPlay) {
                startPlayer();
            }
        }

        @Override
        public void onFailed(@NotNull ImageView imageView, @NotNull Object o, @NotNull Exception e) {
            // fail
        }
    };
    /**
     * While buffering, hides the play button and shows the indicator only if enabled. When
     * buffering ends, hides the indicator and, for every type except live (2), restores the play
     * button, INVISIBLE rather than GONE when the button is disabled so the layout keeps its
     * space.
     */
    IMediaPlayer.OnBufferingStateListener bufferingListener = new IMediaPlayer.OnBufferingStateListener() {

        @Override
        public void onBufferingState(boolean buffering) {
            ChocoPlayer.this.buffering = buffering;

            if (buffering) {
                ChocoPlayer.this.playButton.setVisibility(View.GONE);
                if (bufferingIndicatorEnabled) {
                    ChocoPlayer.this.bufferingIndicator.setVisibility(View.VISIBLE);
                } else {
                    ChocoPlayer.this.bufferingIndicator.setVisibility(View.GONE);
                }
                visiblePlayInfoArea(true);
            } else {
                ChocoPlayer.this.bufferingIndicator.setVisibility(View.GONE);
                if (playerType != 2) {
                    if (showPlayButton) {
                        ChocoPlayer.this.playButton.setVisibility(View.VISIBLE);
                    } else {
                        ChocoPlayer.this.playButton.setVisibility(View.INVISIBLE);
                    }
                    visiblePlayInfoArea(true);
                }
            }
        }
    };
    private ImageView overlayImage;
    private CallStateListener callStateListener;
    private LiveViewFActivity.LivePrepareCallback liveCallback;
    /**
     * Toggles the media controls on a tap once playback has started; a true isTouching flag skips
     * one toggle and is then cleared. Returning false leaves the event unconsumed.
     */
    OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent measuredHeight) {
            if (mediaPlayer.isStarted == true) {
                if (mediaPlayer.isTouching == false) {
                    mediaPlayer.touchMediaControlsVisiblity();
                }
                mediaPlayer.isTouching = false;
            }
            return false;
        }
    };
    private boolean muteSound = false;
    /**
     * Runs once the stream is ready: hides the play button, indicator and overlay, and for every
     * type except 9 the thumbnail too; type 9 instead polls through playbackHandler so the
     * thumbnail stays until frames are showing. The external listener is called last, so it sees
     * the views already updated.
     */
    IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            Timber.d("mPreparedListener OnPreparedListener onPrepared");

            try {
                // 플레이어가 Thumbnail 보다 나중에 그려지는 경우 플레이어에 BackgroundColor 를 변경.
                if (playerType != 9) {
                    // 0xFFFFFF has a zero alpha byte, so this makes the video view's background
                    // transparent rather than white, replacing the black set in setVideo.
                    mediaPlayer.setBackgroundColor(0xFFFFFF);
                }
                if (muteSound) {
                    // muteSound is read only here, so a change after preparation, such as one from
                    // the ringer receiver, takes effect at the next prepare.
                    mp.setVolume(0, 0);
                }
            } catch (Exception ex) {
                Timber.w("onPrepared(): %s", ex);
            }
            ChocoPlayer.this.playButton.setVisibility(View.GONE);
            ChocoPlayer.this.bufferingIndicator.setVisibility(View.GONE);
            visiblePlayInfoArea(true);

            if (overlayImage != null) {
                overlayImage.setVisibility(View.GONE);
            }

            if (playerType != 9) {
                if (thumbnailView != null) {
                    thumbnailView.setVisibility(View.GONE);
                }
            }

            if (liveCallback != null) {
                liveCallback.prepareLive();
            }

            if (playerType == 9) {
                // Starts the PlaybackHandler poll, with the first check after 150 ms.
                playbackHandler.sendEmptyMessageDelayed(0, 150);
            }

            if (externalPreparedListener != null) {
                externalPreparedListener.onPrepared(mp);
            }
        }
    };
    /**
     * Installed only for type 2 in setVideo; the default reports every error as not handled. The
     * setData overload taking a live callback replaces it.
     */
    IMediaPlayer.OnErrorListener errorListener = (mp, what, extra) -> onErrorDefault(mp, what, extra);
    /**
     * Restores the play icon and button after playback ends, then forwards to
     * externalCompletionListener. The setData overload taking a live callback replaces this whole
     * listener, so on that path this reset does not run.
     */
    IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (playerType == 0 && !avatarMode) {
                // 아바타 원본 vod 인 경우 재생완료 시
                playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_avatar_play_button_selector);
            } else {
                playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_video_play_button_selector);
            }
            bufferingIndicator.setVisibility(View.GONE);
            if (showPlayButton) {
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.INVISIBLE);
            }

            visiblePlayInfoArea(true);

            if (externalCompletionListener != null) {
                externalCompletionListener.onCompletion(mp);
            }
        }
    };
    private boolean avatarMode = false;
    //외부 객체 전달
    IMediaPlayer.OnCompletionListener externalCompletionListener = null;
    /**
     * Each external listener is null until its setter runs and is checked before it is called,
     * always after the player has updated its own views.
     */
    IMediaPlayer.OnPreparedListener externalPreparedListener = null;
    IMediaPlayer.OnPauseListener externalPauseListener = null;
    IMediaPlayer.OnStartListener externalStartListener = null;
    IMediaPlayer.OnMediaShowListener externalShowListener;
    /**
     * Final and assigned in the constructor after the layout exists, because PlaybackHandler keeps
     * the mediaPlayer and thumbnailView references it receives.
     */
    final Handler playbackHandler;
    /**
     * Toggled on each full-screen sizing pass; a later non-full-screen pass that finds it set
     * clears it and reapplies the video layout mode.
     */
    private boolean layoutFlipped = false;
    private RingerModeVolumeKeyReceiver ringerReceiver;
    private long pendingPosition = 0;

    /**
     * Position to seek to when the player next starts (startPlayer); 0 plays from the start.
     */
    public void setPlayerPosition(long position) {
        pendingPosition = position;
    }

    /**
     * Delegates with sound on.
     */
    public ChocoPlayer(Context context, ViewGroup parentView, int playerType, boolean fullScreen) {
        this(context, parentView, playerType, fullScreen, false);
    }

    /**
     * fullScreen picks the layout: initViewFull inflates the full-screen player and controller,
     * initView the simple one. Both inflate into parentView and register the call-state listener,
     * which releasePlayer is needed to unregister.
     */
    public ChocoPlayer(Context context, ViewGroup parentView, int playerType, boolean fullScreen, boolean muteSound) {
        super(context);
        this.context = context;
        this.parentView = parentView;
        this.playerType = playerType;
        this.muteSound = muteSound;
        // LayoutInfater.inflate() 로 레이아웃 가져옴
        if (fullScreen) {
            initViewFull();
        } else {
            initView();
        }
        // Built here rather than at the field because the handler captures mediaPlayer and
        // thumbnailView, which exist only after init; a thumbnail view swapped in later by setData
        // is not seen by the handler.
        playbackHandler = new PlaybackHandler(mediaPlayer, thumbnailView);

    }

    /**
     * This is where you initialize all our member variables...
     */
    protected void initView() {
        // Basic Layout Init
        if (playerType == 9) {
            // Type 9 clears these flags before any view is configured, since the steps below and
            // the listeners read them.
            showPlayButton = false;
            mediaControllerEnabled = false;
            bufferingIndicatorEnabled = false;

        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parentView as root attaches the inflated layout to it and returns that root, so
        // the findViewById calls search the whole parent.
        rootView = layoutInflater.inflate(R.layout.simple_player_h, parentView);

        thumbnailView = (ImageView) rootView.findViewById(R.id.playerThumbnail);
        mediaPlayer = (VideoView) rootView.findViewById(R.id.mediaPlayer);
        mediaController = new MediaController(context);
        mediaPlayer.setVisibility(View.INVISIBLE);
        // Buffering Indicator
        bufferingIndicator = rootView.findViewById(R.id.buffering_indicator);
        // The indicator is handed to the video view only when enabled; otherwise only the
        // buffering listener touches it and keeps it GONE.
        if (bufferingIndicatorEnabled) {
            mediaPlayer.setMediaBufferingIndicator(bufferingIndicator);
        }
        mediaPlayer.setOnBufferingStateListener(bufferingListener);

        playButton = (ImageView) rootView.findViewById(R.id.btn_play);
        if (showPlayButton) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.INVISIBLE);
        }
        playInfoArea = rootView.findViewById(R.id.play_info_area);
        userThumbnailView = (ImageView) rootView.findViewById(R.id.play_info_user_thumbnail);
        visiblePlayInfoArea(true);

        titleView = (TextView) rootView.findViewById(R.id.play_info_title);

        // Type 0 uses the avatar button images unless avatarMode is set; avatarMode is still false
        // at construction, so a later setData(..., true) affects only icons chosen afterwards.
        if (playerType == 0 && !avatarMode) {
            // 아바타 원본 vod 인 경우
            playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_avatar_play_button_selector);
        } else {
            playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_video_play_button_selector);
        }
        // Listener
        rootView.setOnTouchListener(touchListener);
        playButton.setOnClickListener(view -> onPlayButtonClick(view));
        // Live (type 2) shows the video view at once and never a play button; setVideo starts it
        // immediately.
        if (playerType == 2) {
            mediaPlayer.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            firstPlay = false;
        }

        registerPhoneStateListener();

    }

    private void onPlayButtonClick(View view) {
        startPlayer();
    }

    public View getThumbnailView() {
        return thumbnailView;
    }

    // imageUrl로부터 이미지를 백그라운드로 받아옴
    public void setData(String contentTypeCode, int contentNo) {
        // 컨텐츠 가져오기
        DefaultResultListener<StoryDetailInfo> resultListener = new DefaultResultListener<StoryDetailInfo>() {

            @Override
            public void onResult(StoryDetailInfo result) {
                handleStoryDetail(result);
            }

            @Override
            public void onFail() {
            }

            // Result code 100 counts as success; any other code, like onFail, changes nothing. If
            // URL extraction throws, videoUrl becomes null and startPlayer later shows the
            // loading-failure toast instead of playing, yet the thumbnail still loads.
            public void handleStoryDetail(StoryDetailInfo result) {
                storyDetailInfo = result;
                if (storyDetailInfo.getResultCodeInt() == 100) {
                    String videoUrl = null;
                    try {
                        videoUrl = ThumbnailUtil.getVODUrlFromStoryDetail(storyDetailInfo.getResultData().getPlayData());
                    } catch (Exception e) {
                    }
                    ChocoPlayer.this.videoUrl = videoUrl;

                    // A null thumbnail URL skips the image load, so setSize and therefore setVideo
                    // are never reached on this path even when a video URL was found.
                    if (storyDetailInfo.getResultData().getThumbnailUrl() != null) {
                        thumbnailUrl = storyDetailInfo.getResultData().getThumbnailUrl();

                        String thumbnailUri = ThumbnailUtil.getMediaThumbnail(thumbnailUrl, ThumbnailUtil.MediaThumbnailType._400);

                        thumbnailView.setVisibility(View.VISIBLE);

                        ImageViewKt.loadScaledView(thumbnailView, thumbnailUri, imageListener);
                    }
                }
            }
        };

        // The listener handles the result; the two fields below are set once execute returns and
        // are what startPlayer sends with the play count.
        StoryDetailCommand command = new StoryDetailCommand(resultListener, context, StoryDetailInfo.class, false,
                contentNo, contentTypeCode);
        command.execute();

        this.contentNo = String.valueOf(contentNo);
        this.contentTypeCode = contentTypeCode;
    }

    // imageUrl로부터 이미지를 백그라운드로 받아옴
    public void setData(String contentNo, String contentTypeCode, final String thumbnailUrl) {

        // 컨텐츠 가져오기
        DefaultResultListener<SearchVodUrlContents> resultListener = new DefaultResultListener<SearchVodUrlContents>() {

            @Override
            public void onResult(SearchVodUrlContents result) {
                handleSearchVodUrl(result);
            }

            @Override
            public void onFail() {
            }

            public void handleSearchVodUrl(SearchVodUrlContents result) {
                // On code 100 the VOD URL comes from the search result and the thumbnail is the
                // URL passed in, captured by the listener; any other code shows the server's
                // message as a toast.
                if (result.getResultCodeInt() == 100) {
                    String videoUrl = ThumbnailUtil.getVODUrlFromSearchVodUrlInfo(result.getResultData());
                    ChocoPlayer.this.videoUrl = videoUrl;
                    ChocoPlayer.this.thumbnailUrl = thumbnailUrl;
                    String thumbnailUri = ThumbnailUtil.getMediaThumbnail(ChocoPlayer.this.thumbnailUrl, ThumbnailUtil.MediaThumbnailType._400);
                    thumbnailView.setVisibility(View.VISIBLE);

                    ImageViewKt.loadScaledView(thumbnailView, thumbnailUri, imageListener);
                } else {

                    ToastManager.showCardToast(context, result.getResultMessage());
                }
            }

        };

        SearchVodUrlCommand command = new SearchVodUrlCommand(resultListener, context, SearchVodUrlContents.class, false,
                contentNo, contentTypeCode);
        command.execute();

        this.contentNo = contentNo;
        this.contentTypeCode = contentTypeCode;
    }

    /**
     * The listener is kept in a field so unregisterPhoneStateListener can pass the same instance
     * with LISTEN_NONE.
     */
    protected void registerPhoneStateListener() {
        callStateListener = new CallStateListener();
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mgr.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    // 레이아웃 gravity가 top이고 width가 부모 width 일 경우
    public void setSize(BitmapInfo bitmapInfo) {

        // The display metrics are read here for the portrait centring below. The local width and
        // height shadow the fields of the same names, so this pass leaves bitmapWidth and
        // bitmapHeight untouched for setLayoutParams2.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        double bitmapWidth = bitmapInfo.bitmapWidth;
        double bitmapHeight = bitmapInfo.bitmapHeight;

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Type 4 starts from the screen height and multiplies by the bitmap's width over height: a
        // 2000-px screen and a 1000×500 bitmap give 2000 / 500 × 1000 = 4000.
        if (playerType == 4) {
            layoutParams.height = context.getResources().getDisplayMetrics().heightPixels;
            computedHeight = (int) (layoutParams.height / bitmapHeight * bitmapWidth);
            layoutParams.height = computedHeight;
        } else {
            // Landscape or square fills the screen width with a proportional height: 1280×720 on a
            // 1080-wide screen gives 1080 × 720 / 1280 = 607.5, truncated to 607.
            if (bitmapWidth >= bitmapHeight) {
                layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
                computedHeight = (int) (layoutParams.width * bitmapHeight / bitmapWidth);
                layoutParams.height = computedHeight;

            } else if (bitmapWidth < bitmapHeight) {
                // Portrait keeps a fixed height from the chocoplayer_height dimension and scales
                // the width: if it resolved to 600 px, a 720×1280 image gives 600 × 720 / 1280 =
                // 337, and on a 1080-wide screen each side margin is (1080 − 337) / 2 = 371. A
                // negative margin, when the width exceeds the screen, is clamped to 0.
                layoutParams.height = (int) getResources().getDimension(R.dimen.chocoplayer_height);
                layoutParams.width = (int) (layoutParams.height * bitmapWidth / bitmapHeight);
                // center padding
                int paddingVal = (metrics.widthPixels - layoutParams.width) / 2;
                if (paddingVal < 0) {
                    paddingVal = 0;
                }
                layoutParams.setMargins(paddingVal, 0, paddingVal, 0);
            }
        }

        // Icons are reapplied because avatarMode may have changed since construction.
        if (playerType == 0 && !avatarMode) {
            playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_avatar_play_button_selector);
        } else {
            playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_video_play_button_selector);
        }
        // Size
        mediaPlayer.setVideoLayout(videoLayoutMode);
        mediaPlayer.setLayoutParams(layoutParams);
        if (thumbnailView != null) {
            thumbnailView.setLayoutParams(layoutParams);
        }

        // Binds the URL only after sizing; if videoUrl is still null nothing is bound and, except
        // for live players, nothing starts.
        setVideo();
    }

    /**
     * Passes the stored listener with LISTEN_NONE, which stops the call-state callbacks registered
     * in registerPhoneStateListener.
     */
    private void unregisterPhoneStateListener() {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Chooses among four images: pause or play, each in an avatar variant for type 0 without
     * avatarMode and a video variant otherwise.
     */
    private void updatePlayButtonIcon(boolean playing) {
        if (playing) {
            if (playerType == 0 && !avatarMode) {
                // 아바타 원본 vod 인 경우
                playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_avatar_pause_button_selector);
            } else {
                playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_video_pause_button_selector);
            }
        } else {
            if (playerType == 0 && !avatarMode) {
                // 아바타 원본 vod 인 경우
                playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_avatar_play_button_selector);
            } else {
                playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_video_play_button_selector);
            }
        }
    }

    /**
     * Shows the strip only when setVisiblePlayInfoArea enabled it; every show reloads the profile
     * image and title from the stored fields, so callers can change them before the next show.
     */
    protected void visiblePlayInfoArea(boolean visibled) {
        if (playInfoEnabled) {
            if (visibled) {
                ImageViewKt.loadProfileImage(userThumbnailView, userImageUrl, com.pelridor.minihompy.R.drawable.thumb_basic);
                titleView.setText(playInfoTitle);
                playInfoArea.setVisibility(View.VISIBLE);
            } else {
                playInfoArea.setVisibility(View.GONE);
            }
        } else {
            playInfoArea.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the info and installs the click handlers: the user thumbnail pauses and starts
     * HompyActivityKT with userNo, while the rest of the strip uses the caller's listener.
     */
    public void setVisiblePlayInfoArea(boolean visibled, String userNo, String userImageUrl, String playInfoTitle,
                                       View.OnClickListener listener) {
        this.playInfoEnabled = visibled;
        this.userImageUrl = userImageUrl;
        this.playInfoTitle = playInfoTitle;

        userThumbnailView.setOnClickListener(view -> onPlayInfoClick(userNo, view));
        playInfoArea.setOnClickListener(listener);

        visiblePlayInfoArea(visibled);
    }

    private void onPlayInfoClick(String userNo, View v) {
        pausePlayer();
        HompyActivityKT.start(mContext, NumberUtil.parseLongOrNull(userNo));
    }

    // imageUrl로부터 이미지를 백그라운드로 받아옴
    public void setData(int playerType, int contentNo) {
        // 컨텐츠 가져오기
        DefaultResultListener<StoryDetailInfo> resultListener = new DefaultResultListener<StoryDetailInfo>() {

            @Override
            public void onResult(StoryDetailInfo result) {
                handleStoryDetail(result);
            }

            @Override
            public void onFail() {
            }

            // Same handling as the other StoryDetail overload, except that a failed URL extraction
            // is logged and the thumbnail view's visibility is left as it is.
            public void handleStoryDetail(StoryDetailInfo result) {
                storyDetailInfo = result;
                if (storyDetailInfo.getResultCodeInt() == 100) {
                    String videoUrl = null;
                    try {
                        videoUrl = ThumbnailUtil.getVODUrlFromStoryDetail(storyDetailInfo.getResultData().getPlayData());
                    } catch (Exception e) {
                        Timber.w("onResult(): %s", e);
                    }
                    ChocoPlayer.this.videoUrl = videoUrl;

                    if (storyDetailInfo.getResultData().getThumbnailUrl() != null) {
                        thumbnailUrl = storyDetailInfo.getResultData().getThumbnailUrl();

                        String thumbnailUri = ThumbnailUtil.getMediaThumbnail(thumbnailUrl, ThumbnailUtil.MediaThumbnailType._400);

                        ImageViewKt.loadScaledView(thumbnailView, thumbnailUri, imageListener);
                    }
                }
            }
        };

        // The playerType parameter shadows the field and only selects the content type code: 1
        // VODE, 3 LVOD, 2 LIVE, 0 and 6 AVAT, anything else an empty code; the field keeps the
        // constructor's value.
        String contentTypeCode;
        switch (playerType) {
            case 1:
                contentTypeCode = "VODE";
                break;
            case 3:
                contentTypeCode = "LVOD";
                break;
            case 2:
                contentTypeCode = "LIVE";
                break;
            case 0:
                contentTypeCode = "AVAT";
                break;
            case 6:
                contentTypeCode = "AVAT";
                break;
            default:
                contentTypeCode = "";
        }

        StoryDetailCommand command = new StoryDetailCommand(resultListener, context, StoryDetailInfo.class, false,
                contentNo, contentTypeCode);
        command.execute();
        this.contentNo = String.valueOf(contentNo);
        this.contentTypeCode = contentTypeCode;
    }

    // imageUrl로부터 이미지를 백그라운드로 받아옴
    public void setData(String thumbnailUrl, String vodUri, int syncTime) {

        // Resolves the VOD URI through getVODUrl and loads a 400-size thumbnail; sizing and
        // binding follow from imageListener.
        String videoUrl = ThumbnailUtil.getVODUrl(vodUri);
        this.videoUrl = videoUrl;
        String thumbnailUri = ThumbnailUtil.getMediaThumbnail(thumbnailUrl, ThumbnailUtil.MediaThumbnailType._400);
        ImageViewKt.loadScaledView(thumbnailView, thumbnailUri, imageListener);
        thumbnailView.setVisibility(View.VISIBLE);

    }

    // thumborUri, videoUrl을 각각 핸들링함
    public void setData(String thumbnailUrl, String videoUrl) {
        // Takes both URLs as given, without passing them through ThumbnailUtil, and loads the
        // image at exactly that URL.
        this.videoUrl = videoUrl;
        ImageViewKt.loadScaledView(thumbnailView, thumbnailUrl, imageListener);
        thumbnailView.setVisibility(View.VISIBLE);
    }

    public void setData(String vodUri, ImageView imageView) {
        setData(vodUri, imageView, true);
    }

    public void setData(String vodUri, ImageView imageView, boolean isAndroid10) {
        // Only stores state: the view passed in replaces thumbnailView, so later sizing,
        // visibility changes and onPrepared act on the caller's view, while PlaybackHandler keeps
        // the one from construction. Nothing loads or binds until a sizing call such as
        // setSizeFull or setSize2 runs setVideo.
        this.videoUrl = ThumbnailUtil.getVODUrl(vodUri);
        this.thumbnailView = imageView;
        this.avatarMode = isAndroid10;
        Timber.i("videoUrl=" + videoUrl);
    }

    @SuppressLint("DefaultLocale")
    public void setData(String vodUri, IMediaPlayer.OnErrorListener onErrorListener, IMediaPlayer.OnCompletionListener completionListener,
                        LiveViewFActivity.LivePrepareCallback liveCallback) {
        // The URL goes through getLiveUrl only when non-empty, so an empty argument keeps any
        // earlier URL. The given error and completion listeners replace the internal ones before
        // setVideo binds them, and type 2 then starts playing immediately.
        if (StringUtils.isNotEmpty(vodUri)) {
            this.videoUrl = ThumbnailUtil.getLiveUrl(vodUri);
        }

        this.errorListener = onErrorListener;
        this.completionListener = completionListener;
        this.liveCallback = liveCallback;

        setVideo();

    }

    @Override
    public void setMuteSound(boolean mute) {
        this.muteSound = mute;
    }

    // 비디오 끝냈을 때 처리 인터페이스
    public void setReturnCompletionListener(IMediaPlayer.OnCompletionListener externalCompletionListener) {
        this.externalCompletionListener = externalCompletionListener;
    }

    // 비디오 일시 정지시 처리 인터페이스
    public void setReturnPauseListener(IMediaPlayer.OnPauseListener externalPauseListener) {
        this.externalPauseListener = externalPauseListener;
    }

    // 비디오 시작시 처리 인터페이스
    public void setReturnStartListener(IMediaPlayer.OnStartListener externalStartListener) {
        this.externalStartListener = externalStartListener;
    }

    /**
     * Binds videoUrl and the listeners to mediaPlayer, with the error listener only for type 2.
     * Live players then start at once and hide the controller whenever it shows; the others let
     * the shown and hidden callbacks drive the play button and info strip.
     */
    public void setVideo() {
        // 데이터 준비 되었을 경우
        if (videoUrl != null) {
            mediaPlayer.setVideoPath(videoUrl);
            // Black covers the view until onPrepared makes it transparent.
            mediaPlayer.setBackgroundColor(Color.BLACK);
            mediaPlayer.requestFocus();
            // mediacontroller add to mediaplyaer
            mediaPlayer.setMediaController(mediaController);
            mediaController.setAnchorView(parentView);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            if (playerType == 2) {
                mediaPlayer.setOnErrorListener(errorListener);
            }
        }

        if (playerType == 2) {
            if (bufferingIndicatorEnabled) {
                bufferingIndicator.setVisibility(View.VISIBLE);
            } else {
                bufferingIndicator.setVisibility(View.GONE);
            }
            mediaPlayer.start();
            mediaController.setOnShownListener(() -> hideMediaController());
        } else {
            mediaController.setOnShownListener(() -> onMediaControllerShown());
            mediaController.setOnHiddenListener(() -> onMediaControllerHidden());
        }
    }

    private void hideMediaController() {
        mediaController.hide();
    }

    /**
     * When the controls show, the icon follows the actual playing state, and a buffering player
     * keeps the button hidden.
     */
    private void onMediaControllerShown() {
        updatePlayButtonIcon(mediaPlayer.isPlaying());
        visiblePlayInfoArea(true);

        if (buffering) {
            playButton.setVisibility(View.GONE);
        } else {
            if (showPlayButton) {
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.INVISIBLE);
            }
        }
        if (externalShowListener != null) {
            externalShowListener.onShow();
        }
    }

    /**
     * Hiding the controller also hides the play button and info strip, so they appear only
     * alongside the controls.
     */
    private void onMediaControllerHidden() {
        playButton.setVisibility(View.GONE);
        visiblePlayInfoArea(false);

        if (externalShowListener != null) {
            externalShowListener.onHidden();
        }
    }

    /**
     * Acts as a toggle: a playing video is paused, otherwise it starts. Without a video URL it
     * only shows the loading-failure toast and leaves the icon as it was.
     */
    @Override
    public void startPlayer() {

        boolean playing;
        if (videoUrl != null) {
            // 비디오 재생 여부 분기

            if (mediaPlayer.isPlaying()) {
                pausePlayer();
                playing = false;
            } else {
                // The first start shows the buffering indicator and, except for type 9, reports a
                // play through CommonCommand with contentTypeCode and contentNo; later starts skip
                // both.
                if (firstPlay) {
                    if (bufferingIndicatorEnabled) {
                        bufferingIndicator.setVisibility(View.VISIBLE);
                    } else {
                        bufferingIndicator.setVisibility(View.GONE);
                    }
                    if (playerType != 9) {
                        CommonCommand.increaseMoviePlayCount(mContext, contentTypeCode, contentNo);
                    }
                }
                firstPlay = false;
                mediaPlayer.start();
                // The pending position is applied right after start and then cleared, so
                // setPlayerPosition affects one start only; 0 or a negative value means no seek.
                if(pendingPosition > 0) {
                    mediaPlayer.seekTo(pendingPosition);
                    pendingPosition = 0;
                }
                playing = true;
                mediaPlayer.setVisibility(View.VISIBLE);
                // While the controls are showing the button stays, so it can be used to pause.
                if (!mediaController.isShowing()) {
                    playButton.setVisibility(View.GONE);
                }
                if (externalStartListener != null) {
                    externalStartListener.onStart();
                }
            }

        } else {
            ToastManager.showCardToast(context, R.string.str_common_loading_fail);
            return;
        }

        updatePlayButtonIcon(playing);
    }

    /**
     * Only pauses the video view; unlike pausePlayer it leaves the button, indicator and external
     * listener alone.
     */
    @Override
    public void stopPlayer() {
        mediaPlayer.pause();
    }

    /**
     * Toggles both the inner video view and this view; hiding also brings the thumbnail back and
     * blacks out both backgrounds.
     */
    public void visiblePlayer(boolean visibled) {

        if (visibled) {
            mediaPlayer.setVisibility(View.VISIBLE);
            setBackgroundColor(Color.BLACK);
            setVisibility(View.VISIBLE);
        } else {
            thumbnailView.setVisibility(View.VISIBLE);
            setBackgroundColor(Color.BLACK);
            mediaPlayer.setBackgroundColor(Color.BLACK);
            mediaPlayer.setVisibility(View.INVISIBLE);
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shared pause path for the play button, the off-hook call state and the info click: hides the
     * indicator, shows the button and notifies externalPauseListener.
     */
    public void pausePlayer() {
        // 비디오 정지
        bufferingIndicator.setVisibility(View.GONE);
        mediaPlayer.pause();
        if (showPlayButton) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.INVISIBLE);
        }
        // playingState keeps its initial false in this class, so this selects the play image.
        updatePlayButtonIcon(playingState);
        visiblePlayInfoArea(true);
        if (externalPauseListener != null) {
            externalPauseListener.onPause();
        }
    }

    /**
     * Pauses via stopPlayer when isPlaying reports playback, then removes every child of
     * parentView, including the inflated player layout.
     */
    public void removePlayer() {
        // 비디오 일시 정지
        if (isPlaying()) {
            stopPlayer();
        }
        // 비디오 객체 제거
        parentView.removeAllViews();
    }

    public void setContentInfo(String contentTypeCode, String contentNo) {
        this.contentTypeCode = contentTypeCode;
        this.contentNo = contentNo;
    }

    /**
     * Centre mode uses layout mode 4 and keeps width and height as the offsets later passed to
     * setViewSize.
     */
    public void setLayoutCenter(boolean isCenter, int width, int height) {
        this.centerLayout = isCenter;
        if (centerLayout) {
            this.videoLayoutMode = 4;
            centerOffsetX = width;
            centerOffsetY = height;
        } else {
            this.videoLayoutMode = 1;
            centerOffsetX = 0;
            mVideoHeight = 0;
        }
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean enabled) {
        this.autoPlay = enabled;
    }

    /**
     * The controller is shown only when both the argument and mediaControllerEnabled allow it;
     * initView clears that flag for type 9.
     */
    public void visibleMediaController(boolean visible) {
        if (mediaController != null) {
            if (visible && mediaControllerEnabled) {
                mediaController.setVisibility(View.VISIBLE);
            } else {
                mediaController.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setVisibleMediaController(boolean visible) {
        if (mediaController != null) {
            mediaController.setVisibleMediaController(false);
        }
    }

    /**
     * Registers once per instance; a second call returns early while the receiver field is set. A
     * registration failure is logged and still leaves the field set, so later calls do not retry.
     */
    @Override
    public void setRingerModeVolumeKeyReceiver() {
        if (ringerReceiver != null) {
            return;
        }
        try {
            ringerReceiver = new RingerModeVolumeKeyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            intentFilter.addAction("android.intent.action.MEDIA_BUTTON");
            context.registerReceiver(ringerReceiver, intentFilter);
        } catch (Exception ex) {
            Timber.w("setRingerModeVolumeKeyReceiver(): %s", ex);
        }
    }

    /**
     * start fullplayer
     */
    protected void initViewFull() {
        // Full-screen variant of initView: the video view and controller are the full-screen
        // subclasses, held both in the generic fields and in mVideoViewFull and
        // mMediaControllerFull, which setLayoutParams2, adjustFullScreenControls and backEvent use
        // directly. Unlike initView, the buffering indicator is always attached here.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.simple_player_full, parentView);

        thumbnailView = (ImageView) rootView.findViewById(R.id.playerThumbnail);
        mVideoViewFull = (VideoViewFull) rootView.findViewById(R.id.mediaPlayer);
        mediaPlayer = mVideoViewFull;
        mMediaControllerFull = new MediaControllerFull(context);
        mediaController = mMediaControllerFull;

        mediaPlayer.setVisibility(View.INVISIBLE);
        // Buffering Indicator
        bufferingIndicator = rootView.findViewById(R.id.buffering_indicator);
        mediaPlayer.setMediaBufferingIndicator(bufferingIndicator);

        mediaPlayer.setOnBufferingStateListener(bufferingListener);

        playButton = (ImageView) rootView.findViewById(R.id.btn_play);
        playInfoArea = rootView.findViewById(R.id.play_info_area);
        userThumbnailView = (ImageView) rootView.findViewById(R.id.play_info_user_thumbnail);
        titleView = (TextView) rootView.findViewById(R.id.play_info_title);
        visiblePlayInfoArea(true);

        playInfoArea = rootView.findViewById(R.id.play_info_area);

        if (playerType == 0 && !avatarMode) {
            // 아바타 원본 vod 인 경우
            playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_avatar_play_button_selector);
        } else {
            playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_video_play_button_selector);
        }
        // Listener
        rootView.setOnTouchListener(new OnSwipeTouchListener(context) {
            // A single tap toggles the controls the same way touchListener does in the simple
            // layout.
            @Override
            public void onSingleTap(MotionEvent e) {

                if (mediaPlayer.isStarted) {

                    if (mediaPlayer.isTouching == false) {
                        mediaPlayer.touchMediaControlsVisiblity();
                    }
                    mediaPlayer.isTouching = false;
                }
            }

            @Override
            public void onScroll2(MotionEvent e1, MotionEvent e2) {

                if (mediaController instanceof MediaControllerFull) {
                    float pos = mediaPlayer.getMeasuredWidth();

                    float e2pos = e2.getX();

                    // The finger's x position over the video width becomes a fraction for
                    // setSeekPos: x = 540 on a 1080-px-wide view gives 0.5.
                    float percent = e2pos / pos;

                    mediaController.setSeekPos(percent);
                }
            }

        });

        playButton.setOnClickListener(view -> onFullPlayButtonClick(view));

        Timber.i("btnPlayListener initView");

        if (autoPlay) {
            playButton.setVisibility(View.GONE);
        }
        if (playerType == 2) {
            mediaPlayer.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            firstPlay = false;
        }

        // Type 9 hides the button and the controller here, because this path does not clear the
        // flags the way initView does.
        if (playerType == 9) {
            playButton.setVisibility(View.INVISIBLE);
            visibleMediaController(false);
        }

        // The key handler returns false, so key events go on to default handling.
        rootView.setOnKeyListener((v, keyCode, event) -> onKeyPressed(v, keyCode, event));

        registerPhoneStateListener();

    }

    private void onFullPlayButtonClick(View view) {
        startPlayer();
    }
    /**
     * end fullplayer
     */

    // 레이아웃 gravity가 top이고 width가 부모 width 일 경우
    public void setSizeFull(BitmapInfo bitmapInfo) {
        // Stores the thumbnail size in the fields, which setLayoutParams2 falls back on until the
        // video reports its own size, then sizes both views and binds the video.
        bitmapWidth = bitmapInfo.bitmapWidth;
        bitmapHeight = bitmapInfo.bitmapHeight;
        if (playerType == 0 && !avatarMode) {
            playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_avatar_play_button_selector);
        } else {
            playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_video_play_button_selector);
        }

        setLayoutParams();

        setVideo();
    }

    /**
     * Sizes the video view, then gives the thumbnail the same params; setSize2 skips this second
     * step, so there the thumbnail keeps its earlier params.
     */
    @Override
    public void setLayoutParams() {
        setLayoutParams2();
        if (thumbnailView != null) {
            thumbnailView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Prefers the decoded video size once the player reports one, otherwise the thumbnail size.
     * Full screen starts from MATCH_PARENT, otherwise WRAP_CONTENT, and parentView padding is
     * cleared first so vertical centring from an earlier pass does not linger.
     */
    public void setLayoutParams2() {

        double videoWidth = bitmapWidth;
        double videoHeight = bitmapHeight;

        if (mediaPlayer.getVideoWidth() > 0) {
            videoWidth = mediaPlayer.getVideoWidth();
        }
        if (mediaPlayer.getVideoHeight() > 0) {
            videoHeight = mediaPlayer.getVideoHeight();
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        parentView.setPadding(0, 0, 0, 0);

        if (mMediaControllerFull.isFullScreen) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // Type 4 ignores full screen and multiplies the screen height by the video's width over
        // height.
        if (playerType == 4) {
            layoutParams.height = metrics.heightPixels;
            computedHeight = (int) (layoutParams.height / videoHeight * videoWidth);
            layoutParams.height = computedHeight;
        } else {
            // Live players restyle the controller on every sizing pass.
            if (playerType == 2) {
                adjustFullScreenControls();
            }
            // Landscape outside full screen spans the screen width with a proportional height:
            // 1920×1080 on a 1080-px-wide screen gives 607.
            if (videoWidth >= videoHeight && !mMediaControllerFull.isFullScreen) {
                layoutParams.width = metrics.widthPixels;
                computedHeight = (int) (layoutParams.width * videoHeight / videoWidth);
                layoutParams.height = computedHeight;
            } else if (videoWidth < videoHeight || mMediaControllerFull.isFullScreen) {
                // Portrait outside full screen keeps the video's own pixel height with a wrapped
                // width; full screen starts from the whole screen and shrinks one side to fit.
                if (!mMediaControllerFull.isFullScreen) {
                    layoutParams.height = (int) videoHeight;
                } else {
                    layoutParams.width = metrics.widthPixels;
                    layoutParams.height = metrics.heightPixels;

                    layoutFlipped = !layoutFlipped;

                    // fit the video into the screen, keeping its aspect ratio
                    if (videoWidth >= videoHeight) {

                        // Compares the video against the screen's reduced ratio: on 2340×1080 the
                        // ratio is 13:6, and a 1920×1080 video gives 1920 / 13 = 147 against 1080
                        // / 6 = 180, so the height-limited branch runs, the width becomes 1080 ×
                        // 1920 / 1080 = 1920, and the side margins are (2340 − 1920) / 2 = 210.
                        // Equal quotients leave the full screen size.
                        String ratio = aspectRatioString(layoutParams.width, layoutParams.height);

                        String ar[] = ratio.split(":");
                        int width1 = (int) (videoWidth / Double.parseDouble(ar[0]));
                        int height1 = (int) (videoHeight / Double.parseDouble(ar[1]));
                        // Width-limited case: on 1920×1200 (8:5) a 1920×800 video gives 240
                        // against 160, so the height becomes 1920 / 2.4 = 800 and parentView gets
                        // (1200 − 800) / 2 = 200 px of top and bottom padding.
                        if (width1 > height1) {

                            layoutParams.height = (int) (layoutParams.width / (videoWidth / videoHeight));
                            applyCenteringMargins(false, metrics);

                        } else if (width1 < height1) {
                            layoutParams.width = (int) (layoutParams.height * (videoWidth / videoHeight));
                            applyCenteringMargins(true, metrics);
                        }

                    } else {
                        // Portrait video in full screen keeps the screen height and narrows the
                        // width to the video aspect, centred by side margins.
                        layoutParams.width = (int) (layoutParams.height * (videoWidth / videoHeight));
                        // For example, a 1080×1920 video on a 2340×1080 screen gets width 1080 ×
                        // 0.5625 = 607 and side margins of 866.
                        applyCenteringMargins(true, metrics);
                    }
                }
            }
        }

        // The video view receives the thumbnail size whatever size was used above, and mode 4 also
        // receives the centre offsets.
        mediaPlayer.setBitmapSize((int) bitmapWidth, (int) bitmapHeight);
        mediaPlayer.setVideoLayout(videoLayoutMode);
        if (videoLayoutMode == 4) {
            mediaPlayer.setViewSize(centerOffsetX, centerOffsetY);
        }

        Timber.d(">>>> lParam width : " + layoutParams.width + " / height : " + layoutParams.height);

        mediaPlayer.setLayoutParams(layoutParams);

        // Leaving full screen after an odd number of full-screen passes clears the flag and
        // reapplies the layout mode after the new params are set.
        if (!mMediaControllerFull.isFullScreen && layoutFlipped) {
            layoutFlipped = false;
            mediaPlayer.setVideoLayout(videoLayoutMode);
            mediaPlayer.setVideoLayout(videoLayoutMode);
        }

    }

    /**
     * Like setSizeFull but calls setLayoutParams2 directly, so only the video view is resized.
     */
    public void setSize2(BitmapInfo bitmapInfo) {

        bitmapWidth = bitmapInfo.bitmapWidth;
        bitmapHeight = bitmapInfo.bitmapHeight;
        if (playerType == 0 && !avatarMode) {
            playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_avatar_play_button_selector);
        } else {
            playButton.setImageResource(com.pelridor.minihompy.R.drawable.player_video_play_button_selector);
        }

        setLayoutParams2();

        setVideo();
    }

    /**
     * Centres whichever side was shrunk: horizontally with margins on the shared params,
     * vertically with padding on parentView. When there is no spare space, nothing changes.
     */
    private void applyCenteringMargins(boolean useX, DisplayMetrics metrics) {
        int paddingVal;
        if (useX) {

            paddingVal = (metrics.widthPixels - layoutParams.width) / 2;
            if (paddingVal > 0) {
                layoutParams.setMargins(paddingVal, 0, paddingVal, 0);
            }
        } else {
            paddingVal = (metrics.heightPixels - layoutParams.height) / 2;
            if (paddingVal > 0) {
                parentView.setPadding(0, paddingVal, 0, paddingVal);
            }
        }
    }

    /**
     * Reduces width:height by their greatest common divisor with Euclid's remainder loop: for 1920
     * and 1080 the pairs run 1080,1920 then 1920,1080, 1080,840, 840,240 and 240,120, leaving 120
     * and the string 16:9. The smaller value starts in a, so the first step just swaps them; if
     * both values are zero the remainder by zero throws ArithmeticException.
     */
    private String aspectRatioString(int width, int height) {
        //find the GCD (greatest common divisor)
        Integer gcd;
        Integer a;
        Integer temp;
        if (width < height) {
            a = width;
            gcd = height;
        } else {
            a = height;
            gcd = width;
        }
        while (a % gcd != 0) {
            temp = a % gcd;
            a = gcd;
            gcd = temp;
        }

        Integer ratioWidth = width / gcd;
        Integer ratioHeight = height / gcd;
        return ratioWidth + ":" + ratioHeight;
    }

    /**
     * Restyles the full-screen controller for live players: transparent background, time hidden,
     * chat shown. In full screen it removes the video view's touch listener and shows the
     * controls; otherwise each show immediately hides the controller again.
     */
    private void adjustFullScreenControls() {
        mMediaControllerFull.mediacontrollerLayout.setBackgroundResource(R.color.transparent);
        mMediaControllerFull.timeInfo.setVisibility(View.GONE);
        mMediaControllerFull.chatView.setVisibility(View.VISIBLE);
        if (mMediaControllerFull.isFullScreen) {
            mediaPlayer.setOnTouchListener(null);
            mediaController.show();
        } else {
            mediaController.setOnShownListener(mediaController::hide);
            mediaController.hide();
        }
    }

    // FullPlay 기능을 위한 오버라이드
    @Override
    public boolean backEvent() {
        // Delegates back handling to the full-screen video view, which is set only when the
        // instance was built with fullScreen true.
        return mVideoViewFull.backEvent();
    }

    @Override
    public boolean getBackgrounded() {
        return false;
    }

    @Override
    public void setBackgrounded(boolean backgrounded) {
    }

    /**
     * These interface members return fixed values; isPlay returns a null Boolean, so a caller that
     * unboxes it gets a NullPointerException.
     */
    @Override
    public MediaControllerExo getMediaController() {
        return null;
    }

    @Override
    public boolean getPlayWhenReady() {
        return false;
    }

    @Override
    public Boolean isPlay() {
        return null;
    }

    // Player 객체를 해제 하도록 하는 인터페이스
    @Override
    public void releasePlayer() {
        // Always unregisters the call listener, unregisters the volume receiver only if one was
        // created, logging a failure, and then removes the views.
        unregisterPhoneStateListener();
        if (ringerReceiver != null
                && context != null) {
            try {
                context.unregisterReceiver(ringerReceiver);
            } catch (Exception ex) {
                Timber.w("releasePlayer(): %s", ex);
            }
        }
        removePlayer();

    }

    // 0 - thumbUri,
    // 1 - itemPosition
    // 2 - vod url,
    // 3 - thumnailView,
    // 4 -  thumnailSize,
    // 5 - itemCntentType,
    // 6 - StoryDetailResultData,
    // 7 - boolean,
    // 8 - 아바타 png 뷰
    // Player 객체를 생성 하도록 하는 인터페이스
    @Override
    public void preparePlayer(Context context, Object[] objects) {

        // Reads indexes 1 to 8 with unchecked casts, so the array needs at least nine entries of
        // the listed types, and index 7 is unboxed and must not be null. storyData supplies the
        // content type and number for the play count.
        String itemPosition = (String) objects[1];
        String vodUri = (String) objects[2];
        ImageView thumnailView = (ImageView) objects[3];
        BitmapInfo thumnailSize = (BitmapInfo) objects[4];
        String itemCntentType = (String) objects[5];
        StoryDetailResultData storyData = (StoryDetailResultData) objects[6];
        boolean isAndroid10 = (boolean) objects[7];
        ImageView imgQueueView = (ImageView) objects[8];

        String contentTypeCode = storyData.getContentTypeCode();
        String contentNo = storyData.getContentNo();

        // Avatar items take the URL from the story's play data rather than index 2, use the view
        // at index 8 when getIsPNG reports a PNG avatar, and always size through setSizeFull.
        if (itemCntentType.equals("AVAT")) {
            if (AvatarUtil.getIsPNG(storyData.getAvtType())) {
                setData(storyData.getPlayData().getHURL(), imgQueueView, false);
            } else {
                setData(storyData.getPlayData().getHURL(), thumnailView, false);
            }

            setSizeFull(thumnailSize);
            setContentInfo(storyData.getContentTypeCode(), storyData.getContentNo());
        } else {
            setData(vodUri, thumnailView, false);

            // Other items choose the sizing call by the flag at index 7: setSize2 resizes only the
            // video view, setSizeFull the thumbnail too.
            if (isAndroid10) {
                setSize2(thumnailSize);
            } else {
                setSizeFull(thumnailSize);
            }
            setContentInfo(contentTypeCode, contentNo);
        }
    }

    /**
     * These interface members do nothing in this player.
     */
    @Override
    public void changeParent(ViewGroup newParentView, String audioUrl, int puaseTime) {

    }

    @Override
    public void setOnPlayListener(OnPlayListener onPlayListener) {

    }

    @Override
    public void stop() {
    }

    @Override
    public int getPosition() {
        return 0;
    }

    /**
     * Only an off-hook call pauses; ringing and idle just log, so playback continues while the
     * phone rings and does not resume when the call ends.
     */
    class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Timber.d("STATE_IDLE : Incoming number " + incomingNumber);
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Timber.d("STATE_OFFHOOK : Incoming number " + incomingNumber);
                    pausePlayer();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // called when someone is ringing to this phone

                    Timber.d("STATE_RINGING : Incoming number " + incomingNumber);
                    break;
            }
        }
    }

    private static boolean onKeyPressed(View v, int keyCode, KeyEvent event) {
        return false;
    }

    private static boolean onErrorDefault(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Polls every 150 ms after onPrepared for type 9: stops if playback is not running, waits
     * while the position is 100 ms or less, then makes the video background transparent and hides
     * the overlay, which is the thumbnail captured at construction. Being static and holding only
     * the two views, it keeps no reference to the outer player.
     */
    static final class PlaybackHandler extends Handler {
        private final VideoView videoView;
        private final View overlayView;

        PlaybackHandler(VideoView videoView, View overlayView) {
            this.videoView = videoView;
            this.overlayView = overlayView;
        }

        @Override
        public void handleMessage(Message msg) {
            Timber.d("videoView.getCurrentPosition() : " + videoView.getCurrentPosition());
            Timber.d("videoView.isPlaying() : " + videoView.isPlaying());
            if (!videoView.isPlaying()) {
                return;
            }
            if (videoView.getCurrentPosition() <= 100) {
                sendEmptyMessageDelayed(0, 150);
                return;
            }
            Timber.d("videoView.setBackgroundColor(0xffffff)");
            videoView.setBackgroundColor(0xFFFFFF);
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * As an inner class it writes the player's muteSound. Any action other than MEDIA_BUTTON,
     * which under this filter is the volume change, mutes when the ringer is not normal; nothing
     * here unmutes, and the flag takes effect only at the next onPrepared.
     */
    public class RingerModeVolumeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("android.intent.action.MEDIA_BUTTON")) {
                if (!Utility.isDeviceRingerNormal(context)) {
                    muteSound = true;
                }
            }
        }
    }
}
