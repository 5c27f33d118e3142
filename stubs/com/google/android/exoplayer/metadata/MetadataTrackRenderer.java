// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): metadata.MetadataTrackRenderer.MetadataRenderer.
package com.google.android.exoplayer.metadata;

import com.google.android.exoplayer.TrackRenderer;

public final class MetadataTrackRenderer<T> extends TrackRenderer {
  public interface MetadataRenderer<T> {
    void onMetadata(T metadata);
  }
}
