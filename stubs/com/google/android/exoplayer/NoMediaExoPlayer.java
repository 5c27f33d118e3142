// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): the player that
// ExoPlayer.Factory returns. It decodes nothing: prepare() goes PREPARING -> READY with a duration of 0, and
// playing (playWhenReady while READY) reaches ENDED at once, but for a live stream (no end of its own), which
// stays READY until it is stopped; every change is reported to the listeners on the main thread. Messages for
// renderers are delivered to them.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

final class NoMediaExoPlayer implements ExoPlayer {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
  private final int[] selectedTracks;
  private TrackRenderer[] renderers = new TrackRenderer[0];
  private int state = STATE_IDLE;
  private boolean playWhenReady;
  private long positionMs;

  NoMediaExoPlayer(int rendererCount) {
    selectedTracks = new int[rendererCount];
    Arrays.fill(selectedTracks, TRACK_DEFAULT);
  }

  @Override public Looper getPlaybackLooper() {
    // The SDK returns its own playback thread's looper; here it is the main one, where all posted
    // messages and state changes run.
    return Looper.getMainLooper();
  }

  @Override public void addListener(Listener listener) {
    listeners.add(listener);
  }

  @Override public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  @Override public int getPlaybackState() {
    return state;
  }

  @Override public void prepare(TrackRenderer... renderers) {
    this.renderers = renderers;
    positionMs = 0;
    setState(STATE_PREPARING);
    handler.post(new Runnable() {
      @Override public void run() {
        if (state != STATE_PREPARING) return;
        setState(STATE_READY);
        endIfPlaying();
      }
    });
  }

  @Override public int getSelectedTrack(int rendererIndex) {
    return selectedTracks[rendererIndex];
  }

  @Override public void setSelectedTrack(int rendererIndex, int trackIndex) {
    selectedTracks[rendererIndex] = trackIndex;
  }

  @Override public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady == playWhenReady) return;
    this.playWhenReady = playWhenReady;
    notifyState();
    handler.post(new Runnable() {
      @Override public void run() {
        for (Listener listener : listeners) {
          listener.onPlayWhenReadyCommitted();
        }
        endIfPlaying();
      }
    });
  }

  @Override public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override public void seekTo(long positionMs) {
    // getDuration is 0 once prepared and -1 before, so the position always ends at 0: seekTo(5000)
    // gives max(0, min(5000, 0)) = 0, or max(0, -1) = 0 unprepared, unlike the SDK.
    this.positionMs = Math.max(0, Math.min(positionMs, getDuration()));
    if (state == STATE_ENDED) {
      setState(STATE_READY);
      endIfPlaying();
    }
  }

  @Override public void stop() {
    handler.removeCallbacksAndMessages(null);
    setState(STATE_IDLE);
  }

  @Override public void release() {
    handler.removeCallbacksAndMessages(null);
    renderers = new TrackRenderer[0];
    state = STATE_IDLE;
    listeners.clear();
  }

  @Override public void sendMessage(final ExoPlayerComponent target, final int messageType, final Object message) {
    handler.post(new Runnable() {
      @Override public void run() {
        deliver(target, messageType, message);
      }
    });
  }

  @Override public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
    // Delivered at once on the calling thread; the SDK blocks the caller until its playback thread
    // has handled it.
    deliver(target, messageType, message);
  }

  private void deliver(ExoPlayerComponent target, int messageType, Object message) {
    try {
      target.handleMessage(messageType, message);
    } catch (final ExoPlaybackException e) {
      for (Listener listener : listeners) {
        listener.onPlayerError(e);
      }
    }
  }

  /** Nothing is decoded, so the (empty) media is always known and 0 ms long once prepared. */
  @Override public long getDuration() {
    return state == STATE_IDLE || state == STATE_PREPARING ? UNKNOWN_TIME : 0;
  }

  @Override public long getCurrentPosition() {
    return positionMs;
  }

  @Override public int getBufferedPercentage() {
    return state == STATE_READY || state == STATE_ENDED ? 100 : 0;
  }

  private void endIfPlaying() {
    if (playWhenReady && state == STATE_READY && !live()) {
      setState(STATE_ENDED);
    }
  }

  /** Whether a renderer reads a live stream (see ExtractorSampleSource.isLive). */
  private boolean live() {
    for (TrackRenderer r : renderers) {
      if (r instanceof MediaCodecTrackRenderer && ((MediaCodecTrackRenderer) r).source instanceof ExtractorSampleSource
          && ((ExtractorSampleSource) ((MediaCodecTrackRenderer) r).source).isLive()) {
        return true;
      }
    }
    return false;
  }

  private void setState(int newState) {
    state = newState;
    notifyState();
  }

  private void notifyState() {
    for (Listener listener : listeners) {
      listener.onPlayerStateChanged(playWhenReady, state);
    }
  }
}
