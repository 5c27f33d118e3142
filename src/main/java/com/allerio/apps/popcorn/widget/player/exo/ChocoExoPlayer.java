/*
 * Wraps an ExoPlayer instance that has four renderer slots (video, audio, text, metadata) and ties
 * it to an Android view tree: a SurfaceView, a play button, a buffering spinner, a media
 * controller, subtitles and touch gestures. preparePlayer reads a positional argument array, finds
 * the views, sets display flags from the content type, and registers the surface callback, the UI
 * state listener, an EventLogger and a phone-call listener. It then sets pendingPrepare, so the
 * first startPlayer calls prepare. prepare asks the RendererBuilder for renderers, and
 * onRenderersBuilt hands them to the player. Player callbacks are forwarded to the registered
 * Listener, InfoListener, InternalErrorListener and CaptionListener. The wrapper tracks its own
 * preparation phase in playerState next to the player's state, and releasePlayer tears everything
 * down once.
 */
package com.allerio.apps.popcorn.widget.player.exo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allerio.apps.popcorn.command.common.CommonCommand;
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerAdapter;
import com.allerio.apps.popcorn.widget.player.OnSwipeTouchListener;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.StringUtils;
import com.google.android.exoplayer.CodecCounters;
import com.google.android.exoplayer.DummyTrackRenderer;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SingleSampleSource;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.chunk.ChunkSampleSource;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.dash.DashChunkSource;
import com.google.android.exoplayer.drm.StreamingDrmSessionManager;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.util.DebugTextViewHelper;
import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

import tv.danmaku.ijk.media.widget.MediaControllerExo;
import tv.danmaku.ijk.media.widget.MediaControllerFullExo;

