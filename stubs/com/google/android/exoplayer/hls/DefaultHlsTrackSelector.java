// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): hls.DefaultHlsTrackSelector.
package com.google.android.exoplayer.hls;

import android.content.Context;

public final class DefaultHlsTrackSelector {
  private final Context context;

  public static DefaultHlsTrackSelector newDefaultInstance(Context context) {
    return new DefaultHlsTrackSelector(context);
  }

  private DefaultHlsTrackSelector(Context context) {
    this.context = context;
  }
}
