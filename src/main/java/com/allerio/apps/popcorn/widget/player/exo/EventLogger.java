/*
 * Writes one debug log line for each player callback, stamped with the seconds since startSession
 * in two-decimal form. The three listener interfaces feed that one timeline. Load start times are
 * kept per source id so that onLoadCompleted can measure each load's wall time. Player and
 * internal errors go to error level with their exception, load lines go to verbose, and the rest
 * go to debug. If startSession hasn't been called, sessionStartTimeMs is zero, so the stamps show
 * time since boot instead.
 */
package com.allerio.apps.popcorn.widget.player.exo;

import android.media.MediaCodec;
import android.os.SystemClock;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.chunk.Format;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

import timber.log.Timber;

/**
 * Logs the player's state changes, loads, format switches and errors, each with the time since
 * {@link #startSession()}.
 */
public class EventLogger implements ChocoExoPlayer.Listener, ChocoExoPlayer.InfoListener,
        ChocoExoPlayer.InternalErrorListener {

    private static final String TAG = "EventLogger";
    /**
     * Built once, with Locale.US so the decimal separator is always a period, and with exactly two
     * fraction digits, so 1.234 s prints as "1.23" and 2 s as "2.00".
     */
    private static final NumberFormat TIME_FORMAT;

    static {
        TIME_FORMAT = NumberFormat.getInstance(Locale.US);
        TIME_FORMAT.setMinimumFractionDigits(2);
        TIME_FORMAT.setMaximumFractionDigits(2);
    }

    private long sessionStartTimeMs;
    /**
     * Indexed by sourceId, with one slot per renderer. Each slot holds the elapsedRealtime at
     * which that source's latest load started. Ids outside 0..RENDERER_COUNT-1 are never stored.
     */
    private long[] loadStartTimeMs = new long[ChocoExoPlayer.RENDERER_COUNT];

    public void startSession() {
        // elapsedRealtime is monotonic and keeps counting through deep sleep, so session times
        // don't jump when the wall clock is changed.
        sessionStartTimeMs = SystemClock.elapsedRealtime();
        Timber.tag(TAG).d("start [0]");
    }

    public void endSession() {
        Timber.tag(TAG).d("end [%s]", getSessionTimeString());
    }

    // ChocoExoPlayer.Listener

    @Override
    public void onStateChanged(boolean playWhenReady, int state) {
        Timber.tag(TAG).d("state [%s, %s, %s]", getSessionTimeString(), playWhenReady, getStateString(state));
    }

    @Override
    public void onError(Exception e) {
        Timber.tag(TAG).e(e, "playerFailed [%s]", getSessionTimeString());
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Timber.tag(TAG).d("videoSizeChanged [%d, %d, %d, %s]", width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    // ChocoExoPlayer.InfoListener

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        // Only elapsedMs goes through getTimeString, so 2500 ms prints as "2.50". The bytes and
        // the bitrate estimate are printed raw.
        Timber.tag(TAG).d("bandwidth [%s, %d, %s, %d]", getSessionTimeString(), bytes, getTimeString(elapsedMs), bitrateEstimate);
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        Timber.tag(TAG).d("droppedFrames [%s, %d]", getSessionTimeString(), count);
    }

    @Override
    public void onLoadStarted(int sourceId, long length, int type, int trigger, Format format,
                              long mediaStartTimeMs, long mediaEndTimeMs) {
        // Without this bounds check an unexpected id would throw ArrayIndexOutOfBoundsException.
        // Such ids are still logged, just not timed.
        if (sourceId >= 0 && sourceId < loadStartTimeMs.length) {
            loadStartTimeMs[sourceId] = SystemClock.elapsedRealtime();
        }
        Timber.tag(TAG).v("loadStart [%s, %d, %d, %d, %d]", getSessionTimeString(), sourceId, type, mediaStartTimeMs, mediaEndTimeMs);
    }

    @Override
    public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format,
                                long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs) {
        // For a known id this is the time since the recorded start: a load started at 10000 ms and
        // completed at 10350 ms gives 350. For any other id it falls back to the library's own
        // loadDurationMs.
        long downloadTime = sourceId >= 0 && sourceId < loadStartTimeMs.length
                ? SystemClock.elapsedRealtime() - loadStartTimeMs[sourceId] : loadDurationMs;
        Timber.tag(TAG).v("loadEnd [%s, %d, %d]", getSessionTimeString(), sourceId, downloadTime);
    }

    @Override
    public void onVideoFormatEnabled(Format format, int trigger, long mediaTimeMs) {
        Timber.tag(TAG).d("videoFormat [%s, %s, %d]", getSessionTimeString(), format == null ? null : format.id, trigger);
    }

    @Override
    public void onAudioFormatEnabled(Format format, int trigger, long mediaTimeMs) {
        Timber.tag(TAG).d("audioFormat [%s, %s, %d]", getSessionTimeString(), format == null ? null : format.id, trigger);
    }

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
        Timber.tag(TAG).d("decoderInitialized [%s, %s]", getSessionTimeString(), decoderName);
    }

    @Override
    public void onAvailableRangeChanged(int sourceId, TimeRange availableRange) {
        Timber.tag(TAG).d("availableRange [%d]", sourceId);
    }

    // ChocoExoPlayer.InternalErrorListener

    @Override
    public void onLoadError(int sourceId, IOException e) {
        printInternalError("loadError", e);
    }

    @Override
    public void onRendererInitializationError(Exception e) {
        printInternalError("rendererInitError", e);
    }

    @Override
    public void onDrmSessionManagerError(Exception e) {
        printInternalError("drmSessionManagerError", e);
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        printInternalError("decoderInitializationError", e);
    }

    @Override
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
        printInternalError("audioTrackInitializationError", e);
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        printInternalError("audioTrackWriteError", e);
    }

    @Override
    public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        // An underrun carries no exception, so its numbers are packed into the type text and null
        // is passed as the throwable.
        printInternalError("audioTrackUnderrun [" + bufferSize + ", " + bufferSizeMs + ", "
                + elapsedSinceLastFeedMs + "]", null);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        printInternalError("cryptoError", e);
    }

    private void printInternalError(String type, Exception e) {
        // e is null only for underruns, so those lines carry no stack trace.
        Timber.tag(TAG).e(e, "internalError [%s, %s]", getSessionTimeString(), type);
    }

    private String getStateString(int state) {
        // One-letter codes keep state lines short. A state value this switch doesn't know prints
        // as "?".
        switch (state) {
            case ExoPlayer.STATE_BUFFERING:
                return "B";
            case ExoPlayer.STATE_ENDED:
                return "E";
            case ExoPlayer.STATE_IDLE:
                return "I";
            case ExoPlayer.STATE_PREPARING:
                return "P";
            case ExoPlayer.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }

    private String getSessionTimeString() {
        // Measured from sessionStartTimeMs, which is only set by startSession, so calling
        // startSession again restarts the clock.
        return getTimeString(SystemClock.elapsedRealtime() - sessionStartTimeMs);
    }

    private String getTimeString(long timeMs) {
        // Converts milliseconds to seconds before formatting, so 61234 ms prints as "61.23".
        return TIME_FORMAT.format((timeMs) / 1000f);
    }
}