public class ChocoExoPlayer extends ChocoPlayerAdapter implements ExoPlayer.Listener, MediaCodecAudioTrackRenderer.EventListener,
        MediaCodecVideoTrackRenderer.EventListener, SingleSampleSource.EventListener, ChunkSampleSource.EventListener,
        DashChunkSource.EventListener, StreamingDrmSessionManager.EventListener, ExtractorSampleSource.EventListener,
        HlsSampleSource.EventListener, MetadataTrackRenderer.MetadataRenderer<List<Id3Frame>>,
        TextRenderer, BandwidthMeter.EventListener, DebugTextViewHelper.Provider {

    public static String TAG = "ChocoExoPlayer";

    /**
     * Builds the renderers for this wrapper. prepare calls cancel and then buildRenderers(this),
     * and the package-private onRenderersBuilt and reportError are how results or failures come
     * back. isValidUri is read once in preparePlayer; a false result switches the UI into
     * failure-overlay mode.
     */
    public interface RendererBuilder {
        void buildRenderers(ChocoExoPlayer player);
        void cancel();
        boolean isValidUri();
    }

    /**
     * Receives state changes only when notifyStateChanged sees the pair change. Errors come from
     * both reportError and onPlayerError, and video size changes come straight from the video
     * renderer callback.
     */
    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);
        void onError(Exception e);
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    /**
     * Low-level error sink; each method here is forwarded as-is from the matching renderer or
     * source callback, except onRendererInitializationError, which reportError sends before
     * resetting the wrapper to idle.
     */
    public interface InternalErrorListener {
        void onLoadError(int sourceId, IOException e);
        void onDrmSessionManagerError(Exception e);
        void onRendererInitializationError(Exception e);
        void onCryptoError(MediaCodec.CryptoException e);
        void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e);
        void onAudioTrackInitializationError(AudioTrack.InitializationException e);
        void onAudioTrackWriteError(AudioTrack.WriteException e);
        void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
    }

    /**
     * Diagnostic sink; every method is forwarded unchanged, except the two format callbacks, which
     * onDownstreamFormatChanged picks by comparing the source id with TYPE_VIDEO and TYPE_AUDIO.
     */
    public interface InfoListener {
        void onDroppedFrames(int count, long elapsed);
        void onBandwidthSample(int elapsedMs, long bytes, long bitrateEst);
        void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs);
        void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs);
        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
        void onAvailableRangeChanged(int sourceId, TimeRange availableRange);
        void onVideoFormatEnabled(Format format, int trigger, long mediaTimeMs);
        void onAudioFormatEnabled(Format format, int trigger, long mediaTimeMs);
    }

    /**
     * Receives subtitle cues from onCues while the text track is selected, and an empty list when
     * setSelectedTrack disables the text track.
     */
    public interface CaptionListener {
        void onCues(List<Cue> cues);
    }

    /**
     * Number of renderer slots passed to the player factory; onRenderersBuilt walks exactly this
     * many entries, so the builder's array needs at least four elements.
     */
    public static final int RENDERER_COUNT = 4;

    /**
     * Slot indices into the renderer array, also used as track types for get/setSelectedTrack and
     * as source ids in onDownstreamFormatChanged.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_METADATA = 3;

    /**
     * Aliases of the player's own state values, so results of player.getPlaybackState compare
     * directly against the wrapper's playerState.
     */
    public static final int STATE_IDLE = ExoPlayer.STATE_IDLE;
    public static final int STATE_PREPARING = ExoPlayer.STATE_PREPARING;
    public static final int STATE_BUFFERING = ExoPlayer.STATE_BUFFERING;
    public static final int STATE_READY = ExoPlayer.STATE_READY;
    public static final int STATE_ENDED = ExoPlayer.STATE_ENDED;

    /**
     * Index that turns a renderer's track off without rebuilding renderers; used for captions,
     * muting and backgrounding.
     */
    public static final int TRACK_DISABLED = ExoPlayer.TRACK_DISABLED;
    public static final int TRACK_DEFAULT = ExoPlayer.TRACK_DEFAULT;

    private final RendererBuilder rendererBuilder;
    private final ExoPlayer player;
    /**
     * Adapter over the player, handed to the media controller and used for canPause, pause and
     * isPlaying checks.
     */
    private final PlayerControl playerControl;
    /**
     * A no-argument Handler binds to the looper of the constructing thread, so the wrapper should
     * be created on the thread that will consume its callbacks.
     */
    private final Handler handler;
    /**
     * Copy-on-write so listeners can be added or removed while a notification loop is iterating,
     * which happens when UI callbacks trigger release.
     */
    private final CopyOnWriteArrayList<Listener> listeners;

    /**
     * Together with lastPlayWhenReady, the last pair delivered to listeners; notifyStateChanged
     * compares against it to drop repeats.
     */
    private int lastPlaybackState;

    private Surface surface;
    /**
     * The video-slot renderer, null until onRenderersBuilt and again after prepare; applySurface
     * does nothing while it is null, so an early surface waits in the surface field.
     */
    private TrackRenderer primaryRenderer;
    /**
     * Decoder counters from the video renderer, or from the audio renderer when video is not
     * MediaCodec-based; null when neither is.
     */
    private CodecCounters codecCounters;
    private Format currentFormat;
    private BandwidthMeter bandwidthMeter;

    private CaptionListener captionListener;
    private InternalErrorListener internalErrorListener;
    private InfoListener infoListener;
    /**
     * Volume and media-button receiver, registered at most once by setRingerModeVolumeKeyReceiver
     * and unregistered in release.
     */
    private RingerModeVolumeKeyReceiver ringerModeReceiver;

    /**
     * UI behaviour flags, left at these defaults unless preparePlayer overrides them for an
     * invalid URI or content type 9, 10 or 0.
     */
    private boolean showPlayButton = true;
    private boolean controllerEnabled = true;
    private boolean tapTogglesPlay = false;
    private boolean showBuffering = true;
    private boolean fullScreenMode = false;

    private EventLogger eventLogger = null;
    private Listener playerListener = null;
    private SurfaceHolder.Callback surfaceCallback = null;

    private MediaControllerExo mediaController = null;

    /**
     * Start position applied by preparePlayer; releasePlayer stores the current position back
     * here, so a later preparePlayer resumes from it.
     */
    private long seekPosition = 0;

    private Context context = null;
    private SurfaceView surfaceView = null;
    private ImageView playButton = null;
    private ImageView videoTypeImage;
    private ProgressBar bufferingProgress = null;
    /**
     * Kept so startPlayer can rerun preparePlayer when the surface view is gone.
     */
    private Object[] prepareArgs;
    /**
     * Set at the end of preparePlayer and cleared by the first startPlayer after it calls prepare,
     * so renderers are built once per preparePlayer.
     */
    private boolean pendingPrepare = false;

    private ImageView pictureView = null;
    private View shutter = null;
    private ViewGroup videoFrame = null;
    private View videoFrameSpace = null;
    private TextView fastForwardDuration = null;

    private CallStateListener phoneStateListener = null;

    /**
     * -1 until preparePlayer reads args[4]; branches throughout compare it with 0, 1, 2, 9 and 10.
     */
    private int contentType = -1;
    private boolean fullScreenButtonEnabled = false;
    private ViewGroup rootView = null;
    private String videoType = null;
    /**
     * Set when the renderer builder reports an invalid URI; preparePlayer then shows the failure
     * overlay.
     */
    private boolean failureShown = false;
    /**
     * Starts true and is only ever cleared, so increaseMoviePlayCount runs at most once per
     * instance.
     */
    private boolean moviePlayCountPending = true;
    private String movieCode = null;
    private String movieSeq = null;
    private boolean likeVisible = false;
    /**
     * Guards releasePlayer so a second call returns at once and does not touch views that were
     * already nulled.
     */
    private boolean released = false;

    /**
     * Initially false, so a first notification of (false, IDLE) matches the stored pair and is
     * dropped.
     */
    private boolean lastPlayWhenReady;

    /**
     * Video track index remembered by setBackgrounded(true) and selected again by
     * setBackgrounded(false).
     */
    private int savedVideoTrack;
    private boolean backgrounded;

    // WakeLock
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Creates the player with 1000 ms both as the buffer needed before playback starts and as the
     * buffer needed after a rebuffer; text is disabled from the start, so captions appear only
     * after the text track is selected.
     */
    public ChocoExoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT, 1000, 1000);
        player.addListener(this);
        playerControl = new PlayerControl(player);
        handler = new Handler();
        listeners = new CopyOnWriteArrayList<Listener>();
        lastPlaybackState = STATE_IDLE;
        playerState = STATE_IDLE;
        player.setSelectedTrack(TYPE_TEXT, TRACK_DISABLED);
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void setInternalErrorListener(InternalErrorListener listener) {
        internalErrorListener = listener;
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setCaptionListener(CaptionListener listener) {
        captionListener = listener;
    }

    /**
     * Stores the surface and pushes it without waiting; if renderers are not built yet,
     * onRenderersBuilt pushes the stored value later.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        applySurface(false);
    }

    public Surface getSurface() {
        return surface;
    }

    /**
     * Clears the surface and waits until the playback thread has handled the message, so the
     * renderer has let go of the surface before surfaceDestroyed returns.
     */
    public void blockingClearSurface() {
        surface = null;
        applySurface(true);
    }

    public int getSelectedTrack(int type) {
        return player.getSelectedTrack(type);
    }

    /**
     * A negative index disables the track. Disabling text also sends an empty cue list, because
     * onCues stops forwarding once text is disabled and would otherwise leave the last subtitles
     * on screen.
     */
    public void setSelectedTrack(int type, int index) {
        player.setSelectedTrack(type, index);
        if (type == TYPE_TEXT && index < 0 && captionListener != null) {
            captionListener.onCues(Collections.<Cue>emptyList());
        }

    }

    @Override
    public boolean getBackgrounded() {
        return backgrounded;
    }

    /**
     * No-op when the flag is unchanged. Going to the background remembers and disables the video
     * track and synchronously drops the surface; coming back only selects the saved track again,
     * and a surface arrives separately through setSurface, for example from surfaceCreated.
     */
    @Override
    public void setBackgrounded(boolean backgrounded) {
        if (this.backgrounded == backgrounded) {
            return;
        }
        this.backgrounded = backgrounded;
        if (backgrounded) {
            savedVideoTrack = getSelectedTrack(TYPE_VIDEO);
            setSelectedTrack(TYPE_VIDEO, TRACK_DISABLED);
            blockingClearSurface();
        } else {
            setSelectedTrack(TYPE_VIDEO, savedVideoTrack);
        }
    }

    /**
     * A wrapper in BUFFERING has already handed renderers to the player, so the player is stopped
     * before rebuilding. Any build in progress is cancelled, and primaryRenderer is nulled so
     * surfaces wait for the new renderers. PREPARING is announced before buildRenderers, so
     * listeners see it even if the builder calls back at once.
     */
    public void prepare() {
        if (playerState == STATE_BUFFERING) {
            player.stop();
        }
        rendererBuilder.cancel();
        currentFormat = null;
        primaryRenderer = null;
        playerState = STATE_PREPARING;
        notifyStateChanged();
        rendererBuilder.buildRenderers(this);
    }

    /**
     * Called by the builder with one renderer per slot. Null slots become DummyTrackRenderer so
     * the player gets a renderer for every index, and the surface is pushed before player.prepare
     * so video can draw as soon as decoding starts.
     */
    void onRenderersBuilt(TrackRenderer[] renderers, BandwidthMeter bandwidthMeter) {
        for (int i = 0; i < RENDERER_COUNT; i++) {
            if (renderers[i] == null) {
                // Convert a null renderer to a dummy renderer.
                renderers[i] = new DummyTrackRenderer();
            }
        }

        // The video slot is primary even when it is a dummy; applySurface then sends it the
        // surface message anyway.
        primaryRenderer = renderers[TYPE_VIDEO];
        codecCounters = primaryRenderer instanceof MediaCodecTrackRenderer
                ? ((MediaCodecTrackRenderer) primaryRenderer).codecCounters
                : renderers[TYPE_AUDIO] instanceof MediaCodecTrackRenderer
                ? ((MediaCodecTrackRenderer) renderers[TYPE_AUDIO]).codecCounters : null;
        this.bandwidthMeter = bandwidthMeter;
        applySurface(false);
        player.prepare(renderers);
        // BUFFERING here means renderers were handed to the player; getPlaybackState still reports
        // PREPARING until the player itself leaves idle.
        playerState = STATE_BUFFERING;
    }

    /**
     * Used by the builder when renderers cannot be built: informs the internal error listener and
     * every Listener, then resets to IDLE and notifies, so the UI listener leaves the preparing
     * display.
     */
    void reportError(Exception ex) {
        if (internalErrorListener != null) {
            internalErrorListener.onRendererInitializationError(ex);
        }
        for (Listener listener : listeners) {
            listener.onError(ex);
        }
        playerState = STATE_IDLE;
        notifyStateChanged();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    /**
     * Releases the player for good; the receiver is unregistered first, and exceptions from that
     * are only logged, so a failed unregister does not stop the release.
     */
    public void release() {
        if (mediaController != null) {
            mediaController.hide();
        }
        if (ringerModeReceiver != null && context != null) {
            try {
                context.unregisterReceiver(ringerModeReceiver);
            } catch (Exception ex) {
                Timber.w("release(): %s", ex.toString());
            }
        }
        rendererBuilder.cancel();
        playerState = STATE_IDLE;
        surface = null;
        player.release();
    }

    /**
     * Merges the wrapper phase with the player state. Example: after onRenderersBuilt, playerState
     * is BUFFERING while the player may still report IDLE, and this returns PREPARING; once the
     * player reports BUFFERING or READY, that value is returned.
     */
    public int getPlaybackState() {
        if (playerState == STATE_PREPARING) {
            return STATE_PREPARING;
        }
        int playerState = player.getPlaybackState();
        // The local variable shadows the field here, so this.playerState is the wrapper phase and
        // playerState is the player's value.
        if (this.playerState == STATE_BUFFERING && playerState == STATE_IDLE) {
            // Renderers are built but the player has not left the idle state yet.
            return STATE_PREPARING;
        }
        return playerState;
    }

    /**
     * Wrapper phase, separate from the player: IDLE, PREPARING after prepare requests renderers,
     * BUFFERING after renderers are handed to the player. The constructor assigns it before this
     * declaration, which Java permits for fields.
     */
    private int playerState;


    @Override
    public Format getFormat() {
        return currentFormat;
    }

    @Override
    public BandwidthMeter getBandwidthMeter() {
        return bandwidthMeter;
    }

    @Override
    public CodecCounters getCodecCounters() {
        return codecCounters;
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    /**
     * Reports the requested play flag, not whether frames are moving; a paused-for-buffering
     * player still returns true.
     */
    @Override
    public boolean getPlayWhenReady() {
        return player != null && player.getPlayWhenReady();
    }

    Looper getPlaybackLooper() {
        return player.getPlaybackLooper();
    }

    Handler getHandler() {
        return handler;
    }

    // ExoPlayer.Listener implementation

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The callback arguments are ignored and state is recomputed through getPlaybackState, so
        // the PREPARING override and duplicate suppression apply to player-driven changes as well.
        notifyStateChanged();
    }

    /**
     * Resets the wrapper phase so getPlaybackState stops overriding the player's state, then
     * forwards the error; notifyStateChanged is not called from here.
     */
    @Override
    public void onPlayerError(ExoPlaybackException exception) {
        playerState = STATE_IDLE;
        for (Listener listener : listeners) {
            listener.onError(exception);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        for (Listener listener : listeners) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        if (infoListener != null) {
            infoListener.onDroppedFrames(count, elapsed);
        }
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        if (infoListener != null) {
            infoListener.onBandwidthSample(elapsedMs, bytes, bitrateEstimate);
        }
    }

    @Override
    public void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long mediaTimeMs) {
        // Returns before recording anything when there is no info listener, so currentFormat is
        // only tracked while one is set; preparePlayer installs the EventLogger as that listener.
        if (infoListener == null) {
            return;
        }

        // Source ids are compared with the slot constants, so the builder's sources have to use
        // the renderer index as their id for these branches to match.
        if (sourceId == TYPE_VIDEO) {
            currentFormat = format;
            infoListener.onVideoFormatEnabled(format, trigger, mediaTimeMs);
        } else if (sourceId == TYPE_AUDIO) {
            infoListener.onAudioFormatEnabled(format, trigger, mediaTimeMs);
        }
    }

    @Override
    public void onDrmSessionManagerError(Exception e) {
        if (internalErrorListener != null) {
            internalErrorListener.onDrmSessionManagerError(e);
        }
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        if (internalErrorListener != null) {
            internalErrorListener.onDecoderInitializationError(e);
        }
    }

    @Override
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
        if (internalErrorListener != null) {
            internalErrorListener.onAudioTrackInitializationError(e);
        }
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        if (internalErrorListener != null) {
            internalErrorListener.onAudioTrackWriteError(e);
        }
    }

    @Override
    public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        if (internalErrorListener != null) {
            internalErrorListener.onAudioTrackUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
        }
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        if (internalErrorListener != null) {
            internalErrorListener.onCryptoError(e);
        }
    }

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
        if (infoListener != null) {
            infoListener.onDecoderInitialized(decoderName, elapsedRealtimeMs, initializationDurationMs);
        }
    }

    @Override
    public void onLoadError(int sourceId, IOException e) {
        if (internalErrorListener != null) {
            internalErrorListener.onLoadError(sourceId, e);
        }
    }


    @Override
    public void onDrawnToSurface(Surface surface) {
        // Do nothing.
    }

    @Override
    public void onLoadCanceled(int sourceId, long bytesLoaded) {
        // Do nothing.
    }

    @Override
    public void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs) {
        // Do nothing.
    }

    @Override
    public void onDrmKeysLoaded() {
    }

    @Override
    public void onMetadata(List<Id3Frame> id3Frames) {
    }

    @Override
    public void onPlayWhenReadyCommitted() {
    }

    /**
     * Cues still in flight after the text track is disabled are dropped, so subtitles cleared by
     * setSelectedTrack do not reappear.
     */
    @Override
    public void onCues(List<Cue> cues) {
        if (captionListener != null && getSelectedTrack(TYPE_TEXT) != ChocoExoPlayer.TRACK_DISABLED) {
            captionListener.onCues(cues);
        }
    }

    @Override
    public void onAvailableRangeChanged(int sourceId, final TimeRange availableRange) {
        if (infoListener != null) {
            infoListener.onAvailableRangeChanged(sourceId, availableRange);
        }
    }

    @Override
    public void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs) {
        if (infoListener != null) {
            infoListener.onLoadStarted(sourceId, length, type, trigger, format, mediaStartTimeMs, mediaEndTimeMs);
        }
    }

    @Override
    public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs) {
        if (infoListener != null) {
            infoListener.onLoadCompleted(sourceId, bytesLoaded, type, trigger, format, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, loadDurationMs);
        }
    }

    /**
     * Sends the pair only when either part changed. Example: READY with playWhenReady true
     * reported twice produces one onStateChanged, and switching playWhenReady to false while still
     * READY produces another.
     */
    private void notifyStateChanged() {
        boolean playWhenReady = player.getPlayWhenReady();
        int playbackState = getPlaybackState();
        // The stored pair is updated only after listeners run, so a listener that triggers another
        // notification sees the old pair and may cause a repeat.
        if (lastPlayWhenReady != playWhenReady || lastPlaybackState != playbackState) {
            for (Listener listener : listeners) {
                listener.onStateChanged(playWhenReady, playbackState);
            }
            lastPlayWhenReady = playWhenReady;
            lastPlaybackState = playbackState;
        }
    }

    /**
     * Without built renderers there is nothing to send to; the surface stays in the field until
     * onRenderersBuilt calls this again.
     */
    private void applySurface(boolean blockForSurfacePush) {
        if (primaryRenderer == null) {
            // We're not ready yet.
            return;
        }

        // The blocking form is used only when clearing, so the caller knows the old surface is no
        // longer in use; setting a surface need not wait.
        if (blockForSurfacePush) {
            player.blockingSendMessage(primaryRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        } else {
            player.sendMessage(primaryRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        }
    }


    /**
     * A click on the play button toggles control visibility first and then play/pause.
     */
    private class PlayButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            toggleControls();
            togglePlay();
        }
    }

    /**
     * Needs mediaController and playButton as set by preparePlayer; LiveViewFActivity hosts are
     * told to hide their own controls as well.
     */
    private void hideControls() {
        mediaController.hide();
        playButton.setVisibility(View.GONE);
        if (context instanceof LiveViewFActivity) {
            ((LiveViewFActivity) context).toggleControlsVisibility(false);
        }
    }

    /**
     * The controller is shown only when enabled. The play button is handled only when the content
     * type is not 2, and for type 2 either LiveViewFActivity shows its own controls or the close
     * button is hidden.
     */
    private void showControls() {
        if (controllerEnabled) {
            showMediaController();
        }

        if (contentType != 2) {
            if (showPlayButton) {
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.GONE);
            }
        }

        if (contentType == 2) {
            if (context instanceof LiveViewFActivity) {
                ((LiveViewFActivity) context).toggleControlsVisibility(true);
            } else {
                View closeBtn = rootView.findViewById(R.id.closeBtn);
                if (closeBtn != null) {
                    closeBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Either a showing controller or a visible play button counts as visible, so one tap hides
     * both, and the next tap shows them again.
     */
    private void toggleControls() {
        // if mediacontroller is open, hide both controller and playbutton
        if ((mediaController != null && mediaController.isShowing()) || (playButton != null && playButton.getVisibility() == View.VISIBLE)) {
            hideControls();
        } else {
            showControls();
        }
    }

    private void showMediaController() {
        if (mediaController != null) {
            mediaController.show(5000);
        }
    }

    /**
     * Same as preparePlayer, but sets the start position that preparePlayer seeks to.
     */
    public void preparePlayer(Context context, Object[] args, long seekPosition) {
        this.seekPosition = seekPosition;
        this.preparePlayer(context, args);
    }

    /**
     * Expects the positional array laid out in the comment below: args[0] the root view, args[1]
     * the play size, args[2] a non-null Boolean, args[3] a BitmapInfo, args[4] an Integer content
     * type, args[5] and args[6] Strings, and args[7] and args[8] optional by content type and
     * length. All views are looked up under the root view.
     */
    @Override
    public void preparePlayer(final Context context, Object[] args) {
        this.context = context;
        this.prepareArgs = args;

        // [DetailView(PrevView), PlayWidth,isFullScreen, BitmapWidth, MovType, MovCode, MovSeq]
        int[] playWidth = null;
        boolean isFullScreen;
        this.rootView = (ViewGroup) args[0];
        this.surfaceView = (SurfaceView) this.rootView.findViewById(R.id.surface_view);
        this.videoFrameSpace = rootView.findViewById(R.id.video_frame_space);
        this.videoFrame = (ViewGroup) this.rootView.findViewById(R.id.video_frame);
        // Kept invisible until the first onVideoSizeChanged, so nothing shows before the decoder
        // knows the video size.
        this.videoFrame.setVisibility(View.INVISIBLE);
        this.shutter = rootView.findViewById(R.id.shutter);
        // 원래 비디오크기
        if (args[1] instanceof Integer[]) {
            // The play size arrives as either Integer[] or int[]; any other value becomes {0, 0},
            // which makes setVideoAspectRatio fall back to the bitmap size.
            Integer[] iarr = ((Integer[]) args[1]);
            playWidth = new int[]{iarr[0].intValue(), iarr[1].intValue()};
        } else if (args[1] instanceof int[]) {
            playWidth = ((int[]) args[1]);
        } else {
            playWidth = new int[]{0, 0};
        }
        // Frag에서 넘어온 전체화면 플레그.
        isFullScreen = (boolean) args[2];

        ConstraintLayout constraintLayout = (ConstraintLayout) videoFrame.getParent();
        // The controller is created only on the first call, so the full-screen flag decides its
        // class only once; later calls keep the existing controller.
        if (mediaController == null) {
            mediaController = createMediaController(isFullScreen, videoFrame);
        }
        // 와이드
        BitmapInfo info = (BitmapInfo) args[3];
        // The bitmap's size stands in for the video size until the decoder reports real
        // dimensions.
        int videoWidth = info.bitmapWidth;
        int videoHeight = info.bitmapHeight;

        setVideoAspectRatio(playWidth[0], playWidth[1], videoWidth, videoHeight);

        this.contentType = (int) args[4];

        // An invalid URI wins over every content type. Content types not listed keep the defaults:
        // play button, controller and buffering spinner shown, and single taps do not toggle
        // playback.
        if (this.rendererBuilder.isValidUri() == false) {
            this.showPlayButton = false;
            this.controllerEnabled = true;
            this.showBuffering = false;
            this.failureShown = true;
            this.tapTogglesPlay = false;
        } else if (this.contentType == 9) {
            this.showPlayButton = false;
            this.controllerEnabled = false;
            this.showBuffering = false;
            this.tapTogglesPlay = false;
        } else if (this.contentType == 10) {
            this.showPlayButton = false;
            this.controllerEnabled = false;
            this.tapTogglesPlay = false;
        } else if (this.contentType == 0) {
            this.showPlayButton = false;
            this.controllerEnabled = false;
            this.tapTogglesPlay = true;
        }

        // Both identifiers are only passed on to increaseMoviePlayCount in startPlayer.
        this.movieCode = (String) args[5];
        this.movieSeq = (String) args[6];
        // For content type 2, args[7] is read without a length check and must be a Boolean; for
        // types 1 and 10 it is optional and becomes the video type string.
        if (this.contentType == 2) {
            this.likeVisible = (boolean) args[7];
        } else if ((this.contentType == 1 || this.contentType == 10)
                && args.length >= 8) {
            this.videoType = StringUtils.nullStrToEmpty(args[7]);
        }

        ImageView detailPicture = null;
        // args[8] is used only when present and an ImageView; otherwise the picture is looked up
        // under the root view.
        if (args.length >= 9 && args[8] instanceof ImageView) {
            detailPicture = (ImageView) args[8];
        } else {
            detailPicture = (ImageView) rootView.findViewById(R.id.detail_view_picture);
        }
        this.pictureView = detailPicture;

        // surface
        this.surfaceCallback = new SurfaceHolder.Callback() {
            // The holder's surface is attached as soon as it exists, and the destroy callback
            // clears it with the blocking call so the renderer stops using it first.
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Timber.d("surfaceCreated()");
                setSurface(surfaceHolder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                Timber.d("surfaceChanged(): width=%s, height=%s", i1, i2);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Timber.d("surfaceDestroyed()");
                blockingClearSurface();
            }
        };
        // The callback fires only for future surface events; a surface that already exists is
        // attached instead by startPlayer through getHolder().getSurface().
        surfaceView.getHolder().addCallback(this.surfaceCallback);
        this.surfaceView.setVisibility(View.VISIBLE);

        fastForwardDuration = (TextView)rootView.findViewById(R.id.fastforwardduration);

        videoTypeImage = (ImageView)rootView.findViewById(R.id.videoTypeImagView);
        // The icon is shown only for a non-empty video type, with one image for the values "2" and
        // "3" and another for every other value.
        if (videoType != null && !"".equals(videoType)) {
            videoTypeImage.setVisibility(View.VISIBLE);
            if("2".equals(videoType) || "3".equals(videoType)) {
                videoTypeImage.setImageResource(R.drawable.ico_view_comment_thum_live);
            } else {
                videoTypeImage.setImageResource(R.drawable.ico_view_comment_thum_video);
            }
        } else {
            videoTypeImage.setVisibility(View.GONE);
        }

        this.playButton = (ImageView) this.rootView.findViewById(R.id.play_button);

        if (this.showPlayButton) {
            this.playButton.setVisibility(View.VISIBLE);
        } else {
            this.playButton.setVisibility(View.GONE);
        }
        final View playInfoArea = (View) constraintLayout.findViewById(R.id.play_info_area);
        if (this.contentType == 0) {
            this.playButton.setImageResource(R.drawable.player_avatar_play_button_selector);
        } else if (this.contentType == 2) {
            // 아무 이벤트 주지 않
        } else {
            this.playButton.setImageResource(R.drawable.selector_icon_video_play);
        }
        // Content type 2 gets no click listener, so its play button never toggles playback.
        if (this.contentType != 2) {
            this.playButton.setOnClickListener(new PlayButtonClickListener());
        }

        // 실패 메시지
        if (this.failureShown) {
            // bringToFront keeps the failure text above the video frame and other siblings.
            TextView failureOverlay = (TextView) this.rootView.findViewById(R.id.failure_overlay);
            failureOverlay.setVisibility(View.VISIBLE);
            failureOverlay.bringToFront();
        }

        final View buffProgress = (ProgressBar) constraintLayout.findViewById(R.id.buffering_progress);
        this.bufferingProgress = (ProgressBar) buffProgress;

        // Main UI reaction to state changes: the spinner and play button during preparing and
        // buffering, icons and controls at READY, and the reset display at ENDED.
        this.playerListener = new Listener() {
            @Override
            public void onStateChanged(boolean playWhenReady, int state) {

                String text = "playWhenReady=" + playWhenReady + ", playbackState=";
                switch (state) {
                    case ExoPlayer.STATE_IDLE:
                        text += "idle";
                        break;
                    case ExoPlayer.STATE_PREPARING:
                        text += "preparing";
                        if (mediaController instanceof MediaControllerFullExo) {
                            // While preparing, the full-screen button stays disabled until
                            // onVideoSizeChanged enables it once and sets fullScreenButtonEnabled.
                            if (fullScreenButtonEnabled == false) {
                                ((MediaControllerFullExo) mediaController).fullScreen.setEnabled(false);
                            }
                        }

                        if (showBuffering) {
                            bufferingProgress.setVisibility(View.VISIBLE);
                        } else {
                            bufferingProgress.setVisibility(View.GONE);
                        }
                        playButton.setVisibility(View.GONE);
                        if (context instanceof LiveViewFActivity) {
                            ((LiveViewFActivity) context).setLiveTimer();
                        }
                        break;
                    case ExoPlayer.STATE_BUFFERING:
                        text += "buffering";
                        if (showBuffering) {
                            bufferingProgress.setVisibility(View.VISIBLE);
                        } else {
                            bufferingProgress.setVisibility(View.GONE);
                        }
                        playButton.setVisibility(View.GONE);
                        break;
                    case ExoPlayer.STATE_READY:
                        text += "ready";
                        // READY removes the shutter and spinner, then picks the play-button icon
                        // from playWhenReady and the content type.
                        shutter.setVisibility(View.GONE);
                        bufferingProgress.setVisibility(View.GONE);
                        if (playWhenReady) {
                            if (contentType == 0) {
                                playButton.setImageResource(R.drawable.player_avatar_pause_button_selector);
                            } else if (contentType == 2) {
                            } else {
                                playButton.setImageResource(R.drawable.player_video_pause_button_selector);
                            }
                            playButton.setImageResource(R.drawable.btn_video_pause_selector);
                        } else {
                            if (contentType == 0) {
                                playButton.setImageResource(R.drawable.player_avatar_play_button_selector);
                            } else if (contentType == 2) {
                            } else {
                                playButton.setImageResource(R.drawable.selector_icon_video_play);
                            }
                        }
                        // Controls are shown automatically on READY except inside
                        // LiveViewFActivity, which manages its own controls.
                        if (!(context instanceof LiveViewFActivity)) {
                            showControls();
                        }
                        break;
                    case ExoPlayer.STATE_ENDED:
                        // Playback end drops the wake lock and keep-screen-on flag, because
                        // nothing resumes playback without user action.
                        releaseWakeLock();
                        text += "ended";
                        if (context instanceof LiveViewFActivity) {
                            ((LiveViewFActivity) context).completion();
                        }
                        if (bufferingProgress != null) {
                            bufferingProgress.setVisibility(View.GONE);
                        }

                        if (playButton != null) {
                            if (contentType == 2) {
                                playButton.setVisibility(View.GONE);
                            } else if (showPlayButton) {
                                playButton.setVisibility(View.VISIBLE);
                            } else {
                                playButton.setVisibility(View.GONE);
                            }
                        }

                        if (controllerEnabled) {
                            showMediaController();
                        }

                        if (playButton != null) {
                            if (contentType == 0) {
                                playButton.setImageResource(R.drawable.player_avatar_play_button_selector);
                            } else if (contentType == 2) {
                            } else {
                                playButton.setImageResource(R.drawable.selector_icon_video_play);
                            }
                        }
                        break;
                    default:
                        text += "unknown";
                        break;
                }
                Timber.d("onStateChanged(): %s", text);
            }

            @Override
            public void onError(Exception e) {
                // Errors only reach the UI when hosted by LiveViewFActivity; otherwise the
                // EventLogger listener is the only other recipient.
                if (context instanceof LiveViewFActivity) {
                    ((LiveViewFActivity) context).onError(e);
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                Timber.d("onVideoSizeChanged() video width=" + width + ", video height=" + height + ", pixelWidthHeightRatio=" + pixelWidthHeightRatio);
                // The first real video size means frames are coming, so the shutter is removed and
                // the frame revealed.
                shutter.setVisibility(View.GONE);
                videoFrame.setVisibility(View.VISIBLE);
                if (mediaController instanceof MediaControllerFullExo) {
                    if (fullScreenButtonEnabled == false) {
                        ((MediaControllerFullExo) mediaController).fullScreen.setEnabled(true);
                        fullScreenButtonEnabled = true;
                    }
                }
            }
        };
        addListener(this.playerListener);

        SubtitleLayout subtitleLayout = (SubtitleLayout) rootView.findViewById(R.id.subtitles);
        // Subtitles go straight into the layout's setCues; onCues filters them while the text
        // track is disabled.
        setCaptionListener(subtitleLayout::setCues);

        this.mediaController.setMediaPlayer(getPlayerControl());
        // On an orientation change from the controller, the new full-screen mode is recorded and
        // the controller hidden.
        this.mediaController.setOnMyOrientationChagnedListener(isFullScreen1 -> onOrientationChanged(isFullScreen1));

        this.mediaController.setOnHiddenListener(() -> onControllerHidden(playInfoArea, context));

        if (this.controllerEnabled) {
            this.mediaController.setEnabled(true);
        }

        // Applied before renderers are built; the value is 0 unless the three-argument overload or
        // an earlier releasePlayer set it.
        seekTo(this.seekPosition);
        this.pendingPrepare = true;

        // One EventLogger serves as state listener, info listener and internal error listener; as
        // the info listener it also makes onDownstreamFormatChanged record currentFormat.
        this.eventLogger = new EventLogger();
        this.eventLogger.startSession();
        this.addListener(this.eventLogger);
        this.setInfoListener(this.eventLogger);
        this.setInternalErrorListener(this.eventLogger);
        // Needs the context just stored; CallStateListener pauses playback when a call goes
        // off-hook.
        registerPhoneStateListener();
    }

    private void onOrientationChanged(boolean isFullScreen) {
        this.fullScreenMode = isFullScreen;
        this.mediaController.hide();
    }

    /**
     * When the controller hides, the play button and info area go too; for content type 2 outside
     * LiveViewFActivity the close button is looked up and hidden without a null check.
     */
    private void onControllerHidden(View playInfoArea, Context context) {
        if (this.playButton != null) {
            this.playButton.setVisibility(View.GONE);
        }
        if (playInfoArea != null) {  // infoArea
            playInfoArea.setVisibility(View.GONE);
        }
        if (this.contentType == 2) {  // 라이브에서만 사용
            if (context instanceof LiveViewFActivity) {
            } else {
                this.rootView.findViewById(R.id.closeBtn).setVisibility(View.GONE);  // closeButton
            }
        }
    }

    /**
     * The scale applies to both play dimensions, so the ratio stays playWidth:playHeight apart
     * from truncation. Example: play 1000x500, bitmap 500x1000, scale min(2.0, 0.5) = 0.5, ratio
     * "500:250". With a non-positive play size, the bitmap size is used as given.
     */
    private void setVideoAspectRatio(int playWidth, int playHeight, int videoWidth, int videoHeight) {
        int newHeight = videoHeight;
        int newWidth = videoWidth;

        if (playWidth > 0 && playHeight > 0) {
            float videoPlayScale = Math.min((float) playWidth / (float) videoWidth, (float) playHeight / (float) videoHeight);
            newWidth = (int) (playWidth * videoPlayScale);
            newHeight = (int) (playHeight * videoPlayScale);
        }

        ConstraintLayout constraintLayout = (ConstraintLayout) videoFrame.getParent();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        // The ConstraintSet is cloned from the current layout, so only the frame's dimension ratio
        // changes and the other constraints stay.
        constraintSet.setDimensionRatio(R.id.video_frame, newWidth + ":" + newHeight);
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Sizes the spacer view; changeOrientation passes the screen height in landscape and 0
     * otherwise.
     */
    private void setVideoFrameHeight(int height) {
        ViewGroup.LayoutParams lp = videoFrameSpace.getLayoutParams();
        lp.height = height;
        videoFrameSpace.setLayoutParams(lp);
    }

    /**
     * Registers only once, using the context from preparePlayer; registration failures are logged,
     * and release unregisters the receiver.
     */
    @Override
    public void setRingerModeVolumeKeyReceiver() {
        if (ringerModeReceiver != null) {
            return;
        }
        try {
            ringerModeReceiver = new RingerModeVolumeKeyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            filter.addAction(Intent.ACTION_MEDIA_BUTTON);
            this.context.registerReceiver(ringerModeReceiver, filter);
        } catch (Exception e) {
            Timber.w("setRingerModeVolumeKeyReceiver():, %s", e.toString());
        }
    }

    /**
     * A headset button press is ignored. Any other matched broadcast disables the audio track when
     * the ringer is not in normal mode. Nothing here turns audio back on; setMuteSound(false) does
     * that by selecting track 0.
     */
    public class RingerModeVolumeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                // HeadSet Button
            } else {
                if (!Utility.isDeviceRingerNormal(context)) {
                    ChocoExoPlayer.this.player.setSelectedTrack(ChocoExoPlayer.TYPE_AUDIO, ChocoExoPlayer.TRACK_DISABLED);
                }
            }
        }
    }

    /**
     * Landscape gives the spacer the full display height from the context's metrics; any other
     * value, or a missing context, sets it to 0. Controls are hidden either way, and content type
     * 2 re-applies its live layout.
     */
    public void changeOrientation(int newConfig) {
        if (newConfig == Configuration.ORIENTATION_LANDSCAPE && this.context != null) {
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            int screenHeight = displayMetrics.heightPixels;
            this.setVideoFrameHeight(screenHeight);
        } else {
            this.setVideoFrameHeight(0);
        }

        this.hideControls();

        if (this.contentType == 2) {
            Timber.i("changeOrientation(): openLive");
            this.applyLiveLayout();
        }
    }

    /**
     * Full-screen mode gets the subclass with the extra fields that applyLiveLayout and the swipe
     * seek rely on; both kinds are anchored to the video frame.
     */
    private MediaControllerExo createMediaController(boolean isFullScreen, View view) {
        MediaControllerExo mc = null;
        if (isFullScreen) {
            mc = new MediaControllerFullExo(this.context);
        } else {
            mc = new MediaControllerExo(this.context);
        }
        mc.setAnchorView(view);
        return mc;
    }

    private void applyLiveLayout() {
        // This cast needs a full-screen controller, which preparePlayer creates only when args[2]
        // is true on its first call.
        MediaControllerFullExo mediaControllerFull = (MediaControllerFullExo) this.mediaController;

        Timber.i("setLiveFullSetting(): isFullScreen=" + mediaControllerFull.isFullScreen);
        // In full screen the like layout is shown if allowed, and the controller is shown with
        // only its chat part. Every touch on the root then goes through onFullScreenTouch.
        if (mediaControllerFull.isFullScreen) {
            View likeLayoutFull = this.rootView.findViewById(R.id.like_layout);
            if (likeLayoutFull != null && this.likeVisible) {
                likeLayoutFull.setVisibility(View.VISIBLE);
            }

            mediaControllerFull.mediacontrollerLayout.setVisibility(View.GONE);
            mediaControllerFull.timeInfo.setVisibility(View.GONE);  // 현재 실행중인 시간
            mediaControllerFull.chatView.setVisibility(View.VISIBLE);  // 채팅부분
            mediaControllerFull.setOnShownListener(null);
            mediaControllerFull.show();

            this.rootView.setOnTouchListener((v, event) -> onFullScreenTouch(v, event));
        } else {
            // Outside full screen the root either passes touches through as clicks (like visible)
            // or drops its touch listener, and the controller is hidden.
            if (this.likeVisible) {
                this.setPassThroughTouchListener();
            } else {
                this.rootView.setOnTouchListener(null);
            }
            mediaControllerFull.hide();
        }
    }

    /**
     * Consumes every event. A down toggles the controls unless the host is LiveViewFActivity, and
     * an up calls performClick so click and accessibility handling still happen.
     */
    private boolean onFullScreenTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.context instanceof LiveViewFActivity) {
            } else {
                this.toggleControls();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return true;
    }

    /**
     * Returns the requested play flag, so it is true while buffering or after the end if playback
     * was not paused.
     */
    @Override
    public Boolean isPlay() {
        boolean isPlay = player.getPlayWhenReady();
        return isPlay;
    }


    /**
     * Acquires the wake lock, builds renderers once if preparePlayer asked for it, attaches the
     * holder's surface and starts playback. For content types other than 2 it also installs swipe
     * and key handling on the root view.
     */
    @Override
    public void startPlayer() {

        this.acquireWakeLock();

        if (this.pendingPrepare) {
            this.prepare();
            this.pendingPrepare = false;
        }

        // If the surface view is gone, preparePlayer is rerun only when both the context and saved
        // arguments remain; prepare is called in either case.
        if (this.surfaceView == null || this.surfaceView.getHolder() == null) {
            if (this.context != null && this.prepareArgs != null) {
                this.preparePlayer(this.context, this.prepareArgs);
            }
            this.prepare();
        }

        if (this.surfaceView != null) {
            if (this.surfaceView.getHolder() != null) {
                this.setSurface(this.surfaceView.getHolder().getSurface());
                this.setPlayWhenReady(true);
                // Content type 9 is never counted; for other types the first start with a surface
                // holder counts one play.
                if (this.moviePlayCountPending && this.contentType != 9) {
                    CommonCommand.increaseMoviePlayCount(this.context, this.movieCode, this.movieSeq);
                }
                this.moviePlayCountPending = false;

                if (this.contentType != 2) {
                    // 화면 조작 처리하기.
                    OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(context) {
                        // Gesture state for horizontal seeking: seeking marks an active seek,
                        // seekMultiplier is 1 or 60 seconds per step, and the start events and
                        // ratio anchor the offset.
                        private boolean seeking = false;
                        private int seekMultiplier = 1;
                        private float startSeekRatio;
                        private MotionEvent startEvent;
                        private MotionEvent lastEvent;

                        // Rotations of 90 and 270 degrees count as landscape; seek gestures and
                        // lift handling run only then.
                        private boolean isLandscape() {
                            Context context = ChocoExoPlayer.this.context;
                            int orientation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                                    .getDefaultDisplay().getRotation();
                            return orientation != Surface.ROTATION_0 && orientation != Surface.ROTATION_180;
                        }

                        // A tap always toggles controls and toggles playback only when
                        // tapTogglesPlay was set for content type 0.
                        @Override
                        public void onSingleTap(MotionEvent e) {
                            toggleControls();
                            if (tapTogglesPlay) {
                                togglePlay();
                            }
                        }

                        @Override
                        public void onDown2(MotionEvent event2) {
                        }
                        // When a landscape gesture ends, a playing video goes through startPlayer
                        // again, which re-takes the wake lock and re-attaches the surface. The
                        // seek anchor and label are then cleared and the play button hidden.
                        @Override
                        public void onUp2(MotionEvent event) {
                            if (!isLandscape()) {
                                return;
                            }
                            if (getPlayerControl().isPlaying()) {
                                startPlayer();
                            }
                            startEvent = null;
                            seeking = false;
                            updateSeekLabel(false, 0);
                            ChocoExoPlayer.this.playButton.setVisibility(View.GONE);
                        }
                        // Only in landscape with the full-screen controller. The first scroll
                        // event fixes the anchor, and later deltas are measured from it.
                        @Override
                        public void onScroll2(MotionEvent event1, MotionEvent event2) {
                            if (!isLandscape() || !(ChocoExoPlayer.this.mediaController instanceof MediaControllerFullExo)) {
                                return;
                            }
                            if (startEvent == null) {
                                saveStartEvents(event1);
                            }
                            float deltaY = event2.getY() - startEvent.getY();
                            float deltaX = event2.getX() - startEvent.getX();

                            // Seek mode starts when horizontal travel exceeds vertical travel, and
                            // once started it continues while vertical drift stays within 80 dp.
                            if ((seeking && Math.abs(deltaY) <= DensityUtil.convertDpToPixel(80F)) || (!seeking && Math.abs(deltaX) > Math.abs(event2.getY() - startEvent.getY()))) {
                                // Seek Mode
                                seeking = true;
                                showMediaController();
                                long duration = mediaController.getTotalDurationInSeconds();
                                float max = mediaController.getMaxProgressValue();
                                float durationF = duration;
                                // durationAdjust is controller progress units per second, and
                                // remainingSeconds is what lies after the anchor: with 600 s total
                                // and startSeekRatio 0.25 it is 450.
                                double durationAdjust = max / durationF;
                                // seconds left after the position where the seek started
                                double remainingSeconds = durationF - startSeekRatio * durationF;

                                // One step per 5 dp of horizontal travel, or 15 dp in 60-second
                                // mode. Example: if 5 dp is 10 px, 55 px forward gives (int) 5.5 =
                                // 5 steps of 1 s each, so +5 s, capped at remainingSeconds.
                                float scrollValue = DensityUtil.convertDpToPixel(5F) * (seekMultiplier == 60 ? 3 : 1);
                                int seekAdjust = 0;

                                // Backward offsets are floored at -(duration - remainingSeconds),
                                // the seconds before the anchor, so the seek cannot go before the
                                // start; forward offsets are capped at remainingSeconds.
                                if (deltaX < 0) {
                                    double backward = (int) (deltaX / scrollValue) * seekMultiplier;
                                    seekAdjust = (int) Math.max(backward, -(duration - remainingSeconds));
                                } else {
                                    seekAdjust = (int) Math.min((int) (deltaX / scrollValue) * seekMultiplier, remainingSeconds);
                                }
                                // The offset in seconds is turned into progress units and added to
                                // the anchor ratio before being sent to the controller.
                                double ratio = durationAdjust * seekAdjust;
                                mediaController.setSeekPosByRatio((float) (startSeekRatio + ratio));
                                updateSeekLabel(true, seekAdjust);
                            } else {
                                // A vertical swipe during a seek on media longer than 120 s
                                // switches step size. Moving up more than 80 dp from the anchor
                                // switches to 60 s, and moving down more than 80 dp switches back
                                // to 1 s. Each switch re-anchors and vibrates.
                                long duration = mediaController.getTotalDurationInSeconds();
                                if (seeking && duration > 120) {
                                    if (seekMultiplier != 60
                                            && lastEvent.getY() - event2.getY() > DensityUtil.convertDpToPixel(80F)) {
                                        saveStartEvents(event2);
                                        vibrate();
                                        seekMultiplier = 60;
                                    } else if (seekMultiplier != 1
                                            && event2.getY() - lastEvent.getY() > DensityUtil.convertDpToPixel(80F)) {
                                        saveStartEvents(event2);
                                        vibrate();
                                        seekMultiplier = 1;
                                    }
                                }
                            }
                        }

                        // A 250 ms buzz confirms the step-size switch, only on devices reporting a
                        // vibrator.
                        private void vibrate() {
                            Vibrator v = (Vibrator) ChocoExoPlayer.this.context.getSystemService(Context.VIBRATOR_SERVICE);
                            if (v != null && v.hasVibrator()) {
                                v.vibrate(250);
                            }
                        }

                        // Copies are taken with obtain because the framework reuses the event
                        // objects passed to touch callbacks; the current controller ratio becomes
                        // the new anchor.
                        private void saveStartEvents(MotionEvent event) {
                            startEvent = MotionEvent.obtain(event);
                            lastEvent = MotionEvent.obtain(event);
                            startSeekRatio = mediaController.getSeekPosByRatio();
                        }

                        // Shows two lines, the controller's current time and the signed offset in
                        // brackets: an offset of -65 gives "[-" plus generateTime(65000) and "]".
                        // Hiding clears the text.
                        public void updateSeekLabel(boolean showInfo, int offsetSeconds) {
                            if (showInfo && fastForwardDuration.getVisibility() != View.VISIBLE) {
                                fastForwardDuration.setVisibility(View.VISIBLE);
                            } else if (!showInfo && fastForwardDuration.getVisibility() == View.VISIBLE) {
                                fastForwardDuration.setVisibility(View.GONE);
                            }

                            if (showInfo) {
                                StringBuilder builder = new StringBuilder();
                                builder.append(MediaControllerExo.generateTime(mediaController.getCurrentPosition()));

                                builder.append("\n").append("[")
                                        .append((offsetSeconds < 0) ? "-" : "")
                                        .append(MediaControllerExo.generateTime(Math.abs(offsetSeconds) * 1000)).append("]");


                                fastForwardDuration.setText(builder);

                            } else {
                                fastForwardDuration.setText("");
                            }
                        }

                    };
                    // Touch handling is replaced on every call, so repeated starts leave one swipe
                    // listener with fresh gesture state.
                    this.rootView.setOnTouchListener(onSwipeTouchListener);
                    this.rootView.setOnKeyListener((v, keyCode, event) -> handleKeyEvent(v, keyCode, event));
                } else {
                    this.setPassThroughTouchListener();
                }
            }
        }
    }

    /**
     * Back and menu are not consumed, so the default handling of the view and activity still gets
     * them; every other key goes to the media controller.
     */
    private boolean handleKeyEvent(@SuppressWarnings("unused") View keyView, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            Timber.v("onKey");
            return false;
        } else {
            return this.mediaController.dispatchKeyEvent(event);
        }
    }

    /**
     * Same effect as pausePlayer; releasing the wake lock again is harmless because of the isHeld
     * check.
     */
    @Override
    public void stopPlayer() {
        this.releaseWakeLock();
        this.pausePlayer();
    }

    /**
     * The wake lock is released even when the control reports it cannot pause.
     */
    public void pausePlayer() {
        this.releaseWakeLock();

        PlayerControl pc = getPlayerControl();
        if (pc.canPause()) {
            pc.pause();
        }
        Timber.d("pausePlayer()");
    }

    /**
     * Runs once. The order matters: the position is saved before the player is released, and the
     * phone listener is unregistered before the context is nulled, because unregistering needs the
     * context.
     */
    @Override
    public void releasePlayer() {

        if (this.released) {
            return;
        }
        this.released = true;

        this.stopPlayer();
        this.releaseWakeLock();

        // Saved into seekPosition so a later preparePlayer on this instance starts from here.
        this.seekPosition = this.getCurrentPosition();

        // Listeners are removed before release so no UI callback touches views that are about to
        // be nulled.
        this.removeListener(this.playerListener);
        this.removeListener(this.eventLogger);

        this.rootView.setOnTouchListener(null);
        this.rootView.setOnKeyListener(null);

        this.release();

        if (this.eventLogger != null) {
            this.eventLogger.endSession();
            this.eventLogger = null;
        }

        this.unregisterPhoneStateListener();

        this.playButton.setVisibility(View.GONE);
        this.playButton.setOnClickListener(null);
        this.playButton.setClickable(false);

        // The holder callback is removed so a later surface event cannot push a surface to the
        // released player.
        this.surfaceView.setVisibility(View.GONE);
        this.setSurface(null);
        this.surfaceView.getHolder().removeCallback(this.surfaceCallback);

        if (this.mediaController != null) {
            this.mediaController.hide();
            this.mediaController.release();
        }
        this.mediaController = null;

        Timber.d("releasePlayer()");

        // View and context references are dropped so the host activity and its views are not held
        // by this object.
        this.context = null;
        this.surfaceView = null;
        this.playButton = null;
        this.bufferingProgress = null;
        this.pictureView = null;
        this.shutter = null;
        this.videoFrameSpace = null;
        this.videoFrame = null;
        this.fastForwardDuration = null;
        this.videoTypeImage = null;
        this.phoneStateListener = null;
    }

    /**
     * Returns false when it handled back itself: in full screen, LiveViewFActivity gets
     * onBackPressed and other hosts leave full screen through the controller. Returns true to let
     * the caller continue.
     */
    @Override
    public boolean backEvent() {
        if (this.mediaController != null && this.mediaController.isFullScreen) {
            if (this.context instanceof LiveViewFActivity) {
                ((LiveViewFActivity) this.context).onBackPressed();
            } else if (this.likeVisible) {
                this.mediaController.fullScreen();
            } else {
                this.mediaController.fullScreen();
            }
            return false;
        }
        return true;
    }

    /**
     * Reuses one listener per instance and needs the context set by preparePlayer.
     */
    private void registerPhoneStateListener() {
        if (this.phoneStateListener == null) {
            this.phoneStateListener = new CallStateListener();
        }
        TelephonyManager telephonyManager =
                (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Skipped when there is no listener or context; clearing the field lets a later register
     * create a new listener.
     */
    private void unregisterPhoneStateListener() {
        if (this.phoneStateListener != null && this.context != null) {
            TelephonyManager telephonyManager =
                    (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            this.phoneStateListener = null;
        }
    }

    /**
     * Only the off-hook state pauses playback; ringing and return to idle are logged and nothing
     * resumes automatically.
     */
    class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                Timber.d("onCallStateChanged(): STATE_IDLE : Incoming number " + incomingNumber);
            } else if(state == TelephonyManager.CALL_STATE_RINGING) {
                Timber.d("onCallStateChanged(): STATE_RINGING : Incoming number " + incomingNumber);
            } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                Timber.d("onCallStateChanged(): STATE_OFFHOOK : Incoming number " + incomingNumber);
                pausePlayer();  // 전화가 걸리면 정지 처리하자.
            }
        }
    }

    /**
     * Toggles the controls, then starts playback only when nothing is playing or the media ended
     * with playWhenReady still true. In the ended case it rewinds to 0 first, then reveals the
     * frame and hides the picture.
     */
    public void startPlayer(boolean showController) {

        PlayerControl playerControl = this.getPlayerControl();
        boolean playWhenReady = player.getPlayWhenReady();
        int playbackState = getPlaybackState();

        Timber.i("startPlayer(): playWhenReady=%s, playbackStat=%s", playWhenReady, playbackState);

        this.toggleControls();

        // 플레이 하거나 일시정지 중인 비디오가 끝났으면
        if ((playerControl.isPlaying() == false) || (playWhenReady == true && playbackState == STATE_ENDED)) {
            if (playWhenReady == true && playbackState == STATE_ENDED) {
                seekTo(0);
            }

            if (this.controllerEnabled) {
                this.mediaController.setEnabled(true);
            }
            if (this.pictureView != null) {
                this.pictureView.setVisibility(View.GONE);
            }

            this.startPlayer();

            if (this.contentType == 0) {
                playButton.setImageResource(R.drawable.player_avatar_pause_button_selector);
            } else if (this.contentType == 0) {
                playButton.setImageResource(R.drawable.player_video_pause_button_selector);
            }
            this.videoFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MediaControllerExo getMediaController() {
        return this.mediaController;
    }

    /**
     * Pauses when the control reports playing and playback has not ended with playWhenReady true.
     * Otherwise it plays: for example, after the end with playWhenReady true it seeks to 0 and
     * calls startPlayer, while a paused clip just resumes.
     */
    public void togglePlay() {
        PlayerControl playerControl = this.getPlayerControl();

        boolean playWhenReady = player.getPlayWhenReady();
        int playbackState = this.getPlaybackState();

        Timber.i("togglePlay(): playWhenReady=%s, playbackState=%s", playWhenReady, playbackState);

        if ((playerControl.isPlaying() == true) && (playWhenReady == false || playbackState != ChocoExoPlayer.STATE_ENDED)) {
            this.pausePlayer();
            if (this.contentType == 0) {
                playButton.setImageResource(R.drawable.player_avatar_play_button_selector);
            } else {
                playButton.setImageResource(R.drawable.selector_icon_video_play);
            }
        } else {
            if (playWhenReady == true && playbackState == STATE_ENDED) {
                this.seekTo(0);
            }

            if (this.controllerEnabled) {
                this.mediaController.setEnabled(true);
            }
            if (this.pictureView != null) {
                this.pictureView.setVisibility(View.GONE);
            }

            this.startPlayer();

            if (this.contentType == 0) {
                playButton.setImageResource(R.drawable.player_avatar_pause_button_selector);
            } else if (this.contentType == 0) {
                playButton.setImageResource(R.drawable.player_video_pause_button_selector);
            }
            this.videoFrame.setVisibility(View.VISIBLE);
        }
    }

    public boolean isFullScreenMode() {
        return this.fullScreenMode;
    }

    /**
     * Unmuting selects audio track 0, the first track, not whatever was selected before muting.
     */
    @Override
    public void setMuteSound(boolean isMute) {
        if (isMute) {
            player.setSelectedTrack(TYPE_AUDIO, ChocoExoPlayer.TRACK_DISABLED);
        } else {
            // The receiver can disable audio again while the ringer is not normal.
            player.setSelectedTrack(TYPE_AUDIO, 0);
        }
    }

    /**
     * Releases first so the lock and window flag are not stacked. The lock is created and acquired
     * only when none exists yet, while later calls with an Activity context add keep-screen-on
     * again.
     */
    private void acquireWakeLock() {
        this.releaseWakeLock();

        if (this.context != null) {
            if (this.wakeLock == null) {
                PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
                // FULL_WAKE_LOCK keeps the screen and keyboard light on, and ON_AFTER_RELEASE lets
                // the screen stay on briefly after release.
                this.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ExoPlayer");
                this.wakeLock.acquire();
            }
            if (this.context instanceof Activity) {
                ((Activity) this.context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Timber.i("acquireLock(): Exoplayer << ADD FLAG_KEEP_SCREEN_ON");
            }
        }
        Timber.i("acquireLock(): Exoplayer << acquire wakelock");
    }

    private void releaseWakeLock() {
        // Checking isHeld first avoids the runtime exception a wake lock throws when released
        // while not held.
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
            Timber.i("releaseLock(): Exoplayer >> release wakelock");
        }

        // The keep-screen-on flag is cleared only for Activity contexts, matching where
        // acquireWakeLock adds it.
        if (this.context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Timber.i("releaseLock(): Exoplayer >> CLEAR FLAG_KEEP_SCREEN_ON");
        }
    }

    /**
     * Used when the root should not handle gestures itself: touches are consumed and a lift
     * becomes a click.
     */
    private void setPassThroughTouchListener() {
        this.rootView.setOnTouchListener((v, event) -> performClickOnUp(v, event));
    }

    /**
     * Always returns true, so the root consumes the whole gesture and child views under it do not
     * get the touch.
     */
    private static boolean performClickOnUp(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return true;
    }

    /**
     * True once releasePlayer has run; the released flag is never reset.
     */
    public boolean isReleaseEnd() {
        return this.released;
    }
}
