/*
 * Shows a thumbnail image inside a given parent layout and, on request, plays an MP3APNGView
 * (animation plus optional audio) over it in the same spot. Loading the thumbnail yields its pixel
 * size, which setApngSize scales to the available width. Playback needs that size, so startPlayer
 * waits until the load finishes and onLoaded resumes it. The bits in thumbnailActionMask decide
 * whether the thumbnail stays visible when play begins, ends or stops. Callbacks from the APNG
 * player switch visibility, tear down the view after it completes or stops, and notify the
 * OnPlayListener. While the widget is attached to a window, a phone-call listener stops playback
 * when a call goes off-hook.
 */
package com.allerio.apps.popcorn.widget.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allerio.apng.MP3APNGView;
import com.allerio.apng.Player;
import com.allerio.apps.popcorn.command.common.CommonCommand;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.common.image.options.ImageLoadOptions;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import kotlin.Unit;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

import tv.danmaku.ijk.media.widget.MediaControllerExo;

public class ChocoAPNGPlayer extends LinearLayout implements ChocoPlayerInf
{
    public static final String TAG = "ChocoAPNGPlayer";

    /**
     * Bits of thumbnailActionMask: BEGIN keeps the thumbnail shown at first display and while the
     * APNG is being set up, END shows it after completion, and STOP shows it after a stop or
     * error.
     */
    public static final int THUMBNAIL_ACTION_MASK_BEGIN = 0x01;
    public static final int THUMBNAIL_ACTION_MASK_END = 0x02;
    public static final int THUMBNAIL_ACTION_MASK_STOP = 0x04;
    public static final int THUMBNAIL_ACTION_MASK_DEFAULT = THUMBNAIL_ACTION_MASK_BEGIN | THUMBNAIL_ACTION_MASK_END | THUMBNAIL_ACTION_MASK_STOP;

    ImageView thumbnailView;
    FrameLayout playerContainer;
    ConstraintLayout rootLayout;

    MP3APNGView apngView;

    String thumbnailUrl = null;
    String videoUrl = null;
    String audioUrl = null;
    Boolean autoPlay = false;
    int loopCount = 0;
    /**
     * A mask of 0 passed to the constructor is replaced by the default 0x07 (all three bits);
     * passing 0x02, for example, shows the thumbnail only after playback completes.
     */
    int thumbnailActionMask = THUMBNAIL_ACTION_MASK_DEFAULT;
    int apngWidth = 0;
    int apngHeight = 0;
    Boolean useScreenWidth = false;
    Context context;
    String movieId;

    ViewGroup parentView;
    Handler handler;
    Runnable hideRunnable;

    /**
     * Index handed in by the caller and returned unchanged by getPosition; -1 when the caller
     * gives none.
     */
    int position = -1;
    /**
     * Set on the first counted play so the play count is sent once per movie; changeParent clears
     * it.
     */
    Boolean playCountIncreased = false;

    Boolean countEnabled = false;

    CallStateListener phoneStateListener;

    /**
     * Set by releasePlayer so that a thumbnail load finishing later does not size or start
     * playback.
     */
    boolean released = false;
    /**
     * startPending records a start requested before the thumbnail size was known; sizeReady
     * becomes true once setApngSize has run.
     */
    boolean startPending = false;
    boolean sizeReady = false;

    public ChocoAPNGPlayer(Context context, ViewGroup parentView, String movieId, String thumbnailUrl, String videoUrl, String audioUrl, Boolean autoPlay, int loopCount, int thumbnailActionMask, Boolean countEnabled, Boolean useScreenWidth)
    {
        this(context, parentView, movieId, thumbnailUrl, videoUrl, audioUrl, autoPlay, loopCount, thumbnailActionMask, countEnabled, useScreenWidth, -1, null);
    }

