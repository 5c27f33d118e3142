// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): ExoPlaybackException.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
  public static final int TYPE_SOURCE = 0;
  public static final int TYPE_RENDERER = 1;
  public static final int TYPE_UNEXPECTED = 2;

  public final int type;

  private ExoPlaybackException(int type, Throwable cause) {
    super(cause);
    this.type = type;
  }

  public static ExoPlaybackException createForSource(java.io.IOException cause) {
    return new ExoPlaybackException(TYPE_SOURCE, cause);
  }
}
