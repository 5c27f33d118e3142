// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): ExoPlayerFactory.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
  private ExoPlayerFactory() { }

  public static SimpleExoPlayer newSimpleInstance(Context context) {
    return new SimpleExoPlayer(context);
  }
}
