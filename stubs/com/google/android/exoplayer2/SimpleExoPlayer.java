// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): SimpleExoPlayer. The media engine is
// not rebuilt, so this player decodes nothing: prepare() goes BUFFERING -> READY over the source's windows
// (playlist items), the duration is unknown and the position stays where it was sought. While playing with
// REPEAT_MODE_OFF an (empty) item ends at once and the player moves to the next one, and to ENDED after the
// last; with a repeat mode it stays READY on the item. Every change goes to the listeners on the thread that
// made the player.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {
  private final Looper looper;
  private final Handler handler;
  private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
  private Timeline timeline = Timeline.EMPTY;
  private int state = STATE_IDLE;
  private boolean playWhenReady;
  private int repeatMode = REPEAT_MODE_OFF;
  private boolean shuffleModeEnabled;
  private int windowIndex;
  private long positionMs;
  private float volume = 1f;

  SimpleExoPlayer(Context context) {
    Looper myLooper = Looper.myLooper();
    looper = myLooper != null ? myLooper : Looper.getMainLooper();
    handler = new Handler(looper);
  }

  @Override public Looper getApplicationLooper() {
    return looper;
  }

  @Override public void addListener(EventListener listener) {
    listeners.add(listener);
  }

  @Override public void removeListener(EventListener listener) {
    listeners.remove(listener);
  }

  @Override public int getPlaybackState() {
    return state;
  }

  public void prepare(MediaSource mediaSource) {
    int windows = mediaSource instanceof ConcatenatingMediaSource
        ? ((ConcatenatingMediaSource) mediaSource).getSize() : 1;
    timeline = new Timeline(windows, mediaSource instanceof ConcatenatingMediaSource
        ? ((ConcatenatingMediaSource) mediaSource).getShuffleOrder() : null);
    windowIndex = Math.min(windowIndex, Math.max(0, windows - 1));
    positionMs = 0;
    for (EventListener listener : listeners) {
      listener.onTimelineChanged(timeline, null, 0);
    }
    setState(STATE_BUFFERING);
    handler.post(new Runnable() {
      @Override public void run() {
        if (state != STATE_BUFFERING) return;
        for (EventListener listener : listeners) {
          listener.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
        }
        setState(STATE_READY);
        playOn();
      }
    });
  }

  @Override public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady == playWhenReady) return;
    this.playWhenReady = playWhenReady;
    notifyState();
    handler.post(new Runnable() {
      @Override public void run() {
        playOn();
      }
    });
  }

  @Override public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override public void setRepeatMode(int repeatMode) {
    if (this.repeatMode == repeatMode) return;
    this.repeatMode = repeatMode;
    for (EventListener listener : listeners) {
      listener.onRepeatModeChanged(repeatMode);
    }
  }

  @Override public int getRepeatMode() {
    return repeatMode;
  }

  @Override public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
    if (this.shuffleModeEnabled == shuffleModeEnabled) return;
    this.shuffleModeEnabled = shuffleModeEnabled;
    for (EventListener listener : listeners) {
      listener.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }
  }

  @Override public boolean getShuffleModeEnabled() {
    return shuffleModeEnabled;
  }

  public void setVolume(float audioVolume) {
    volume = audioVolume;
  }

  public float getVolume() {
    return volume;
  }

  @Override public void seekTo(long positionMs) {
    seekTo(windowIndex, positionMs);
  }

  @Override public void seekTo(int windowIndex, long positionMs) {
    if (windowIndex < 0 || (!timeline.isEmpty() && windowIndex >= timeline.getWindowCount())) {
      throw new IllegalSeekPositionException(timeline, windowIndex, positionMs);
    }
    boolean windowChanged = windowIndex != this.windowIndex;
    this.windowIndex = windowIndex;
    this.positionMs = Math.max(0, positionMs);
    for (EventListener listener : listeners) {
      listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
      if (windowChanged) listener.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
      listener.onSeekProcessed();
    }
    if (state == STATE_ENDED) {
      setState(STATE_READY);
    }
    handler.post(new Runnable() {
      @Override public void run() {
        playOn();
      }
    });
  }

  @Override public boolean hasNext() {
    return timeline.getNextWindowIndex(windowIndex, repeatMode == REPEAT_MODE_ONE ? REPEAT_MODE_OFF : repeatMode,
        shuffleModeEnabled) != C.INDEX_UNSET;
  }

  @Override public void next() {
    int next = timeline.getNextWindowIndex(windowIndex,
        repeatMode == REPEAT_MODE_ONE ? REPEAT_MODE_OFF : repeatMode, shuffleModeEnabled);
    if (next != C.INDEX_UNSET) seekTo(next, 0);
  }

  @Override public boolean hasPrevious() {
    return timeline.getPreviousWindowIndex(windowIndex,
        repeatMode == REPEAT_MODE_ONE ? REPEAT_MODE_OFF : repeatMode, shuffleModeEnabled) != C.INDEX_UNSET;
  }

  @Override public void previous() {
    int previous = timeline.getPreviousWindowIndex(windowIndex,
        repeatMode == REPEAT_MODE_ONE ? REPEAT_MODE_OFF : repeatMode, shuffleModeEnabled);
    if (previous != C.INDEX_UNSET) seekTo(previous, 0);
  }

  @Override public void stop() {
    handler.removeCallbacksAndMessages(null);
    setState(STATE_IDLE);
  }

  @Override public void release() {
    handler.removeCallbacksAndMessages(null);
    state = STATE_IDLE;
    timeline = Timeline.EMPTY;
    listeners.clear();
  }

  @Override public Timeline getCurrentTimeline() {
    return timeline;
  }

  @Override public int getCurrentWindowIndex() {
    return windowIndex;
  }

  @Override public long getDuration() {
    return C.TIME_UNSET;
  }

  @Override public long getCurrentPosition() {
    return positionMs;
  }

  @Override public int getBufferedPercentage() {
    return 0;
  }

  /** An empty item ends as soon as it plays: move on (REPEAT_MODE_OFF only) or end. */
  private void playOn() {
    if (!playWhenReady || state != STATE_READY || repeatMode != REPEAT_MODE_OFF) return;
    int next = timeline.getNextWindowIndex(windowIndex, REPEAT_MODE_OFF, shuffleModeEnabled);
    if (next == C.INDEX_UNSET) {
      setState(STATE_ENDED);
      return;
    }
    windowIndex = next;
    positionMs = 0;
    for (EventListener listener : listeners) {
      listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
      listener.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
    }
    handler.post(new Runnable() {
      @Override public void run() {
        playOn();
      }
    });
  }

  private void setState(int newState) {
    state = newState;
    notifyState();
  }

  private void notifyState() {
    for (EventListener listener : listeners) {
      listener.onPlayerStateChanged(playWhenReady, state);
    }
  }
}
