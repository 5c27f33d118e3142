// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): MediaCodecSelector and its DEFAULT
// selector (no decoder is ever queried here).
package com.google.android.exoplayer;

public interface MediaCodecSelector {
  MediaCodecSelector DEFAULT = new MediaCodecSelector() { };
}
