// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): metadata.id3.Id3Frame.
package com.google.android.exoplayer.metadata.id3;

public abstract class Id3Frame {
  public final String id;

  public Id3Frame(String id) {
    this.id = id;
  }
}
