// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): source.TrackGroupArray (no track
// groups: nothing is decoded).
package com.google.android.exoplayer2.source;

/**
 * Always empty; ExoPlayer's holds track groups.
 */
public final class TrackGroupArray {
  public static final TrackGroupArray EMPTY = new TrackGroupArray();

  public final int length = 0;

  private TrackGroupArray() { }
}
