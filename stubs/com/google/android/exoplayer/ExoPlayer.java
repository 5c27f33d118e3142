// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): the ExoPlayer interface and its
// Factory. The media engine is not rebuilt: the player made by the Factory plays nothing (see
// NoMediaExoPlayer) but goes through the states and reports them to its listeners.
package com.google.android.exoplayer;

import android.os.Looper;

public interface ExoPlayer {
  final class Factory {
    public static final int DEFAULT_MIN_BUFFER_MS = 2500;
    public static final int DEFAULT_MIN_REBUFFER_MS = 5000;

    private Factory() { }

    public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
      // minBufferMs and minRebufferMs are ignored, where the SDK waits for that much buffered
      // media before starting or resuming playback.
      return new NoMediaExoPlayer(rendererCount);
    }

    public static ExoPlayer newInstance(int rendererCount) {
      return newInstance(rendererCount, DEFAULT_MIN_BUFFER_MS, DEFAULT_MIN_REBUFFER_MS);
    }
  }

  interface Listener {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onPlayWhenReadyCommitted();

    void onPlayerError(ExoPlaybackException error);
  }

  interface ExoPlayerComponent {
    void handleMessage(int messageType, Object message) throws ExoPlaybackException;
  }

  int STATE_IDLE = 1;
  int STATE_PREPARING = 2;
  int STATE_BUFFERING = 3;
  int STATE_READY = 4;
  int STATE_ENDED = 5;
  int TRACK_DISABLED = -1;
  int TRACK_DEFAULT = 0;
  long UNKNOWN_TIME = -1;

  Looper getPlaybackLooper();

  void addListener(Listener listener);

  void removeListener(Listener listener);

  int getPlaybackState();

  void prepare(TrackRenderer... renderers);

  int getSelectedTrack(int rendererIndex);

  void setSelectedTrack(int rendererIndex, int trackIndex);

  void setPlayWhenReady(boolean playWhenReady);

  boolean getPlayWhenReady();

  void seekTo(long positionMs);

  void stop();

  void release();

  void sendMessage(ExoPlayerComponent target, int messageType, Object message);

  void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message);

  long getDuration();

  long getCurrentPosition();

  int getBufferedPercentage();
}
