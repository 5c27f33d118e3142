// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): chunk.ChunkSampleSource.EventListener.
package com.google.android.exoplayer.chunk;

public final class ChunkSampleSource {
  public interface EventListener extends BaseChunkSampleSourceEventListener {
  }

  private ChunkSampleSource() { }
}
