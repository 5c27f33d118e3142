// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): offline.StreamKey.
package com.google.android.exoplayer2.offline;

/**
 * No equals or hashCode here, unlike ExoPlayer's.
 */
public final class StreamKey {
  public final int periodIndex;
  public final int groupIndex;
  public final int trackIndex;

  public StreamKey(int periodIndex, int groupIndex, int trackIndex) {
    this.periodIndex = periodIndex;
    this.groupIndex = groupIndex;
    this.trackIndex = trackIndex;
  }
}
