// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): ExoPlaybackException.
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {
  public ExoPlaybackException(String message) {
    super(message);
  }

  public ExoPlaybackException(Throwable cause) {
    super(cause);
  }

  public ExoPlaybackException(String message, Throwable cause) {
    super(message, cause);
  }
}