    public ChocoAPNGPlayer(Context context, ViewGroup parentView, String movieId, String thumbnailUrl, String videoUrl, String audioUrl, Boolean autoPlay, int loopCount, int thumbnailActionMask, Boolean countEnabled, Boolean useScreenWidth, OnPlayListener listener)
    {
        this(context, parentView, movieId, thumbnailUrl, videoUrl, audioUrl, autoPlay, loopCount, thumbnailActionMask, countEnabled, useScreenWidth, -1, listener);
    }

    /**
     * The inflated layout is attached to parentView right away, and any views parentView already
     * held are removed first. The thumbnail load starts here, so the size-dependent start path
     * begins at construction.
     */
    public ChocoAPNGPlayer(Context context, ViewGroup parentView, String movieId, String thumbnailUrl, String videoUrl, String audioUrl, Boolean autoPlay, int loopCount, int thumbnailActionMask, Boolean countEnabled, Boolean useScreenWidth, int position, OnPlayListener listener)
    {
        super(context);
        this.context = context;
        this.parentView = parentView;

        if (this.parentView != null) {
            this.parentView.removeAllViews();
        }

        rootLayout = (ConstraintLayout) LayoutInflater.from(this.context).inflate(R.layout.choco_apng_player, this.parentView, false);
        this.parentView.addView(rootLayout);
        thumbnailView = rootLayout.findViewById(R.id.choco_apng_thumbnail);
        playerContainer = rootLayout.findViewById(R.id.choco_apng_player_container);
        this.movieId = movieId;
        this.thumbnailUrl = thumbnailUrl;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.autoPlay = autoPlay;
        this.loopCount = loopCount;
        if (thumbnailActionMask == 0) {
            this.thumbnailActionMask = THUMBNAIL_ACTION_MASK_DEFAULT;
        } else {
            this.thumbnailActionMask = thumbnailActionMask;
        }
        this.countEnabled = countEnabled;
        this.useScreenWidth = useScreenWidth;

        setOnPlayListener(listener);
        this.position = position;

        setupThumbnail(rootLayout, (this.thumbnailActionMask & THUMBNAIL_ACTION_MASK_BEGIN) != 0);
    }

    public void play() {
        playApng(apngView, thumbnailView, videoUrl, audioUrl);
    }

    @Override
    public void stop() {
        if (apngView != null) {
            apngView.stop();
        }
    }

    @Override
    public Boolean isPlay()
    {
        // isPlay treats a getStatus() value of 32 as playing; startPlayer uses the same value.
        return apngView != null && apngView.getStatus() == 32;
    }

    @Override
    public void changeParent(ViewGroup parent, String movieId, int position) {
        // Moves the same rootLayout into a new parent and clears the old one, so one player
        // instance can be reused across list items without creating a new APNG view.
        Timber.d(">>>>>>>>>>> changeParent");

        this.movieId = movieId;
        // Reset so that the next autoplay of the new movie is counted again.
        this.playCountIncreased = false;
        this.position = position;

        if (this.parentView != null) {
            this.parentView.removeAllViews();
        }
        this.parentView = parent;
        this.parentView.addView(rootLayout);
    }

    /**
     * No-op: this player has no media controller, sound toggle or background state to manage.
     */
    @Override
    public void setVisibleMediaController(boolean visible) {

    }

    @Override
    public void setMuteSound(boolean mute) {

    }

    @Override
    public void preparePlayer(Context context, Object[] args) {

    }

    @Override
    public void setBackgrounded(boolean backgrounded) {

    }

