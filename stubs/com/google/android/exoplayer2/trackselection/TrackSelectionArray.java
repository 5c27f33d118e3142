// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): trackselection.TrackSelectionArray
// (no selections: nothing is decoded).
package com.google.android.exoplayer2.trackselection;

/**
 * Always empty, unlike ExoPlayer's.
 */
public final class TrackSelectionArray {
  public final int length = 0;
}
