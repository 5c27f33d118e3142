// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (a fork with the extra listener types
// OnBufferingState/OnPause/OnStart/OnMediaShow; no published artifact has them). The native player is not
// rebuilt: the stand-in VideoView reports the player's states through these listeners.
package tv.danmaku.ijk.media.player;

/**
 * This stub declares only setVolume, while ijkplayer's IMediaPlayer also declares data-source,
 * playback and query methods.
 */
public interface IMediaPlayer {
  int MEDIA_ERROR_UNKNOWN = 1;
  int MEDIA_ERROR_IO = -1004;
  int MEDIA_ERROR_UNSUPPORTED = -1010;

  void setVolume(float leftVolume, float rightVolume);

  interface OnPreparedListener {
    void onPrepared(IMediaPlayer mp);
  }

  interface OnCompletionListener {
    void onCompletion(IMediaPlayer mp);
  }

  interface OnErrorListener {
    boolean onError(IMediaPlayer mp, int what, int extra);
  }

  interface OnBufferingStateListener {
    void onBufferingState(boolean buffering);
  }

  interface OnPauseListener {
    void onPause();
  }

  interface OnStartListener {
    void onStart();
  }

  interface OnMediaShowListener {
    void onShow();

    void onHidden();
  }
}