    @Override
    public void setOnPlayListener(OnPlayListener listener) {
        this.playListener = listener;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void startPlayer() {
        // With no APNG view yet, play needs the size from the thumbnail load: it starts now if
        // that load is done, otherwise onLoaded starts it later and clears the pending flag. With
        // an existing view, play is called only when it is not already playing.
        if(apngView == null) {
            if (sizeReady) {
                play();
            } else {
                //thumbnail load가 완료되어야 play 할 수 있음 => pend
                startPending = true;
            }
        }
        else {
            if (apngView.getStatus() != 32) {
                play();
            }
        }
    }

    @Override
    public void stopPlayer() {
        stop();
    }

    @Override
    public MediaControllerExo getMediaController() {
        return null;
    }

    @Override
    public void setRingerModeVolumeKeyReceiver() {

    }

    @Override
    public void setLayoutParams() {

    }

    @Override
    public void releasePlayer() {
        // Set before releasing so that imageListener.onLoaded returns early if the thumbnail
        // arrives afterwards.
        released = true;

        if(apngView != null) {
            apngView.release();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return false;
    }

    @Override
    public boolean getBackgrounded() {
        return false;
    }

    @Override
    public boolean backEvent() {
        // Always reports the back event as handled; this player has nothing to close.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        // The call-state listener is active only while the widget is attached to a window.
        super.onAttachedToWindow();

        registerPhoneListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        unregisterPhoneListener();
    }

    private void setupThumbnail(ViewGroup root, boolean enabled) {
        if (enabled) {
            thumbnailView.setVisibility(View.VISIBLE);
        } else {
            thumbnailView.setVisibility(View.GONE);
        }
        // Clicking the thumbnail toggles between stop and play.
        thumbnailView.setOnClickListener(this::onThumbnailClick);

        ImageViewKt.loadImage(thumbnailView, thumbnailUrl, builder -> configureImageOptions(builder));
    }

    private void onThumbnailClick(View v) {
        if (isPlay()) {
            stop();
        } else {
            play();
        }
    }

    private Unit configureImageOptions(ImageLoadOptions.Builder builder) {
        builder.animateFade(true);
        builder.animateWhenClick(false);
        builder.animateWhenLoad(false);
        builder.loaded(imageListener);
        builder.failed(imageListener);
        return Unit.INSTANCE;
    }

    /**
     * Shared for both load outcomes. On success it fixes the APNG size before setting sizeReady,
     * then starts playback if autoPlay is on or a start was pending. On failure it does nothing,
     * so sizeReady stays false and a pending start is never run.
     */
    private ImageResultListener imageListener = new ImageResultListener() {
        @Override
        public void onLoaded(@NotNull ImageView imageView, @NotNull Object data, @NotNull LoadedImage loadedImage) {
            if (released) {
                Timber.w("onLoaded(): already released");
                return;
            }

            //thumbnail이 로딩 되면 apng size를 설정
            BitmapInfo bitmapInfo = new BitmapInfo(data.toString(), loadedImage.getWidth(), loadedImage.getHeight());
            setApngSize(bitmapInfo);
            sizeReady = true;

            if (ChocoAPNGPlayer.this.autoPlay || startPending) {
                startPending = false;
                play();
            }
        }

        @Override
        public void onFailed(@NotNull ImageView imageView, @NotNull Object data, @NotNull Exception e) {

        }
    };

    private OnPlayListener playListener = null;

    /**
     * The parameters shadow the apngView and thumbnailView fields and carry their values at the
     * moment of the call. onPrepared uses these captured values; the other callbacks read the
     * fields when they fire.
     */
    private void playApng(final View apngView, final View thumbnailView, String videoUrl, String audioUrl)
    {
        // The count is sent only for autoplay, only when counting is enabled and a movieId is set,
        // and at most once until changeParent resets the flag.
        if (autoPlay && !playCountIncreased && countEnabled && StringUtils.isNotEmpty(movieId)) {
            playCountIncreased = true;
            CommonCommand.increaseMoviePlayCount(context, "AVAT", movieId);
        }

        // Before playback starts, the APNG view is hidden and the thumbnail stays visible only if
        // the BEGIN bit is set.
        setViewsVisible(false, (thumbnailActionMask & THUMBNAIL_ACTION_MASK_BEGIN) != 0, apngView, thumbnailView);
        if (isPlay()) {
            stop();
        }

        // A null or empty URL gives a null Uri.
        Uri videoUri = ((!StringUtils.isNotEmpty(videoUrl))?null:Uri.parse(videoUrl));
        Uri audioUri = ((!StringUtils.isNotEmpty(audioUrl))?null:Uri.parse(audioUrl));
        // An existing view is reused as is; a new one is built only when the field is null, using
        // the size set by setApngSize and the loop count.
        MP3APNGView aView = this.apngView;
        if (aView != null) {
            Timber.w(">>>>>>>>>>>> mAPNGView is not null~~~~~~~~");
        } else {
            // onPrepared hides the APNG view and applies the BEGIN bit, onPlayed shows the APNG
            // and hides the thumbnail, onErred and onStopped apply the STOP bit, and onCompleted
            // applies the END bit.
            aView = new MP3APNGView(context, videoUri, audioUri, apngWidth, apngHeight, loopCount, new Player.PlayerListener() {
                @Override
                public void onPrepared(Player player)
                {
                    Timber.d("APNG onPrepared");

                    setViewsVisible(false, (thumbnailActionMask & THUMBNAIL_ACTION_MASK_BEGIN) != 0, apngView, thumbnailView);
                }
                @Override
                public void onErred(Player player, Exception e)
                {
                    Timber.w("onErred(): APNG, %s", e);

                    setViewsVisible(false, (thumbnailActionMask & THUMBNAIL_ACTION_MASK_STOP) != 0, ChocoAPNGPlayer.this.apngView, ChocoAPNGPlayer.this.thumbnailView);
                    stop();
                }
                @Override
                public void onCompleted(Player player)
                {
                    Timber.d("APNG onCompleted");

                    setViewsVisible(false, (thumbnailActionMask & THUMBNAIL_ACTION_MASK_END) != 0, ChocoAPNGPlayer.this.apngView, ChocoAPNGPlayer.this.thumbnailView);
                    // After completion the player is released and the view is removed and nulled,
                    // so the next play creates a fresh view.
                    player.release();
                    releaseApngView();
                }
                @Override
                public void onPlayed(Player player)
                {
                    Timber.d("APNG onPlayed");

                    setViewsVisible(true, false, ChocoAPNGPlayer.this.apngView, ChocoAPNGPlayer.this.thumbnailView);
                    if(playListener != null) {
                        playListener.onPlayed(ChocoAPNGPlayer.this);
                    }
                }
                @Override
                public void onStopped(Player player)
                {
                    Timber.d("APNG onStopped " + ((MP3APNGView) player).getStatus());

                    setViewsVisible(false, (thumbnailActionMask & THUMBNAIL_ACTION_MASK_STOP) != 0, ChocoAPNGPlayer.this.apngView, ChocoAPNGPlayer.this.thumbnailView);
                    // The view is torn down before the listener is told, so the listener sees
                    // apngView already null.
                    player.release();
                    releaseApngView();
                    if(playListener != null) {
                        playListener.onStopped(ChocoAPNGPlayer.this);
                    }
                }
            });
        }

        // addView throws IllegalStateException when the reused view already has a parent; it is
        // logged and the existing view is kept.
        try {
            playerContainer.addView(aView);
        } catch (IllegalStateException ex) {
            Timber.w("playAPNG(): %s", ex);
        }

        this.apngView = aView;
    }

    /**
     * Stops and releases the current view, removes it from the container and clears the field; it
     * does nothing when the field is already null.
     */
    private void releaseApngView()
    {
        if (apngView == null) {
            return;
        }

        stop();
        apngView.release();
        playerContainer.removeView(apngView);

        apngView = null;
    }

    /**
     * When playingOrStopped is true, the APNG view is shown and hiding the thumbnail is posted to
     * the handler instead of done at once. Any earlier pending hide is cancelled first, so at most
     * one is queued. In the other case a pending hide is cancelled before the thumbnail is shown
     * or hidden, so a late hide cannot undo it.
     */
    private void setViewsVisible(Boolean playingOrStopped, boolean showThumbnail, View show, View thumbnail) {
        if (playingOrStopped) {
            if (show != null) {
                show.setVisibility(View.VISIBLE);
            }
            // 약간 지연하여 숨기도록 한다.
            if (thumbnail != null) {
                if (handler == null) {
                    // The handler is created on first use and belongs to the thread that first
                    // calls this method.
                    handler =  new Handler();
                } else {
                    if (hideRunnable != null) {
                        handler.removeCallbacks(hideRunnable);
                        hideRunnable = null;
                    }
                }
                hideRunnable = () -> hideView(thumbnail);
                handler.post(hideRunnable);
            }
        } else {
            if (thumbnail != null) {
                if (handler != null) {
                    if (hideRunnable != null) {
                        handler.removeCallbacks(hideRunnable);
                        hideRunnable = null;
                    }
                }
                if (showThumbnail) {
                    thumbnail.setVisibility(View.VISIBLE);
                } else {
                    thumbnail.setVisibility(View.GONE);
                }
            }
            if (show != null) {
                show.setVisibility(View.GONE);
            }
        }
    }

    private static void hideView(View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * The display metrics read here are not used; the width comes either from the screen or from
     * rootLayout.
     */
    private void setApngSize(BitmapInfo bitmapInfo) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        double bitmapWidth = bitmapInfo.bitmapWidth;
        double bitmapHeight = bitmapInfo.bitmapHeight;
        Timber.d("setApngSize bitmapInfo : " + bitmapWidth + "/" + bitmapHeight);

        double usingWidth = 0;
        double calHeight = 0;

        // The width source is the screen width when useScreenWidth is set; otherwise the measured
        // width is tried first, then the current width, then the layout-param width.
        if (useScreenWidth) {
            usingWidth = context.getResources().getDisplayMetrics().widthPixels;
        } else {
            usingWidth = rootLayout.getMeasuredWidth();
            if (usingWidth == 0) {
                usingWidth = rootLayout.getWidth();
            }
            if (usingWidth == 0) {
                //layout-param으로부터 width값을 가져옴
                usingWidth = rootLayout.getLayoutParams().width;
            }
        }

        //말로 쓰면 다음과 같습니다.
        // 플레이에 사용할 영상의 가로(usingWidth) 이미지의 원래 가로 (bitmapWidth)
        // 플레이에 사용할 영상의 세로 (calHeight) 이미지의 원래 세로 (bitmapHeight)

        // 다음 계산을 합니다.
        // calHeight = bitmapHeight * usingWidth / bitmapWidth
        calHeight = bitmapHeight * usingWidth / bitmapWidth;
        apngWidth = (int)usingWidth;
        apngHeight = (int)calHeight;
        Timber.d("setApngSize "+usingWidth+"/"+calHeight+" >>> "+ apngWidth+"/"+apngHeight);
    }

    private void registerPhoneListener() {
        // The listener is created once and kept, so unregistering later passes the same instance
        // that was registered.
        if (phoneStateListener == null) {
            phoneStateListener = new CallStateListener();
        }

        TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void unregisterPhoneListener() {
        TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
        if (telephonyManager != null) {
            // LISTEN_NONE stops all callbacks for this listener.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Of the three call states, only off-hook acts, stopping playback if it is running; idle and
     * ringing are only logged.
     */
    class CallStateListener extends PhoneStateListener {
        private CallStateListener() {}

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                Timber.d("STATE_IDLE : Incoming number " + incomingNumber);
            } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                Timber.d("STATE_RINGING : Incoming number " + incomingNumber);
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                Timber.d("STATE_OFFHOOK : Incoming number " + incomingNumber);

                if (isPlay()) {
                    stop();
                }
            }
        }
    }

}
