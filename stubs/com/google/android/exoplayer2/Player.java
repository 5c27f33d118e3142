// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): the Player interface, its
// states and repeat modes, and Player.EventListener (default methods, as in 2.9).
package com.google.android.exoplayer2;

import android.os.Looper;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {
  int STATE_IDLE = 1;
  int STATE_BUFFERING = 2;
  int STATE_READY = 3;
  int STATE_ENDED = 4;
  int REPEAT_MODE_OFF = 0;
  int REPEAT_MODE_ONE = 1;
  int REPEAT_MODE_ALL = 2;
  int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
  int DISCONTINUITY_REASON_SEEK = 1;

  interface EventListener {
    default void onTimelineChanged(Timeline timeline, Object manifest, int reason) { }

    default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) { }

    default void onLoadingChanged(boolean isLoading) { }

    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) { }

    default void onRepeatModeChanged(int repeatMode) { }

    default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { }

    default void onPlayerError(ExoPlaybackException error) { }

    default void onPositionDiscontinuity(int reason) { }

    default void onSeekProcessed() { }
  }

  Looper getApplicationLooper();

  void addListener(EventListener listener);

  void removeListener(EventListener listener);

  int getPlaybackState();

  void setPlayWhenReady(boolean playWhenReady);

  boolean getPlayWhenReady();

  void setRepeatMode(int repeatMode);

  int getRepeatMode();

  void setShuffleModeEnabled(boolean shuffleModeEnabled);

  boolean getShuffleModeEnabled();

  void seekTo(long positionMs);

  void seekTo(int windowIndex, long positionMs);

  boolean hasNext();

  void next();

  boolean hasPrevious();

  void previous();

  void stop();

  void release();

  Timeline getCurrentTimeline();

  int getCurrentWindowIndex();

  long getDuration();

  long getCurrentPosition();

  int getBufferedPercentage();
}
